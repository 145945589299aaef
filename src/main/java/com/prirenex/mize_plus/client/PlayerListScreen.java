/*
 * Fixed-layout management screen with three tabs: online players, blocked players and history.
 * refresh() builds a filtered, sorted list of entries, either from the connection's player list or
 * from the MizeData history. It then rebuilds the Block/Unblock buttons for the visible window of
 * PAGE_SIZE rows. extractRenderState draws that same window from entries. The window starts at
 * scroll, which refresh keeps in range. refresh does nothing until init has created the search
 * box, and init runs it once the other widgets exist.
 */
package com.prirenex.mize_plus.client;

import com.prirenex.mize_plus.MizeData;
import com.prirenex.mize_plus.PlayerRecord;
import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

public final class PlayerListScreen extends FixedScaleScreen {
	/**
	 * Number of rows visible at once; row panels are spaced 29 design pixels apart.
	 */
	private static final int PAGE_SIZE = 4;
	/**
	 * Formats as day, short English month and two-digit year in the system time zone.
	 */
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH).withZone(ZoneId.systemDefault());
	private final Screen parent;
	private Tab tab;
	private EditBox search;
	/**
	 * Index of the first visible entry, not a page number: the mouse wheel moves it by 1 and the
	 * page buttons move it by PAGE_SIZE.
	 */
	private int scroll;
	/**
	 * Counts every entry in the connection's player list, including the local player, even though
	 * the Players tab hides the local player.
	 */
	private int onlineCount;
	private enum Tab { PLAYERS, BLOCKED, HISTORY }
	/**
	 * timestamp is 0 for Players-tab entries; for history records it is the time of the last block
	 * or unblock that matches the current state.
	 */
	private record Entry(UUID uuid, String name, boolean blocked, boolean online, long timestamp) {}
	private List<Entry> entries = List.of();
	/**
	 * Kept separately so that refresh can remove the previous row buttons before adding new ones.
	 */
	private final List<MizeTheme.Action> rowActions = new ArrayList<>();
	private MizeTheme.Action previous, next;
	/**
	 * Short status text that replaces the count caption for 3 seconds after a row button is used.
	 */
	private String notice = "";
	private long noticeUntil;

	public PlayerListScreen(Screen parent) { this(parent, true); }
	/**
	 * tab is only read when the list is rebuilt, so showHistory must be called before the screen
	 * is opened, as the history command does.
	 */
	public PlayerListScreen(Screen parent, boolean onlinePlayers) { super(Component.literal("Mize Plus")); this.parent = parent; tab = onlinePlayers ? Tab.PLAYERS : Tab.BLOCKED; }
	public void showHistory() { tab = Tab.HISTORY; }

	@Override protected void init() {
		updateUiTransform();
		// Only this list of references is emptied here; refresh adds fresh row buttons at the end
		// of init.
		rowActions.clear();
		addRenderableWidget(new MizeTheme.Action(34, 109, 101, 25, "Players", Items.PLAYER_HEAD, MizeTheme.Style.NAV, () -> tab == Tab.PLAYERS, () -> select(Tab.PLAYERS)));
		addRenderableWidget(new MizeTheme.Action(34, 139, 101, 25, "Blocked", Items.BARRIER, MizeTheme.Style.NAV, () -> tab == Tab.BLOCKED, () -> select(Tab.BLOCKED)));
		addRenderableWidget(new MizeTheme.Action(34, 169, 101, 25, "History", Items.CLOCK, MizeTheme.Style.NAV, () -> tab == Tab.HISTORY, () -> select(Tab.HISTORY)));
		addRenderableWidget(new MizeTheme.Action(34, 257, 101, 25, "Settings", null, MizeTheme.Style.NORMAL, true, () -> minecraft.gui.setScreen(new SettingsScreen(this))));
		addRenderableWidget(new MizeTheme.Action(484, 27, 22, 20, "X", null, MizeTheme.Style.NORMAL, this::onClose));
		// The typed query is carried over from the previous search box, so re-running init keeps
		// the user's filter.
		String query = search == null ? "" : search.getValue();
		search = new EditBox(font, 181, 151, 313, 14, Component.literal("Search players"));
		search.setBordered(false);
		search.setTextShadow(false);
		search.setMaxLength(64);
		search.setTextColor(MizeTheme.TEXT);
		search.setHint(Component.literal("Search players...").withStyle(ChatFormatting.GRAY));
		search.setValue(query);
		// Any edit jumps back to the first row before the list is rebuilt.
		search.setResponder(value -> { scroll = 0; refresh(); });
		addRenderableWidget(search);
		addRenderableWidget(new MizeTheme.Action(156, 298, 127, 21, "Block a player", Items.NAME_TAG, MizeTheme.Style.PRIMARY, () -> minecraft.gui.setScreen(new SelectPlayerScreen(this))));
		addRenderableWidget(new MizeTheme.Action(289, 298, 66, 21, "Refresh", null, MizeTheme.Style.NORMAL, this::refresh));
		previous = addRenderableWidget(new MizeTheme.Action(423, 298, 24, 21, "<", null, MizeTheme.Style.NORMAL, () -> movePage(-1)));
		next = addRenderableWidget(new MizeTheme.Action(480, 298, 24, 21, ">", null, MizeTheme.Style.NORMAL, () -> movePage(1)));
		refresh();
	}

	private void select(Tab selected) { tab = selected; scroll = 0; notice = ""; noticeUntil = 0; refresh(); }

	private void refresh() {
		// search is null before the first init, so calls made earlier do nothing.
		if (search == null) return;
		MizeData data = MizeData.get();
		String query = search.getValue().toLowerCase(Locale.ROOT);
		List<Entry> results = new ArrayList<>();
		onlineCount = minecraft.getConnection() == null ? 0 : minecraft.getConnection().getOnlinePlayers().size();
		// The local player is skipped by UUID; when no player entity exists, every entry is kept.
		if (tab == Tab.PLAYERS && minecraft.getConnection() != null) minecraft.getConnection().getOnlinePlayers().stream()
			.filter(info -> minecraft.player == null || !info.getProfile().id().equals(minecraft.player.getUUID())).forEach(info -> {
				GameProfile profile = info.getProfile();
				results.add(new Entry(profile.id(), profile.name(), data.isBlocked(profile.id(), profile.name()), true, 0));
			});
		else if (tab != Tab.PLAYERS) for (PlayerRecord record : data.history()) {
			if (tab == Tab.BLOCKED && !record.blocked) continue;
			UUID id = record.parsedUuid();
			// Records with a UUID that can be parsed are looked up by UUID, and the rest by
			// username.
			boolean online = minecraft.getConnection() != null && (id == null
				? minecraft.getConnection().getPlayerInfo(record.username) != null : minecraft.getConnection().getPlayerInfo(id) != null);
			results.add(new Entry(id, record.username, record.blocked, online, record.blocked ? record.lastBlockedAt : record.lastUnblockedAt));
		}
		// Case-insensitive substring match; an empty query keeps every entry.
		results.removeIf(entry -> !entry.name().toLowerCase(Locale.ROOT).contains(query));
		// History is shown newest first by timestamp; the other tabs are sorted by name, ignoring
		// case.
		if (tab == Tab.HISTORY) results.sort(Comparator.comparingLong(Entry::timestamp).reversed());
		else results.sort(Comparator.comparing(Entry::name, String.CASE_INSENSITIVE_ORDER));
		entries = List.copyOf(results);
		// Clamps scroll so the last window is full when possible. Example: with 6 entries and
		// scroll 5, min(5, 6 - 4 = 2) gives 2, so entries 2 to 5 are shown. With 0 entries the
		// result is 0.
		scroll = Math.max(0, Math.min(scroll, Math.max(0, entries.size() - PAGE_SIZE)));
		rowActions.forEach(this::removeWidget);
		rowActions.clear();
		for (int i = scroll; i < Math.min(entries.size(), scroll + PAGE_SIZE); i++) {
			Entry entry = entries.get(i);
			// Each button sits 4 pixels below the top of its row panel, at 174 + row * 29.
			rowActions.add(addRenderableWidget(new MizeTheme.Action(440, 178 + (i - scroll) * 29, 56, 20,
				entry.blocked() ? "Unblock" : "Block", null, entry.blocked() ? MizeTheme.Style.NORMAL : MizeTheme.Style.DANGER, () -> {
					// entry holds the state from when the row was built; refresh rebuilds the rows
					// straight after, so the next click acts on the updated state.
					if (entry.blocked()) data.unblock(entry.uuid(), entry.name()); else data.block(entry.uuid(), entry.name());
					notice = MizeTheme.fit(entry.name(), 140) + (entry.blocked() ? " unblocked" : " blocked");
					noticeUntil = System.currentTimeMillis() + 3000L;
					refresh();
				})));
		}
		if (previous != null) previous.active = scroll > 0;
		// Example: with 9 entries and scroll 4, 4 + 4 < 9 keeps Next active.
		if (next != null) next.active = scroll + PAGE_SIZE < entries.size();
	}

	/**
	 * Moves by a full page, but the clamp stops on the last full window. Example: with 9 entries,
	 * scroll 4 and direction 1, min(5, 8) gives 5, so the last two pages share rows 5 to 7.
	 */
	private void movePage(int direction) { scroll = Math.max(0, Math.min(Math.max(0, entries.size() - PAGE_SIZE), scroll + direction * PAGE_SIZE)); refresh(); }

	// The mouse wheel over the list area scrolls one row at a time.
	@Override protected boolean scrollList(double x, double y, double vertical) {
		// The rectangle covers the four row panels. A positive wheel value moves toward the start
		// of the list, and refresh clamps scroll when it goes past either end.
		if ((x < 156 || x > 504 || y < 174 || y > 291) || vertical == 0) return false;
		scroll += vertical > 0 ? -1 : 1; refresh(); return true;
	}

	/**
	 * Returns to the screen that opened this one; the commands and the K key pass null as the
	 * parent.
	 */
	@Override public void onClose() { minecraft.gui.setScreen(parent); }

	@Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		// Drawing happens in design coordinates between the push and the pop. The mouse position
		// is converted the same way before the widgets receive it, so their hit testing matches
		// what is drawn.
		updateUiTransform();
		pushUiTransform(g);
		MizeTheme.shell(g);
		MizeTheme.header(g, "Your space. Your rules.", "A little less noise. A lot more Minecraft.");
		MizeTheme.stat(g, 156, Items.ENDER_PEARL, String.valueOf(onlineCount), "Online", MizeTheme.TEAL);
		MizeTheme.stat(g, 274, Items.BARRIER, String.valueOf(MizeData.get().blocked().size()), "Blocked", MizeTheme.RED);
		MizeTheme.stat(g, 392, Items.BOOK, String.valueOf(MizeData.get().history().size()), "In history", MizeTheme.PURPLE);
		boolean enabled = MizeData.get().settings.enabled;
		MizeTheme.rounded(g, 36, 295, 97, 18, 0xFF1D3540, 0xFF172C36);
		g.fill(44, 302, 48, 306, enabled ? MizeTheme.TEAL : MizeTheme.GOLD);
		MizeTheme.text(g, enabled ? "FILTER ACTIVE" : "FILTER PAUSED", 53, 301, enabled ? MizeTheme.TEAL : MizeTheme.GOLD);
		String heading = switch (tab) { case PLAYERS -> "Players"; case BLOCKED -> "Blocked players"; case HISTORY -> "Recent activity"; };
		MizeTheme.text(g, heading, 156, 129, MizeTheme.TEXT);
		// While noticeUntil is still in the future, the notice replaces the count, for example "3
		// players" or "1 player".
		String caption = System.currentTimeMillis() < noticeUntil ? notice : entries.size() + (entries.size() == 1 ? " player" : " players");
		MizeTheme.text(g, caption, 504 - font.width(caption), 129, System.currentTimeMillis() < noticeUntil ? MizeTheme.TEAL : MizeTheme.MUTED);
		MizeTheme.search(g, 156, 143, 348, search.isFocused());
		if (entries.isEmpty()) {
			boolean filtered = !search.getValue().isBlank();
			// A non-blank search always uses the "no matching" text; otherwise the message depends
			// on the tab and, for Players, on whether a connection exists.
			String emptyTitle = filtered ? "No matching players" : switch (tab) {
				case PLAYERS -> minecraft.getConnection() == null ? "Join a world to see players" : "A quiet world, just you";
				case BLOCKED -> "All clear. Enjoy your space.";
				case HISTORY -> "A fresh start";
			};
			String emptySubtitle = filtered ? "Try another name or clear your search." : "Use Block a player to add a name anytime.";
			if (!filtered && tab != Tab.HISTORY) MizeTheme.emptyWithLogo(g, emptyTitle, emptySubtitle);
			else MizeTheme.empty(g, filtered ? Items.SPYGLASS : Items.BOOK, emptyTitle, emptySubtitle);
		}
		for (int i = scroll; i < Math.min(entries.size(), scroll + PAGE_SIZE); i++) {
			Entry entry = entries.get(i);
			int y = 174 + (i - scroll) * 29;
			MizeTheme.panel(g, 156, y, 348, 27, 0xFF1E333F, 0xFF182A36, 0xFF2D4553);
			g.fill(158, y + 5, 160, y + 22, entry.blocked() ? 0xFFBF697B : 0xFF48A99D);
			if (MizeData.get().settings.showPlayerHeads) {
				// Skins are found with the same UUID-or-name lookup that refresh uses; players who
				// are not online fall back to a generic head item.
				PlayerInfo info = minecraft.getConnection() == null ? null : entry.uuid() == null
					? minecraft.getConnection().getPlayerInfo(entry.name()) : minecraft.getConnection().getPlayerInfo(entry.uuid());
				if (info != null) PlayerFaceExtractor.extractRenderState(g, info.getSkin(), 167, y + 5, 16);
				else MizeTheme.item(g, Items.PLAYER_HEAD, 167, y + 5, 16.0F);
			} else MizeTheme.item(g, entry.blocked() ? Items.BARRIER : Items.ENDER_PEARL, 167, y + 5, 16.0F);
			MizeTheme.text(g, MizeTheme.fit(entry.name(), 130), 191, y + 4, MizeTheme.TEXT);
			// Only history rows with a recorded time show a date; all other rows show whether the
			// player is currently on the server.
			String detail = tab == Tab.HISTORY && entry.timestamp() > 0 ? (entry.blocked() ? "Blocked " : "Unblocked ") + DATE.format(Instant.ofEpochMilli(entry.timestamp()))
				: (entry.online() ? "On this server" : "Offline player");
			MizeTheme.text(g, MizeTheme.fit(detail, 140), 191, y + 16, MizeTheme.MUTED);
			String badge = entry.blocked() ? "HIDDEN" : entry.online() ? "ONLINE" : "VISIBLE";
			MizeTheme.rounded(g, 376, y + 7, 53, 13, entry.blocked() ? 0xFF422C3B : 0xFF1E4143, entry.blocked() ? 0xFF322432 : 0xFF1A343A);
			MizeTheme.centered(g, badge, 402, y + 10, entry.blocked() ? MizeTheme.RED : MizeTheme.TEAL);
		}
		// Shows the 1-based index of the first visible row over the total, not a page count.
		// Example: scroll 4 with 9 entries gives "5/9".
		MizeTheme.centered(g, entries.isEmpty() ? "0/0" : scroll + 1 + "/" + entries.size(), 464, 305, MizeTheme.MUTED);
		super.extractRenderState(g, (int) designX(mouseX), (int) designY(mouseY), delta);
		popUiTransform(g);
	}
}
