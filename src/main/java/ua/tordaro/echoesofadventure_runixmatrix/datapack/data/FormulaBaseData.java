package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

// Base parameters
public record FormulaBaseData(
        int castTimeSeconds,
        int rangeBlocks,
        double manaPerBlock,
        float accuracy,
        int deviationXZBlocks,
        int deviationYBlocks,
        float stability,
        float entropy,
        float stabilityDecayPerBlocks,
        int stabilityDecayInterval,
        float sideEffectStrength,
        float damageStrength,
        float distanceCutChance,
        float runeBoost,
        float runeReduction
) {
}
