// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Values by id. */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    @Nullable V getValue(ResourceLocation id);

    @Nullable ResourceLocation getKey(V value);

    Collection<V> getValues();

    void register(ResourceLocation id, V value);
}
