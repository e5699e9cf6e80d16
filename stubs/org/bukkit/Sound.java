// Stand-in for Paper's org.bukkit.Sound: only the sounds the plugin plays.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, BLOCK_NOTE_BLOCK_PLING
}
