package app.regions;

import com.quadevo.facechanger.AppResources;

/** Resource ids of the sign-in icons, from {@link AppResources.DrawableRes2}. */
public class IconResIds {
    public static int qq_login_icon = AppResources.DrawableRes2.qq_login_button;
    public static int wechat_login_icon = AppResources.DrawableRes2.wechat_login_button;
}
