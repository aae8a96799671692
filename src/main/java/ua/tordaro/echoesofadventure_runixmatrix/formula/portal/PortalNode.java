/*
 * Stores one portal's fixed placement data (id, center, dimension key, size), its line hash, which
 * doubles as the channel id, and an admin flag, plus a mutable active flag and display name. save
 * writes every field to a CompoundTag under fixed keys, and load reads the same keys back, so the
 * two methods must change together. Nodes built from formulas with equal hashes report the same
 * channel.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.portal;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

/**
 * Portal node.
 *
 * The connection channel is the lineHash of the chalk formula.
 */
public class PortalNode {

    private final UUID        id;
    private final BlockPos    centerPos;
    private final String      dimensionKey;
    private final PortalSize  size;
    private final String      lineHash;
    private final boolean     adminPortal;

    /**
     * Both this initializer and the constructor set true; only load or setActive can change it.
     */
    private boolean active      = true;
    private String  displayName;

    public PortalNode(UUID id, BlockPos centerPos, String dimensionKey,
                      PortalSize size, String lineHash, boolean adminPortal,
                      String displayName) {
        this.id           = id;
        this.centerPos    = centerPos;
        this.dimensionKey = dimensionKey;
        this.size         = size;
        this.lineHash     = lineHash;
        this.adminPortal  = adminPortal;
        this.active       = true;
        this.displayName  = displayName;
    }

    // ── Getters ───────────────────────────────────────────────────────────

    public UUID       getId()           { return id; }
    public BlockPos   getCenterPos()    { return centerPos; }
    public String     getDimensionKey() { return dimensionKey; }
    public PortalSize getSize()         { return size; }
    public String     getLineHash()     { return lineHash; }
    /**
     * This returns the same string as getLineHash, so equal hashes mean a shared channel.
     */
    public String     getChannelId()    { return lineHash; } // hash IS the channel id
    public boolean    isAdminPortal()   { return adminPortal; }
    public boolean    isActive()        { return active; }
    public String     getDisplayName()  { return displayName; }

    // ── Mutators ──────────────────────────────────────────────────────────

    public void setActive(boolean a)          { this.active = a; }
    public void setDisplayName(String name)   { this.displayName = name; }

    // ── Serialisation ─────────────────────────────────────────────────────

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("id", id);
        // The position is stored as three separate ints, which load reassembles under the same
        // keys.
        tag.m_128405_("x", centerPos.m_123341_());
        tag.m_128405_("y", centerPos.m_123342_());
        tag.m_128405_("z", centerPos.m_123343_());
        tag.m_128359_("dim",   dimensionKey);
        // The size is saved by enum constant name; load's valueOf throws if the stored name
        // matches no PortalSize constant.
        tag.m_128359_("size",  size.name());
        tag.m_128359_("hash",  lineHash);
        tag.m_128379_("admin", adminPortal);
        tag.m_128379_("active", active);
        tag.m_128359_("name",  displayName);
        return tag;
    }

    public static PortalNode load(CompoundTag tag) {
        PortalNode node = new PortalNode(
                tag.m_128342_("id"),
                new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z")),
                tag.m_128461_("dim"),
                PortalSize.valueOf(tag.m_128461_("size")),
                tag.m_128461_("hash"),
                tag.m_128471_("admin"),
                tag.m_128461_("name"));
        // Active is restored after construction because the constructor always sets it to true.
        node.setActive(tag.m_128471_("active"));
        return node;
    }
}
