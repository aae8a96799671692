// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.util.profiling;

/** The profiler handed to reload listeners; the stand-in records nothing. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};
}
