/*
 * Answers false in the game's per-entity render check for a player whose UUID or profile name
 * MizeData reports as blocked, but only while the enabled and hidePlayers settings are both on;
 * other entities get the normal answer.
 */
package com.prirenex.mize_plus.mixin.client;

import com.prirenex.mize_plus.MizeData;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps blocked players out of view while the mod and "Hide blocked players" are on.
 */
@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {
    /**
     * Because the handler is cancellable and runs at HEAD, setting a return value ends
     * shouldRender before its own checks run, while leaving cir alone keeps the usual result.
     */
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void mize_plus$hideBlockedPlayers(Entity entity, Frustum frustum, double cameraX, double cameraY, double cameraZ,
            CallbackInfoReturnable<Boolean> cir) {
        MizeData data = MizeData.get();
        if (data.settings.enabled && data.settings.hidePlayers && entity instanceof Player player
            && data.isBlocked(player.getUUID(), player.getGameProfile().name())) cir.setReturnValue(false);
    }
}
