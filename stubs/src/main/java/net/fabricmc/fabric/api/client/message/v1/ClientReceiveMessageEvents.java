// Stand-in for Fabric API (not served by any registry here): a chat message is shown only if every
// listener allows it. The stand-in game has no signed messages or chat types, so those are null.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners -> (message, signed, sender, params, timestamp) ->
        listeners.stream().allMatch(listener -> listener.allowReceiveChatMessage(message, signed, sender, params, timestamp)));

    private ClientReceiveMessageEvents() {}

    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(Component message, Object signedMessage, GameProfile sender, Object params,
                                        Instant receptionTimestamp);
    }
}
