// Stands in for Minecraft's EditBox (not the real thing).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    /**
     * Font and bounds are ignored; Minecraft's EditBox keeps them.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(message); }

    public String getValue() { return value; }

    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public void setMaxLength(int length) {
        maxLength = length;
        setValue(value);
    }
}
