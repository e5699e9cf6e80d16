/*
 * Builds single-colour Adventure text components from plain strings, one static factory per named
 * colour; the class keeps no state.
 */
package fr.quanevel.border.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

/**
 * Helpers for plain, single-coloured text components.
 */
public final class Text {

    /**
     * Private constructor, so the class cannot be instantiated and is used only through its static
     * factories.
     */
    private Text() {}

    public static Component green(String s) {
        return Component.text(s, NamedTextColor.GREEN);
    }

    public static Component yellow(String s) {
        return Component.text(s, NamedTextColor.YELLOW);
    }

    public static Component red(String s) {
        return Component.text(s, NamedTextColor.RED);
    }

    public static Component gray(String s) {
        return Component.text(s, NamedTextColor.GRAY);
    }

    public static Component gold(String s) {
        return Component.text(s, NamedTextColor.GOLD);
    }
}
