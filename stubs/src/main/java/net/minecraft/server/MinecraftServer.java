// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import standin.WorldSave;

/** A server of one world: the overworld, the nether and the end, with its players. */
public class MinecraftServer {
    private final WorldSave save;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(WorldSave save) {
        this.save = save;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END))
            levels.put(key, new ServerLevel(this, key));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public WorldSave getWorldSave() { return save; }
    public int getTickCount() { return tickCount; }

    /** Loads the world, reads the data (AddReloadListenerEvent), then posts ServerStartingEvent. */
    public void start() {
        save.restore(this);
        reloadResources();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** Asks for the reload listeners and has each read its files. */
    public void reloadResources() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(ResourceManager.DATA);
    }

    public ServerPlayer addPlayer(String name, ResourceKey<Level> dimension, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(levels.get(dimension), name);
        player.m_6034_(x, y, z);
        player.m_9236_().m_7967_(player);
        players.add(player);
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        player.m_9236_().removeEntity(player);
        players.remove(player);
    }

    /** One tick: ServerTickEvent START, each level's tick, ServerTickEvent END. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Saves the world, then posts ServerStoppedEvent. */
    public void stop() {
        save.store(this);
        for (ServerPlayer p : new ArrayList<>(players)) removePlayer(p);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
