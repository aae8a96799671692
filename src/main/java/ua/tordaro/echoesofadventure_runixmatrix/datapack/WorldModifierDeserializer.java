/*
 * Picks the concrete WorldModifier type from which key the JSON object carries, then has Gson read
 * the object into that class.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.WorldModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.BiomeModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.BiomeTagModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.DimensionModifier;

public class WorldModifierDeserializer implements JsonDeserializer<WorldModifier> {

    @Override
    public WorldModifier deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws if the JSON element is not an object.
        JsonObject jsonObject = json.getAsJsonObject();

        // "biomes" is checked before "biome", so an object with both keys becomes a
        // BiomeTagModifier.
        if (jsonObject.has("biomes")) {
            // This deserializer is registered for WorldModifier.class exactly, not as a hierarchy
            // adapter. Deserializing into the concrete class therefore does not come back here.
            return context.deserialize(jsonObject, BiomeTagModifier.class);
        } else if (jsonObject.has("biome")) {
            return context.deserialize(jsonObject, BiomeModifier.class);
        } else if (jsonObject.has("dimension")) {
            return context.deserialize(jsonObject, DimensionModifier.class);
        } else {
            throw new JsonParseException("Невідомий формат модифікатора світу. Файл повинен містити 'biome', 'biomes' або 'dimension'");
        }
    }
}
