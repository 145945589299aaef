/*
 * Blocks a player, either by a typed username or by clicking one of the online players listed
 * under the search field. Each edit of the search box resets the scroll offset and calls refresh.
 * Refresh checks whether the typed name may be blocked and rebuilds up to three row buttons from
 * the filtered online list. Mouse scrolling over the list moves the offset and calls refresh
 * again. Both paths end in block, which stores the name in MizeData and returns to the parent
 * screen.
 */
package com.prirenex.mize_plus.client;

import com.prirenex.mize_plus.MizeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

public final class SelectPlayerScreen extends FixedScaleScreen {
    private final Screen parent;
    private EditBox search;
    private MizeTheme.Action blockTyped;
    private final List<MizeTheme.Action> rowActions = new ArrayList<>();
    private List<String> players = List.of();
    private int scroll;

    public SelectPlayerScreen(final Screen parent) {
        super(Component.literal("Block a player"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.updateUiTransform();
        this.rowActions.clear();

        // When init runs again on this instance, the old box's text is read before the box is
        // replaced, so the query survives the rebuild.
        String query = this.search == null ? "" : this.search.getValue();
        this.search = new EditBox(this.font, 181, 151, 313, 14, Component.literal("Player username"));
        this.search.setBordered(false);
        this.search.setTextShadow(false);
        this.search.setMaxLength(16);
        this.search.setTextColor(MizeTheme.TEXT);
        this.search.setHint(Component.literal("Enter a username...").withStyle(ChatFormatting.GRAY));
        this.search.setValue(query);
        this.addRenderableWidget(this.search);

        // blockTyped must exist before the responder is attached, because the responder calls
        // refresh, which writes blockTyped.active. Attaching it after setValue also means
        // restoring the query does not fire it.
        this.blockTyped = this.addRenderableWidget(new MizeTheme.Action(156, 298, 194, 21,
                "Block this username", Items.BARRIER, MizeTheme.Style.DANGER, this::blockTypedName));
        this.search.setResponder(ignored -> {
            this.scroll = 0;
            this.refresh();
        });

        this.addRenderableWidget(new MizeTheme.Action(390, 298, 114, 21,
                "Cancel", null, MizeTheme.Style.NORMAL, this::onClose));
        this.addRenderableWidget(new MizeTheme.Action(34, 257, 101, 25,
                "Back", Items.ARROW, MizeTheme.Style.NORMAL, this::onClose));
        this.addRenderableWidget(new MizeTheme.Action(484, 27, 22, 20,
                "X", null, MizeTheme.Style.NORMAL, this::onClose));

        // Refresh runs last, once both the search box and blockTyped exist, and builds the first
        // rows.
        this.refresh();
        this.setInitialFocus(this.search);
    }

    private void refresh() {
        String name = this.search.getValue().trim();
        // The typed name is allowed only if it has 1 to 16 letters, digits or underscores, is not
        // already blocked by name (checked with a null id), and is not the local player's own name
        // ignoring case. For example "Steve_1" passes, while "a b" fails.
        this.blockTyped.active = name.matches("[A-Za-z0-9_]{1,16}")
                && !MizeData.get().isBlocked(null, name)
                && (this.minecraft.player == null || !name.equalsIgnoreCase(this.minecraft.player.getGameProfile().name()));

        // With no connection the list is empty. Otherwise it drops the local player by UUID and
        // drops players already blocked by id or name. It keeps names containing the query
        // ignoring case, so an empty query keeps everyone, and sorts them case-insensitively.
        this.players = this.minecraft.getConnection() == null ? List.of() : this.minecraft.getConnection()
                .getOnlinePlayers().stream()
                .filter(player -> this.minecraft.player == null
                        || !player.getProfile().id().equals(this.minecraft.player.getUUID()))
                .filter(player -> !MizeData.get().isBlocked(
                        player.getProfile().id(), player.getProfile().name()))
                .map(player -> player.getProfile().name())
                .filter(player -> player.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();

        // Clamps the offset to the range 0 to size-3. With 5 matches the offset is at most 2,
        // which shows entries 2 to 4. With 3 or fewer matches it is 0.
        this.scroll = Math.max(0, Math.min(this.scroll, Math.max(0, this.players.size() - 3)));
        // The previous rows are removed before new ones are added, so rows do not pile up on each
        // refresh.
        this.rowActions.forEach(this::removeWidget);
        this.rowActions.clear();

        // Rows sit 34 px apart from y 177, so the third visible row is at 245. Each lambda
        // captures its own name.
        for (int index = this.scroll; index < Math.min(this.players.size(), this.scroll + 3); index++) {
            String player = this.players.get(index);
            this.rowActions.add(this.addRenderableWidget(new MizeTheme.Action(
                    156, 177 + (index - this.scroll) * 34, 348, 29, player, Items.PLAYER_HEAD,
                    MizeTheme.Style.NORMAL, () -> this.block(player))));
        }
    }

    private void blockTypedName() {
        // The Enter handler calls this even while the button is inactive, so this check is what
        // stops an invalid name from being blocked.
        if (this.blockTyped.active)
            this.block(this.search.getValue().trim());
    }

    private void block(final String name) {
        // If the name is not in the current player list, or there is no connection, the id is null
        // and the block is stored by name alone.
        PlayerInfo info = this.minecraft.getConnection() == null
                ? null : this.minecraft.getConnection().getPlayerInfo(name);
        MizeData.get().block(info == null ? null : info.getProfile().id(), name);
        this.onClose();
    }

    @Override
    public boolean keyPressed(final KeyEvent event) {
        // Enter and keypad Enter are consumed even when the button is inactive.
        if (this.search.isFocused() && (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER)) {
            this.blockTypedName();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    protected boolean scrollList(final double mouseX, final double mouseY, final double scrollY) {
        // The accepted rectangle covers the row area, x 156 to 504 and y 174 to 280. Wheel-up, a
        // positive scrollY, moves one row back, and refresh clamps the result.
        if (mouseX < 156 || mouseX > 504 || mouseY < 174 || mouseY > 280 || scrollY == 0.0)
            return false;
        this.scroll += scrollY > 0.0 ? -1 : 1;
        this.refresh();
        return true;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor g, final int mouseX, final int mouseY,
            final float partialTick) {
        this.updateUiTransform();
        this.pushUiTransform(g);
        MizeTheme.shell(g);
        MizeTheme.header(g, "Make room for calm.", "Find a player. Take back your space.");

        MizeTheme.panel(g, 156, 78, 348, 44, 0xFF302D43, 0xFF1D2B38, 0xFF45475E);
        MizeTheme.item(g, Items.BARRIER, 168, 91, 20.0F);
        MizeTheme.text(g, "A boundary, on your terms.", 200, 86, MizeTheme.PURPLE);
        MizeTheme.text(g, "Hide their player and chat locally.", 200, 103, MizeTheme.MUTED);

        MizeTheme.centered(g, "ADD A PLAYER", 84, 119, MizeTheme.PURPLE);
        MizeTheme.item(g, Items.NAME_TAG, 62, 146, 44.0F);
        MizeTheme.centered(g, "ONLINE OR", 84, 207, MizeTheme.MUTED);
        MizeTheme.centered(g, "OFFLINE", 84, 221, MizeTheme.TEXT);

        MizeTheme.text(g, "Username", 156, 130, MizeTheme.TEXT);
        MizeTheme.search(g, 156, 143, 348, this.search.isFocused());

        // The empty-state wording depends on whether anything has been typed yet.
        if (this.players.isEmpty())
            MizeTheme.empty(g, Items.NAME_TAG,
                    this.search.getValue().isBlank() ? "Know their username?" : "An offline player? No problem.",
                    "Type their name, then press the block button.");
        else
            MizeTheme.text(g, "Click a player to block them.", 156, 286, MizeTheme.MUTED);

        // Mouse coordinates are converted into design space, so widget hover matches the transform
        // pushed above.
        super.extractRenderState(g, (int) this.designX(mouseX), (int) this.designY(mouseY), partialTick);
        this.popUiTransform(g);
    }
}
