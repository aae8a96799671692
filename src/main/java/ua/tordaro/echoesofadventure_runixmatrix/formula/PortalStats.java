/*
 * Holds a portal formula's tuning values as one immutable record, with two preset factories:
 * admin() for admin formulas and defaultStats(size) for a plain portal of a given size.
 * calculateManaCost and getStabilityPercent turn these values plus a trip distance into a per-trip
 * mana cost and stability percentage. rollEntropyEvent looks up per-event chances in the
 * entropyEvents map. save and load round-trip every component through a CompoundTag under fixed
 * string keys, so a key renamed in one must be renamed in the other.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

/**
 * Portal formula parameters.
 */
public record PortalStats(
        /** Cast duration in seconds. */
        double castTimeSeconds,
        /** Max range in blocks. */
        double rangeBlocks,
        /** Mana per block of distance. */
        double manaPerBlock,
        /** Accuracy (0–1). */
        double accuracy,
        /** Arrival scatter radius on XZ plane (blocks). */
        double deviationXZ,
        /** Arrival scatter radius on Y axis (blocks). */
        double deviationY,
        /** Stability value (0–1). */
        double stability,
        /** Entropy value (0–1). */
        double entropy,
        /** Stability lost per block travelled. */
        double stabilityDecayPerBlock,
        /** Stability decay step interval in blocks. */
        int stabilityDecayInterval,
        /** Side effect strength multiplier (0–1). */
        double sideEffectStrength,
        /** Damage strength multiplier (0–1). */
        double damageStrength,
        /** Distance-cut chance. */
        double distanceCutChance,
        /** Total rune boost value sum. */
        double runeBoost,
        /** Total rune reduction sum. */
        double runeReduction,
        /** Total accumulated weight. */
        int totalWeight,
        /** Weight limit. */
        int weightLimit,
        /** Runtime entropy event trigger probabilities (0–1). 0 = event disabled. */
        Map<String, Double> entropyEvents,
        /** True for admin formulas. Bypasses mana. */
        boolean isAdmin
) {
    /**
     * Collections.unmodifiableMap returns a view, not a copy, so later changes to the caller's map
     * still show through; both factories and load pass a freshly built map, so none of theirs are
     * shared.
     */
    public PortalStats {
        // read-only view; a missing map becomes empty
        entropyEvents = Collections.unmodifiableMap(entropyEvents != null ? entropyEvents : new HashMap<>());
    }

    /**
     * Range is Double.MAX_VALUE, mana per block is zero and the weight limit is Integer.MAX_VALUE;
     * the cost and stability methods also check isAdmin first and return 0 and 100 without reading
     * these values.
     */
    public static PortalStats admin() {
        return new PortalStats(
                1.0, Double.MAX_VALUE, 0.0, 1.0,
                0.0, 0.0, 1.0, 0.0,
                0.0, 50, 1.0, 1.0, 0.0,
                0.0, 0.0, 0, Integer.MAX_VALUE,
                new HashMap<>(), true
        );
    }

    /**
     * The switches have no default branch, so a new PortalSize constant stops this from compiling
     * until each switch covers it. Only range, cast time, entropy and mana per block vary by size.
     * For example, MEDIUM gives 1500 blocks, 6 s, entropy 0.3 and 0.5 mana per block. Every size
     * shares accuracy 0.95, deviations of 5, decay 0.005 every 50 blocks and a weight limit of
     * 999.
     */
    public static PortalStats defaultStats(PortalSize size) {
        int baseRange = switch (size) {
            case SMALL   -> 500;
            case MEDIUM  -> 1_500;
            case LARGE   -> 3_000;
            case MASSIVE -> 5_000;
        };
        double baseCastTime = switch (size) {
            case SMALL   -> 3.0;
            case MEDIUM  -> 6.0;
            case LARGE   -> 10.0;
            case MASSIVE -> 15.0;
        };
        double baseEntropy = switch (size) {
            case SMALL   -> 0.01;
            case MEDIUM  -> 0.3;
            case LARGE   -> 0.5;
            case MASSIVE -> 0.7;
        };
        double baseManaPerBlock = switch (size) {
            case SMALL   -> 0.25;
            case MEDIUM  -> 0.5;
            case LARGE   -> 0.75;
            case MASSIVE -> 1.0;
        };
        return new PortalStats(
                baseCastTime, baseRange, baseManaPerBlock, 0.95,
                5.0, 5.0, 1.0, baseEntropy,
                0.005, 50, 1.0, 1.0, 0.0,
                0.0, 0.0, 0, 999, new HashMap<>(), false
        );
    }

    /**
     * Cost is distance times manaPerBlock, divided by stability, or times 10 when stability is
     * zero or less. It is truncated to an int, gets a flat 120 added for cross-dimensional trips
     * and is at least 1. Example: 1000 blocks at 0.5 per block with stability 0.8 gives 500 × 1.25
     * = 625, or 745 across dimensions.
     */
    public int calculateManaCost(double distanceBlocks, boolean crossDimensional) {
        if (isAdmin) return 0;
        double base = distanceBlocks * manaPerBlock;
        double stabilityFactor = stability > 0 ? (1.0 / stability) : 10.0;
        int cost = (int) (base * stabilityFactor);
        if (crossDimensional) cost += 120;
        return Math.max(1, cost);
    }

    /**
     * Non-admin cross-dimensional trips always give 0. Worked example with MEDIUM defaults (range
     * 1500, decay 0.005, interval 50): 750 blocks gives 1 − 0.5 × 0.25 = 0.875, so 87 percent, or
     * 0.6125, so 61, when the size is unstable. The result is truncated and clamped to 0..100.
     */
    public int getStabilityPercent(double distanceBlocks, boolean crossDimensional,
                                   PortalSize size) {
        if (isAdmin) return 100;
        if (crossDimensional) return 0;
        double distFactor = rangeBlocks > 0
                ? Math.max(0, 1.0 - (distanceBlocks / rangeBlocks) * stabilityDecayPerBlock * stabilityDecayInterval)
                : 0.0;
        double raw = stability * distFactor;
        if (size.isUnstable()) raw *= 0.7;
        return (int) Math.max(0, Math.min(100, raw * 100));
    }

    /**
     * An unknown id reads as chance 0, and since nextDouble is never below 0 it never fires; a
     * chance of 1 or more always fires.
     */
    public boolean rollEntropyEvent(String eventId, Random rng) {
        double chance = entropyEvents.getOrDefault(eventId, 0.0);
        return rng.nextDouble() < chance;
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("castTime", castTimeSeconds);
        tag.m_128347_("range", rangeBlocks);
        tag.m_128347_("manaPerBlock", manaPerBlock);
        tag.m_128347_("accuracy", accuracy);
        tag.m_128347_("deviationXZ", deviationXZ);
        tag.m_128347_("deviationY", deviationY);
        tag.m_128347_("stability", stability);
        tag.m_128347_("entropy", entropy);
        tag.m_128347_("stabilityDecayBlock", stabilityDecayPerBlock);
        tag.m_128405_("stabilityDecayInt", stabilityDecayInterval);
        tag.m_128347_("sideEffect", sideEffectStrength);
        tag.m_128347_("damage", damageStrength);
        tag.m_128347_("distanceCut", distanceCutChance);
        tag.m_128347_("runeBoost", runeBoost);
        tag.m_128347_("runeReduction", runeReduction);
        tag.m_128405_("totalWeight", totalWeight);
        tag.m_128405_("weightLimit", weightLimit);
        tag.m_128379_("admin", isAdmin);
        // Entropy events go in a nested tag, one double per event id, which load reads back key by
        // key.
        CompoundTag events = new CompoundTag();
        entropyEvents.forEach(events::m_128347_);
        tag.m_128365_("entropyEvents", events);
        return tag;
    }

    public static PortalStats load(CompoundTag tag) {
        Map<String, Double> events = new HashMap<>();
        // When the nested tag is absent the record gets an empty event map.
        if (tag.m_128441_("entropyEvents")) {
            CompoundTag ev = tag.m_128469_("entropyEvents");
            for (String key : ev.m_128431_()) {
                events.put(key, ev.m_128459_(key));
            }
        }
        return new PortalStats(
                tag.m_128459_("castTime"),
                tag.m_128459_("range"),
                tag.m_128459_("manaPerBlock"),
                tag.m_128459_("accuracy"),
                tag.m_128459_("deviationXZ"),
                tag.m_128459_("deviationY"),
                tag.m_128459_("stability"),
                tag.m_128459_("entropy"),
                tag.m_128459_("stabilityDecayBlock"),
                tag.m_128451_("stabilityDecayInt"),
                tag.m_128459_("sideEffect"),
                tag.m_128459_("damage"),
                tag.m_128459_("distanceCut"),
                tag.m_128459_("runeBoost"),
                tag.m_128459_("runeReduction"),
                tag.m_128451_("totalWeight"),
                tag.m_128451_("weightLimit"),
                events,
                tag.m_128471_("admin")
        );
    }

    @Override
    @NotNull
    public String toString() {
        // Range is cast to int and the doubles are shown with two decimals, so this is for display
        // and not for round-tripping; use save for that.
        return "PortalStats{" +
                "range=" + (int) rangeBlocks +
                ", stability=" + String.format("%.2f", stability) +
                ", entropy=" + String.format("%.2f", entropy) +
                ", mana/block=" + String.format("%.2f", manaPerBlock) +
                ", weight=" + totalWeight + "/" + weightLimit +
                (isAdmin ? " [ADMIN]" : "") +
                '}';
    }
}
