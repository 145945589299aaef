/*
 * Registers the client side of the mod: a K key binding, chat filtering, and the /mizeplus,
 * /block, /unblock and /unblocked client commands. Commands never open a screen directly; they
 * store a screen supplier in pendingScreen, and the end-of-tick handler opens it on the next tick.
 * The chat filter and the block and unblock commands all read and change the shared MizeData
 * instance, and the block commands use the current server connection to find player UUIDs.
 */
package com.prirenex.mize_plus.client;

import com.prirenex.mize_plus.MizeData;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Mize_plusClient implements ClientModInitializer {
	private static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
		Identifier.fromNamespaceAndPath("mize_plus", "main"));
	private static final KeyMapping OPEN_MENU = KeyMappingHelper.registerKeyMapping(new KeyMapping(
		"key.mize_plus.open_menu",
		InputConstants.Type.KEYSYM,
		InputConstants.KEY_K,
		KEY_CATEGORY));
	/**
	 * Set by requestScreen from command callbacks and cleared by the tick handler; only the most
	 * recent request before a tick is kept.
	 */
	private static Supplier<? extends Screen> pendingScreen;

	public static KeyMapping openMenuKey() {
		return OPEN_MENU;
	}

	@Override
	public void onInitializeClient() {
		// Calling get() here makes the first MizeData access happen during initialisation rather
		// than inside a chat or tick callback.
		MizeData.get();
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// consumeClick() is called on every tick, so a press made while another screen is open
			// is used up and not replayed later.
			if (OPEN_MENU.consumeClick() && client.gui.screen() == null) client.gui.setScreen(new PlayerListScreen(null));
			// Screens requested from commands are opened on the next tick, after the chat screen has closed.
			if (pendingScreen != null) {
				// The field is cleared before get() runs, so each request is handled once and a
				// supplier that throws is not retried on every tick.
				Supplier<? extends Screen> requested = pendingScreen;
				pendingScreen = null;
				client.gui.setScreen(requested.get());
			}
		});
		ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signed, sender, params, timestamp) -> {
			MizeData data = MizeData.get();
			// Returning false drops the message. That happens only when the filter is enabled,
			// hideChat is on, the sender is known, and MizeData reports the sender as blocked;
			// messages with no sender always pass.
			return !data.settings.enabled || !data.settings.hideChat || sender == null
				|| !data.isBlocked(sender.id(), sender.name());
		});
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			// Plain /mizeplus and /mizeplus players both open the Players tab, and /mizeplus
			// blocked opens the Blocked tab.
			dispatcher.register(ClientCommands.literal("mizeplus")
				.executes(context -> openManager(true))
				.then(ClientCommands.literal("players").executes(context -> openManager(true)))
				.then(ClientCommands.literal("blocked").executes(context -> openManager(false)))
				.then(ClientCommands.literal("history").executes(context ->
					requestScreen(() -> {
						PlayerListScreen screen = new PlayerListScreen(null, false);
						screen.showHistory();
						return screen;
					})))
				.then(ClientCommands.literal("settings").executes(context -> requestScreen(() -> new SettingsScreen(null)))));
			// Name suggestions come from the online player list of the current connection, and the
			// list is empty while not connected.
			dispatcher.register(ClientCommands.literal("block")
				.then(ClientCommands.argument("player", StringArgumentType.word())
					.suggests((context, builder) -> SharedSuggestionProvider.suggest(
						Minecraft.getInstance().getConnection() == null ? List.of()
							: Minecraft.getInstance().getConnection().getOnlinePlayers().stream()
								.map(PlayerInfo::getProfile).map(GameProfile::name).toList(), builder))
					.executes(context -> change(StringArgumentType.getString(context, "player"), true))));
			// Suggestions here are usernames from the MizeData history, so names of players who
			// are offline can still be completed.
			dispatcher.register(ClientCommands.literal("unblock")
				.then(ClientCommands.argument("player", StringArgumentType.word())
					.suggests((context, builder) -> SharedSuggestionProvider.suggest(
						MizeData.get().history().stream().map(record -> record.username).toList(), builder))
					.executes(context -> change(StringArgumentType.getString(context, "player"), false))));
			// With no argument this opens the Blocked tab; with a name it behaves like /unblock
			// but offers no suggestions.
			dispatcher.register(ClientCommands.literal("unblocked").executes(context -> openManager(false))
				.then(ClientCommands.argument("player", StringArgumentType.word())
					.executes(context -> change(StringArgumentType.getString(context, "player"), false))));
		});
	}

	/**
	 * true selects the Players tab and false selects the Blocked tab.
	 */
	private static int openManager(boolean playersTab) {
		return requestScreen(() -> new PlayerListScreen(null, playersTab));
	}

	/**
	 * Returns 1 so that Brigadier counts the command as successful, even though the screen only
	 * appears on the next tick.
	 */
	private static int requestScreen(Supplier<? extends Screen> screen) {
		pendingScreen = screen;
		return 1;
	}

	/**
	 * Looks up the UUID by exact name in the connection's player list. When the player is offline
	 * or there is no connection, id stays null and MizeData gets only the name. Example: "/block
	 * Steve" when Steve is already hidden makes block() return false, prints "Steve is already
	 * hidden." and returns 0.
	 */
	private static int change(String name, boolean block) {
		Minecraft mc = Minecraft.getInstance();
		UUID id = null;
		if (mc.getConnection() != null) {
			PlayerInfo info = mc.getConnection().getPlayerInfo(name);
			if (info != null) id = info.getProfile().id();
		}
		boolean changed = block ? MizeData.get().block(id, name) : MizeData.get().unblock(id, name);
		String message = changed ? (block ? name + " is now hidden." : name + " is no longer hidden.")
			: (block ? name + " is already hidden." : name + " is not currently hidden.");
		// The chat line needs both the confirmationMessages setting and a player in a world.
		if (MizeData.get().settings.confirmationMessages && mc.player != null)
			mc.gui.hud.getChat().addClientSystemMessage(Component.literal("Mize Plus: " + message).withStyle(ChatFormatting.GRAY));
		return changed ? 1 : 0;
	}
}
