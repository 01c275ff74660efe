/*
 * Home screen that logs a creation event, then gets the needed permissions and shows a one-time
 * guide dialog, while the video service starts initializing on a background executor. On API 23
 * and above, checkPermissions builds a mask of the missing permission groups and
 * requestPermissions registers it with the base activity. The grant callback leads to
 * addGuidanceView, which is also called directly on older versions, and cancelling revocation
 * finishes the activity. The guide is shown only while a stored preference flag is true. makeMovie
 * and onMenuClick handle clicks, and lastMovieClickTime keeps the debounce state between calls to
 * makeMovie.
 */
package com.quadevo.facechanger.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.permission.PermissionUtils;
import com.tencent.mtt.browser.video.facade.IVideoService;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.quadevo.facechanger.AppResources;

import java.util.HashMap;

public class HomePageActivity extends QbActivityBase {
    /**
     * Starts at -1, so the first click's time difference is always above the 1000 ms threshold and
     * the click goes through.
     */
    long                    lastMovieClickTime  = -1;

    /**
     * Preference key for the guide flag; a missing entry reads as true, so a fresh install shows
     * the guide.
     */
    public static final String KEY_NEED_SHOW_GUID="key_need_show_guid";
    /**
     * Holds the request object most recently registered by requestPermissions.
     */
    PermissionBundle permissionRequest;


    /**
     * Only groups not yet granted go into the request. For example, if the isGrantedFileStorage
     * check passes and the other two fail, the mask is 16 | 16384 = 16400.
     */
    private void checkPermissions() {
        boolean isGrantedFileStorage = mPermissionManager.hasAllPermissions(PermissionUtils.createRequest(4));
        boolean isGrantedSystem = mPermissionManager.hasAllPermissions(PermissionUtils.createRequest(16));
        boolean isGrantedAudio=mPermissionManager.hasAllPermissions(PermissionUtils.createRequest(16384));


        // 只申请尚未授予的权限组
        int permissionGroup = 0;
        // Each line ORs in that group's bit only when its hasAllPermissions check returned false.
        permissionGroup |= !isGrantedFileStorage ? 4 : 0;
        permissionGroup |= !isGrantedSystem ? 16 : 0;
        permissionGroup |= !isGrantedAudio ? 16384 : 0;
        requestPermissions(permissionGroup);
    }


    void requestPermissions(int groupMasks) {
        permissionRequest = PermissionUtils.createRequest(groupMasks);
        // Cancelling the revocation closes the activity; a grant continues to the guide dialog.
        registerPermissionCheck(permissionRequest,
                new PermissionBundle.Callback() {
                    @Override
                    public void onPermissionRevokeCanceled() {
                        finish();
                    }

                    @Override
                    public void onPermissionRequestGranted(boolean isInstallSilent) {
                        addGuidanceView();
                    }
                });
    }

    public void addGuidanceView(){
        if (AppPreferences.getInstance().getBoolean(KEY_NEED_SHOW_GUID,true)){
            StatManager.getInstance().trackEvent("FACE_CHANGER_GUID_SHOW", new HashMap());
            // The flag is cleared before the dialog is built, so the guide does not come back even
            // if the user leaves without pressing its button.
            AppPreferences.getInstance().putBoolean(KEY_NEED_SHOW_GUID,false);
            QBDialogBuilder builder=new QBDialogBuilder();
            builder.addButton(AppResources.StringRes.IDS_GUIDE_BUTTON, 1);
            builder.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent intent=new Intent(HomePageActivity.this,PicSelectActivity.class);
                    intent.putExtra("show_guid",true);
                    intent.putExtra("show_tab",false);
                    // Any launch failure is swallowed, so the "guide OK" event below is still
                    // logged.
                    try {
                        HomePageActivity.this.startActivity(intent);
                    }catch (Exception e){

                    }
                    StatManager.getInstance().trackEvent("FACE_CHANGER_GUID_OK", new HashMap());
                }
            });
            // Together with the next setting, back presses and taps outside the dialog do not
            // close it.
            builder.setCancelable(false);

            QBDialog dialog=builder.create(this);
            dialog.setCanceledOnTouchOutside(false);

            QBImageView imageView=new QBImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResourceId(AppResources.DrawableRes2.guide_image);
            dialog.setCustomView(imageView);


            dialog.show();

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.quadevo.facechanger.AppResources.LayoutRes.activity_home_page);
        StatManager.getInstance().trackEvent("FACE_CHANGER_HOME_CREATE", new HashMap());

        // Runtime permission requests start at API 23; older versions grant permissions at install
        // time, so they go straight to the guide.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermissions();
        } else {
            addGuidanceView();
        }


        // 在后台初始化视频服务
        BrowserExecutorSupplier.forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                QBContext.getInstance().getService(IVideoService.class).init();
            }
        });
    }
    /**
     * 合成视频
     */
    public void makeMovie(View view)
    {
        long currentTime=System.currentTimeMillis();
        long duration=currentTime-lastMovieClickTime;
        // Debounce: with the last click at 5000 ms, a click at 5800 gives 800 and is ignored; a
        // click at 6200 gives 1200, so it opens PlaySelectActivity and stores 6200. Ignored clicks
        // do not update the stored time.
        if(duration>1000)
        {
            lastMovieClickTime=currentTime;
            Intent intent=new Intent(this,PlaySelectActivity.class);
            startActivity(intent);
        }
        // Logged on every click, including those ignored by the debounce.
        StatManager.getInstance().trackEvent("FACE_CHANGER_CLICK_MAKE_MOVIE", new HashMap());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 响应菜单按钮
     */
    public void onMenuClick(View view)
    {
        // The popup is anchored to the menu button found by id, not to the view passed in.
        PopupMenu popup = new PopupMenu(this, findViewById(com.quadevo.facechanger.AppResources.IdRes.btn_menu));
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(com.quadevo.facechanger.AppResources.MenuRes.home_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() ==  com.quadevo.facechanger.AppResources.IdRes.menu_about)
                {
                    Intent aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
                    startActivity(aboutIntent);
                }
                else if (item.getItemId() == com.quadevo.facechanger.AppResources.IdRes.menu_website)
                {
                    Intent mIntent = new Intent();
                    mIntent.setData(Uri.parse("http://www.company.example"));
                    mIntent.setAction(Intent.ACTION_VIEW);
                    HomePageActivity.this.startActivity(mIntent);
                }
                else if (item.getItemId() == com.quadevo.facechanger.AppResources.IdRes.menu_support)
                {
                    Intent mIntent = new Intent();
                    mIntent.setData(Uri.parse("https://support.qq.com/product/YOUR_PRODUCT_ID"));
                    mIntent.setAction(Intent.ACTION_VIEW);
                    HomePageActivity.this.startActivity(mIntent);
                }
                return false;
            }
        });
        popup.show();
    }



    @Override
    protected void onResume()
    {
        super.onResume();
        // Window.setStatusBarColor exists only from API 21; older devices keep the theme's color.
        if ( Build.VERSION.SDK_INT >= 21)
        {
            getWindow().setStatusBarColor(getResources().getColor(AppResources.ColorRes2.home_status_bar_color));
        }
        // Fires on every resume, including returns from other screens, so it counts each time the
        // home screen is shown, not each time it is created.
        StatManager.getInstance().trackEvent("FACE_CHANGER_HOMEPAGE_SHOW", new HashMap());

    }


}
