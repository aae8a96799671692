// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.ITeleporter;

/** A player on the server. */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    /** Leaves this level; the teleporter places the player, whom the reposition step puts into dest. */
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        ServerLevel from = (ServerLevel) level;
        from.removeEntity(this);
        return teleporter.placeEntity(this, from, dest, m_146908_(), spawnPortal -> {
            dest.m_7967_(this);
            return this;
        });
    }
}
