/*
 * Builds a vertical card view that offers one of two downloadable APKs. The card type picks which
 * one: 0 maps to app type 1, 1 maps to app type 2, and anything else maps to -1. The card shows a
 * ring icon, a state-driven button and a description. The constructor sizes the card, then
 * initViews reads the download provider to set the button state: an unfinished task means
 * downloading and an existing finished file means ready to install. While attached, the card
 * observes the download service and forwards task start and completion to the button through a
 * main-looper handler; clicks go through performAction to the security app or to
 * installOrDownload.
 */
package com.tencent.mtt.browser.tmslite.download;

import app.regions.MenuResIds;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.common.utils.SystemShareUtils;
import com.tencent.downloadprovider.DownloadproviderHelper;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.task.Task;
import com.tencent.mtt.base.task.TaskObserver;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.security.facade.ISecurityManager;
import com.tencent.mtt.browser.security.facade.SecurityConstants.InstallState;
import com.tencent.mtt.browser.setting.widget.SettingButton;
import com.tencent.mtt.browser.setting.widget.SettingButtonStyle;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.gfw.drawable.DrawableHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import com.quadevo.facechanger.AppResources;

import java.io.File;
import java.util.Locale;

/**
 * cardHeight and scale are fixed in the constructor before initViews reads them; the child views
 * are created by initViews.
 */
public class ApkDownloadCard extends QBLinearLayout implements TaskObserver {
   /**
    * Ratio of the computed card height to the card-height dimension resource; it is 1 when the
    * resource is used as is, and it multiplies the icon size.
    */
   private float scale;
   private int iconSize = -1;
   QBLinearLayout cardContainer;
   QBTextView descriptionView;
   ApkDownloadCard.DownloadButton downloadButton;
   byte cardType;

