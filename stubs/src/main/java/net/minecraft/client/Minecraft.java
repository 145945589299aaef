// Stand-in for Minecraft's client (not served by any registry here): the window, options, open
// screen, chat and the world joined, if any. The stand-in world holds only its online players.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final Options options;
    public final PrintStream out;
    public Player player;
    /** Non-null while a world is joined. */
    public Object level;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private ClientPacketListener connection;

    public Minecraft(Path gameDir, PrintStream out) {
        instance = this;
        options = new Options(gameDir);
        this.out = out;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Joins a world as the first profile, with all of them online. */
    public void join(List<GameProfile> players) {
        player = new Player(players.get(0));
        connection = new ClientPacketListener(players.stream().map(PlayerInfo::new).toList());
        level = connection;
        gui.setScreen(null);
    }

    public void leave() {
        player = null;
        connection = null;
        level = null;
        gui.setScreen(null);
    }

    /** The window: its size in pixels and the GUI scale. */
    public static class Window {
        private int width = 540;
        private int height = 340;
        private int guiScale = 1;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getGuiScale() {
            return guiScale;
        }

        public int getGuiScaledWidth() {
            return (width + guiScale - 1) / guiScale;
        }

        public int getGuiScaledHeight() {
            return (height + guiScale - 1) / guiScale;
        }

        public void resize(int width, int height, int guiScale) {
            this.width = width;
            this.height = height;
            this.guiScale = guiScale;
        }
    }
}
