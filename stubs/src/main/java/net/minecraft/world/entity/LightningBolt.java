// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(Level level) { super(level, 0, 0); }

    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }
    public boolean isVisualOnly() { return visualOnly; }
}
