package com.prirenex.mize_plus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

/** Starts the stand-in game in target/game and types lines into it, as a player would. */
final class TestGame {
    static final Path DIR = Path.of("target", "game");
    static final Path CONFIG = DIR.resolve("config").resolve("mize-plus.json");
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static Main game;

    private TestGame() {}

    /** A new start of the game on the files in DIR: the block list is read again, as in a new process. */
    static void restart() throws Exception {
        FabricLoader.getInstance().setGameDir(DIR);
        Field instance = MizeData.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        game = new Main(DIR, new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
    }

    /** A first start, with no config and no options file. */
    static void fresh() throws Exception {
        if (Files.exists(DIR)) try (Stream<Path> files = Files.walk(DIR)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
        restart();
    }

    /** What the game printed for these lines. */
    static String run(String... lines) {
        OUTPUT.reset();
        for (String line : lines) game.handle(line);
        return OUTPUT.toString(StandardCharsets.UTF_8);
    }
}
