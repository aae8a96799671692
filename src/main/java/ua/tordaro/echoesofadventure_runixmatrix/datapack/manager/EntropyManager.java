/*
 * Loads entropy data with the shared Gson instance under the name "entropy", adding nothing beyond
 * the inherited loader.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.manager;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.AbstractDataLoader;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.RMConstants;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.EntropyData;

public class EntropyManager extends AbstractDataLoader<EntropyData> {

    public EntropyManager() {
        super(RMConstants.GSON, "entropy", EntropyData.class);
    }

}
