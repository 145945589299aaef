/*
 * Mod Menu integration: the config button opens a SettingsScreen built with the screen it was
 * opened from.
 */
package com.prirenex.mize_plus.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class MizePlusModMenu implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> new SettingsScreen(parent); }
}
