// Stand-in for Minecraft (not served by any registry here): the stand-in game draws no world, so
// nothing calls this; it exists only as the target of the mod's mixin.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    public <E extends Entity> boolean shouldRender(E entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return true;
    }
}
