// Stand-in for Minecraft (not served by any registry here): an online player's entry; the skin is
// one flat colour taken from the player's UUID.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public Skin getSkin() {
        return new Skin(0xFF000000 | profile.id().hashCode() & 0xFFFFFF);
    }

    public record Skin(int color) {
    }
}
