// Stand-in for the Paper API's colour codes.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("(?i)\\Q" + altColorChar + "\\E([0-9A-FK-ORX])", "\u00a7$1");
    }
}
