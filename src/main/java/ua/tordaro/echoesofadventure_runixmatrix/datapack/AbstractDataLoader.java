package ua.tordaro.echoesofadventure_runixmatrix.datapack;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import ua.tordaro.echoesofadventure.util.ModLog;
import ua.tordaro.echoesofadventure.util.ModType;

/**
 * Base for datapack loaders: each JSON file under folderName becomes one T, keyed by its location.
 */
public abstract class AbstractDataLoader<T> extends SimpleJsonResourceReloadListener {

    private final Class<T> typeClass;
    private final String folderName;

    protected Map<ResourceLocation, T> data = new HashMap<>();

    public AbstractDataLoader(Gson gson, String folderName, Class<T> typeClass) {
        super(gson, folderName);
        this.folderName = folderName;
        this.typeClass = typeClass;
    }

    protected void apply(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Results go into a fresh map that is swapped in at the end. A file that fails is only
        // logged and skipped, and readers keep the previous map until the swap.
        Map<ResourceLocation, T> parsedData = new HashMap<>();

        jsonMap.forEach((location, jsonElement) -> {
            try {
                // Parses with RMConstants.GSON, not the Gson given to the constructor, so its
                // subtype and field-naming rules apply.
                T parsed = RMConstants.GSON.fromJson(jsonElement, this.typeClass);
                parsedData.put(location, parsed);
            } catch (Exception e) {
                ModLog.error(ModType.RUNIX_MATRIX,"Помилка парсингу файлу {} у папці {}", location, folderName, e);
            }
        });

        // The logged count covers only files that parsed.
        this.data = parsedData; 
        ModLog.info(ModType.RUNIX_MATRIX,"Успішно завантажено {} елементів з {}", data.size(), this.folderName);

        // Runs after the swap, so overrides see the new data.
        onDataLoaded();
    }

    /**
     * This method is called after the data is successfully loaded.
     * 
     * Overriding it in a child class allows for specific actions
     * to be taken upon data load.
     */
    protected void onDataLoaded() {}

    /**
     * Returns an unmodifiable view of all loaded data.
     * @return A map of ResourceLocation to the loaded data object.
     */
    public Map<ResourceLocation, T> getAll() {
        return Collections.unmodifiableMap(data);
    }

    /**
     * Retrieves a specific piece of data by its ResourceLocation ID.
     * @param location The ID of the data to get.
     * @return The data object, or null if not found.
     */
    public T get(ResourceLocation location) {
        return data.get(location);
    }

    // Reload entry point of the parent listener; forwards to apply
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller filler) {
        apply(jsonMap, manager, filler);
    }
}
