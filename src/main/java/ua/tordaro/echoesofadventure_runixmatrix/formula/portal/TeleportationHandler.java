/*
 * Moves players between active portal nodes that share a channel in RMDataHandler, and tells
 * clients which destinations they can pick. openSelectionFor lists a player's choices, each with a
 * mana cost, stability and distance, and sends them in one packet. executeTeleport checks the same
 * nodes again, then runs the range penalty, entropy rolls, mana deduction and the move in a fixed
 * order. Stats come from resolveStats when the source node's level can be found and from per-size
 * defaults otherwise, and every distance ignores height. syncPortalListToAll sends the serialized
 * node data to every client, under the same mod id and "WORLD" channel as the selection payload.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.portal;

import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.server.ServerLifecycleHooks;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalSyncPacket;
import ua.tordaro.echoesofadventure_runixmatrix.block.entity.PortalCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.formula.PortalStats;
import ua.tordaro.echoesofadventure_runixmatrix.item.ManaStoneItem;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

/**
 * Central teleportation logic.
 *
 * Responsibilities:
 *   - Calculate mana cost
 *   - Check range and apply passive damage (player can cross, takes damage)
 *   - Apply entropy events
 *   - Consume mana from the Mana Stone
 *   - Move the player
 *   - Teleport everyone inside a MASSIVE zone when the activator steps on
 */
public final class TeleportationHandler {

    /**
     * The class holds only static methods, so it is never instantiated.
     */
    private TeleportationHandler() {}

    /**
     * Admin portals get admin stats; otherwise uses the cached stats of the live
     * PortalCoreBlockEntity at the node's center, falling back to defaults.
     */
    public static PortalStats resolveStats(PortalNode node, ServerLevel level) {
        if (node.isAdminPortal()) return PortalStats.admin();
        var pos = node.getCenterPos();
        // Only a PortalCoreBlockEntity at the center counts; any other block entity, or a core
        // whose cached stats are still null, falls through to the defaults for the node's size.
        if (level.m_7702_(pos) instanceof PortalCoreBlockEntity core) {
            var cached = core.getCachedStats();
            if (cached != null) return cached;
        }
        return PortalStats.defaultStats(node.getSize());
    }

    /**
     * Admin sources cost nothing. Otherwise the level is looked up through the global server, and
     * defaults are used when that gives null. The horizontal distance and whether the dimension
     * keys differ go to the stats; for example, centers (0,64,0) and (30,10,40) give a distance of
     * 50 whatever their heights.
     */
    public static int calculateManaCost(PortalNode source, PortalNode dest) {
        if (source.isAdminPortal()) return 0;
        ServerLevel level = resolveLevel(source);
        PortalStats stats = level != null ? resolveStats(source, level) : PortalStats.defaultStats(source.getSize());
        double distance = dist2D(source.getCenterPos(), dest.getCenterPos());
        boolean crossDimension = !source.getDimensionKey().equals(dest.getDimensionKey());
        return stats.calculateManaCost(distance, crossDimension);
    }

    /**
     * Admin sources are always 100 percent stable. Others resolve stats the same way as
     * calculateManaCost, and the source size is passed in as well.
     */
    public static int getStability(PortalNode source, PortalNode dest) {
        if (source.isAdminPortal()) return 100;
        ServerLevel level = resolveLevel(source);
        PortalStats stats = level != null ? resolveStats(source, level) : PortalStats.defaultStats(source.getSize());
        double distance = dist2D(source.getCenterPos(), dest.getCenterPos());
        boolean crossDimension = !source.getDimensionKey().equals(dest.getDimensionKey());
        return stats.getStabilityPercent(distance, crossDimension, source.getSize());
    }

    // =========================================================================
    // Public: open selection GUI for a player
    // =========================================================================

