/*
 * Server-side event hub with three jobs. It advances both crafting managers once per tick and
 * queues crafting checks on chalk and mana-stone cores near a tossed item. On server start it
 * registers the named request handlers that clients call. Most handlers look up a PortalNode in
 * RMDataHandler, resolve its dimension to a ServerLevel, and forward to the PortalCoreBlockEntity
 * at the node's centre. The portal-list handler instead replies with a PORTAL_LIST payload.
 * RMDataHandler is cleared when the server stops.
 */
package ua.tordaro.echoesofadventure_runixmatrix.event;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.ServerDataReceiver;
import ua.tordaro.echoesofadventure.library.network.UniversalSyncPacket;
import ua.tordaro.echoesofadventure_runixmatrix.block.entity.PortalCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.formula.craft.ManaStoneCraftingManager;
import ua.tordaro.echoesofadventure_runixmatrix.formula.craft.RunicCraftingManager;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.TeleportationHandler;
import ua.tordaro.echoesofadventure_runixmatrix.item.ChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

@Mod.EventBusSubscriber(modid = "echoesofadventure_runixmatrix")
public class ServerEvents {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Acting only in the END phase makes each tickAll run once per server tick instead of
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        RunicCraftingManager.INSTANCE.tickAll();
        ManaStoneCraftingManager.INSTANCE.tickAll();
    }

    @SubscribeEvent
    public static void onItemTossed(ItemTossEvent event) {
        // Tosses outside a ServerLevel are ignored, and sl is the level the core blocks are
        // searched in.
        if (!(event.getPlayer().m_9236_() instanceof ServerLevel sl)) return;
        BlockPos dropPos = event.getPlayer().m_20183_();
        // The radius is one more than MASSIVE's half, and only the player's own block height is
        // scanned. For example, if half() returned 3, the radius would be 4 and the scan would
        // cover a 9x9 square of 81 positions.
        int radius = massiveHalf() + 1;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos candidate = dropPos.m_7918_(dx, 0, dz);
                // Both core types are tested separately at each position, so each matching core is
                // queued with its own manager.
                if (sl.m_8055_(candidate).m_60713_(ModBlocks.RUNIC_CHALK_CORE.get())) {
                    RunicCraftingManager.INSTANCE.queueCheck(sl, candidate);
                }
                if (sl.m_8055_(candidate).m_60713_(ModBlocks.MANASTONE_CORE.get())) {
                    ManaStoneCraftingManager.INSTANCE.queueCheck(sl, candidate);
                }
            }
        }
    }

    private static int massiveHalf() {
        return PortalSize.MASSIVE.half();
    }

    // ── DataReceiver registrations ────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // This handler never reads the tag. It uses only the player's x, z and current dimension
        // to find the nearest node.
        ServerDataReceiver.register("echoesofadventure_runixmatrix", "MANA_STONE_USE", (player, tag) -> {
            // Find nearest portal core within range
            String dimKey = player.m_9236_().m_46472_().m_135782_().toString();
            PortalNode nearest = RMDataHandler.INSTANCE.findNearestNode(
                    player.m_20185_(), player.m_20189_(), dimKey);
            if (nearest == null) return;

            // The reach is a square, not a circle: x and z are each measured from the core block's
            // centre (coordinate + 0.5). For example, with half 2 the limit is 3.5, and a player
            // at x=13.0 beside a core at x=10 gives dx=2.5, which passes.
            double half = nearest.getSize().half() + 1.5;
            double dx = Math.abs(player.m_20185_() - nearest.getCenterPos().m_123341_() - 0.5);
            double dz = Math.abs(player.m_20189_() - nearest.getCenterPos().m_123343_() - 0.5);
            if (dx > half || dz > half) return;

            ServerLevel level = player.m_20194_().m_129880_(
                    ResourceKey.m_135785_(
                            Registries.f_256858_,
                            new ResourceLocation(dimKey)));
            if (level == null) return;
            var be = level.m_7702_(nearest.getCenterPos());
            // The request is acted on only when a PortalCoreBlockEntity sits at the node centre.
            // Any other block entity, or none, ends it with no reply.
            if (be instanceof PortalCoreBlockEntity core) core.onManaStoneUse(player);
        });

        ServerDataReceiver.register("echoesofadventure_runixmatrix", "CONFIRM_TELEPORT", (player, tag) -> {
            // A request missing either UUID is dropped before any lookup.
            if (!tag.m_128403_("sourceId") || !tag.m_128403_("destId")) return;
            UUID sourceId = tag.m_128342_("sourceId");
            UUID destId = tag.m_128342_("destId");

            PortalNode source = RMDataHandler.INSTANCE.getNode(sourceId);
            if (source == null) return;
            // The level comes from the source node's stored dimension key, not from the player, so
            // the core is reached in the dimension the node was recorded in.
            ServerLevel level = player.m_20194_().m_129880_(
                    ResourceKey.m_135785_(
                            Registries.f_256858_,
                            new ResourceLocation(source.getDimensionKey())));
            if (level == null) return;
            var be = level.m_7702_(source.getCenterPos());
            // destId is only passed on to confirmTeleport here and is not looked up in this
            // handler.
            if (be instanceof PortalCoreBlockEntity core) core.confirmTeleport(player, destId);
        });

        ServerDataReceiver.register("echoesofadventure_runixmatrix", "REQUEST_PORTAL_LIST", (player, tag) -> {
            // This answers the login request from ChalkKeyInputHandler. The subType stamp lets the
            // client route the payload to receivePortalList, and it is sent only to the requesting
            // player.
            CompoundTag payload = RMDataHandler.INSTANCE.serializeForClient();
            payload.m_128359_("subType", "PORTAL_LIST");
            NetworkHandler.sendToPlayer(player, new UniversalSyncPacket("echoesofadventure_runixmatrix", "WORLD", payload));
        });

        ServerDataReceiver.register("echoesofadventure_runixmatrix", "SET_DISPLAY_NAME", (player, tag) -> {
            if (!tag.m_128403_("nodeId")) return;
            String name = tag.m_128461_("name");
            // A name must be 1 to 32 characters and contain something other than whitespace. For
            // example, "   " or a 33-character name is dropped with no reply.
            if (name.isBlank() || name.length() > 32) return;
            PortalNode node = RMDataHandler.INSTANCE.getNode(tag.m_128342_("nodeId"));
            if (node == null) return;
            node.setDisplayName(name);
            // The data is marked dirty through the player's current level, and only when that
            // level is a ServerLevel.
            if (player.m_9236_() instanceof ServerLevel sl) RMDataHandler.INSTANCE.markDirty(sl);
            // Sync updated list to all clients
            TeleportationHandler.syncPortalListToAll(player.m_20194_());
        });
        ServerDataReceiver.register("echoesofadventure_runixmatrix", "SET_CHALK_SHAPE", (player, tag) -> {
            int idx = tag.m_128451_("shapeIdx");
            ItemStack held = player.m_21205_();
            // The index is applied only when the held item is a ChalkItem, the same item the
            // client requires before opening LineSelectorScreen. idx is passed on exactly as
            // received.
            if (held.m_41720_() instanceof ChalkItem chalk) {
                chalk.setSelectedIndex(held, idx);
            }
        });
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing on stop keeps portal nodes from this server session from carrying into a later
        // one in the same process.
        RMDataHandler.INSTANCE.clear();
    }
}
