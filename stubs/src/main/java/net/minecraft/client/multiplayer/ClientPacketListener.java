// Stand-in for Minecraft (not served by any registry here): the connection to a world, holding the
// players online there.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class ClientPacketListener {
    private final List<PlayerInfo> players;

    public ClientPacketListener(List<PlayerInfo> players) {
        this.players = List.copyOf(players);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return players;
    }

    public PlayerInfo getPlayerInfo(String name) {
        return players.stream().filter(info -> info.getProfile().name().equals(name)).findFirst().orElse(null);
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return players.stream().filter(info -> info.getProfile().id().equals(id)).findFirst().orElse(null);
    }
}
