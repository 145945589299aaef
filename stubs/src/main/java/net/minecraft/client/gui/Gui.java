// Stand-in for Minecraft (not served by any registry here): the open screen and the HUD, whose chat
// prints each message as a "[CHAT] ..." line.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }

    public class Hud {
        private final Chat chat = new Chat();

        public Chat getChat() {
            return chat;
        }

        /** The stand-in game has no sound, so there are no subtitles to draw. */
        public void extractDeferredSubtitles() {
        }
    }

    public class Chat {
        public void addClientSystemMessage(Component message) {
            minecraft.out.println("[CHAT] " + message.getString());
        }
    }
}
