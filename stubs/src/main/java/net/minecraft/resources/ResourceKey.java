// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A typed id: the registry it belongs to and its location in it. */
public final class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    /** Key of a registry itself (host side). */
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation("root"), location);
    }

    public ResourceLocation m_135782_() { return location; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
