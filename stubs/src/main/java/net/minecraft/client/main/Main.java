// Stand-in for Minecraft's start class (not served by any registry here): a headless client that
// loads the mods from their fabric.mod.json, calls their entrypoints, and then reads typed lines,
// running one client tick after each. See README.md for the lines it takes.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("ESCAPE", 256, "ENTER", 257, "TAB", 258, "BACKSPACE", 259,
        "SPACE", 32, "KP_ENTER", 335);
    private final Minecraft minecraft;
    private final PrintStream out;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private int mouseX;
    private int mouseY;

    public Main(Path gameDir, PrintStream out) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Files.createDirectories(gameDir);
        this.out = out;
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        minecraft = new Minecraft(gameDir, out);
        for (String namespace : Stream.concat(Stream.of("minecraft"), loader.getModIds().stream()).toList())
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json")))
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    Component.LANGUAGE.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}));
                }
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        minecraft.options.load();
        // Commands are registered once at start with a null build context; Fabric API calls this
        // callback each time the client receives a server's command tree, passing that world's
        // CommandBuildContext, so a command needing the context gets none here.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    public static void main(String[] args) throws IOException {
        int at = Arrays.asList(args).indexOf("--gameDir");
        Main game = new Main(Path.of(at < 0 ? "." : args[at + 1]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && game.handle(line); line = in.readLine()) {
            System.out.flush();
        }
    }

    /** Runs one typed line, then one client tick; false once the player quits. */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        String rest = line.stripLeading().substring(words[0].length()).stripLeading();
        Screen screen = minecraft.gui.screen();
        try {
            if (screen == null && List.of("type", "scroll").contains(words[0])) throw new IllegalArgumentException("No screen is open");
            switch (words[0]) {
                case "quit" -> {
                    return false;
                }
                case "join" -> minecraft.join(Arrays.stream(words, 1, words.length).map(Main::offlineProfile).toList());
                case "leave" -> minecraft.leave();
                case "suggest" -> out.println("[SUGGEST] " + String.join(" ", dispatcher.suggest(rest.substring(1))));
                case "chat" -> chat(words[1], rest.substring(words[1].length()).trim());
                case "key" -> key(words[1].toUpperCase(Locale.ROOT), screen);
                case "type" -> rest.chars().forEach(character -> screen.charTyped((char) character));
                case "click" -> click(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    words.length > 3 ? Integer.parseInt(words[3]) : 0, screen);
                case "scroll" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                }
                case "window" -> {
                    minecraft.getWindow().resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    if (screen != null) screen.resize(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
                }
                // Each modmenu entrypoint's screen opens in turn with the current screen as
                // parent, so with several the last stays open; Mod Menu itself opens one only when
                // that mod's config button is pressed.
                case "modmenu" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
                    .forEach(api -> minecraft.gui.setScreen(api.getModConfigScreenFactory().create(screen)));
                case "datagen" -> {
                    for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
                        FabricDataGenerator generator = new FabricDataGenerator();
                        entrypoint.onInitializeDataGenerator(generator);
                        out.println("[DATAGEN] " + entrypoint.getClass().getSimpleName() + ": " + generator.packs.size() + " pack(s)");
                    }
                }
                case "screen" -> {
                    GuiGraphicsExtractor graphics = frame(screen);
                    out.println("[SCREEN] " + (screen == null ? "none" : screen.getTitle().getString()));
                    graphics.strings.forEach(text -> out.println("  " + text));
                }
                case "shot" -> ImageIO.write(frame(screen).image, "png", new File(words[1]));
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown line: " + line);
                    dispatcher.execute(line.substring(1));
                }
            }
        } catch (CommandSyntaxException | IllegalArgumentException | IndexOutOfBoundsException | IOException e) {
            out.println("[ERROR] " + e.getMessage());
        }
        // One tick follows each line, errors included, and none follows quit; the game itself
        // ticks twenty times a second whatever the input.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
        return true;
    }

    private static GameProfile offlineProfile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private void chat(String sender, String text) {
        PlayerInfo info = minecraft.getConnection() == null ? null : minecraft.getConnection().getPlayerInfo(sender);
        Component message = Component.literal("<" + sender + "> " + text);
        if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(message, null,
            info == null ? offlineProfile(sender) : info.getProfile(), null, Instant.now()))
            out.println("[CHAT] " + message.getString());
    }

    private void key(String name, Screen screen) {
        Integer code = name.length() == 1 ? Integer.valueOf(name.charAt(0)) : KEYS.get(name);
        if (code == null) throw new IllegalArgumentException("Unknown key: " + name);
        // A key line sends only keyPressed, never charTyped, so text for a box needs a type line;
        // in the game the same press also delivers its character to the screen.
        if (screen != null) screen.keyPressed(new KeyEvent(code, 0, 0));
        else KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(code));
    }

    private void click(int x, int y, int button, Screen screen) {
        mouseX = x;
        mouseY = y;
        if (screen == null) {
            KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(button));
            return;
        }
        // x and y are taken as GUI coordinates and the release comes straight after the press,
        // with doubleClick always false; the game scales window pixels by the GUI scale, sends the
        // release on its own and flags a quick second click as double.
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }

    private Frame frame(Screen screen) {
        Minecraft.Window window = minecraft.getWindow();
        Frame frame = new Frame(new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB), window.getGuiScale());
        // The world, or the title screen's backdrop, behind any screen.
        frame.fillGradient(0, 0, window.getGuiScaledWidth(), window.getGuiScaledHeight(),
            minecraft.level == null ? 0xFF3E6B8E : 0xFF79A7D8, minecraft.level == null ? 0xFF1B2F45 : 0xFF5E8C3A);
        if (screen != null) {
            screen.extractBackground(frame, mouseX, mouseY, 0);
            screen.extractRenderState(frame, mouseX, mouseY, 0);
        }
        return frame;
    }

    private static final class Frame extends GuiGraphicsExtractor {
        final BufferedImage image;

        Frame(BufferedImage image, int guiScale) {
            super(image, guiScale);
            this.image = image;
        }
    }
}