    public static void openSelectionFor(ServerPlayer player, UUID sourceNodeId) {
        // When the source is missing or inactive, or its channel is missing, the method returns
        // without sending anything.
        PortalNode source = RMDataHandler.INSTANCE.getNode(sourceNodeId);
        if (source == null || !source.isActive()) return;

        PortalChannel ch = RMDataHandler.INSTANCE.getChannel(source.getChannelId());
        if (ch == null) return;

        // Candidates are every node id in the channel except the source, dropping ids with no
        // stored node and inactive nodes. Nodes in other dimensions stay in the list, though
        // executeTeleport refuses non-admin cross-dimension travel.
        List<PortalNode> dests = ch.getNodeIds().stream()
            .filter(id -> !id.equals(sourceNodeId))
            .map(RMDataHandler.INSTANCE::getNode)
            .filter(Objects::nonNull)
            .filter(PortalNode::isActive)
            .toList();

        // The source stats here resolve through the player's server, while calculateManaCost and
        // getStability below each resolve through ServerLifecycleHooks.
        ServerLevel levelSource = resolveLevel(source, player.m_20194_());
        PortalStats stats = levelSource != null
            ? resolveStats(source, levelSource)
            : PortalStats.defaultStats(source.getSize());
        // The subType string tells the client which handler reads this payload.
        CompoundTag payload = new CompoundTag();
        payload.m_128359_("subType", "OPEN_PORTAL_SELECTION");
        payload.m_128362_("sourceId", sourceNodeId);
        payload.m_128365_("sourceStats", stats.save());
        payload.m_128359_("sourceName", source.getDisplayName());
        payload.m_128359_("sourceSize", source.getSize().name());
        payload.m_128359_("sourceDim", source.getDimensionKey());
        payload.m_128379_("sourceAdmin", source.isAdminPortal());

        ListTag list = new ListTag();
        // Each entry is the destination's own saved tag plus three ints. The cast cuts the
        // distance toward zero, so 49.9 becomes 49.
        for (PortalNode d : dests) {
            CompoundTag nd = d.save();
            nd.m_128405_("manaCost", calculateManaCost(source, d));
            nd.m_128405_("stability", getStability(source, d));
            nd.m_128405_("distance", (int) dist2D(source.getCenterPos(), d.getCenterPos()));
            list.add(nd);
        }
        payload.m_128365_("destinations", list);

        NetworkHandler.sendToPlayer(player,
            new UniversalSyncPacket("echoesofadventure_runixmatrix", "WORLD", payload));
    }

    // =========================================================================
    // Public: execute a teleportation
    // =========================================================================

