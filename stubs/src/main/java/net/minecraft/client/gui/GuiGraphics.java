// Stands in for Minecraft's GuiGraphics (not the real thing): records every string drawn, in order.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    // Host hook: the strings drawn so far.
    public List<String> drawn() { return drawn; }

    public int drawString(Font font, String text, int x, int y, int color) {
        if (text == null) return 0;
        drawn.add(text);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color);
    }
}
