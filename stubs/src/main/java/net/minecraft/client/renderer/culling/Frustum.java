// Stand-in for Minecraft (not served by any registry here): the view volume; it exists only so that
// the mod's mixin compiles.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
