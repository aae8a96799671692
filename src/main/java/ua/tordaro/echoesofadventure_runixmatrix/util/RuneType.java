/*
 * Lists the rune kinds of the portal system, each paired with the lowercase name returned by the
 * StringRepresentable method, and maps each kind to one character by its position in the
 * declaration order.
 */
package ua.tordaro.echoesofadventure_runixmatrix.util;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

/**
 * RuneType — типы рунических блоков портальной системы.
 */
public enum RuneType implements StringRepresentable {

    // ── Нейтральное ──────────────────────────────────────────────
    NONE("none"),

    // ── Элементальные ─────────────────────────────────────────────
    EARTH("earth"),    WATER("water"),    FIRE("fire"),
    AIR("air"),        ICE("ice"),        LIGHTING("lighting"),
    MAGMA("magma"),    WIND("wind"),

    // ── БИО ───────────────────────────────────────────────────────
    FLOWER("flower"),  MYCELIUM("mycelium"),
    ROOT("root"),      TREE("tree"),

    // ── Магические ───────────────────────────────────────────────
    ARCANA("arcana"),  CRYSTAL("crystal"),  ENERGY("energy"),
    VOID("void"),      AETHER("aether"),    LIGHT("light"),
    MANA("mana"),

    SHADOW("shadow"),
    CHAOS("chaos"),
    GRAVITY("gravity"),

    ORDER("order"),
    BARRIER("barrier"),
    CONVERGENCE("convergence"),
    ENTANGLEMENT("entanglement"),

    HARMONY("harmony"),
    INVERSION("inversion"),
    SYMBIOSIS("symbiosis");

    private final String name;
    RuneType(String name) { this.name = name; }

    @Override @NotNull
    public String m_7912_() { return name; }

    /** true только для ARCANA. */
    public boolean isSpecial() { return this == ARCANA; }

    public boolean isNone()    { return this == NONE;   }

    /**
     * Односимвольный хэш-символ по порядковому номеру (0-9, A-U).
     */
    public char hashChar() {
        // The 31 characters cover ordinals 0 to 30, and the 30 constants use 0 to 29. So EARTH
        // gives '1', ARCANA (ordinal 13) gives 'D' and SYMBIOSIS gives 'T'. Reordering the
        // constants changes the characters of every constant that moves, and a 32nd constant would
        // make charAt throw.
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTU";
        return chars.charAt(this.ordinal());
    }
}
