// Stands in for Minecraft's Font (not the real thing): every character 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text == null ? 0 : 6 * text.codePointCount(0, text.length()); }
}
