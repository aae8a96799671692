// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.api;

public enum AddonType { SAVED_DATA, PLAYER_DATA }
