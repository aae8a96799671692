// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registered value with its key and the tags it is in. */
public interface Holder<T> {
    T get();

    Optional<ResourceKey<T>> m_203543_();

    boolean m_203656_(TagKey<T> tag);

    record Reference<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) implements Holder<T> {
        @Override public T get() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
    }
}
