// Stand-in host hook (not Minecraft): shows a player's client screen, presses its buttons, types into its boxes, closes it.
package host;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.server.level.*;

public final class ClientConsole {
    private ClientConsole() {}

    // The title, every text the screen draws, then each widget numbered from 0.
    public static String screen(ServerPlayer p) {
        return withScreen(p, s -> {
            GuiGraphics g = new GuiGraphics();
            s.render(g, 0, 0, 0F);
            StringBuilder out = new StringBuilder("screen: " + s.getTitle().getString());
            g.drawn().forEach(t -> out.append('\n').append(t));
            for (int i = 0; i < s.children().size(); i++) out.append('\n').append(describe(i, s.children().get(i)));
            return out.toString();
        });
    }

    public static String press(ServerPlayer p, int n) {
        return withWidget(p, n, Button.class, "a button", b -> {
            // The press calls onPress directly, skipping the mouse-click path through which
            // Minecraft's widgets play their click sound first.
            b.onPress();
            return "pressed " + describe(n, b);
        });
    }

    public static String type(ServerPlayer p, int n, String text) {
        return withWidget(p, n, EditBox.class, "an edit box", box -> {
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

    private static <W extends AbstractWidget> String withWidget(ServerPlayer p, int n, Class<W> kind, String what, Function<W, String> action) {
        return withScreen(p, s -> {
            List<AbstractWidget> widgets = s.children();
            AbstractWidget w = n >= 0 && n < widgets.size() ? widgets.get(n) : null;
            if (!kind.isInstance(w)) return w == null ? "no widget " + n : "widget " + n + " is not " + what;
            return w.active ? action.apply(kind.cast(w)) : (w instanceof EditBox ? "box " : "button ") + n + " is inactive";
        });
    }

    private static String describe(int n, AbstractWidget w) {
        return "[" + n + "] " + (w instanceof EditBox box ? "box \"" + box.getValue() + "\""
                : "button \"" + w.getMessage().getString() + "\"" + (w.active ? "" : " (inactive)"));
    }
}
