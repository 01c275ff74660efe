/*
 * Copies eighty-eight int values from AppResources.ColorRes2 into public static int fields. Eight
 * are set directly in their declarations, seventy-two toolbarIcon fields are set to 0 and then
 * filled by a static block, and eight more are set directly after the block. Java runs all of
 * these in textual order during a single class initialization, so that is exactly the order of
 * assignment. Most fields keep their source name; COMMAND_TITLE_BAR_SECOND_FRONT_COLOR is copied
 * from the lower-case command_title_bar_second_front_color.
 */
package app.regions;

import com.quadevo.facechanger.AppResources;

/**
 * Resource ids copied from {@link AppResources.ColorRes2}.
 */
public class ToolbarResIds {
    /**
     * These eight declarations read ColorRes2 in their own initializers. They are the earliest
     * assignments of this class's initialization and do not depend on the static block.
     */
    public static int pressedBackground = AppResources.ColorRes2.pressedBackground;
    public static int dividerColor = AppResources.ColorRes2.dividerColor;
    public static int textPrimary = AppResources.ColorRes2.textPrimary;
    public static int buttonTextColor = AppResources.ColorRes2.buttonTextColor;
    public static int theme_skin_toast_color = AppResources.ColorRes2.theme_skin_toast_color;
    public static int defaultBackground = AppResources.ColorRes2.defaultBackground;
    public static int toolbarBgColor = AppResources.ColorRes2.toolbarBgColor;
    public static int imageSpanPlaceholder = AppResources.ColorRes2.imageSpanPlaceholder;
    /**
     * The declaration writes 0, and the static block later overwrites it with
     * ColorRes2.toolbarIcon01. The block must stay below all seventy-two of these declarations; if
     * it moved above them, their 0 initializers would run afterwards and erase the copied values.
     */
    public static int toolbarIcon01 = 0;
    public static int toolbarIcon02 = 0;
    public static int toolbarIcon03 = 0;
    public static int toolbarIcon04 = 0;
    public static int toolbarIcon05 = 0;
    public static int toolbarIcon06 = 0;
    public static int toolbarIcon07 = 0;
    public static int toolbarIcon08 = 0;
    public static int toolbarIcon09 = 0;
    public static int toolbarIcon10 = 0;
    public static int toolbarIcon11 = 0;
    public static int toolbarIcon12 = 0;
    public static int toolbarIcon13 = 0;
    public static int toolbarIcon14 = 0;
    public static int toolbarIcon15 = 0;
    public static int toolbarIcon16 = 0;
    public static int toolbarIcon17 = 0;
    public static int toolbarIcon18 = 0;
    public static int toolbarIcon19 = 0;
    public static int toolbarIcon20 = 0;
    public static int toolbarIcon21 = 0;
    public static int toolbarIcon22 = 0;
    public static int toolbarIcon23 = 0;
    public static int toolbarIcon24 = 0;
    public static int toolbarIcon25 = 0;
    public static int toolbarIcon26 = 0;
    public static int toolbarIcon27 = 0;
    public static int toolbarIcon28 = 0;
    public static int toolbarIcon29 = 0;
    public static int toolbarIcon30 = 0;
    public static int toolbarIcon31 = 0;
    public static int toolbarIcon32 = 0;
    public static int toolbarIcon33 = 0;
    public static int toolbarIcon34 = 0;
    public static int toolbarIcon35 = 0;
    /**
     * The icon fields are numbered 01 to 72 with two-digit suffixes, each matching a ColorRes2
     * field of the same name. Adding one needs both a new declaration here and a new line in the
     * static block, since nothing copies by name.
     */
    public static int toolbarIcon36 = 0;
    public static int toolbarIcon37 = 0;
    public static int toolbarIcon38 = 0;
    public static int toolbarIcon39 = 0;
    public static int toolbarIcon40 = 0;
    public static int toolbarIcon41 = 0;
    public static int toolbarIcon42 = 0;
    public static int toolbarIcon43 = 0;
    public static int toolbarIcon44 = 0;
    public static int toolbarIcon45 = 0;
    public static int toolbarIcon46 = 0;
    public static int toolbarIcon47 = 0;
    public static int toolbarIcon48 = 0;
    public static int toolbarIcon49 = 0;
    public static int toolbarIcon50 = 0;
    public static int toolbarIcon51 = 0;
    public static int toolbarIcon52 = 0;
    public static int toolbarIcon53 = 0;
    public static int toolbarIcon54 = 0;
    public static int toolbarIcon55 = 0;
    public static int toolbarIcon56 = 0;
    public static int toolbarIcon57 = 0;
    public static int toolbarIcon58 = 0;
    public static int toolbarIcon59 = 0;
    public static int toolbarIcon60 = 0;
    public static int toolbarIcon61 = 0;
    public static int toolbarIcon62 = 0;
    public static int toolbarIcon63 = 0;
    public static int toolbarIcon64 = 0;
    public static int toolbarIcon65 = 0;
    public static int toolbarIcon66 = 0;
    public static int toolbarIcon67 = 0;
    public static int toolbarIcon68 = 0;
    public static int toolbarIcon69 = 0;
    public static int toolbarIcon70 = 0;
    public static int toolbarIcon71 = 0;
    public static int toolbarIcon72 = 0;

