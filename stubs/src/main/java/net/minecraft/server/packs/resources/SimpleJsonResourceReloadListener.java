// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import standin.Resources;

/**
 * Reads every data/&lt;namespace&gt;/&lt;directory&gt;/**.json as id namespace:path (without .json)
 * and hands the map to m_5787_; a file that is not JSON is logged and left out.
 */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> map = new HashMap<>();
        for (Map.Entry<ResourceLocation, URL> e : manager.listResources(directory, ".json").entrySet()) {
            String path = e.getKey().getPath();
            ResourceLocation id = new ResourceLocation(e.getKey().getNamespace(), path.substring(0, path.length() - 5));
            try (Reader r = Resources.open(e.getValue())) {
                map.put(id, JsonParser.parseReader(r));
            } catch (IOException | JsonParseException ex) {
                System.err.println("[ERROR] Couldn't parse data file " + id + " from " + e.getValue() + ": " + ex);
            }
        }
        m_5787_(map, manager, ProfilerFiller.EMPTY);
    }
}