    public static void executeTeleport(ServerPlayer player,
                                        ItemStack manaStone,
                                        UUID sourceNodeId,
                                        UUID destNodeId) {
        // Nodes are fetched again from stored data. Unknown, inactive or cross-channel ids return
        // here without the failure feedback.
        PortalNode source = RMDataHandler.INSTANCE.getNode(sourceNodeId);
        PortalNode dest   = RMDataHandler.INSTANCE.getNode(destNodeId);
        if (source == null || dest == null) return;
        if (!source.isActive() || !dest.isActive()) return;
        if (!source.getChannelId().equals(dest.getChannelId())) return;

        boolean isAdmin        = source.isAdminPortal();
        boolean crossDimension = !source.getDimensionKey().equals(dest.getDimensionKey());

        // ── 0. Admin: check level ─────────────────────────────────────────
        if (isAdmin && !chargeAdminCost(player, source, dest, crossDimension)) {
            // failTeleport only gives feedback; no mana has been taken at this point.
            failTeleport(player);
            return;
        }

        // ── 1. Resolve stats ──────────────────────────────────────────────
        ServerLevel levelSrc = resolveLevel(source, player.m_20194_());
        // Admin sources get PortalStats.admin() from resolveStats; they are not charged anything
        // from these stats.
        PortalStats stats = levelSrc != null ? resolveStats(source, levelSrc) : PortalStats.defaultStats(source.getSize());

        // ── 2. Cross-dimension prerequisite ───────────────────────────────
        if (!isAdmin && crossDimension) {
            // Non-admin travel between dimensions always stops here, so crossDimension is true
            // below only for admin sources.
            failTeleport(player);
            return;
        }

        // ── 3. Mana cost ──────────────────────────────────────────────────
        double distance   = dist2D(source.getCenterPos(), dest.getCenterPos());
        // The cost is computed for admin sources too, but they skip both the check and the
        // deduction.
        int manaCost      = stats.calculateManaCost(distance, crossDimension);

        // This step only checks the balance: the stack's item must be a ManaStoneItem holding at
        // least manaCost. Players for whom m_7500_ returns true skip it, and the deduction itself
        // waits until step 6.
        if (!isAdmin && !player.m_7500_()) {
            if (!(manaStone.m_41720_() instanceof ManaStoneItem msi)
                    || msi.getMana(manaStone) < manaCost) {
                failTeleport(player);
                return;
            }
        }

        // ── 4. Range penalty ──────────────────────────────────────────────
        PortalNode finalDest = dest;
        // One Random serves both the reroute roll and every entropy roll in this teleport.
        Random rng = new Random();

        // The penalty applies only when the horizontal distance is past rangeBlocks. For example,
        // range 100, distance 132 and damageStrength 1.5 give an overshoot of 32 and damage of
        // 32/16 × 1.5 × 4 = 12.
        if (!isAdmin && distance > stats.rangeBlocks()) {
            double overshoot = distance - stats.rangeBlocks();

            // Damage = 4 HP per 16 blocks of overshoot × damageStrength
            float dmg = (float)((overshoot / 16.0) * stats.damageStrength() * 4.0);
            if (dmg > 0 && !player.m_7500_()) {
                player.m_6469_(player.m_9236_().m_269111_().m_269341_(), dmg);
            }

            // The chance grows with the overshoot as a fraction of the range. For example,
            // distanceCutChance 0.1, overshoot 32 on range 100 and entropy 0.5 give 0.1 + 0.32 ×
            // 0.5 = 0.26; a value of 1 or more always rolls true.
            double cutChance = stats.distanceCutChance()
                + (overshoot / stats.rangeBlocks()) * stats.entropy();

            if (rng.nextDouble() < cutChance) {
                // The chosen destination is passed as the id to exclude, so a reroute always lands
                // somewhere else.
                PortalNode rand = pickRandom(source, destNodeId);
                // With no other active node of the source's dimension in the channel, the player
                // keeps the chosen destination.
                if (rand != null) finalDest = rand;
            }

            // Side effects scaled by sideEffectStrength (60s at strength 1)
            int duration = (int)(1200.0 * stats.sideEffectStrength());
            // Both effects use amplifier 1; a sideEffectStrength of 0.5 gives 600 ticks.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_,    duration, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_,    duration, 1));
        }

        // ── 5. Entropy events ─────────────────────────────────────────────
        if (!isAdmin) applyEntropyEvents(player, stats, rng, source.getCenterPos());

        // ── 6. Consume mana ───────────────────────────────────────────────
        if (!isAdmin && !player.m_7500_()
            && manaStone.m_41720_() instanceof ManaStoneItem msi) {
            // Mana comes off only after the range penalty and entropy events, from the same stack
            // whose balance was checked above.
            msi.setMana(manaStone, msi.getMana(manaStone) - manaCost);
        }

        // ── 7. Move ───────────────────────────────────────────────────────
        ServerLevel levelFrom = (ServerLevel) player.m_9236_();
        // levelFrom was captured on the previous line because, after a dimension change, the
        // player's level is the destination level.
        doMove(player, finalDest);
        // The sound plays at the player's new position, which is at the destination.
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_11852_,
            SoundSource.PLAYERS, 1f, 1f);