   QBImageView iconView;
   private LayerDrawable iconDrawable;
   private int cardHeight;
   /**
    * Bound to the main looper so button changes caused by download callbacks run on the UI thread;
    * message 0 means a matching task started and 1 means it completed.
    */
   private Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         switch(msg.what) {
         case 0:
            if(ApkDownloadCard.this.downloadButton != null) {
               ApkDownloadCard.this.downloadButton.setState((byte)2);
            }
            break;
         case 1:
            if(ApkDownloadCard.this.downloadButton != null) {
               ApkDownloadCard.this.downloadButton.setState((byte)3);
            }
         }

      }
   };

   public ApkDownloadCard(Context context, byte type) {
      super(context);
      int width = GdiMeasureImpl.getScreenWidth(ContextHolder.getAppContext());
      int height = GdiMeasureImpl.getScreenHeight(ContextHolder.getAppContext());
      boolean isScreenSizeValid = width > 0 && height > 0;

      // screens other than 16:9 (short / long side = 0.5625) size the card from the longer side
      boolean isScreenSizeOut;
      // If either screen dimension is zero or negative, the resource height is used unchanged.
      if(!isScreenSizeValid) {
         isScreenSizeOut = false;
      } else {
         // The short-to-long ratio is multiplied by 10000 and truncated, so 1080x1920 gives 0.5625
         // and 5625, which keeps the resource height, while 1080x2340 gives 0.4615 and 4615, which
         // switches to the long-side sizing.
         int aspectRatio = (int)(10000.0F * (width < height?(float)width / (float)height:(float)height / (float)width));
         isScreenSizeOut = aspectRatio != 5625;
      }

      if(isScreenSizeOut) {
         // For 1080x2340 this is 2340 * 0.3875 = 906.75, truncated to 906 px, and scale becomes
         // 906 divided by the resource height.
         this.cardHeight = (int)((float)Math.max(width, height) * 0.3875F);
         this.scale = (float)this.cardHeight / ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardHeight);
      } else {
         this.cardHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardHeight);
         this.scale = 1.0F;
      }

      this.cardType = type;
      this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.setOrientation(LinearLayout.VERTICAL);
      // Must run after cardHeight, scale and cardType are assigned, because initViews reads all
      // three.
      this.initViews();
   }

   /**
    * Maps an app type to its fixed download address and returns the file only if the provider
    * holds a finished task for it and the file still exists on disk; types other than -1, 1 and 2
    * return null at once.
    */
   public static File getDownloadedFile(byte type) {
      File file = null;
      String url = null;
      switch(type) {
      case -1:
         url = "https://qqwx.qq.com/s?aid=index&g_f=470";
         break;
      case 1:
         url = "https://qqwx.qq.com/s?aid=index&g_f=492";
         break;
      case 2:
         url = "https://qqwx.qq.com/s?aid=index&g_f=493";
         break;
      default:
         return null;
      }

      if(!TextUtils.isEmpty(url)) {
         DownloadTask downloadTask = DownloadproviderHelper.getDownloadedTask(url);
         if(downloadTask != null) {
            file = QBContext.getInstance().getService(IBussinessDownloadService.class).getDownloadFileByTask(downloadTask);
            if(file != null && file.exists()) {
               return file;
            }

            // A finished task whose file has been removed counts as not downloaded.
            file = null;
         }
      } else {
         file = getDownloadedFile((byte)1);
         if(file == null) {
            file = getDownloadedFile((byte)2);
            if(file == null) {
               file = getDownloadedFile((byte)-1);
               if(file == null) {
                  file = null;
               }
            }
         }
      }

      return file;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The observer is registered only while the card is attached, and onDetachedFromWindow
      // removes the same instance.
      QBContext.getInstance().getService(IBussinessDownloadService.class).addTaskObserver(this);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      QBContext.getInstance().getService(IBussinessDownloadService.class).removeTaskObserver(this);
   }

   @Override
   public void onTaskCompleted(Task taskObj) {
      // Card type 0 reacts only to app type 1 tasks and card type 1 only to app type 2; any other
      // card type ignores every event. The state change is posted rather than applied here.
      if((this.cardType == 0 && isAppTask(taskObj, (byte)1)) || (this.cardType == 1 && isAppTask(taskObj, (byte)2))) {
         this.handler.sendEmptyMessage(1);
      }

   }

   @Override
   public void onTaskCreated(Task taskObj) {
   }

   @Override
   public void onTaskExtEvent(Task taskObj) {
   }

   @Override
   public void onTaskFailed(Task taskObj) {
   }

   @Override
   public void onTaskProgress(Task taskObj) {
   }

   @Override
   public void onTaskStarted(Task taskObj) {
      // Same filter as onTaskCompleted; a start moves the button to the downloading state.
      if((this.cardType == 0 && isAppTask(taskObj, (byte)1)) || (this.cardType == 1 && isAppTask(taskObj, (byte)2))) {
         this.handler.sendEmptyMessage(0);
      }

   }

   /**
    * Matches a task by its whole lowercased address against the fixed address for the type; a type
    * other than 1, 2 or -1 accepts any of the three addresses. Null, non-download tasks and empty
    * addresses give false.
    */
   public static boolean isAppTask(Task taskObj, byte type) {
      boolean isOfType = false;
      if(taskObj != null && taskObj instanceof DownloadTask) {
         String url = ((DownloadTask)taskObj).getTaskUrl();
         if(!TextUtils.isEmpty(url)) {
            // The constants are all lowercase, so lowercasing with a fixed locale makes the match
            // ignore letter case in the task address.
            url = url.toLowerCase(Locale.ENGLISH);
            if(type == 1) {
               isOfType = "https://qqwx.qq.com/s?aid=index&g_f=492".equals(url);
            } else if(type == 2) {
               isOfType = "https://qqwx.qq.com/s?aid=index&g_f=493".equals(url);
            } else if(type == -1) {
               isOfType = "https://qqwx.qq.com/s?aid=index&g_f=470".equals(url);
            } else if("https://qqwx.qq.com/s?aid=index&g_f=492".equals(url) || "https://qqwx.qq.com/s?aid=index&g_f=493".equals(url) || "https://qqwx.qq.com/s?aid=index&g_f=470".equals(url)) {
               isOfType = true;
            }
         }
      }

      return isOfType;
   }

   /**
    * Adds the icon container first, then the download button, then the description, so they stack
    * in that order in this vertical layout.
    */
   private void initViews() {
      String actionUrl = null;
      Context context = this.getContext();
      this.cardContainer = new QBLinearLayout(context);
      LinearLayout.LayoutParams llCardContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.cardHeight);
      this.cardContainer.setLayoutParams(llCardContainerLayoutParams);
      this.cardContainer.setOrientation(LinearLayout.VERTICAL);
      this.cardContainer.setGravity(Gravity.CENTER);
      this.cardContainer.setBackgroundNormalIds(QBViewResourceManager.NONE, ToolbarResIds.toolbarIcon33);
      this.addView(this.cardContainer);
      this.iconView = new QBImageView(context);
      // The icon size grows with scale, so a card sized from a long screen side gets a
      // proportionally larger icon.
      this.iconSize = (int)(this.scale * ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.iconSize));
      LinearLayout.LayoutParams ivIconLayoutParams = new LinearLayout.LayoutParams(this.iconSize, this.iconSize);
      this.iconView.setLayoutParams(ivIconLayoutParams);
      // The icon drawable is built only when not already set, and is reused otherwise.
      if(this.iconDrawable == null) {
         if(this.iconSize == -1) {
            return;
         }

         // The radius is half the icon size and the inner ring's thickness is a quarter of the
         // radius; for example, a 120 px icon gives radius 60 and thickness round(15.0) = 15.
         int iconRadius = this.iconSize >> 1;
         int iconInset = Math.round(0.25F * (float)iconRadius);
         Drawable ringDrawable = DrawableHelper.getOvalRingDrawable(iconRadius, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02), ResourceUtils.getColor(AppResources.ColorRes2.iconRingColor));
         Drawable ringDrawable1 = DrawableHelper.getOvalRingDrawable(iconRadius, iconInset, 0, ResourceUtils.getColor(AppResources.ColorRes2.iconFillColor));
         this.iconDrawable = new LayerDrawable(new Drawable[]{ringDrawable, ringDrawable1});
         Drawable center = ResourceUtils.getDrawable(SettingResIds.settingIcon58);
         if(center != null) {
            // center the image inside the rings
            iconInset = this.iconSize - center.getIntrinsicWidth() >> 1;
            int verticalInset = this.iconSize - center.getIntrinsicHeight() >> 1;
            this.iconDrawable = new LayerDrawable(new Drawable[]{this.iconDrawable, center});
            this.iconDrawable.setLayerInset(1, iconInset, verticalInset, iconInset, verticalInset);
         }
      }

      this.iconView.setImageDrawable(this.iconDrawable);
      this.iconView.setImageMaskEnabled(true);
      this.cardContainer.addView(this.iconView);
      if(this.cardType == 0) {
         actionUrl = "https://qqwx.qq.com/s?aid=index&g_f=492";
      } else if(this.cardType == 1) {
         actionUrl = "https://qqwx.qq.com/s?aid=index&g_f=493";
      }

      // button state: 1 = not downloaded, 2 = downloading, 3 = downloaded
      byte buttonState;
      if(!TextUtils.isEmpty(actionUrl)) {
         DownloadTask pendingTask = DownloadproviderHelper.getNotCompletedDownloadTask(actionUrl);
         if(pendingTask != null) {
            buttonState = 2;
         } else {
            buttonState = 1;
         }
      } else {
         buttonState = 1;
      }

      byte appType;
      // Converts the card type to the app type used by getDownloadedFile; card types other than 0
      // and 1 fall back to -1.
      if(this.cardType == 0) {
         appType = 1;
      } else if(this.cardType == 1) {
         appType = 2;
      } else {
         appType = -1;
      }

      // A finished file overrides the pending-task check, so ready-to-install wins over
      // downloading.
      if(getDownloadedFile(appType) != null) {
         buttonState = 3;
      }

      // An existing button is reset, detached from its current parent and re-added here, so it
      // always sits right after the icon container.
      if(this.downloadButton == null) {
         this.downloadButton = new ApkDownloadCard.DownloadButton(context, buttonState);
         this.addView(this.downloadButton);
      } else {
         this.downloadButton.setState(buttonState);
         this.downloadButton.setEnabled(true);
         if(this.downloadButton.getParent() instanceof ViewGroup) {
             ((ViewGroup)this.downloadButton.getParent()).removeView(this.downloadButton);
         }

         this.addView(this.downloadButton);
      }

      this.descriptionView = new QBTextView(context);
      LinearLayout.LayoutParams tvDescriptionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The side margins are equal so the description text is centred within the card width.
      tvDescriptionLayoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.descriptionSideMargin);
      tvDescriptionLayoutParams.rightMargin = tvDescriptionLayoutParams.leftMargin;
      tvDescriptionLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.descriptionTopMargin);
      this.descriptionView.setLayoutParams(tvDescriptionLayoutParams);
      this.descriptionView.setGravity(Gravity.TOP | Gravity.LEFT);
      this.descriptionView.setTextColorNormalIds(ToolbarResIds.toolbarIcon02);
      this.descriptionView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
      this.descriptionView.setIncludeFontPadding(false);
      // Only card types 0 and 1 get description text; other types add an empty text view.
      if(this.cardType == 0) {
         this.descriptionView.setText(ResourceUtils.getString(AppResources.StringRes.firstAppDescription));
      } else if(this.cardType == 1) {
         this.descriptionView.setText(ResourceUtils.getString(AppResources.StringRes.secondAppDescription));
      }

      this.addView(this.descriptionView);
   }

   /**
    * Recomputes the button state the same way initViews does, but only for card types 0 and 1;
    * other types leave the button unchanged. It needs downloadButton, so it must run after
    * initViews.
    */
   public void refreshState() {
      byte appType = 1;
      String actionUrl = null;
      if(this.cardType == 0) {
         actionUrl = "https://qqwx.qq.com/s?aid=index&g_f=492";
      } else if(this.cardType == 1) {
         actionUrl = "https://qqwx.qq.com/s?aid=index&g_f=493";
      }

      if(!TextUtils.isEmpty(actionUrl)) {
         byte buttonState;
         if(DownloadproviderHelper.getNotCompletedDownloadTask(actionUrl) != null) {
            buttonState = 2;
         } else {
            buttonState = 1;
         }

         // Card type 1 maps to app type 2, while type 0 keeps the default app type 1.
         if(this.cardType != 0) {
            appType = 2;
         }

         if(getDownloadedFile(appType) != null) {
            buttonState = 3;
         }

         this.downloadButton.setState(buttonState);
      }

   }

   /**
    * Installs the saved APK for the type if one exists, otherwise starts a fresh download of it; a
    * type with no file and no known address does nothing.
    */
   public static void installOrDownload(byte type) {
      File file = getDownloadedFile(type);
      if(file != null) {
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.addFlags(268435456 | Intent.FLAG_GRANT_READ_URI_PERMISSION);
         // The file is passed as a share URI with read permission granted and typed as an APK, so
         // the system installer can open it.
         intent.setDataAndType(SystemShareUtils.getShareUri(ContextHolder.getAppContext(), file), "application/vnd.android.package-archive");

         // Any failure to start the installer is caught and ignored, and the caller gets no
         // signal.
         try {
            ContextHolder.getAppContext().startActivity(intent);
         } catch (Exception ignored) {
            ;
         }
      } else {
         String url = null;
         switch(type) {
         case -1:
            url = "https://qqwx.qq.com/s?aid=index&g_f=470";
            break;
         case 1:
            url = "https://qqwx.qq.com/s?aid=index&g_f=492";
            break;
         case 2:
            url = "https://qqwx.qq.com/s?aid=index&g_f=493";
         }

         if(!TextUtils.isEmpty(url)) {
            // restart an unfinished download from scratch
            DownloadTask downloadTask = DownloadproviderHelper.getNotCompletedDownloadTask(url);
            if(downloadTask != null) {
               QBContext.getInstance().getService(IBussinessDownloadService.class).deleteTask(downloadTask.getDownloadTaskId(), false);
            }

            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.url = url;
            // Every type saves under this same file name, and the request shows no chooser dialog.
            downloadInfo.fileName = "com.tencent.qqpimsecure.apk";
            downloadInfo.hasChooserDlg = false;
            downloadInfo.deleteTaskIfCompleted = true;
            QBContext.getInstance().getService(IBussinessDownloadService.class).startDownloadTask(downloadInfo);
         }
      }

   }

   /**
    * Its text and enabled state follow a one-byte state. The state starts at -1 so that the first
    * setState call with 1, 2 or 3 always applies.
    */
   class DownloadButton extends SettingButton implements View.OnClickListener {
      byte state = -1;
      LinearLayout.LayoutParams buttonLayoutParams;

      public DownloadButton(Context context, byte type) {
         super(context, 101, 103, SettingButtonStyle.getDefault());
         this.setState(type);
         this.setOnClickListener(this);
      }

      /**
       * Called lazily on the first valid state; the same params object is reused afterwards.
       */
      private void initLayoutParams() {
         this.buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.buttonHeight));
         this.buttonLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.buttonTopMargin);
         this.buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
         this.setLayoutParams(this.buttonLayoutParams);
      }

      public void setState(byte state) {
         // Setting the current state again does nothing, so repeated handler messages are
         // harmless.
         if(this.state != state) {
                this.state = state;
            switch (state) {
                case 1:
                    if (this.buttonLayoutParams == null) {
                        this.initLayoutParams();
                    }
                    // State 1 text is set only for card types 0 and 1; other card types keep
                    // whatever text the button already had.
                    if (ApkDownloadCard.this.cardType == 0) {
                        this.setText(ResourceUtils.getString(AppResources.StringRes.firstAppDownload));
                    } else if (ApkDownloadCard.this.cardType == 1) {
                        this.setText(ResourceUtils.getString(AppResources.StringRes.secondAppDownload));
                    }
                    this.setEnabled(true);
                    this.setFocusable(true);
                    this.setClickable(true);
                    break;

                case 2:
                    if (this.buttonLayoutParams == null) {
                        this.initLayoutParams();
                    }
                    this.setText(ResourceUtils.getString(AppResources.StringRes.downloading));
                    // While downloading, the button is disabled and not clickable, so taps are not
                    // delivered to onClick.
                    this.setEnabled(false);
                    this.setFocusable(false);
                    this.setClickable(false);
                    break;

                case 3:
                    if (this.buttonLayoutParams == null) {
                        this.initLayoutParams();
                    }
                    this.setText(ResourceUtils.getString(AppResources.StringRes.install));
                    this.setEnabled(true);
                    this.setFocusable(true);
                    this.setClickable(true);
                    break;

                default:
                    // Unknown values reset the state to -1 without changing text or layout, so a
                    // later valid state will apply again.
                    this.state = -1;
            }
         }

      }

      /**
       * isInstaller true selects app type 1 and false selects app type 2. When the security
       * manager reports UNINSTALL, the APK is installed or downloaded directly. Otherwise, if
       * security jumping is enabled, the security app is opened with a request code chosen by the
       * flag; if not, the same direct path is taken.
       */
      public void performAction(boolean isInstaller) {
         if(QBContext.getInstance().getService(ISecurityManager.class)
                 .getInstallState() == InstallState.UNINSTALL) {
            ApkDownloadCard.installOrDownload(isInstaller ? (byte)1 : (byte)2);
         } else {
            int requestCode = -1;
            if(AppConfig.isSecurityJumpEnabled()) {
               requestCode = isInstaller?9502721:9633793;
               QBContext.getInstance().getService(ISecurityManager.class)
                       .startSecurityApp(ContextHolder.getAppContext(), requestCode);
            } else {
               byte appType;
               if(isInstaller) {
                  appType = 1;
               } else {
                  appType = 2;
               }

               ApkDownloadCard.installOrDownload(appType);
            }
         }

      }

      @Override
      public void onClick(View view) {
         // States 1 and 3 both log statistics and then call performAction with a flag taken from
         // the card type; only the statistic keys differ, and state 3 logs two keys for card type
         // 0.
         if(this.state == 1) {
            if(ApkDownloadCard.this.cardType == 0) {
               StatManager.getInstance().addStat("ALNLJ1");
               this.performAction(true);
            } else if(ApkDownloadCard.this.cardType == 1) {
               StatManager.getInstance().addStat("ALNJS2");
               this.performAction(false);
            }
         } else if(this.state == 2) {
            // Clicks while downloading are ignored.
            ;
         } else if(this.state == 3) {
            if(ApkDownloadCard.this.cardType == 0) {
               StatManager.getInstance().addStat("ALNLJ2");
               StatManager.getInstance().addStat("ALNLJ3");
               this.performAction(true);
            } else if(ApkDownloadCard.this.cardType == 1) {
               StatManager.getInstance().addStat("ALNJS3");
               this.performAction(false);
            }
         } else {
            // Any unknown state is normalised to -1.
            this.state = -1;
         }

      }
   }
}
