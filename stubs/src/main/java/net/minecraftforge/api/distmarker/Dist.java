// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