        // ── 8. MASSIVE: carry everyone inside the zone ────────────────────
        if (source.getSize() == PortalSize.MASSIVE) {
            // Runs after the activator has moved. It searches the level the activator left, where
            // the box around the source center stands.
            teleportZonePlayers(levelFrom, player, source, finalDest);
        }
    }

    // =========================================================================
    // Entropy events
    // =========================================================================

    private static void applyEntropyEvents(ServerPlayer player, PortalStats stats,
                                            Random rng, BlockPos corePos) {
        // Each event is rolled on its own by name through the stats, so several can fire in one
        // teleport. These run before the move, so they hit the source core. The explosion sits at
        // the core block's center with power 2 × sideEffectStrength (3.0 at strength 1.5) and uses
        // ExplosionInteraction.NONE.
        if (stats.rollEntropyEvent("explosion", rng) && player.m_9236_() instanceof ServerLevel sl) {
            sl.m_254849_(null,
                corePos.m_123341_() + 0.5, corePos.m_123342_() + 0.5, corePos.m_123343_() + 0.5,
                2.0F * (float) stats.sideEffectStrength(),
                Level.ExplosionInteraction.NONE);
        }
        if (stats.rollEntropyEvent("lightning", rng) && player.m_9236_() instanceof ServerLevel sl) {
            LightningBolt bolt =
                EntityType.f_20465_.m_20615_(sl);
            // When creating the bolt gives null, nothing is spawned.
            if (bolt != null) {
                bolt.m_6027_(corePos.m_123341_() + 0.5, corePos.m_123342_(), corePos.m_123343_() + 0.5);
                bolt.m_20874_(false);
                sl.m_7967_(bolt);
            }
        }
        if (stats.rollEntropyEvent("take_damage", rng) && !player.m_7500_()) {
            // This damage is a flat 4 × damageStrength and does not depend on distance.
            float dmg = (float)(4.0 * stats.damageStrength());
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(), dmg);
        }
        // Poison lasts 100 × sideEffectStrength ticks at amplifier 0.
        if (stats.rollEntropyEvent("poison", rng)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19614_,
                (int)(100.0 * stats.sideEffectStrength()), 0));
        }
        if (stats.rollEntropyEvent("instant_death", rng) && !player.m_7500_()) {
            // Float.MAX_VALUE damage is meant to exceed any health pool.
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(), Float.MAX_VALUE);
        }
        if (stats.rollEntropyEvent("knockback", rng)) {
            // The push direction comes from the sine and negative cosine of the player's yaw in
            // radians; its strength is 2 × sideEffectStrength.
            float strength = (float)(2.0 * stats.sideEffectStrength());
            player.m_147240_(strength,
                Math.sin(player.m_146908_() * Math.PI / 180.0),
                -Math.cos(player.m_146908_() * Math.PI / 180.0));
        }
    }

    // =========================================================================
    // MASSIVE zone: carry everyone when the big portal is activated
    // =========================================================================

    private static void teleportZonePlayers(ServerLevel level, ServerPlayer activator,
                                             PortalNode source, PortalNode dest) {
        // The box reaches half + 0.5 past the center block on each side horizontally, so it is 2 ×
        // half + 2 wide. It runs from 0.1 below the center to 2.5 above. For example, half 2 at
        // center x 10 spans x from 7.5 to 13.5.
        int half = source.getSize().half();
        BlockPos c = source.getCenterPos();
        AABB zone = new AABB(
            c.m_123341_() - half - 0.5, c.m_123342_() - 0.1, c.m_123343_() - half - 0.5,
            c.m_123341_() + half + 1.5, c.m_123342_() + 2.5, c.m_123343_() + half + 1.5
        );

        // The search uses the level the activator left, and the activator is skipped because it
        // has already moved.
        for (ServerPlayer p : level.m_45976_(ServerPlayer.class, zone)) {
            if (p == activator) continue;

            // Find ManaStone in the player's inventory
            ItemStack stone = null;
            // The first ManaStoneItem stack in f_35974_ is used. Players with none stay behind,
            // even those for whom m_7500_ returns true.
            for (ItemStack s : p.m_150109_().f_35974_) {
                if (s.m_41720_() instanceof ManaStoneItem) { stone = s; break; }
            }
            if (stone == null) continue;

            // Check mana for this player
            int cost = calculateManaCost(source, dest);
            ManaStoneItem msi = (ManaStoneItem) stone.m_41720_();
            // A player who is short of mana is skipped unless m_7500_ returns true for them, and
            // then no mana is taken.
            if (msi.getMana(stone) < cost && !p.m_7500_()) continue;

            if (!p.m_7500_()) msi.setMana(stone, msi.getMana(stone) - cost);
            // dest is the activator's final destination, so a reroute carries the whole group.
            doMove(p, dest);
            p.m_9236_().m_5594_(null, p.m_20183_(),
                SoundEvents.f_11852_,
                SoundSource.PLAYERS, 1f, 1f);
        }
    }

    // =========================================================================
    // Broadcast all portals to all players
    // =========================================================================

    public static void syncPortalListToAll(MinecraftServer server) {
        // The subType is added on top of the serialized node data.
        CompoundTag payload = RMDataHandler.INSTANCE.serializeForClient();
        payload.m_128359_("subType", "PORTAL_LIST");
        NetworkHandler.sendToAll(
            new UniversalSyncPacket("echoesofadventure_runixmatrix", "WORLD", payload));
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    private static double dist2D(BlockPos a, BlockPos b) {
        // Only x and z count, so portals stacked vertically are zero apart.
        double dx = a.m_123341_() - b.m_123341_(), dz = a.m_123343_() - b.m_123343_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static void doMove(ServerPlayer player, PortalNode dest) {
        // The player lands on the middle of the block one above the destination's center.
        double x = dest.getCenterPos().m_123341_() + 0.5;
        double y = dest.getCenterPos().m_123342_() + 1.0;
        double z = dest.getCenterPos().m_123343_() + 0.5;

        // The stored dimension key is compared as a string, so it must match the level key's
        // namespace:path text for a same-dimension move.
        String srcDim = player.m_9236_().m_46472_().m_135782_().toString();
        if (srcDim.equals(dest.getDimensionKey())) {
            player.m_6021_(x, y, z);
        } else {
            ResourceKey<Level> dimKey =
                ResourceKey.m_135785_(
                    Registries.f_256858_,
                    new ResourceLocation(dest.getDimensionKey()));
            ServerLevel destLevel = player.m_20194_().m_129880_(dimKey);
            // An unknown destination dimension returns without moving anyone.
            if (destLevel == null) return;
            player.changeDimension(destLevel, new ITeleporter() {
                @Override
                public Entity placeEntity(
                        Entity entity, ServerLevel cur, ServerLevel d,
                        float yaw, Function<Boolean, Entity> repos) {
                    // The teleporter places the entity at the target coordinates, then calls repos
                    // with false.
                    entity.m_6034_(x, y, z);
                    return repos.apply(false);
                }
            });
        }
    }

    private static void failTeleport(ServerPlayer player) {
        // The effect lasts 60 ticks, and the sound plays at half pitch.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12209_.get(),
            SoundSource.PLAYERS, 1f, 0.5f);
    }

    private static @Nullable PortalNode pickRandom(PortalNode source, UUID excluding) {
        PortalChannel ch = RMDataHandler.INSTANCE.getChannel(source.getChannelId());
        if (ch == null) return null;
        // Excludes the source, the originally chosen destination and nodes in other dimensions.
        // Returns null when nothing else is left.
        List<PortalNode> list = ch.getNodeIds().stream()
            .filter(id -> !id.equals(source.getId()) && !id.equals(excluding))
            .map(RMDataHandler.INSTANCE::getNode)
            .filter(Objects::nonNull)
            .filter(PortalNode::isActive)
            .filter(n -> n.getDimensionKey().equals(source.getDimensionKey()))
            .toList();
        // The pick is uniform and uses a fresh Random on each call.
        return list.isEmpty() ? null : list.get(new Random().nextInt(list.size()));
    }

    /** The node's level on the running server; callers fall back to default stats on null. */
    private @Nullable static ServerLevel resolveLevel(PortalNode node) {
        return resolveLevel(node, ServerLifecycleHooks.getCurrentServer());
    }

    private @Nullable static ServerLevel resolveLevel(PortalNode node, MinecraftServer server) {
        // With no running server there is no level, so callers fall back to default stats.
        if (server == null) return null;
        ResourceKey<Level> key =
            ResourceKey.m_135785_(
                Registries.f_256858_,
                new ResourceLocation(node.getDimensionKey()));
        // This gives null when the server has no level for that key.
        return server.m_129880_(key);
    }

    /**
     * Admin portal cost check. Currently always allows the teleport.
     */
    private static boolean chargeAdminCost(ServerPlayer player, PortalNode src, PortalNode dst, boolean crossDim) {
        if (player.m_7500_()) return true;
        return true;
    }
}
