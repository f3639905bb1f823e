package com.galvotor.api.dto;

/**
 * The conference theme; it is stored whole as JSON and only its settings are read back.
 */
public class ThemeDTO {
    public ThemeSettingsDTO settings;

    public static class ThemeSettingsDTO {
        public IconsDTO icons;
        public MainNavDTO mainNav;
        public SubNavDTO subNav;
    }

    /** The icon font (saved as fonts/font_<fontId>) and the color icons are drawn in. */
    public static class IconsDTO {
        public long fontId;
        public String src;
        public String color;
    }

    public static class MainNavDTO {
        public String backgroundColor;
        public TextStyleDTO labels;
        public TextStyleDTO labelsActive;
        public BoxStyleDTO accentBar;
    }

    public static class SubNavDTO {
        public BoxStyleDTO active;
    }

    /** Colors are strings that Color.parseColor accepts, such as "#3366CC". */
    public static class TextStyleDTO {
        public String color;
    }

    public static class BoxStyleDTO {
        public String backgroundColor;
    }
}
