package fr.quanevel.border.gui;

/**
 * Identifies which screen of the GUI set a BorderHolder represents.
 */
public enum BorderGuiType {
    MAIN,
    SIZE,
    DAMAGE,
    WARNING,
    SHRINK,
    WORLD_SELECT
}
