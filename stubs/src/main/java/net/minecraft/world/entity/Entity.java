// Stand-in for Minecraft (not served by any registry here): an entity is known by its UUID; it
// exists so that the mod's mixin compiles and can be called.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    private final UUID uuid;

    public Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }
}
