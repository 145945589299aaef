/*
 * Settings screen with two tabs. One tab holds toggles that flip boolean fields of the MizeData
 * settings and save at once. The other rebinds the key mapping returned by
 * Mize_plusClient.openMenuKey. Switching tabs clears every widget and reruns init, which builds
 * the shared navigation buttons plus the current tab's widgets. Clicking the binding button sets
 * awaitingBinding; keyPressed and mouseClicked then capture the next key or mouse button, and
 * setBinding applies it and saves the game options.
 */
package com.prirenex.mize_plus.client;

import com.prirenex.mize_plus.MizeData;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Settings and the rebindable Mize Plus menu key. */
public final class SettingsScreen extends FixedScaleScreen {
    private enum Tab { SETTINGS, KEYBINDS }

    private final Screen parent;
    private Tab tab = Tab.SETTINGS;
    /**
     * True from a click on the binding button until the next key, mouse button, Escape, tab switch
     * or close. While it is true, input goes to setBinding instead of the widgets.
     */
    private boolean awaitingBinding;
    /**
     * Only assigned on the keybind tab, and renderKeybind, which relabels it, is only called on
     * that tab.
     */
    private MizeTheme.Action bindingButton;

    public SettingsScreen(final Screen parent) {
        super(Component.literal("Mize Plus Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.updateUiTransform();
        // The toggles' lambdas read and write this live settings object, so each click changes the
        // shared settings directly.
        final MizeData.Settings s = MizeData.get().settings;

        this.addRenderableWidget(new MizeTheme.Action(34, 109, 101, 25, "Settings", null,
                MizeTheme.Style.NAV, () -> this.tab == Tab.SETTINGS, true, () -> this.select(Tab.SETTINGS)));
        this.addRenderableWidget(new MizeTheme.Action(34, 139, 101, 25, "Keybinds", Items.TRIPWIRE_HOOK,
                MizeTheme.Style.NAV, () -> this.tab == Tab.KEYBINDS, () -> this.select(Tab.KEYBINDS)));
        this.addRenderableWidget(new MizeTheme.Action(34, 257, 101, 25, "Back", Items.ARROW,
                MizeTheme.Style.NORMAL, this::onClose));
        this.addRenderableWidget(new MizeTheme.Action(484, 27, 22, 20, "X", null,
                MizeTheme.Style.NORMAL, this::onClose));
        this.addRenderableWidget(new MizeTheme.Action(412, 298, 92, 21, "Done", null,
                MizeTheme.Style.PRIMARY, this::onClose));

        // Only the current tab's widgets are added. Select swaps tabs by clearing and rerunning
        // init.
        if (this.tab == Tab.SETTINGS) {
            this.addRenderableWidget(new Toggle(78, "Enable Mize Plus", "Your master switch for a quieter world.",
                    Items.ENDER_EYE, () -> s.enabled, value -> s.enabled = value));
            this.addRenderableWidget(new Toggle(120, "Hide blocked players", "Keep blocked players out of view.",
                    Items.CARVED_PUMPKIN, () -> s.hidePlayers, value -> s.hidePlayers = value));
            this.addRenderableWidget(new Toggle(162, "Filter player chat", "Silence chat from your blocked players.",
                    Items.WRITABLE_BOOK, () -> s.hideChat, value -> s.hideChat = value));
            this.addRenderableWidget(new Toggle(204, "Player portraits", "Show player heads in your player list.",
                    Items.PLAYER_HEAD, () -> s.showPlayerHeads, value -> s.showPlayerHeads = value));
            this.addRenderableWidget(new Toggle(246, "Command feedback", "Show a message after block commands.",
                    Items.PAPER, () -> s.confirmationMessages, value -> s.confirmationMessages = value));
        } else {
            KeyMapping openMenu = Mize_plusClient.openMenuKey();
            this.bindingButton = this.addRenderableWidget(new MizeTheme.Action(
                    168, 137, 324, 27, "", null, MizeTheme.Style.PRIMARY, () -> this.awaitingBinding = true));
            this.addRenderableWidget(new MizeTheme.Action(390, 237, 102, 22,
                    "Reset key", Items.REPEATER, MizeTheme.Style.NORMAL,
                    () -> this.setBinding(openMenu.getDefaultKey())));
        }
    }

    private void select(final Tab selected) {
        // Clears a pending capture, so a keypress after switching tabs is not taken as a new
        // binding.
        this.awaitingBinding = false;
        this.tab = selected;
        // Widgets are cleared before init re-adds them; otherwise the navigation buttons would be
        // duplicated.
        this.clearWidgets();
        this.init();
    }

    private void setBinding(final InputConstants.Key key) {
        KeyMapping mapping = Mize_plusClient.openMenuKey();
        mapping.setKey(key);
        // Rebuilds the lookup from keys to mappings so the new key takes effect, then the options
        // are saved to disk.
        KeyMapping.resetMapping();
        this.minecraft.options.save();
        this.awaitingBinding = false;
    }

    @Override
    public boolean keyPressed(final KeyEvent event) {
        // While capturing, every key is consumed. Escape cancels with the binding unchanged, and
        // any other key becomes the new binding.
        if (this.awaitingBinding) {
            if (event.key() == InputConstants.KEY_ESCAPE) {
                this.awaitingBinding = false;
                return true;
            }
            this.setBinding(InputConstants.getKey(event));
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        if (this.awaitingBinding) {
            // Any mouse button, including the left button, becomes the binding, and the click is
            // not passed on to widgets. The click that armed capture was handled earlier, while
            // the flag was still false.
            this.setBinding(InputConstants.Type.MOUSE.getOrCreate(event.button()));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void onClose() {
        // The flag is cleared on close as well, so no capture stays armed after leaving.
        this.awaitingBinding = false;
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor g, final int mouseX, final int mouseY,
            final float partialTick) {
        this.updateUiTransform();
        this.pushUiTransform(g);
        MizeTheme.shell(g);
        MizeTheme.header(g,
                this.tab == Tab.SETTINGS ? "Make it yours."
                        : "Pick your shortcut.",
                this.tab == Tab.SETTINGS
                        ? "Small changes. A better place to play."
                        : "Choose a key to open Mize Plus.");
        MizeTheme.panel(g, 58, 184, 52, 46, 0xFF302D47, 0xFF1D2B38, 0xFF494665);
        MizeTheme.item(g, Items.AMETHYST_SHARD, 68, 191, 32.0F);
        MizeTheme.centered(g, "YOUR GAME.", 84, 237, MizeTheme.TEXT);
        MizeTheme.centered(g, "YOUR CHOICE.", 84, 249, MizeTheme.MUTED);

        // The settings tab draws only a footer line. renderKeybind also sets the binding button's
        // label, so it must run before super draws the widgets.
        if (this.tab == Tab.KEYBINDS)
            this.renderKeybind(g);
        else
            MizeTheme.text(g, "Changes save automatically.", 156, 305, MizeTheme.MUTED);
        super.extractRenderState(g, (int) this.designX(mouseX), (int) this.designY(mouseY), partialTick);
        this.popUiTransform(g);
    }

    private void renderKeybind(final GuiGraphicsExtractor g) {
        KeyMapping mapping = Mize_plusClient.openMenuKey();
        MizeTheme.panel(g, 156, 78, 348, 103, 0xFF203640, 0xFF172B35, MizeTheme.EDGE);
        MizeTheme.item(g, Items.TRIPWIRE_HOOK, 168, 88, 20.0F);
        MizeTheme.text(g, "Open Mize Plus menu", 198, 91, MizeTheme.TEXT);
        MizeTheme.text(g, MizeTheme.fit(this.awaitingBinding
                        ? "Press a key or mouse button. Esc cancels."
                        : "Press the button below to change your menu key.", 324),
                168, 115, MizeTheme.MUTED);
        // Shows "Press a key..." while capturing, "Unbound" with no key, and otherwise the key's
        // name in upper case.
        this.bindingButton.setMessage(Component.literal(this.awaitingBinding ? "Press a key..."
                : mapping.isUnbound() ? "Unbound"
                : mapping.getTranslatedKeyMessage().getString().toUpperCase()));

        // Scans all game key mappings for another one on the same key and shows only the first
        // conflict found.
        if (!mapping.isUnbound()) {
            for (KeyMapping other : this.minecraft.options.keyMappings) {
                if (other != mapping && mapping.same(other)) {
                    MizeTheme.text(g, MizeTheme.fit("Also used by: "
                            + Component.translatable(other.getName()).getString(), 324),
                            168, 169, MizeTheme.GOLD);
                    break;
                }
            }
        }

        MizeTheme.panel(g, 156, 195, 348, 76, 0xFF203640, 0xFF172B35, MizeTheme.EDGE);
        MizeTheme.item(g, Items.REDSTONE_TORCH, 168, 201, 16.0F);
        MizeTheme.text(g, "Want the default key back?", 198, 205, MizeTheme.TEXT);
        MizeTheme.text(g, "Reset restores the default binding.", 168, 223, MizeTheme.MUTED);
        MizeTheme.text(g, "Default: " + mapping.getDefaultKey().getDisplayName().getString(),
                168, 244, MizeTheme.MUTED);
        MizeTheme.text(g, this.awaitingBinding
                        ? "Press Esc to cancel rebinding."
                        : "Your key setting saves automatically.",
                156, 305, this.awaitingBinding ? MizeTheme.GOLD : MizeTheme.MUTED);
    }

    /**
     * A full-width row button. A click inverts the value from the supplier, writes it through the
     * setter and saves MizeData, and the row draws its own on/off switch.
     */
    private static final class Toggle extends MizeTheme.Action {
        private final String label;
        private final String description;
        private final Item icon;
        private final BooleanSupplier value;

        private Toggle(final int y, final String label, final String description, final Item icon,
                final BooleanSupplier value, final Consumer<Boolean> setter) {
            super(156, y, 348, 37, label, null, MizeTheme.Style.NORMAL, () -> {
                setter.accept(!value.getAsBoolean());
                MizeData.get().save();
            });
            this.label = label;
            this.description = description;
            this.icon = icon;
            this.value = value;
        }

        @Override
        protected void extractWidgetRenderState(final GuiGraphicsExtractor g, final int mouseX, final int mouseY,
                final float partialTick) {
            // The value is read every frame, so the message and the switch reflect a click right
            // away. The message reads, for example, "Filter player chat: ON".
            boolean on = this.value.getAsBoolean();
            this.setMessage(Component.literal(this.label + ": " + (on ? "ON" : "OFF")));
            MizeTheme.panel(g, this.getX(), this.getY(), this.getWidth(), this.getHeight(),
                    this.isHoveredOrFocused() ? 0xFF28434E : 0xFF20343F,
                    0xFF172A35, this.isHoveredOrFocused() ? MizeTheme.TEAL : MizeTheme.EDGE);
            MizeTheme.item(g, this.icon, this.getX() + 10, this.getY() + 10, 16.0F);
            MizeTheme.text(g, this.label, this.getX() + 35, this.getY() + 6, MizeTheme.TEXT);
            MizeTheme.text(g, MizeTheme.fit(this.description, 237),
                    this.getX() + 35, this.getY() + 22, MizeTheme.MUTED);

            // The track is 47×18 at x+289. The 12 px knob sits at x+31 when on (4 px from the
            // right end) and at x+3 when off. The ON or OFF text is drawn on the side away from
            // the knob.
            int x = this.getX() + 289;
            int y = this.getY() + 10;
            MizeTheme.rounded(g, x, y, 47, 18, on ? 0xFF29736D : 0xFF3A4254,
                    on ? 0xFF24564F : 0xFF2A3244);
            MizeTheme.rounded(g, on ? x + 31 : x + 3, y + 3, 12, 12, on ? MizeTheme.TEAL : 0xFF8196AA,
                    on ? 0xFFA5F4D8 : 0xFFAABAC5);
            MizeTheme.text(g, on ? "ON" : "OFF", on ? x + 7 : x + 22, y + 6,
                    on ? MizeTheme.TEXT : MizeTheme.MUTED);
        }
    }
}
