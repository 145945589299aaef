// Stand-in for Fabric API (not served by any registry here): the source type of client commands.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
