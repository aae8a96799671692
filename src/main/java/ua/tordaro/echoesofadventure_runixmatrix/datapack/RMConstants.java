/*
 * Builds the shared Gson that AbstractDataLoader uses to read this addon's datapack JSON into
 * objects. It routes ContextData through a type-label factory, WorldModifier through
 * WorldModifierDeserializer and ResourceLocation through the game's serializer. It unwraps
 * Optional fields by deserializing their type argument.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import java.lang.reflect.ParameterizedType;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.WorldModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.DepthContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.HeightContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.MoonPhaseContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.TimeOfDayContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.WeatherContext;

public class RMConstants {
    /**
     * Picks the ContextData subtype from the JSON "type" field, so {"type": "moon_phase", ...}
     * becomes a MoonPhaseContext. A label that is not registered here fails the parse.
     */
    private static final RuntimeTypeAdapterFactory<ContextData> CONTEXT_ADAPTER_FACTORY =
            RuntimeTypeAdapterFactory.of(ContextData.class, "type")
                    .registerSubtype(DepthContext.class, "depth")
                    .registerSubtype(HeightContext.class, "height")
                    .registerSubtype(MoonPhaseContext.class, "moon_phase")
                    .registerSubtype(TimeOfDayContext.class, "time_of_day")
                    .registerSubtype(WeatherContext.class, "weather");

    /**
     * Field names map camelCase to snake_case keys, so bonusPerBlockBelow is read from
     * bonus_per_block_below. For Optional fields, the declared type must be parameterized, such as
     * Optional<String>, because its first type argument is what gets deserialized. An inner value
     * that comes back as null becomes Optional.empty().
     */
    public static final Gson GSON = new GsonBuilder()
                                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                            .registerTypeAdapterFactory(CONTEXT_ADAPTER_FACTORY) 
                                            .registerTypeAdapter(ResourceLocation.class, new ResourceLocation.Serializer())
                                            .registerTypeAdapter(WorldModifier.class, new WorldModifierDeserializer())
                                            // Gson cannot read java.util.Optional reflectively on Java 17.
                                            .registerTypeHierarchyAdapter(Optional.class, (JsonDeserializer<Optional<?>>) (json, type, ctx) ->
                                                    Optional.ofNullable(ctx.deserialize(json, ((ParameterizedType) type).getActualTypeArguments()[0])))
                                            .setPrettyPrinting()
                                            .create();

}
