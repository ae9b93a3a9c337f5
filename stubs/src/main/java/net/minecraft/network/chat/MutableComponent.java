// Stands in for Minecraft's MutableComponent (not the real thing): literal text, or a key looked up in assets/*/lang/en_us.json.
package net.minecraft.network.chat;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.regex.*;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private static final String STR = "\"((?:\\\\.|[^\"\\\\])*)\"";
    private static final Pattern ENTRY = Pattern.compile(STR + "\\s*:\\s*" + STR), ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    // "item.marketboard.hv_terminal" is looked for in the minecraft and marketboard files.
    @Override
    public String getString() {
        if (key == null) return text;
        String[] parts = key.split("\\.");
        synchronized (LANG) {
            load("minecraft");
            // Only these two namespaces' files are read, so a key defined under another namespace
            // stays untranslated; the game loads every namespace's lang file.
            if (parts.length > 1) load(parts[1]);
            return LANG.getOrDefault(key, key);
        }
    }

    // An unreadable lang file leaves its keys untranslated, as a missing one does.
    private static void load(String namespace) {
        if (!LOADED.add(namespace)) return;
        try {
            for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (InputStream in = url.openStream()) {
                    Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) LANG.putIfAbsent(unescape(m.group(1)), unescape(m.group(2)));
                }
            }
        } catch (IOException ignored) {}
    }

    private static String unescape(String s) {
        return ESCAPE.matcher(s).replaceAll(r -> {
            String g = r.group(1);
            return Matcher.quoteReplacement(g.length() == 5 ? "" + (char) Integer.parseInt(g.substring(1), 16) : g.equals("n") ? "\n" : g.equals("t") ? "\t" : g);
        });
    }

    @Override public String toString() { return getString(); }
}
