/*
 * Loads rune definitions under the name "rune", keeps the latest instance in a static field, and
 * finds runes by their declared id.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.manager;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.AbstractDataLoader;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.RMConstants;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.RuneData;

public class RuneManager extends AbstractDataLoader<RuneData> {

    private static RuneManager INSTANCE;

    public RuneManager() {
        super(RMConstants.GSON, "rune", RuneData.class);
        INSTANCE = this;
    }

    public static RuneManager getInstance() {
        return INSTANCE;
    }

    /**
     * Scans all entries and matches the record's id, not the map key; returns null when absent.
     */
    public RuneData getRuneById(String id) {
        return this.data.values().stream()
                .filter(rune -> rune.id().equals(id))
                .findFirst()
                .orElse(null);
    }

}
