// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.util;

/** Which part of the maker's mods a log line comes from. */
public enum ModType { RUNIX_MATRIX }
