// Stand-in for Minecraft's StringTag: not the real thing.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    // Quotes with " unless the text holds a " before any ', then with '; backslashes and that quote are escaped.
    public static String quoteAndEscape(String s) {
        int dq = s.indexOf('"'), sq = s.indexOf('\'');
        char q = dq >= 0 && (sq < 0 || dq < sq) ? '\'' : '"';
        return q + s.replace("\\", "\\\\").replace("" + q, "\\" + q) + q;
    }

    @Override public byte getId() { return 8; }
    @Override public String toString() { return quoteAndEscape(getAsString); }
}
