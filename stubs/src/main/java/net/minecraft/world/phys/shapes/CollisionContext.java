// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.phys.shapes;

/** Who asks for a collision shape; the stand-in has only the empty context. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};
}
