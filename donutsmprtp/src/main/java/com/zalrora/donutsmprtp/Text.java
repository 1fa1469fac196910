/*
 * Builds coloured chat strings whose letters a to z are swapped for small-capital look-alikes, and
 * sends text to a player's action bar.
 */
package com.zalrora.donutsmprtp;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class Text {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String SMALL_CAPS = "ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘǫʀꜱᴛᴜᴠᴡxʏᴢ";

    private Text() {
    }

    public static String small(String text, ChatColor color) {
        return color + smallCaps(text);
    }

    public static String smallBold(String text, ChatColor color) {
        // Two ChatColor values cannot be joined with + on their own; the empty string turns the
        // expression into string concatenation.
        return color + "" + ChatColor.BOLD + smallCaps(text);
    }

    public static String success(String text) {
        return small(text, ChatColor.GREEN);
    }

    public static String error(String text) {
        return small(text, ChatColor.RED);
    }

    public static void actionBar(Player player, String text) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
    }

    private static String smallCaps(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char character : text.toCharArray()) {
            // Upper-case letters are lowered first, so 'A' and 'a' both map to the first small
            // capital. Digits, spaces and any other character give -1 here and pass through
            // unchanged.
            int index = LETTERS.indexOf(Character.toLowerCase(character));
            builder.append(index >= 0 ? SMALL_CAPS.charAt(index) : character);
        }
        return builder.toString();
    }
}
