/*
 * Debug page that shows the camera's current frame beside identifying text and can write both to
 * external storage. active takes the latest CameraFrame from CameraController and keeps its bitmap
 * only if it is not recycled. It then builds infoText from the device GUID, the QUA2 app info and
 * the frame's recognition JSON. A tap on the save button copies the snapshot and the text and
 * writes them on an IO thread into a "camera_debug" folder under the SD card directory. The
 * outcome is then reported with two toasts posted to the main thread.
 */
package com.tencent.mtt.external.explorerone.camera.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.AppInfoHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.wup.GuidManager;
import com.tencent.mtt.external.explorerone.camera.CameraBasePage;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.result.CameraFrame;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBScrollContainer;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DebugSnapshotPage extends CameraBasePage
{
    private QBImageView imageView;
    private QBTextView infoView;
    private QBTextView saveButton;

    /**
     * Set in active and read in saveDebugData; null when the frame had no usable bitmap.
     */
    private Bitmap snapshot;
    private String infoText;

    /**
     * Bound to the main looper so the save task, which runs on an IO thread, can show its toasts
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DebugSnapshotPage(Context context, CameraPageController client)
    {
        super(context, client);
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews()
    {
        setBackgroundColor(Color.WHITE);

        // The content scrolls because a full-size image plus long JSON text can be taller than the
        // screen.
        QBScrollContainer scrollView = new QBScrollContainer(getContext());
        scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(scrollView, layoutParams);

        QBLinearLayout contentLayout = new QBLinearLayout(getContext());
        contentLayout.setOrientation(QBLinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.MarginLayoutParams contentLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.bottomMargin = ResourceUtils.dip2px(10);
        scrollView.addView(contentLayout, contentLayoutParams);

        saveButton = new QBTextView(getContext());
        saveButton.setText("【" + "点击保存" + "】 " + "SD卡根目录/camera_debug/");
        saveButton.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.camera_debug_btn_bg));
        saveButton.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.camera_debug_btn_text_size));
        saveButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        saveButton.setPadding(ResourceUtils.dip2px(4), 0, ResourceUtils.dip2px(4), 0);
        saveButton.setTextColorIds(AppResources.ColorRes2.camera_debug_btn_text_normal, AppResources.ColorRes2.camera_debug_btn_text_pressed);
        // The page itself is the click listener; onClick saves whatever the last active call put
        // on screen.
        saveButton.setOnClickListener(this);
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResourceUtils.dip2px(30));
        buttonLayoutParam.topMargin = ResourceUtils.dip2px(10);
        contentLayout.addView(saveButton, buttonLayoutParam);

        imageView = new QBImageView(getContext());
        // MATRIX with no matrix set draws the bitmap unscaled from the top-left corner.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.camera_debug_image_margin_top);
        contentLayout.addView(imageView, layoutParams1);

        infoView = new QBTextView(getContext());
        infoView.setTextColor(Color.BLACK);
        infoView.setSingleLine(false);
        infoView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.camera_debug_info_text_size));
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.camera_common_margin);
        contentLayout.addView(infoView, infoLayoutParams);
    }

    @Override
    public void active()
    {
        super.active();

        // Read fresh on every activation, so the page shows the frame that is current at that
        // moment.
        CameraFrame cameraFrame = CameraController.getInstance().getCurrentFrame();
        // Cleared first, so nothing from an earlier activation remains when the frame or its
        // bitmap is missing.
        snapshot = null;
        infoText = null;

        String resultJson = null;
        if(cameraFrame != null)
        {
            Bitmap bitmap = cameraFrame.getBitmap();
            // A recycled bitmap can no longer be drawn or saved, so it is treated as if there were
            // none.
            if(bitmap != null && !bitmap.isRecycled())
            {
                snapshot = bitmap;
            }
            resultJson = cameraFrame.getResultJson();
        }

        if(snapshot == null)
        {
            // A plain white drawable replaces any earlier image when there is no snapshot.
            imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        else
        {
            imageView.setImageBitmap(snapshot);
        }

        // Sections are separated by blank lines, with extra blank lines before the JSON. The JSON
        // shows "null" when the frame or its result is missing.
        infoText = "GUID: " + GuidManager.getInstance().getGuid() + "\r\n\r\n";
        infoText += "QUA2: " + AppInfoHolder.getAppInfoByID(AppInfoHolder.AppInfoID.APP_INFO_QUA2_3) + "\r\n\r\n";
        infoText += "\r\n\r\n\r\n";
        infoText += "识别结果：\r\n" + (resultJson == null ? "null" : resultJson);

        infoView.setText(infoText);
    }

    @Override
    public void onClick(View v)
    {
        // The toast appears before the save starts, because saving runs asynchronously.
        MttToaster.show("保存中，请稍后...", Toast.LENGTH_LONG);
        saveDebugData();
    }

    /**
     * Builds a 14-digit yyyyMMddHHmmss stamp. If formatting throws, the raw millisecond count is
     * used instead, so a name is always produced.
     */
    private static String createTimestamp()
    {
        String timestamp = null;

        try
        {
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(ts);
        }
        catch(Exception e)
        {
            timestamp = "" + System.currentTimeMillis();
        }

        return timestamp;
    }

    private void saveDebugData()
    {
        // Copied into finals so the background task works on what was shown at the tap, even if a
        // later active replaces the fields.
        final Bitmap savedSnapshot = snapshot;
        final String savedInfoText = infoText;
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {

                boolean infoResult = false;
                boolean snapshotResult = false;

                File infoFile = null, snapshotFile = null;

                // One stamp is shared by both files, so a snapshot and its text pair up by name.
                String timestamp = createTimestamp();

                if(savedSnapshot != null && !savedSnapshot.isRecycled())
                {
                    try
                    {
                        File baseDir = FileUtils.getSDcardDir();
                        File debugDir = new File(baseDir, "camera_debug");
                        // The mkdir result is not checked; if the folder cannot be made, the save
                        // below fails and is reported as a failure.
                        if(!debugDir.exists())
                        {
                            debugDir.mkdir();
                        }
                        snapshotFile = new File(debugDir, "snapshot-" + timestamp + ".png");
                        // Success counts only when the result equals FileUtils.SUCCESS; any other
                        // value leaves snapshotResult false.
                        int ret = FileUtils.saveImage(snapshotFile, savedSnapshot);
                        if(ret == FileUtils.SUCCESS)
                        {
                            snapshotResult = true;
                        }
                    }
                    catch(Throwable e)
                    {
                        // a failed save is reported as failure below
                    }
                }
                // Null or empty text is not written and is reported as a failed json save.
                if(!TextUtils.isEmpty(savedInfoText))
                {
                    try
                    {
                        File baseDir = FileUtils.getSDcardDir();
                        File debugDir = new File(baseDir, "camera_debug");
                        if(!debugDir.exists())
                        {
                            debugDir.mkdir();
                        }
                        infoFile = new File(debugDir, "json-" + timestamp + ".txt");
                        // Written as UTF-8 so the Chinese labels in the text are stored intact.
                        infoResult = FileUtils.saveStringToFile(infoFile, savedInfoText, "UTF-8");
                    }
                    catch(Throwable e)
                    {
                        // a failed save is reported as failure below
                    }
                }

                // Both outcomes go into one short toast, one per file, so a partial failure is
                // visible.
                final String toastText = "json保存"+ (infoResult ? "成功" : "失败") + ",    图片保存" + (snapshotResult ? "成功" : "失败");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MttToaster.show(toastText, Toast.LENGTH_SHORT);
                    }
                });

                // A path is listed only for a save that succeeded; a failed or skipped file shows
                // as "null".
                String message = "json保存路径：";
                if(infoResult && infoFile != null)
                {
                    message += infoFile.getAbsolutePath();
                }
                else
                {
                    message += "null";
                }
                message += "，图片保存路径：";
                if(snapshotResult && snapshotFile != null)
                {
                    message += snapshotFile.getAbsolutePath();
                }
                else
                {
                    message += "null";
                }

                final String finalMessage = message;
                // Delayed 2000 ms so the path message follows the short result toast instead of
                // appearing at the same time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MttToaster.show(finalMessage, Toast.LENGTH_LONG);
                    }
                }, 2000);
            }
        });
    }
}
