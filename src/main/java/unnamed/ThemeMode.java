/*
 * Two theme choices, light and dark, as enum constants.
 */
package unnamed;

public enum ThemeMode {
    LIGHT,
    DARK;
}