    static {
        // Runs after the seventy-two 0 declarations and before the trailing declarations below. It
        // copies each ColorRes2.toolbarIconNN into the field with the same suffix, in ascending
        // order. Any exception here aborts class initialization: the first use reports
        // ExceptionInInitializerError, and later uses get NoClassDefFoundError.
        toolbarIcon01 = AppResources.ColorRes2.toolbarIcon01;
        toolbarIcon02 = AppResources.ColorRes2.toolbarIcon02;
        toolbarIcon03 = AppResources.ColorRes2.toolbarIcon03;
        toolbarIcon04 = AppResources.ColorRes2.toolbarIcon04;
        toolbarIcon05 = AppResources.ColorRes2.toolbarIcon05;
        toolbarIcon06 = AppResources.ColorRes2.toolbarIcon06;
        toolbarIcon07 = AppResources.ColorRes2.toolbarIcon07;
        toolbarIcon08 = AppResources.ColorRes2.toolbarIcon08;
        toolbarIcon09 = AppResources.ColorRes2.toolbarIcon09;
        toolbarIcon10 = AppResources.ColorRes2.toolbarIcon10;
        toolbarIcon11 = AppResources.ColorRes2.toolbarIcon11;
        toolbarIcon12 = AppResources.ColorRes2.toolbarIcon12;
        toolbarIcon13 = AppResources.ColorRes2.toolbarIcon13;
        toolbarIcon14 = AppResources.ColorRes2.toolbarIcon14;
        toolbarIcon15 = AppResources.ColorRes2.toolbarIcon15;
        toolbarIcon16 = AppResources.ColorRes2.toolbarIcon16;
        toolbarIcon17 = AppResources.ColorRes2.toolbarIcon17;
        toolbarIcon18 = AppResources.ColorRes2.toolbarIcon18;
        toolbarIcon19 = AppResources.ColorRes2.toolbarIcon19;
        toolbarIcon20 = AppResources.ColorRes2.toolbarIcon20;
        toolbarIcon21 = AppResources.ColorRes2.toolbarIcon21;
        toolbarIcon22 = AppResources.ColorRes2.toolbarIcon22;
        toolbarIcon23 = AppResources.ColorRes2.toolbarIcon23;
        toolbarIcon24 = AppResources.ColorRes2.toolbarIcon24;
        toolbarIcon25 = AppResources.ColorRes2.toolbarIcon25;
        toolbarIcon26 = AppResources.ColorRes2.toolbarIcon26;
        toolbarIcon27 = AppResources.ColorRes2.toolbarIcon27;
        toolbarIcon28 = AppResources.ColorRes2.toolbarIcon28;
        toolbarIcon29 = AppResources.ColorRes2.toolbarIcon29;
        toolbarIcon30 = AppResources.ColorRes2.toolbarIcon30;
        toolbarIcon31 = AppResources.ColorRes2.toolbarIcon31;
        toolbarIcon32 = AppResources.ColorRes2.toolbarIcon32;
        toolbarIcon33 = AppResources.ColorRes2.toolbarIcon33;
        toolbarIcon34 = AppResources.ColorRes2.toolbarIcon34;
        toolbarIcon35 = AppResources.ColorRes2.toolbarIcon35;
        toolbarIcon36 = AppResources.ColorRes2.toolbarIcon36;
        toolbarIcon37 = AppResources.ColorRes2.toolbarIcon37;
        toolbarIcon38 = AppResources.ColorRes2.toolbarIcon38;
        toolbarIcon39 = AppResources.ColorRes2.toolbarIcon39;
        toolbarIcon40 = AppResources.ColorRes2.toolbarIcon40;
        toolbarIcon41 = AppResources.ColorRes2.toolbarIcon41;
        toolbarIcon42 = AppResources.ColorRes2.toolbarIcon42;
        toolbarIcon43 = AppResources.ColorRes2.toolbarIcon43;
        toolbarIcon44 = AppResources.ColorRes2.toolbarIcon44;
        toolbarIcon45 = AppResources.ColorRes2.toolbarIcon45;
        toolbarIcon46 = AppResources.ColorRes2.toolbarIcon46;
        toolbarIcon47 = AppResources.ColorRes2.toolbarIcon47;
        toolbarIcon48 = AppResources.ColorRes2.toolbarIcon48;
        toolbarIcon49 = AppResources.ColorRes2.toolbarIcon49;
        toolbarIcon50 = AppResources.ColorRes2.toolbarIcon50;
        toolbarIcon51 = AppResources.ColorRes2.toolbarIcon51;
        toolbarIcon52 = AppResources.ColorRes2.toolbarIcon52;
        toolbarIcon53 = AppResources.ColorRes2.toolbarIcon53;
        toolbarIcon54 = AppResources.ColorRes2.toolbarIcon54;
        toolbarIcon55 = AppResources.ColorRes2.toolbarIcon55;
        toolbarIcon56 = AppResources.ColorRes2.toolbarIcon56;
        toolbarIcon57 = AppResources.ColorRes2.toolbarIcon57;
        toolbarIcon58 = AppResources.ColorRes2.toolbarIcon58;
        toolbarIcon59 = AppResources.ColorRes2.toolbarIcon59;
        toolbarIcon60 = AppResources.ColorRes2.toolbarIcon60;
        toolbarIcon61 = AppResources.ColorRes2.toolbarIcon61;
        toolbarIcon62 = AppResources.ColorRes2.toolbarIcon62;
        toolbarIcon63 = AppResources.ColorRes2.toolbarIcon63;
        toolbarIcon64 = AppResources.ColorRes2.toolbarIcon64;
        toolbarIcon65 = AppResources.ColorRes2.toolbarIcon65;
        toolbarIcon66 = AppResources.ColorRes2.toolbarIcon66;
        toolbarIcon67 = AppResources.ColorRes2.toolbarIcon67;
        toolbarIcon68 = AppResources.ColorRes2.toolbarIcon68;
        toolbarIcon69 = AppResources.ColorRes2.toolbarIcon69;
        toolbarIcon70 = AppResources.ColorRes2.toolbarIcon70;
        toolbarIcon71 = AppResources.ColorRes2.toolbarIcon71;
        // Until this assignment runs, toolbarIcon72 holds 0. Only a read made from inside this
        // class's own initialization can observe that, because other threads wait for
        // initialization to finish.
        toolbarIcon72 = AppResources.ColorRes2.toolbarIcon72;
    }
    /**
     * Declared after the static block, so these eight fields are assigned only once all
     * seventy-two copies are done. None of them reads a toolbarIcon field, so this order affects
     * when they receive their values, not what they receive.
     */
    public static int barBackground = AppResources.ColorRes2.barBackground;
    public static int itemPressedBackground = AppResources.ColorRes2.itemPressedBackground;
    public static int textDisabled = AppResources.ColorRes2.textDisabled;
    public static int textHighlight = AppResources.ColorRes2.textHighlight;
    public static int textHighlightAlt = AppResources.ColorRes2.textHighlightAlt;
    public static int textNormal = AppResources.ColorRes2.textNormal;
    public static int textSecondary = AppResources.ColorRes2.textSecondary;
    /**
     * The last assignment of the class's initialization. Once it completes, every field holds its
     * ColorRes2 value unless code later reassigns it, which is possible because all fields here
     * are public and not final.
     */
    public static int COMMAND_TITLE_BAR_SECOND_FRONT_COLOR = AppResources.ColorRes2.command_title_bar_second_front_color;
}
