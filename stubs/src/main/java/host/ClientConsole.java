// Stand-in host hook (not Minecraft): the console's view of a player's client screen: show it, press its buttons, type into its boxes, close it.
package host;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public final class ClientConsole {
    private ClientConsole() {}

    /** The title, every text the screen draws, then each visible widget numbered from 0. */
    public static String screen(ServerPlayer p) {
        return withScreen(p, s -> {
            GuiGraphics g = new GuiGraphics();
            s.render(g, 0, 0, 0F);
            StringBuilder out = new StringBuilder(s.getTitle().getString());
            for (String text : g.drawn()) out.append('\n').append(text);
            List<AbstractWidget> widgets = visible(s);
            for (int i = 0; i < widgets.size(); i++) out.append('\n').append(describe(i, widgets.get(i)));
            return out.toString();
        });
    }

    public static String press(ServerPlayer p, int n) {
        return withScreen(p, s -> {
            AbstractWidget w = widget(s, n);
            if (!(w instanceof Button b)) return w == null ? "no widget " + n : "widget " + n + " is not a button";
            if (!b.active) return "button " + n + " is inactive";
            b.onPress();
            return "pressed " + describe(n, b);
        });
    }

    public static String type(ServerPlayer p, int n, String text) {
        return withScreen(p, s -> {
            AbstractWidget w = widget(s, n);
            if (!(w instanceof EditBox box)) return w == null ? "no widget " + n : "widget " + n + " is not an edit box";
            if (!box.active) return "box " + n + " is inactive";
            box.setValue(text);
            return describe(n, box);
        });
    }

    public static String close(ServerPlayer p) {
        return withScreen(p, s -> {
            s.onClose();
            return "closed " + s.getTitle().getString();
        });
    }

    private static String withScreen(ServerPlayer p, Function<Screen, String> action) {
        String[] result = new String[1];
        Minecraft.runAs(p, () -> {
            Screen s = Minecraft.getInstance().screen;
            result[0] = s == null ? "no screen open" : action.apply(s);
        });
        return result[0];
    }

    private static List<AbstractWidget> visible(Screen s) {
        return s.children().stream().filter(w -> w.visible).toList();
    }

    private static AbstractWidget widget(Screen s, int n) {
        List<AbstractWidget> widgets = visible(s);
        return n >= 0 && n < widgets.size() ? widgets.get(n) : null;
    }

    private static String describe(int n, AbstractWidget w) {
        if (w instanceof EditBox box) return "[" + n + "] box \"" + box.getValue() + "\"";
        return "[" + n + "] button \"" + w.getMessage().getString() + "\"" + (w.active ? "" : " (inactive)");
    }
}
