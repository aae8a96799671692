// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Something in a level with a position; no physics in the stand-in. */
public class Entity {
    protected Level level;
    private double x, y, z;
    private float yRot;
    private final UUID uuid = UUID.randomUUID();
    private boolean removed;
    private boolean shiftKeyDown;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private final double width, height;

    protected Entity(Level level, double width, double height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public float m_146908_() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public UUID m_20148_() { return uuid; }

    /**
     * The name here is the class's simple name as plain text, whereas the game gives the custom
     * name when one is set and otherwise the entity type's translated name.
     */
    public Component m_7755_() { return Component.m_237113_(getClass().getSimpleName()); }

    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void m_146870_() { removed = true; }

    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }
}
