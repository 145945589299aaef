// Stand-in for Minecraft (not served by any registry here): the key mappings, the game's own and
// those that mods registered, saved to options.txt in the game directory and read again at start.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "gameplay"));
    private static final KeyMapping[] GAME = {
        new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, 'E', GAMEPLAY),
        new KeyMapping("key.chat", InputConstants.Type.KEYSYM, 'T', GAMEPLAY),
        new KeyMapping("key.drop", InputConstants.Type.KEYSYM, 'Q', GAMEPLAY)};
    public KeyMapping[] keyMappings = GAME;
    private final Path file;

    public Options(Path gameDir) {
        file = gameDir.resolve("options.txt");
    }

    /** Called once the mods have registered their mappings; lines read "key_NAME:TYPE:CODE". */
    public void load() {
        keyMappings = Stream.concat(Arrays.stream(GAME), KeyMappingHelper.REGISTERED.stream()).toArray(KeyMapping[]::new);
        try {
            if (Files.exists(file)) for (String line : Files.readAllLines(file)) {
                String[] parts = line.split(":");
                if (parts.length != 3) continue;
                for (KeyMapping mapping : keyMappings)
                    if (parts[0].equals("key_" + mapping.getName()))
                        mapping.setKey(InputConstants.Type.valueOf(parts[1]).getOrCreate(Integer.parseInt(parts[2])));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        KeyMapping.resetMapping();
    }

    public void save() {
        try {
            // Only key mappings are written, each as TYPE:CODE; Minecraft's options.txt holds
            // every setting and stores a key by its name, such as key.keyboard.e.
            Files.writeString(file, Arrays.stream(keyMappings)
                .map(mapping -> "key_" + mapping.getName() + ":" + mapping.getKey().type() + ":" + mapping.getKey().value())
                .collect(Collectors.joining("\n", "", "\n")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
