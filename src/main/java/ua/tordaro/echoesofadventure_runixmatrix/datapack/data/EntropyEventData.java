/*
 * One entropy event's id with its base, scale and maximum chance values.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

public record EntropyEventData(
        String id,
        double baseChance,
        double entropyScale,
        double maxChance
) {
}
