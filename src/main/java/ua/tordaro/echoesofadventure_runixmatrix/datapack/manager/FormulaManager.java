/*
 * Loads formula data with the shared Gson instance under the name "formula", adding nothing beyond
 * the inherited loader.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.manager;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.AbstractDataLoader;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.RMConstants;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.FormulaData;

public class FormulaManager extends AbstractDataLoader<FormulaData> {

    public FormulaManager() {
        super(RMConstants.GSON, "formula", FormulaData.class);
    }

}
