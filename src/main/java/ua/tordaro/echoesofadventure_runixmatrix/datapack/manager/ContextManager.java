/*
 * Loads context entries through the shared Gson loader under the name "context" and looks them up
 * by location with a type check.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.manager;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.AbstractDataLoader;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.RMConstants;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;

public class ContextManager extends AbstractDataLoader<ContextData> {

    public ContextManager() {
        super(RMConstants.GSON, "context", ContextData.class);
    }

    /**
     * Yields empty both when nothing is stored at the location and when the entry is another type,
     * e.g. asking for DepthContext where a WeatherContext sits.
     */
    public <C extends ContextData> Optional<C> getContext(ResourceLocation location, Class<C> contextClass) {
        ContextData context = this.data.get(location);
        if (context != null && contextClass.isInstance(context)) {
            return Optional.of(contextClass.cast(context));
        }
        return Optional.empty();
    }

}
