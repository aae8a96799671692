/*
 * One rune effect entry; boxed power and fire may stay null when omitted.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

public record EffectData(
        String type,
        String effect,
        int durationTicks,
        int amplifier,
        String applyTo,
        double chance,
        // optional fields
        Double power,
        Boolean fire
) {

}
