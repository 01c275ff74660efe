/*
 * Holds the state shared by circle post publishers and sends the finished post. The constructor
 * fixes the target circle and post, the allowed media kinds and the host page. It also wires two
 * default hooks: text changes are forwarded to the publish listener, and the input panel hides the
 * soft keyboard for the root layout's window. Pictures given to setMedia are written to the cache
 * and registered with the task helper. publish later reads that same file list, Base64-encodes
 * each file and sends the request. The server's answer comes back asynchronously and is handed to
 * the publish listener on the main thread.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.PublisherContentView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.task.PublishTaskHelper;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A post publisher of a circle: its content view (the title over what the subclass adds), the
 * files to post, the keyboard's comings and goings (sent as the event
 * "@cirlcle_post_publisher_keyboard_changed", true when it shows) and the post itself. Posting
 * needs a signed-in user: signed out, it asks for the sign-in and goes on once someone has signed
 * in. The post goes to the circle servant ("circle"/"publishPost": the circle, the post it belongs
 * to, the user, the text and the pictures as Base64); its answer is told to the publish listener.
 */
public abstract class BasePublisher implements CirclePublisher {
    /**
     * Subscribers must use this exact string as the event name; the payload is true only for
     * STATUS_SHOWN and false for any other status.
     */
    public static final String KEYBOARD_EVENT = "@cirlcle_post_publisher_keyboard_changed";
    /** Side padding of the content. */
    public static int horizontalPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.sidePadding);
    /** The kind of media a post may hold when the caller names none: pictures. */
    private static final int ADD_IMAGE = 2;

    /**
     * Both callbacks are optional for the publisher, since every call site checks the listener for
     * null first.
     */
    public interface PublishListener {
        void onTextChanged(String text);

        /** The post was made (or failed); content is its text. */
        void onPhotoUploaded(boolean isSuccess, String content);
    }

    /**
     * The default set in the constructor forwards to the publish listener's onTextChanged; the
     * field is protected and not final, so a subclass can replace it.
     */
    public interface ContentListener {
        void onContentChanged(String text);
    }

    public interface SwitchListener {
        void onSwitchClicked(boolean switchOn);
    }

    /**
     * The default set in the constructor hides the soft keyboard; it does nothing until
     * getContentView has built the root layout.
     */
    public interface InputPanel {
        void hide();
    }

    /**
     * Sent as "circleId" in the publish request.
     */
    protected final String circleId;
    /**
     * Sent as "postId" in the publish request.
     */
    protected final String postId;
    /**
     * Never empty after construction; a list passed in by the caller is used as is, not copied, so
     * an empty one gets the picture kind added in place.
     */
    protected final ArrayList<Integer> allowedAddTypes;
    protected final HashMap<String, String> presetData;
    protected final NativePage hostPage;
    protected final Context pickerHost;
    /**
     * Must be assigned before setMedia, publish or SelectedMediaView.pickMore runs, because each
     * of them dereferences it.
     */
    protected PublishTaskHelper taskHelper;
    protected String titleText = "";
    protected boolean compressMedia;
    /**
     * Null until getContentView first runs; the keyboard hook checks it for that reason.
     */
    protected QBLinearLayout rootLayout;
    /**
     * Only read while the content view is built, so a change made after the first getContentView
     * call has no effect.
     */
    protected int contentPadding = horizontalPadding;
    protected ContentListener contentListener;
    protected SwitchListener switchListener;
    protected InputPanel inputPanel;
    /**
     * May be null; the forwarders look it up when they fire, so a listener set later still
     * receives later events.
     */
    private PublishListener publishListener;
    private PublisherContentView publisherView;

    /**
     * page must be non-null, because its context is read here. For example, null netTypes gives
     * the list [2], an empty list becomes [2], and [1] stays [1].
     */
    public BasePublisher(String uniqueId, String productId, String productVersion, ArrayList<Integer> netTypes,
                         HashMap<String, String> preSetData, String preSetContent, int maxImageCount, NativePage page) {
        circleId = uniqueId;
        postId = productId;
        allowedAddTypes = netTypes != null ? netTypes : new ArrayList<Integer>();
        if (allowedAddTypes.isEmpty()) {
            allowedAddTypes.add(ADD_IMAGE);
        }
        presetData = preSetData;
        hostPage = page;
        // The context is captured once, at construction.
        pickerHost = page.getContext();
        contentListener = new ContentListener() {
            @Override
            public void onContentChanged(String text) {
                if (publishListener != null) {
                    publishListener.onTextChanged(text);
                }
            }
        };
        inputPanel = new InputPanel() {
            @Override
            public void hide() {
                // The input method service is looked up on each call.
                InputMethodManager imm = (InputMethodManager) hostPage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && rootLayout != null) {
                    imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                }
            }
        };
    }

    public PublishTaskHelper getTaskHelper() {
        return taskHelper;
    }

    @Override
    public void setPublishListener(PublishListener listener) {
        publishListener = listener;
    }

    /** The pictures are kept as files to post, then shown by setPresetMedia. */
    @Override
    public void setMedia(ArrayList<Bitmap> bitmaps, ArrayList<String> exts, ArrayList<Long> durations, boolean shouldCompress) {
        // Files are named by index (preset_0.jpg, preset_1.jpg, ...), so a later call overwrites
        // the earlier files. addFile ignores paths it already holds, so repeated calls do not grow
        // the list.
        if (bitmaps != null) {
            File dir = new File(hostPage.getContext().getCacheDir(), "circle_publish");
            dir.mkdirs();
            for (int i = 0; i < bitmaps.size(); i++) {
                File file = new File(dir, "preset_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The picture is encoded as JPEG at quality 90. A picture that throws is
                    // skipped, and the rest are still written.
                    bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    taskHelper.addFile(file.getPath());
                } catch (IOException | RuntimeException e) {
                    // a picture that cannot be written is not posted
                }
            }
        }
        // Runs even when bitmaps is null, and receives the original bitmaps rather than the
        // written files.
        setPresetMedia(bitmaps, exts, durations, shouldCompress);
    }

    @Override
    public void setPublisherView(PublisherContentView view) {
        publisherView = view;
        // view must be non-null; it is told to show as soon as it is set.
        publisherView.onShow();
    }

    @Override
    public QBLinearLayout getContentView() {
        // Built once; later calls return the same layout, so a titleText set afterwards is not
        // shown.
        if (rootLayout == null) {
            rootLayout = createContentView();
        }
        return rootLayout;
    }

    /** The root of the content: the title, then what the subclass adds. */
    public QBLinearLayout createContentView() {
        QBLinearLayout root = new QBLinearLayout(hostPage.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        QBTextView title = new QBTextView(hostPage.getContext());
        title.setText(titleText);
        // Full padding on the sides and half on top and bottom; for example, 32 gives 32, 16, 32,
        // 16.
        title.setPadding(contentPadding, contentPadding / 2, contentPadding, contentPadding / 2);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The same instance is added and removed, so the removal matches the registration.
        final IInputMethodStatusMonitor.StatusListener keyboard = new IInputMethodStatusMonitor.StatusListener() {
            @Override
            public void onInputMethodStatusChanged(int status) {
                EventEmiter.getDefault().emit(new EventMessage(KEYBOARD_EVENT,
                        status == IInputMethodStatusMonitor.STATUS_SHOWN));
            }
        };
        // The keyboard listener is registered only while the root is attached to a window. After
        // it is detached no events are sent, and reattaching registers it again.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                QBContext.getInstance().getService(IInputMethodStatusMonitor.class).addStatusListener(keyboard);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                QBContext.getInstance().getService(IInputMethodStatusMonitor.class).removeStatusListener(keyboard);
            }
        });
        return root;
    }

    public abstract void setPresetMedia(ArrayList<Bitmap> bitmaps, ArrayList<String> urls, ArrayList<Long> durations, boolean shouldCompress);

    /** The post's text. */
    public abstract String getContent();

    /** Leaving the publisher (its cancel). */
    public abstract void onBack();

    /** Posts the content with the files kept. */
    @Override
    public void publish(int type) {
        // The number of files kept so far is passed on; the sign-in check and the send happen in
        // onCheckedCountChanged.
        onCheckedCountChanged(taskHelper.getFiles().size());
    }

    @Override
    public void cancel() {
        onBack();
    }

    /** The post, with checkedCount files: signed out, the sign-in is asked for first. */
    public void onCheckedCountChanged(int checkedCount) {
        IAccountService account = QBContext.getInstance().getService(IAccountService.class);
        // Signed out: nothing is sent and the listener is not told. Only a successful sign-in runs
        // publish again, which re-reads the content and files at that later moment.
        if (!account.isUserLoggedIn()) {
            Bundle extras = new Bundle();
            extras.putInt("key_from_where", 28);
            account.callUserLogin(hostPage.getContext(), extras, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    publish(0);
                }
            });
            return;
        }
        AccountInfo user = account.getCurrentUserInfo();
        // Captured so the callback reports the text that was actually sent, even if the editor
        // changes in the meantime.
        final String content = getContent();
        ArrayList<String> pictures = new ArrayList<String>();
        // Each file is read whole. A file that reads as null is skipped without notice, so
        // pictures can be fewer than the kept files; NO_WRAP keeps each string on one line.
        for (String path : taskHelper.getFiles()) {
            byte[] bytes = FileUtils.read(path);
            if (bytes != null) {
                pictures.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        }
        // The request targets servant "circle" and function "publishPost".
        WUPRequestBase request = new WUPRequestBase("circle", "publishPost");
        request.put("circleId", circleId);
        request.put("postId", postId);
        request.put("userId", user.qbId);
        request.put("text", content);
        request.put("pictures", pictures);
        request.setRequestCallBack(new IWUPRequestCallBack() {
            @Override
            public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
                // Success requires a non-null return code equal to 0; for example, 0 gives true,
                // while -1 or null gives false.
                Integer ret = response.getReturnCode();
                tell(ret != null && ret == 0, content);
            }

            @Override
            public void onWUPTaskFail(WUPRequestBase request) {
                tell(false, content);
            }
        });
        // The send is asynchronous, and its callbacks may run off the main thread, which is why
        // results go through tell.
        WUPTaskProxy.send(request);
    }

    /**
     * Posts the report to the main thread; the listener is read when the task runs, not when it is
     * posted.
     */
    private void tell(final boolean success, final String content) {
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                if (publishListener != null) {
                    publishListener.onPhotoUploaded(success, content);
                }
            }
        });
    }
}
