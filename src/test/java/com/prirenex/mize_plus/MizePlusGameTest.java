/*
 * Drives the whole mod through TestGame: each test types lines such as join, chat, key, click and
 * slash commands into the game, then checks the printed output. In that output, screen dumps list
 * each drawn text after its x,y position, and chat, errors and suggestions carry tags. Each test
 * starts from TestGame.fresh, so no block list, config or options file carries over, and restart
 * rereads the files to check what persists.
 */
package com.prirenex.mize_plus;

import static com.prirenex.mize_plus.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.prirenex.mize_plus.client.Mize_plusClient;
import com.prirenex.mize_plus.mixin.client.EntityRenderDispatcherMixin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Each job of the mod, typed into the stand-in game. */
class MizePlusGameTest {
    @BeforeEach
    void start() throws Exception {
        TestGame.fresh();
    }

    /**
     * Gives the UUID the game's connection holds for a joined player, used to check that a block
     * made by name picks up the online UUID.
     */
    private static UUID online(String name) {
        return Minecraft.getInstance().getConnection().getPlayerInfo(name).getProfile().id();
    }

    @Test
    void startLoadsTheListAndTheMenuKeyOpensTheManager() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // A saved record that blocks bob by name must take effect after the restart, so his chat
        // prints nothing.
        Files.writeString(TestGame.CONFIG, "{\"players\": {\"name:bob\": {\"key\": \"name:bob\", \"username\": \"bob\", \"blocked\": true}}}");
        TestGame.restart();
        assertEquals("", run("join Steve bob", "chat bob hi"));
        assertTrue(run("key K", "screen").contains("156,129 Players"));
        run("/mizeplus settings");
        // A menu-key press queued while the settings screen is open must not switch to the
        // manager, and Escape then closes to no screen.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_K));
        assertFalse(run("screen", "screen").contains("[SCREEN] Mize Plus\n"));
        assertTrue(run("key ESCAPE", "screen").contains("[SCREEN] none"));
    }

    @Test
    void commandsOpenTheirScreenAndTab() {
        // Map.of has no fixed order, so each case starts with leave and must hold whatever ran
        // before it. /unblocked with no name opens the Blocked tab.
        Map<String, String> shown = Map.of("/mizeplus", "156,129 Players", "/mizeplus players", "156,129 Players",
            "/mizeplus blocked", "156,129 Blocked players", "/mizeplus history", "156,129 Recent activity",
            "/mizeplus settings", "[SCREEN] Mize Plus Settings", "/unblocked", "156,129 Blocked players");
        shown.forEach((command, text) -> assertTrue(run("leave", command, "screen").contains(text), command));
    }

    @Test
    void blockCommandsChangeTheListAndAnswerInChat() {
        run("join Steve alice");
        // /unblocked alice acts as /unblock, and unblock suggestions still offer alice after she
        // is unblocked.
        assertEquals("""
            [CHAT] Mize Plus: alice is now hidden.
            [CHAT] Mize Plus: alice is already hidden.
            [SUGGEST] alice
            [CHAT] Mize Plus: alice is no longer hidden.
            [CHAT] Mize Plus: alice is not currently hidden.
            [SUGGEST] alice
            """, run("/block alice", "/block alice", "suggest /block a", "/unblock alice", "/unblocked alice", "suggest /unblock "));
        assertEquals(online("alice").toString(), MizeData.get().history().iterator().next().uuid);
        MizeData.get().settings.confirmationMessages = false;
        assertEquals("", run("/block alice"));
        MizeData.get().settings.confirmationMessages = true;
        // After leave the block still lands, by name, but nothing is printed even with
        // confirmations on.
        assertEquals("", run("leave", "/block zed"));
        assertTrue(MizeData.get().isBlocked(null, "zed"));
        assertTrue(run("/block").startsWith("[ERROR] Unknown or incomplete command"));
    }

    @Test
    void chatFromBlockedSendersIsHiddenWhileTheFilterIsOn() {
        run("join Steve bob carol", "/block bob");
        // Only bob's line is dropped, and turning off hideChat or the whole mod lets it through
        // again.
        assertEquals("[CHAT] <carol> hey\n", run("chat bob hi", "chat carol hey"));
        MizeData.get().settings.hideChat = false;
        assertEquals("[CHAT] <bob> hi\n", run("chat bob hi"));
        MizeData.get().settings.hideChat = true;
        MizeData.get().settings.enabled = false;
        assertEquals("[CHAT] <bob> hi\n", run("chat bob hi"));
    }

    @Test
    void managerPagesSearchesAndBlocksFromItsRows() throws Exception {
        String players = run("join Steve p1 p2 p3 p4 p5 p6", "key K", "screen");
        // The local player Steve is not listed, and the head at 175,183 is drawn in p1's skin
        // colour until showPlayerHeads is turned off.
        assertTrue(players.contains("187,84 7") && players.contains("6 players") && players.contains("1/6"));
        assertFalse(players.contains("Steve"));
        int face = Minecraft.getInstance().getConnection().getPlayerInfo("p1").getSkin().color();
        assertEquals(face, pixel(175, 183));
        MizeData.get().settings.showPlayerHeads = false;
        assertTrue(face != pixel(175, 183));
        // The next-page button moves 1/6 to 3/6, one scroll step up gives 2/6, and the
        // previous-page button returns to 1/6.
        assertTrue(run("click 491 308", "screen").contains("3/6"));
        assertTrue(run("scroll 330 200 1", "screen").contains("2/6"));
        assertTrue(run("click 434 308", "screen").contains("1/6"));
        // The row button at 468,187 blocks p1 under its online UUID, and on the Blocked tab the
        // same spot unblocks it.
        assertTrue(run("click 468 187", "screen").contains("p1 blocked"));
        assertTrue(MizeData.get().isBlocked(online("p1"), "p1"));
        String blocked = run("click 80 150", "screen");
        assertTrue(blocked.contains("Blocked players") && blocked.contains("191,178 p1") && blocked.contains("HIDDEN"));
        assertTrue(run("click 468 187", "screen").contains("All clear. Enjoy your space."));
        assertTrue(run("click 80 180", "screen").matches("(?s).*191,190 Unblocked \\d\\d \\w{3} \\d\\d\n.*"));
        assertTrue(run("click 300 157", "type zz", "screen").contains("No matching players"));
        assertTrue(run("click 80 268", "screen").contains("[SCREEN] Mize Plus Settings"));
        assertTrue(run("key ESCAPE", "click 494 36", "screen").contains("[SCREEN] none"));
    }

    private static int pixel(int x, int y) throws Exception {
        run("shot " + TestGame.DIR.resolve("frame.png"));
        return ImageIO.read(TestGame.DIR.resolve("frame.png").toFile()).getRGB(x, y);
    }

    @Test
    void blockAPlayerScreenBlocksValidNamesAndOnlinePlayers() {
        String list = run("join Steve alice bob carol dave", "key K", "click 200 308", "scroll 330 200 -1", "screen");
        assertTrue(list.contains("[SCREEN] Block a player") && list.contains("187,187 bob") && !list.contains("alice"));
        // Typing the local player's name or a name with a hyphen and pressing Enter keeps the
        // screen open; the final count of two shows that neither was blocked.
        for (String name : new String[] {"Steve", "bad-name"})
            assertTrue(run("type " + name, "key ENTER", "screen").contains("[SCREEN] Block a player"), name);
        // Clicking the filtered row picks carol and blocks her by UUID, while typing zed and
        // clicking 250,308 blocks an offline name.
        assertTrue(run("key ESCAPE", "click 200 308", "type car", "click 330 190", "screen").contains("[SCREEN] Mize Plus"));
        assertTrue(run("click 200 308", "type zed", "click 250 308", "screen").contains("[SCREEN] Mize Plus"));
        assertTrue(MizeData.get().isBlocked(online("carol"), "carol") && MizeData.get().isBlocked(null, "zed"));
        // An already blocked name keeps the screen open, and 447,308 goes back to the manager.
        assertTrue(run("click 200 308", "type zed", "key ENTER", "screen").contains("[SCREEN] Block a player"));
        assertTrue(run("click 447 308", "screen").contains("[SCREEN] Mize Plus"));
        assertEquals(2, MizeData.get().blocked().size());
    }

    @Test
    void settingsTogglesSaveAndTheMenuKeyRebindsAcrossRestarts() throws Exception {
        run("/mizeplus settings");
        // Each click flips one setting, and the file on disk must already hold all five as off
        // without a restart.
        for (int y : new int[] {96, 138, 180, 222, 264}) run("click 330 " + y);
        MizeData.Settings saved = new com.google.gson.Gson().fromJson(Files.readString(TestGame.CONFIG), MizeData.class).settings;
        assertFalse(saved.enabled || saved.hidePlayers || saved.hideChat || saved.showPlayerHeads || saved.confirmationMessages);
        // While the menu key is being rebound, J is taken and Escape keeps J. E shows the clash
        // with Inventory, a right click binds the mouse, and 440,248 resets the key to K.
        assertTrue(run("click 80 150", "click 330 150", "key J", "screen").contains("327,146 J"));
        assertTrue(run("click 330 150", "key ESCAPE", "screen").contains("327,146 J"));
        assertTrue(run("click 330 150", "key E", "screen").contains("Also used by: Inventory"));
        assertTrue(run("click 330 150", "click 10 10 1", "screen").contains("RIGHT BUTTON"));
        assertTrue(run("click 440 248", "screen").contains("327,146 K"));
        run("click 330 150", "key J", "key ESCAPE");
        KeyMapping key = Mize_plusClient.openMenuKey();
        // Setting the live mapping back to K before the restart means a J after the restart can
        // only come from the saved options.
        key.setKey(key.getDefaultKey());
        TestGame.restart();
        assertTrue(run("key J", "screen").contains("[SCREEN] Mize Plus"));
    }

    @Test
    void modMenuOpensSettingsAndReturnsToTheScreenBefore() {
        assertTrue(run("key K", "modmenu", "screen").contains("[SCREEN] Mize Plus Settings"));
        // The settings screen opened through Mod Menu over the manager returns to the manager.
        assertTrue(run("click 458 308", "screen").contains("156,129 Players"));
    }

    @Test
    void datagenRunsTheModsEntrypoint() {
        assertEquals("[DATAGEN] Mize_plusDataGenerator: 1 pack(s)\n", run("datagen"));
    }

    @Test
    void theListSurvivesARestartAndAnUnreadableConfigIsSkipped() throws Exception {
        run("/block zed");
        TestGame.restart();
        assertTrue(MizeData.get().isBlocked(null, "zed"));
        Files.writeString(TestGame.CONFIG, "{not json");
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Captures System.err to see the read error, and restores it in finally so later output
        // still reaches the console.
        System.setErr(new PrintStream(errors, true));
        try {
            TestGame.restart();
        } finally {
            System.setErr(err);
        }
        // An unreadable file is reported and skipped, leaving an empty list, and blocking still
        // works afterwards.
        assertTrue(errors.toString().contains("couldn't read config") && MizeData.get().history().isEmpty());
        run("/block amy");
        assertTrue(MizeData.get().isBlocked(null, "amy"));
    }

    @Test
    void clicksLandOnWhatIsDrawnAtAnyWindowSize() {
        for (String window : new String[] {"window 1920 1080 3", "window 300 500 1"}) {
            // Reads where History is drawn at each window size and clicks exactly there, so
            // drawing and hit testing must agree.
            Matcher history = Pattern.compile("(\\d+),(\\d+) History\n").matcher(run("key ESCAPE", "key K", window, "screen"));
            assertTrue(history.find(), window);
            assertTrue(run("click " + history.group(1) + " " + history.group(2), "screen").contains("Recent activity"), window);
        }
    }

    @Test
    void blockedPlayersAreNotRenderedWhileHidingIsOn() throws Exception {
        GameProfile alice = new GameProfile(UUID.randomUUID(), "alice");
        MizeData.get().block(alice.id(), "alice");
        assertTrue(hidden(new Player(alice)));
        assertFalse(hidden(new Player(new GameProfile(UUID.randomUUID(), "bob"))));
        // A non-player entity with alice's UUID is not hidden, and turning hidePlayers off shows
        // alice again.
        assertFalse(hidden(new Entity(alice.id())));
        MizeData.get().settings.hidePlayers = false;
        assertFalse(hidden(new Player(alice)));
    }

    private static boolean hidden(Entity entity) throws Exception {
        // Calls the private injected handler by reflection with a fresh callback; the entity
        // counts as hidden only when the callback is cancelled with false.
        Method handler = EntityRenderDispatcherMixin.class.getDeclaredMethod("mize_plus$hideBlockedPlayers", Entity.class,
            Frustum.class, double.class, double.class, double.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        CallbackInfoReturnable<Boolean> callback = new CallbackInfoReturnable<>("shouldRender", true);
        handler.invoke(new EntityRenderDispatcherMixin(), entity, new Frustum(), 0.0, 0.0, 0.0, callback);
        return callback.isCancelled() && !callback.getReturnValue();
    }
}
