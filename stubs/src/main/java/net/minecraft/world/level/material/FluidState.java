// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.material;

/** The fluid in a block: none, or water. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(true);
    public static final FluidState WATER = new FluidState(false);

    private final boolean empty;

    private FluidState(boolean empty) { this.empty = empty; }

    public boolean m_76178_() { return empty; }
}
