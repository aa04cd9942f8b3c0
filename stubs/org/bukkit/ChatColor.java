package org.bukkit;

/** Stand-in for Bukkit's chat colours: a colour is the section sign followed by its code. */
public enum ChatColor {
    /**
     * Only three of Bukkit's colours are defined.
     */
    DARK_PURPLE('5'), GOLD('6'), WHITE('f');

    private static final String CODES = "0123456789abcdefklmnor";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Turns altColorChar followed by a colour or format code into that colour, e.g. "&6" into GOLD. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }
}
