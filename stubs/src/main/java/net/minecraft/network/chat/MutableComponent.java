// Stands in for Minecraft's MutableComponent (not the real thing): literal text, or a key looked up in the
// assets/<namespace>/lang/en_us.json files on the class path.
package net.minecraft.network.chat;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private static final String STR = "\"((?:\\\\.|[^\"\\\\])*)\"";
    private static final Pattern ENTRY = Pattern.compile(STR + "\\s*:\\s*" + STR);
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        // "item.marketboard.hv_terminal" is looked for in the minecraft and marketboard files.
        String[] parts = key.split("\\.");
        synchronized (LANG) {
            load("minecraft");
            if (parts.length > 1) load(parts[1]);
            return LANG.getOrDefault(key, key);
        }
    }

    private static void load(String namespace) {
        if (!LOADED.add(namespace)) return;
        try {
            for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (InputStream in = url.openStream()) {
                    Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) LANG.putIfAbsent(unescape(m.group(1)), unescape(m.group(2)));
                }
            }
        } catch (IOException ignored) {
            // An unreadable lang file leaves its keys untranslated, as a missing one does.
        }
    }

    private static String unescape(String s) {
        return ESCAPE.matcher(s).replaceAll(r -> Matcher.quoteReplacement(switch (r.group(1).charAt(0)) {
            case 'n' -> "\n";
            case 't' -> "\t";
            case 'u' -> r.group(1).length() == 5 ? String.valueOf((char) Integer.parseInt(r.group(1).substring(1), 16)) : "u";
            default -> r.group(1);
        }));
    }

    @Override public String toString() { return getString(); }
}
