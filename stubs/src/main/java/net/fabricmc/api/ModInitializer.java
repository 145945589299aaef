// Stand-in for Fabric Loader (not served by any registry here): the "main" entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
