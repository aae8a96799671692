// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry: each id once, each value once. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new HashMap<>();

    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    /** The registry of the key, made on first use. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    /**
     * An unknown id gives null in this stub, unlike Forge, where a registry with a default value,
     * such as blocks or items, returns that default.
     */
    @Override public V getValue(ResourceLocation id) { return values.get(id); }
    @Override public ResourceLocation getKey(V value) { return ids.get(value); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(values.values()); }

    @Override
    public void register(ResourceLocation id, V value) {
        if (values.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        if (ids.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.m_135782_() + ": " + id);
        values.put(id, value);
        ids.put(value, id);
    }
}
