/*
 * Copies ninety settingIcon values from AppResources.DrawableRes2 into ninety public static int
 * fields with the same names. Each field is first set to 0 by its declaration and then overwritten
 * by the static block below. Both steps happen in one class initialization, which the JVM runs
 * once, on the first active use of SettingResIds. The class has no methods and no instance state,
 * so callers only read the fields statically.
 */
package app.regions;

import com.quadevo.facechanger.AppResources;

/**
 * Resource ids copied from {@link AppResources.DrawableRes2}.
 */
public class SettingResIds {
    /**
     * Java runs a class's static field initializers and static blocks in textual order. This
     * explicit 0 is therefore written first and then replaced by the DrawableRes2 copy in the
     * static block. Moving these declarations below the static block would reverse that order, and
     * every field would end up as 0.
     */
    public static int settingIcon01 = 0;
    public static int settingIcon02 = 0;
    public static int settingIcon03 = 0;
    public static int settingIcon04 = 0;
    public static int settingIcon05 = 0;
    public static int settingIcon06 = 0;
    public static int settingIcon07 = 0;
    public static int settingIcon08 = 0;
    public static int settingIcon09 = 0;
    public static int settingIcon10 = 0;
    public static int settingIcon11 = 0;
    public static int settingIcon12 = 0;
    public static int settingIcon13 = 0;
    public static int settingIcon14 = 0;
    public static int settingIcon15 = 0;
    public static int settingIcon16 = 0;
    public static int settingIcon17 = 0;
    public static int settingIcon18 = 0;
    public static int settingIcon19 = 0;
    public static int settingIcon20 = 0;
    public static int settingIcon21 = 0;
    public static int settingIcon22 = 0;
    public static int settingIcon23 = 0;
    public static int settingIcon24 = 0;
    public static int settingIcon25 = 0;
    public static int settingIcon26 = 0;
    public static int settingIcon27 = 0;
    public static int settingIcon28 = 0;
    public static int settingIcon29 = 0;
    public static int settingIcon30 = 0;
    public static int settingIcon31 = 0;
    public static int settingIcon32 = 0;
    public static int settingIcon33 = 0;
    public static int settingIcon34 = 0;
    public static int settingIcon35 = 0;
    public static int settingIcon36 = 0;
    public static int settingIcon37 = 0;
    public static int settingIcon38 = 0;
    public static int settingIcon39 = 0;
    public static int settingIcon40 = 0;
    public static int settingIcon41 = 0;
    public static int settingIcon42 = 0;
    public static int settingIcon43 = 0;
    public static int settingIcon44 = 0;
    /**
     * The fields run from settingIcon01 to settingIcon90 with two-digit suffixes, and each name
     * matches the DrawableRes2 field it is copied from. Nothing copies fields by name
     * automatically, so adding an icon needs both a declaration here and a matching assignment in
     * the static block.
     */
    public static int settingIcon45 = 0;
    public static int settingIcon46 = 0;
    public static int settingIcon47 = 0;
    public static int settingIcon48 = 0;
    public static int settingIcon49 = 0;
    public static int settingIcon50 = 0;
    public static int settingIcon51 = 0;
    public static int settingIcon52 = 0;
    public static int settingIcon53 = 0;
    public static int settingIcon54 = 0;
    public static int settingIcon55 = 0;
    public static int settingIcon56 = 0;
    public static int settingIcon57 = 0;
    public static int settingIcon58 = 0;
    public static int settingIcon59 = 0;
    public static int settingIcon60 = 0;
    public static int settingIcon61 = 0;
    public static int settingIcon62 = 0;
    public static int settingIcon63 = 0;
    public static int settingIcon64 = 0;
    public static int settingIcon65 = 0;
    public static int settingIcon66 = 0;
    public static int settingIcon67 = 0;
    public static int settingIcon68 = 0;
    public static int settingIcon69 = 0;
    public static int settingIcon70 = 0;
    public static int settingIcon71 = 0;
    public static int settingIcon72 = 0;
    public static int settingIcon73 = 0;
    public static int settingIcon74 = 0;
    public static int settingIcon75 = 0;
    public static int settingIcon76 = 0;
    public static int settingIcon77 = 0;
    public static int settingIcon78 = 0;
    public static int settingIcon79 = 0;
    public static int settingIcon80 = 0;
    public static int settingIcon81 = 0;
    public static int settingIcon82 = 0;
    public static int settingIcon83 = 0;
    public static int settingIcon84 = 0;
    public static int settingIcon85 = 0;
    public static int settingIcon86 = 0;
    public static int settingIcon87 = 0;
    public static int settingIcon88 = 0;
    public static int settingIcon89 = 0;
    /**
     * Like every field in this class, this one is public and not final. Any code can assign a new
     * value at run time, and every later reader in the process sees that value instead of the
     * copied DrawableRes2 one.
     */
    public static int settingIcon90 = 0;

