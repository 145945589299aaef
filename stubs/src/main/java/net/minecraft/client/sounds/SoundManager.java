// Stand-in for Minecraft (not served by any registry here): the stand-in game has no sound device.
package net.minecraft.client.sounds;

public class SoundManager {
}
