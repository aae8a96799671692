/*
 * Enumerates chalk line pieces, each with a lowercase serialized name and the set of sides it
 * connects on when facing north. getConnections rotates that north-facing set clockwise by the
 * facing's quarter turns to give the real sides of a placed piece. isRuneCapable picks out the
 * constants whose identifiers start with RUNE_NODE. The nested D interface only shortens the
 * constant table.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.portal;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public enum ChalkLineShape implements StringRepresentable {

    // ── Core nodes ────────────────────────────────────────────
    PORTAL_CORE      ("portal_core",       D.N, D.S, D.E, D.W),
    MANASTONE_CORE   ("manastone_core",    D.N, D.S, D.E, D.W),
    RUNIC_CHALK_CORE ("runic_chalk_core",  D.N, D.S, D.E, D.W),

    // ── 4-way nodes ───────────────────────────────────────────
    CROSS            ("cross",             D.N, D.S, D.E, D.W),
    CROSS_STAR       ("cross_star",        D.N, D.S, D.E, D.W),
    STAR             ("star",              D.N, D.S, D.E, D.W),
    STAR_STRAIGHT    ("star_straight",     D.N, D.S, D.E, D.W),
    ARC_UNDER        ("arc_under",         D.N, D.S, D.E, D.W),
    S_CURVE          ("s_curve",           D.N, D.S, D.E, D.W),
    S_CURVE_INV      ("s_curve_inv",       D.N, D.S, D.E, D.W),

    // ── 3-way junctions ───────────────────────────────────────
    T_JUNCTION       ("t_junction",        D.E, D.S, D.W),
    ARC_OVER         ("arc_over",          D.E, D.S, D.W),
    FORK             ("fork",              D.E, D.S, D.W),

    // ── 3-way bends ───────────────────────────────────────────
    BEND_NE          ("bend_ne",           D.N, D.E, D.S),
    /**
     * BEND_NW mirrors BEND_NE: both keep north and south and differ only in the third side.
     */
    BEND_NW          ("bend_nw",           D.N, D.W, D.S),

    // ── 2-way straights ───────────────────────────────────────
    STRAIGHT         ("straight",          D.N, D.S),
    /**
     * Facing east turns CURVE's south and west sides into west and north.
     */
    CURVE            ("curve",             D.S, D.W),

    // ── Rune nodes ────────────────────────────────────────────
    RUNE_NODE_1      ("rune_node_1",       D.N, D.S),
    RUNE_NODE_2      ("rune_node_2",       D.S, D.W),
    RUNE_NODE_3      ("rune_node_3",       D.E, D.S, D.W),
    RUNE_NODE_4      ("rune_node_4",       D.N, D.S, D.E, D.W);

    // ── Fields ───────────────────────────────────────────────

    private final String           name;
    /**
     * This is the north-facing layout; EnumSet drops duplicates and keeps enum order.
     */
    private final EnumSet<Direction> canonical;

    // ── Constructor ──────────────────────────────────────────

    ChalkLineShape(String name, Direction... dirs) {
        this.name      = name;
        // EnumSet.copyOf throws on an empty collection, so every constant must pass at least one
        // direction.
        this.canonical = EnumSet.copyOf(Arrays.asList(dirs));
    }

    // ── StringRepresentable ──────────────────────────────────

    @Override
    public @NotNull String m_7912_() { return name; }

    // ── API ──────────────────────────────────────────────────

    public Set<Direction> getConnections(Direction facing) {
        // A copy is returned so callers can change the result without altering the shared
        // canonical set.
        if (facing == Direction.NORTH) return EnumSet.copyOf(canonical);
        // UP, DOWN and NORTH all give 0 turns, so vertical facings return the north layout.
        int turns = switch (facing) {
            case EAST  -> 1;
            case SOUTH -> 2;
            case WEST  -> 3;
            default    -> 0;
        };
        // For example, T_JUNCTION {E, S, W} facing SOUTH turns twice and becomes {W, N, E}.
        EnumSet<Direction> result = EnumSet.noneOf(Direction.class);
        for (Direction d : canonical) result.add(rotateCW(d, turns));
        return result;
    }

    public boolean isRuneCapable() {
        // This checks the Java constant name, not the serialized name field.
        return this.name().startsWith("RUNE_NODE");
    }

    // ── Rotation helper ──────────────────────────────────────

    private static Direction rotateCW(Direction d, int turns) {
        // Clockwise order in XZ plane: N → E → S → W → N
        Direction[] cw = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };
        // Vertical directions fall to index 0 and are treated like north.
        int idx = switch (d) {
            case EAST  -> 1;
            case SOUTH -> 2;
            case WEST  -> 3;
            default    -> 0;
        };
        // The modulo wraps around: WEST is index 3, plus 2 turns gives 5 % 4 = 1, which is EAST.
        return cw[(idx + turns) % 4];
    }

    // ── Short direction aliases for the constant table ──

    private interface D {
        /**
         * Interface fields are implicitly static and final, so these are shared constants.
         */
        Direction N = Direction.NORTH;
        Direction S = Direction.SOUTH;
        Direction E = Direction.EAST;
        Direction W = Direction.WEST;
    }
}
