// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import standin.Resources;

/** The server's data: data/&lt;namespace&gt;/... on the classpath, then in the datapack folders given. */
public interface ResourceManager {
    /** Files under data/&lt;namespace&gt;/&lt;folder&gt;/ ending in suffix, by namespace:path-below-folder. */
    Map<ResourceLocation, URL> listResources(String folder, String suffix);

    ResourceManager DATA = (folder, suffix) -> {
        Map<ResourceLocation, URL> found = new TreeMap<>();
        Resources.list("data").forEach((path, url) -> {
            int slash = path.indexOf('/');
            String rest = path.substring(slash + 1);
            if (slash > 0 && rest.startsWith(folder + "/") && rest.endsWith(suffix))
                found.put(new ResourceLocation(path.substring(0, slash), rest.substring(folder.length() + 1)), url);
        });
        return found;
    };
}
