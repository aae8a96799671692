// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(Level level) { super(level, 0, 0); }

    /** A bolt that only shows and harms nothing; the stand-in's bolts harm nothing anyway. */
    public void m_20874_(boolean visualOnly) {}
}
