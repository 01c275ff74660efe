/*
 * Turns a settings URL into navigation inside the app. The URL's action selects a branch, and most
 * branches fill one Bundle with a "ViewID", often adding a "showSecondView" sub-page, then load
 * "function/setting" with open type 2 through the framework delegate. Other branches apply a
 * dynamic skin, build a skin-store URL from a decoded parameter, show a notification dialog, open
 * the system app-details screen, or require a login before opening feedback. The result is TRUE
 * when a branch claimed the URL and FALSE otherwise.
 */
package com.tencent.mtt.external.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.push.facade.IPushNotificationDialogService;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.businesscenter.facade.IQBUrlProcessExtension;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.net.URLDecoder;

/**
 * Registered for URLs matched by "setting*" and created anew for each use, so all state lives in
 * locals, but for the feedback's login callback, kept so that a new attempt replaces it.
 */
@ExtensionImpl(extension=IQBUrlProcessExtension.class, createMethod=CreateMethod.NEW, filters={"setting*"})
public class SettingQBUrlExt
  implements IQBUrlProcessExtension
{
  // Static because every URL gets a fresh instance; it starts null, so the first feedback attempt
  // passes null to removeLoginCallback.
  private static LoginCallback feedbackLoginCallback;
  // Most actions match by case-insensitive equality, but the notification, float-window, assistant
  // and anim groups match by case-sensitive startsWith. For example, "FONT" opens the font page,
  // while "Anim" matches nothing and returns FALSE.
  @Override
  public Boolean processUrl(String url, Intent intent)
  {
    boolean res = false;
    // The action picks the branch; para carries branch-specific data, such as "id@url" for
    // skindynamic or "type@id@name" for cardstoredetail.
    String action = UrlUtils.getAction(url);
    String para = UrlUtils.getPara(url);
    if (intent != null)
    {
      intent.getExtras();
    }
    // A single Bundle is shared by whichever branch runs; that branch adds its keys and hands the
    // Bundle to the request through setExtras.
    Bundle bdl = new Bundle();
    UrlRequest ur;
    // A null or empty action opens the top settings view, ViewID 1, with no sub-page.
    if (TextUtils.isEmpty(action)) {
      bdl.putInt("ViewID", 1);
      ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
      QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
      res = true;
    }
    else
    {
      // "account" claims the URL without loading anything and falls through to the final return
      // with TRUE.
      if (action.equalsIgnoreCase("account"))
      {
        res = true;
      }
      else
      {
        // This and the following equality branches share one pattern, ViewID 1 plus a
        // branch-specific showSecondView; "font" sends 3, for example.
        if (action.equalsIgnoreCase("font"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 3);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("search"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 6);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("preload"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 12);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("skin"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 28);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("skin_center"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 29);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("homepage"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 51);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("skindynamic"))
        {
          // An empty para skips the skin step, but the branch still returns TRUE.
          if (!TextUtils.isEmpty(para))
          {
            String skinId = "";
            String skinUrl = "";
            try
            {
              String[] str = para.split("@");
              if ((str != null) && (str.length >= 2))
              {
                skinId = str[0];
                skinUrl = str[1];
                SettingConfig.getInstance().applyDynamicSkin(skinId, skinUrl);
              }
            }
            catch (Exception e)
            {
            }
          }

          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("cardstoredetail"))
        {
          // ViewID 35 is set before parsing, so the store view opens even when para is missing or
          // malformed.
          bdl.putInt("ViewID", 35);
          String skinType = "";
          String id = "";
          String name = "";
          if (!TextUtils.isEmpty(para))
          {
            try
            {
              // The para is URL-decoded as gb2312 before the split, and it needs at least three
              // "@"-separated pieces. A decode failure or a short split leaves all three fields
              // empty.
              String[] str = URLDecoder.decode(para, "gb2312").split("@");
              if ((str != null) && (str.length >= 3))
              {
                skinType = str[0];
                id = str[1];
                name = str[2];
              }
            }
            catch (Exception e)
            {
            }
          }
          // Without an id no card_store_url is added, and only the name (if any) and cache_flag
          // reach the view.
          if (!TextUtils.isEmpty(id)) {
            // The base URL comes from preferences, with a built-in default when the key is unset;
            // both branches below append to it directly, so the base must end in "/".
            String skinUrl = AppPreferences.getInstance().getString("key_skin_web_url", "http://skinstore.example/skin/");

            // Only the exact type "gather" builds a collection URL, e.g. "gather@12@Name" gives
            // base + "gather.html?gatherid=12". Any other type, including an empty one, builds
            // "detail.html?skinid=" + id.
            if ((!TextUtils.isEmpty(skinType)) && (skinType.equals("gather")))
            {
              skinUrl = skinUrl + "gather.html?gatherid=" + id;
              bdl.putString("card_store_url", skinUrl);
            }
            else
            {
              skinUrl = skinUrl + "detail.html?skinid=" + id;
              bdl.putString("card_store_url", skinUrl);
            }
          }
          if (!TextUtils.isEmpty(name))
            bdl.putString("card_store_name", name);
          // cache_flag is set to true on every card-store request, whether or not an id or name
          // was parsed.
          bdl.putBoolean("cache_flag", true);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("switchpad"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 36);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }

        if (action.equalsIgnoreCase("superflow"))
        {
          // Unlike its neighbours, superflow uses its own ViewID, 7, and no sub-page.
          bdl.putInt("ViewID", 7);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("ua"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 9);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("push"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 10);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("clear"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 2);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("default"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 13);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("plugin"))
        {
          bdl.putInt("ViewID", 1);
          // The sub-page value 45 is also used by the "notification" branch, which goes one level
          // deeper with showthirdview.
          bdl.putInt("showSecondView", 45);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("about"))
        {
          bdl.putInt("ViewID", 1);
          bdl.putInt("showSecondView", 5);
          ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
          QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          res = true;
          return Boolean.valueOf(res);
        }
        if (action.equalsIgnoreCase("feedback"))
        {
          // The current user name is compared case-insensitively with the guest account's name to
          // decide whether a login is needed first.
          IAccountService iAccountService = QBContext.getInstance().getService(IAccountService.class);
          // Still on the guest account: log in first, then open feedback once login succeeds
          if (iAccountService.getCurrentUserName().equalsIgnoreCase(iAccountService.getGuestAccount().getName()))
          {
            // key_from_where goes only into the Bundle handed to callUserLogin; the feedback view
            // later gets a fresh Bundle.
            bdl.putInt("key_from_where", 100);
            // Unregistering the previous callback before adding a new one keeps repeated feedback
            // taps from stacking callbacks that would each open feedback after a login.
            iAccountService.removeLoginCallback(feedbackLoginCallback);
            iAccountService.addLoginCallback(feedbackLoginCallback = new LoginCallback()
            {
              @Override
              public void onLoginSuccess()
              {
                // The service is fetched again and the callback captures itself, so the posted
                // Runnable can unregister exactly this callback after opening feedback.
                final IAccountService accountService = QBContext.getInstance().getService(IAccountService.class);
                final LoginCallback callback = this;
                // The work is posted to the main looper with a 500 ms delay, so the view load runs
                // on the main thread whichever thread reports the login success.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
                	@Override
                	public void run() {
                		Bundle bdl = new Bundle();
                        bdl.putInt("ViewID", 18);
                        // This load disables the animation, unlike the direct path below.
                        UrlRequest ur_f = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(false);
                        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur_f);
                        // Removing the callback after the load makes it one-shot. If the login
                        // fails or is cancelled, the callback stays registered until the next
                        // feedback attempt removes it.
                        accountService.removeLoginCallback(callback);
                	}
                }, 500L);
              }
            });
            // Login is started with the main activity; feedback opens only through the callback
            // above once the login succeeds.
            QBContext.getInstance().getService(IAccountService.class).callUserLogin(FunctionWindowManager.getInstance().getMainActivity(), bdl);
          }
          else
          {
            bdl.putInt("ViewID", 18);
            ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
          }
          // Both paths return TRUE, even while the login is still pending.
          res = true;
          return Boolean.valueOf(res);
        }
        // This prefix test must stay ahead of the "notification" test in the else below, because
        // "notificationrepair" also starts with "notification" and would otherwise open the
        // notification settings page. An unrecognised para falls out to the final return with
        // FALSE.
        if (action.startsWith("notificationrepair"))
        {
          if (TextUtils.isEmpty(para))
          {
            res = false;
            return Boolean.valueOf(res);
          }
          if (para.equalsIgnoreCase("qbnrdialog"))
          {
            IPushNotificationDialogService service = QBContext.getInstance().getService(IPushNotificationDialogService.class);
            // The dialog is shown only when the service is available, but the URL counts as
            // handled either way; nrdialog and notifdialog pass identical text.
            if (service != null)
              service.showNotificationDialog(FunctionWindowManager.getInstance().getCurrentActivity(), "开启浏览器通知权限，直播开始前将收到开播提醒", " ", null, true, null, 2, 1921395);
            res = true;
            return Boolean.valueOf(res);
          }
          if (para.equalsIgnoreCase("nrdialog"))
          {
            IPushNotificationDialogService service = QBContext.getInstance().getService(IPushNotificationDialogService.class);
            if (service != null)
              service.showNotificationDialog(FunctionWindowManager.getInstance().getCurrentActivity(), "哎呀，您的消息通知关闭了", "您可能错过直播，请开启消息提醒功能", null, true, null, 2, 1921395);
            res = true;
            return Boolean.valueOf(res);
          }
          if (para.equalsIgnoreCase("notifdialog"))
          {
            IPushNotificationDialogService service = QBContext.getInstance().getService(IPushNotificationDialogService.class);
            if (service != null)
              service.showNotificationDialog(FunctionWindowManager.getInstance().getCurrentActivity(), "哎呀，您的消息通知关闭了", "您可能错过直播，请开启消息提醒功能", null, true, null, 2, 1921395);
            res = true;
            return Boolean.valueOf(res);
          }
          if (para.equalsIgnoreCase("nrview"))
          {
            // The repair view (ViewID 59) opens only when either AppConfig flag is set; otherwise
            // nothing happens, yet TRUE is still returned.
            if ((AppConfig.supportsNotificationRepair) || (AppConfig.supportsNotificationSettings))
            {
              bdl.putInt("ViewID", 59);
              UrlRequest ur_f = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
              QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur_f);
            }
            res = true;
            return Boolean.valueOf(res);
          }
          if (para.equalsIgnoreCase("sysnotif"))
          {
            // Opens the system app-details page for this package, started from the application
            // context (hence in a new task).
            Intent intent_f = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Uri.fromParts builds "package:<this app's package name>", which the details intent
            // uses to pick the app.
            Uri uri = Uri.fromParts("package", ContextHolder.getAppContext().getPackageName(), null);
            intent_f.setData(uri);
            intent_f.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getAppContext().startActivity(intent_f);
            res = true;
            return Boolean.valueOf(res);
          }
        }
        else
        {
          // Reached only for actions that do not start with "notificationrepair". This opens three
          // levels deep: ViewID 1, sub-page 45, third view 33.
          if (action.startsWith("notification"))
          {
            bdl.putInt("ViewID", 1);
            bdl.putInt("showSecondView", 45);
            bdl.putInt("showthirdview", 33);
            ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
            res = true;
            return Boolean.valueOf(res);
          }
          if (action.startsWith("floatwindowintroduce"))
          {
            bdl.putInt("ViewID", 39);
            ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
            res = true;
            return Boolean.valueOf(res);
          }
          // "yiyaassistant" and "voiceassistant" lead to the same view, ViewID 43.
          if (action.startsWith("yiyaassistant"))
          {
            bdl.putInt("ViewID", 43);
            ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
            res = true;
            return Boolean.valueOf(res);
          }
          if (action.startsWith("voiceassistant"))
          {
            bdl.putInt("ViewID", 43);
            ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
            res = true;
            return Boolean.valueOf(res);
          }
          if (action.startsWith("anim"))
          {
            // An anim action without para returns FALSE; otherwise para picks the "button" value
            // sent with ViewID 1, case-insensitively: volumeKey 2, gestureMove 9, push 13.
            if (TextUtils.isEmpty(para))
            {
              res = false;
              return Boolean.valueOf(res);
            }

            if (para.equalsIgnoreCase("volumeKey"))
            {
              bdl.putInt("button", 2);
              bdl.putInt("ViewID", 1);
              ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
              QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
              // volumeKey and gestureMove do not return here; they reach the final return with
              // TRUE, the same outcome as push's early return. An unknown para loads nothing and
              // returns FALSE.
              res = true;
            }
            else if (para.equalsIgnoreCase("gestureMove"))
            {
              bdl.putInt("button", 9);
              bdl.putInt("ViewID", 1);
              ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
              QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
              res = true;
            }
            else if (para.equalsIgnoreCase("push"))
            {
              bdl.putInt("button", 13);
              bdl.putInt("ViewID", 1);
              ur = new UrlRequest("function/setting").setOpenType(2).setExtras(bdl).setNeedAnimation(true);
              QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(ur);
              res = true;
              return Boolean.valueOf(res);
            }
          }
        }
      }
    }
    // Reached by an empty action, by "account", by the two anim paras above, and by every
    // unmatched action or para, which return FALSE.
    return Boolean.valueOf(res);
  }
}
