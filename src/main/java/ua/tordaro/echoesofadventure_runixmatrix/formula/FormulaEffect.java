/*
 * Derives a portal's range, damage reduction, random-chance reduction and mana multiplier from the
 * runes in a grid, with per-dimension adjustments for the Nether and the End. compute sums flat
 * per-rune bonuses, scales them all by the ENERGY rune count, and clamps each into its documented
 * range. Results round-trip through NBT with save and load using matching keys.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula;

import net.minecraft.nbt.CompoundTag;

import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/**
 * Набор модификаторов, который влияет на работу открытого портала.
 * Создаётся из сетки рун.
 */
public final class FormulaEffect {

    /** Множитель дальности (>=1.0). */
    public final double rangeMultiplier;

    /** Доля снижения входящего урона (0.0 … 0.9). */
    public final double damageReduction;

    /** Снижение случайного шанса (0.0 … 0.95). */
    public final double randomChanceReduction;

    /** Множитель расхода маны (0.05 … 1.0). Меньше = дешевле. */
    public final double manaCostMultiplier;

    /** Все непустые руны — ARCANA = формула администраторов. */
    public final boolean isAdminFormula;

    /**
     * Stores values as given with no clamping; only compute enforces the ranges.
     */
    public FormulaEffect(double range, double dmg, double rand, double mana, boolean admin) {
        this.rangeMultiplier = range;
        this.damageReduction = dmg;
        this.randomChanceReduction = rand;
        this.manaCostMultiplier = mana;
        this.isAdminFormula = admin;
    }

    /**
     * Считает итоговые эффекты из содержимого сетки рун.
     *
     * @param runes            сетка рун
     * @param dimensionKey     ключ текущего измерения для дименсионных модификаторов
     */
    public static FormulaEffect compute(RuneType[][] runes, String dimensionKey) {
        // Any dimension key other than these two, including null, takes the overworld values.
        boolean isNether = "minecraft:the_nether".equals(dimensionKey);
        boolean isEnd    = "minecraft:the_end".equals(dimensionKey);

        double rangeBonus = 0.0;
        double dmgRed     = 0.0;
        double randRed    = 0.0;
        double mana       = 1.0;
        double energy     = 0.0;
        int    arcane     = 0;
        int    nonNone    = 0;

        // Each non-empty rune adds a flat bonus; AIR instead multiplies mana by 0.95, so three AIR
        // give 0.857375.
        for (RuneType[] row : runes) {
            for (RuneType t : row) {
                if (t == null || t == RuneType.NONE) continue;
                nonNone++;
                switch (t) {
                    case EARTH -> rangeBonus += 0.10;
                    case WATER -> { if (!isNether) dmgRed += 0.04; }
                    case FIRE  -> randRed += isNether ? 0.10 : (isEnd ? 0.0 : 0.05);
                    case AIR   -> mana *= 0.95;
                    case LIGHT -> { if (!isEnd) rangeBonus += isNether ? 0.45 : 0.30; }
                    case SHADOW -> dmgRed += isEnd ? 0.06 : (isNether ? 0.015 : 0.03);
                    case ENERGY -> energy += 0.10;
                    case VOID  -> randRed += (isNether || isEnd) ? 0.08 : 0.04;
                    case ARCANA -> arcane++;
                    default -> { }
                }
            }
        }

        // Each ENERGY adds 10% to every accumulated bonus, including the mana saving. Two ENERGY
        // and three AIR give a multiplier of 1.2 and mana 1 − 0.142625 × 1.2 ≈ 0.829.
        if (energy > 0) {
            double energyMul = 1.0 + energy;
            rangeBonus *= energyMul;
            dmgRed     *= energyMul;
            randRed    *= energyMul;
            mana = Math.max(0.05, 1.0 - (1.0 - mana) * energyMul);
        }

        // Admin needs at least one rune and every non-empty rune to be ARCANA; an empty grid is
        // never admin.
        boolean admin = (nonNone > 0 && arcane == nonNone);

        // Range never drops below 1.0, and each reduction is kept inside its documented bounds.
        return new FormulaEffect(
                Math.max(1.0, 1.0 + rangeBonus),
                Math.min(0.90, Math.max(0.0, dmgRed)),
                Math.min(0.95, Math.max(0.0, randRed)),
                Math.min(1.0,  Math.max(0.05, mana)),
                admin
        );
    }

    /** Дефолтный эффект без модификаторов. */
    public static FormulaEffect defaultEffect() {
        return new FormulaEffect(1.0, 0.0, 0.0, 1.0, false);
    }

    // ── NBT ──────────────────────────────────────────────────

    public CompoundTag save() {
        // The keys here must match those read in load.
        CompoundTag t = new CompoundTag();
        t.m_128347_("range", rangeMultiplier);
        t.m_128347_("dmg",   damageReduction);
        t.m_128347_("rand",  randomChanceReduction);
        t.m_128347_("mana",  manaCostMultiplier);
        t.m_128379_("admin", isAdminFormula);
        return t;
    }

    public static FormulaEffect load(CompoundTag t) {
        return new FormulaEffect(
                t.m_128459_("range"),
                t.m_128459_("dmg"),
                t.m_128459_("rand"),
                t.m_128459_("mana"),
                t.m_128471_("admin")
        );
    }
}
