// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.resources;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/** A namespaced id, "namespace:path"; a bare path takes the "minecraft" namespace. */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        this.path = colon >= 0 ? id.substring(colon + 1) : id;
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }

    /** Reads an id from a JSON string. */
    public static class Serializer implements JsonDeserializer<ResourceLocation> {
        @Override
        public ResourceLocation deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            if (!json.isJsonPrimitive()) throw new JsonParseException("Expected a resource location string, got " + json);
            return new ResourceLocation(json.getAsString());
        }
    }
}
