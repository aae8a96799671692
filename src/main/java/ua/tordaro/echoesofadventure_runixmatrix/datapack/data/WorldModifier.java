/*
 * Shared view implemented by the biome, biome-tag and dimension modifier records, exposing a type
 * string with lists of rune bonuses and penalties.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

import java.util.List;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.RuneModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.RunePenalty;

public interface WorldModifier {

    String getType();

    List<RuneModifier> getAffinity();

    List<RunePenalty> getPenalty();

}
