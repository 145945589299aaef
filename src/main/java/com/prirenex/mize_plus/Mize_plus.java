/*
 * Fabric main entry point, registered as the mod's initializer.
 */
package com.prirenex.mize_plus;

import net.fabricmc.api.ModInitializer;

public class Mize_plus implements ModInitializer {

	@Override
	public void onInitialize() {
	}
}
