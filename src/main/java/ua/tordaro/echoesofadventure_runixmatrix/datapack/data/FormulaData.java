package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

// Main JSON structure
public record FormulaData(
        int size,
        int slots,
        int weightLimit,
        double weightOverflowEntropyPerPoint,
        FormulaBaseData base
) {
}