    static {
        // Runs once, after all ninety declarations above have set their fields to 0, and stores
        // each DrawableRes2 value in the field of the same name. The JVM holds this class's
        // initialization lock while the block runs. Another thread that touches SettingResIds
        // meanwhile waits, and then sees all ninety copied values.
        settingIcon01 = AppResources.DrawableRes2.settingIcon01;
        settingIcon02 = AppResources.DrawableRes2.settingIcon02;
        settingIcon03 = AppResources.DrawableRes2.settingIcon03;
        settingIcon04 = AppResources.DrawableRes2.settingIcon04;
        settingIcon05 = AppResources.DrawableRes2.settingIcon05;
        settingIcon06 = AppResources.DrawableRes2.settingIcon06;
        settingIcon07 = AppResources.DrawableRes2.settingIcon07;
        settingIcon08 = AppResources.DrawableRes2.settingIcon08;
        settingIcon09 = AppResources.DrawableRes2.settingIcon09;
        settingIcon10 = AppResources.DrawableRes2.settingIcon10;
        settingIcon11 = AppResources.DrawableRes2.settingIcon11;
        settingIcon12 = AppResources.DrawableRes2.settingIcon12;
        settingIcon13 = AppResources.DrawableRes2.settingIcon13;
        settingIcon14 = AppResources.DrawableRes2.settingIcon14;
        settingIcon15 = AppResources.DrawableRes2.settingIcon15;
        settingIcon16 = AppResources.DrawableRes2.settingIcon16;
        settingIcon17 = AppResources.DrawableRes2.settingIcon17;
        settingIcon18 = AppResources.DrawableRes2.settingIcon18;
        settingIcon19 = AppResources.DrawableRes2.settingIcon19;
        settingIcon20 = AppResources.DrawableRes2.settingIcon20;
        settingIcon21 = AppResources.DrawableRes2.settingIcon21;
        settingIcon22 = AppResources.DrawableRes2.settingIcon22;
        settingIcon23 = AppResources.DrawableRes2.settingIcon23;
        settingIcon24 = AppResources.DrawableRes2.settingIcon24;
        settingIcon25 = AppResources.DrawableRes2.settingIcon25;
        settingIcon26 = AppResources.DrawableRes2.settingIcon26;
        settingIcon27 = AppResources.DrawableRes2.settingIcon27;
        settingIcon28 = AppResources.DrawableRes2.settingIcon28;
        settingIcon29 = AppResources.DrawableRes2.settingIcon29;
        settingIcon30 = AppResources.DrawableRes2.settingIcon30;
        settingIcon31 = AppResources.DrawableRes2.settingIcon31;
        settingIcon32 = AppResources.DrawableRes2.settingIcon32;
        settingIcon33 = AppResources.DrawableRes2.settingIcon33;
        settingIcon34 = AppResources.DrawableRes2.settingIcon34;
        settingIcon35 = AppResources.DrawableRes2.settingIcon35;
        settingIcon36 = AppResources.DrawableRes2.settingIcon36;
        settingIcon37 = AppResources.DrawableRes2.settingIcon37;
        settingIcon38 = AppResources.DrawableRes2.settingIcon38;
        settingIcon39 = AppResources.DrawableRes2.settingIcon39;
        settingIcon40 = AppResources.DrawableRes2.settingIcon40;
        settingIcon41 = AppResources.DrawableRes2.settingIcon41;
        settingIcon42 = AppResources.DrawableRes2.settingIcon42;
        settingIcon43 = AppResources.DrawableRes2.settingIcon43;
        settingIcon44 = AppResources.DrawableRes2.settingIcon44;
        // The assignments follow the same order as the declarations, one per field, so the nth
        // line of the block fills the nth field. For example, the forty-fifth assignment copies
        // settingIcon45, and the ninetieth copies settingIcon90.
        settingIcon45 = AppResources.DrawableRes2.settingIcon45;
        settingIcon46 = AppResources.DrawableRes2.settingIcon46;
        settingIcon47 = AppResources.DrawableRes2.settingIcon47;
        settingIcon48 = AppResources.DrawableRes2.settingIcon48;
        settingIcon49 = AppResources.DrawableRes2.settingIcon49;
        settingIcon50 = AppResources.DrawableRes2.settingIcon50;
        settingIcon51 = AppResources.DrawableRes2.settingIcon51;
        settingIcon52 = AppResources.DrawableRes2.settingIcon52;
        settingIcon53 = AppResources.DrawableRes2.settingIcon53;
        settingIcon54 = AppResources.DrawableRes2.settingIcon54;
        settingIcon55 = AppResources.DrawableRes2.settingIcon55;
        settingIcon56 = AppResources.DrawableRes2.settingIcon56;
        settingIcon57 = AppResources.DrawableRes2.settingIcon57;
        settingIcon58 = AppResources.DrawableRes2.settingIcon58;
        settingIcon59 = AppResources.DrawableRes2.settingIcon59;
        settingIcon60 = AppResources.DrawableRes2.settingIcon60;
        settingIcon61 = AppResources.DrawableRes2.settingIcon61;
        settingIcon62 = AppResources.DrawableRes2.settingIcon62;
        settingIcon63 = AppResources.DrawableRes2.settingIcon63;
        settingIcon64 = AppResources.DrawableRes2.settingIcon64;
        settingIcon65 = AppResources.DrawableRes2.settingIcon65;
        settingIcon66 = AppResources.DrawableRes2.settingIcon66;
        settingIcon67 = AppResources.DrawableRes2.settingIcon67;
        settingIcon68 = AppResources.DrawableRes2.settingIcon68;
        settingIcon69 = AppResources.DrawableRes2.settingIcon69;
        settingIcon70 = AppResources.DrawableRes2.settingIcon70;
        settingIcon71 = AppResources.DrawableRes2.settingIcon71;
        settingIcon72 = AppResources.DrawableRes2.settingIcon72;
        settingIcon73 = AppResources.DrawableRes2.settingIcon73;
        settingIcon74 = AppResources.DrawableRes2.settingIcon74;
        settingIcon75 = AppResources.DrawableRes2.settingIcon75;
        settingIcon76 = AppResources.DrawableRes2.settingIcon76;
        settingIcon77 = AppResources.DrawableRes2.settingIcon77;
        settingIcon78 = AppResources.DrawableRes2.settingIcon78;
        settingIcon79 = AppResources.DrawableRes2.settingIcon79;
        settingIcon80 = AppResources.DrawableRes2.settingIcon80;
        settingIcon81 = AppResources.DrawableRes2.settingIcon81;
        settingIcon82 = AppResources.DrawableRes2.settingIcon82;
        settingIcon83 = AppResources.DrawableRes2.settingIcon83;
        settingIcon84 = AppResources.DrawableRes2.settingIcon84;
        settingIcon85 = AppResources.DrawableRes2.settingIcon85;
        settingIcon86 = AppResources.DrawableRes2.settingIcon86;
        settingIcon87 = AppResources.DrawableRes2.settingIcon87;
        settingIcon88 = AppResources.DrawableRes2.settingIcon88;
        settingIcon89 = AppResources.DrawableRes2.settingIcon89;
        // Last of the ninety copies. If anything in the block throws, class initialization fails
        // with ExceptionInInitializerError, and every later use of SettingResIds in the same class
        // loader gets NoClassDefFoundError.
        settingIcon90 = AppResources.DrawableRes2.settingIcon90;
    }
}
