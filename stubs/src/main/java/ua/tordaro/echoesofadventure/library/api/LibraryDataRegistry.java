// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

/**
 * Keeps the registered handlers. markWorldDataDirty saves a handler's data into the world's saved
 * data; when a server of that world starts again, each handler gets its data back.
 */
public final class LibraryDataRegistry {
    private static final Map<String, IAddonDataHandler> HANDLERS = new LinkedHashMap<>();

    static {
        MinecraftForge.EVENT_BUS.addListener(ServerStartingEvent.class, e -> loadAll(e.getServer()));
    }

    private LibraryDataRegistry() {}

    public static void register(IAddonDataHandler handler) { HANDLERS.put(handler.getAddonId(), handler); }

    public static boolean isRegistered(String addonId) { return HANDLERS.containsKey(addonId); }

    public static void markWorldDataDirty(ServerLevel level, String addonId) {
        IAddonDataHandler handler = HANDLERS.get(addonId);
        if (handler == null) return;
        CompoundTag tag = new CompoundTag();
        handler.saveToWorld(tag);
        level.m_7654_().getWorldSave().savedData().put(addonId, tag);
    }

    private static void loadAll(MinecraftServer server) {
        for (IAddonDataHandler handler : HANDLERS.values()) {
            CompoundTag tag = server.getWorldSave().savedData().get(handler.getAddonId());
            if (handler.getAddonType() == AddonType.SAVED_DATA && tag != null) handler.loadFromWorld(tag.copy());
        }
    }
}
