/*
 * Loads world modifiers under the name "world_modifier" as the WorldModifier interface and exposes
 * the most recently constructed manager statically.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.manager;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.AbstractDataLoader;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.RMConstants;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.WorldModifier;

public class WorldModifierManager extends AbstractDataLoader<WorldModifier> {

    private static WorldModifierManager INSTANCE;

    public WorldModifierManager() {
        super(RMConstants.GSON, "world_modifier", WorldModifier.class);
        // Replaced on every construction; getInstance returns null until one exists.
        INSTANCE = this;
    }

    public static WorldModifierManager getInstance() {
        return INSTANCE;
    }

}
