/*
 * Runs the host's processing flow behind a progress overlay and routes its result. start hooks
 * this action into the host and execute starts the flow. The host then calls onStart, onProgress,
 * and either onResult or onFail. mode selects what happens on success: 0 and 2 pass the result
 * path to parent and advance, while 1 shows a toast and ends the flow. Back presses can raise an
 * exit dialog whose confirm path finishes the page.
 */
package com.tencent.mtt.external.story.share;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.story.model.StoryScheduler;
import com.tencent.mtt.external.story.ui.StoryPage;
import com.tencent.mtt.uifw2.base.ui.widget.ActionToast;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.StringRes;
import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.MenuResIds;

public class ResultAction extends StoryAction implements StoryPage.ProgressListener {
    QBLoadingView loadingView;
    QBFrameLayout container;

    /**
     * 0, 1 and 2 are handled in onResult; any other value forwards the result to the listener and
     * hides the overlay but never advances.
     */
    public int mode = 0;

    public ResultAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void start() {
        // Registers before execute starts the flow, so onStart and the first progress updates are
        // not missed.
        host.setUpdateListener(this);
    }

    @Override
    public boolean handleBack() {
        boolean handled = false;
        StatReporter.report("BMSY138");
        // The stat is reported on every back press. Back is consumed only when the host intercepts
        // it, and then a confirm dialog is shown.
        if (host != null && host.interceptBack()) {
            showSaveDialog();
            handled = true;
        }
        return handled;
    }

    @Override
    public void execute() {
        host.startFlow();
    }

    @Override
    public void onProgress(final int progress) {
        // Progress is applied through the main-thread executor, so the view is only touched on the
        // main thread; updates that arrive before the overlay exists are dropped.
        BrowserExecutorSupplier.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onResult(String segResPath) {
        // The listener sees every result, including an empty one, before the success checks below.
        if (listener != null) {
            listener.onResult(segResPath);
        }

        // if failed
        if (TextUtils.isEmpty(segResPath)) {
            StatReporter.report("BMSY140");
        } else {
            // A step already released stops here, before the overlay is hidden.
            if (destroyed) {
                return;
            }

            StatReporter.report("BMSY137");

            if (mode == 0) {
                if (parent != null) {
                    parent.setPath(segResPath);
                }
                controller.show(parent);
            } else if (mode == 1) {
                showSaveToast();
                // show(null) only closes this step, ending the flow.
                controller.show(null);
            } else if (mode == 2) {
                StatReporter.report("BMSY146");

                if (parent != null) {
                    parent.setPath(segResPath);
                }
                controller.show(parent);
            }
        }

        hideLoadingView();
    }

    @Override
    public void onStart() {
        // onCancel on the listener is called at the start of each run, before the overlay appears.
        if (listener != null) {
            listener.onCancel();
        }

        showLoadingView();
        if (loadingView != null) {
            loadingView.setProgress(1);
        }
    }

    @Override
    public void onFail() {
        hideLoadingView();
    }


    void showLoadingView() {
        String text = ResourceUtils.getString(StringRes.storyLoadingText);

        // The overlay is built once and reused; later calls only bring it to the front and show it
        // again.
        if (container == null) {
            container = new QBFrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);

            frame.addView(container, params);

            // intercept click
            container.setClickable(true);

            loadingView = new QBLoadingView(context, (byte) 2, (byte) 3, (byte) 1);
            loadingView.setBackgroundColor(ResourceUtils.getColor(ColorRes2.loadingBackground));
            loadingView.setGravity(Gravity.CENTER);
            loadingView.setText(text);
            loadingView.setProgress(1);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon105),
                    ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon105));
            params1.gravity = Gravity.CENTER;
            container.addView(loadingView, params1);
        }

        frame.bringChildToFront(container);
        container.setVisibility(View.VISIBLE);
    }

    void hideLoadingView() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // Removes the overlay from the shared frame before the base fields are cleared.
        frame.removeView(container);
        super.release();
    }

    void showSaveDialog(){
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(CommonStringRes.confirm, 2);
        builder.setNegativeButton(CommonStringRes.cancel, 1);

        final QBDialog dialog = builder.create();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // On view id 100 the page is finished through dismiss, then the dialog is
                    // closed; mode 0 also reports a stat.
                    case 100:
                        dismiss();

                        dialog.dismiss();

                        if (mode == 0) {
                            StatReporter.report("BMSY139");
                        }
                        break;

                    // Id 101 only closes the dialog and leaves the page open.
                    case 101:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });

        dialog.setMessage(ResourceUtils.getString(StringRes.storyExitDialogMessage), true);
        dialog.show();
    }

    public void showSaveToast() {
        ActionToast toast = new ActionToast("保存成功，", "点击查看", 3000);
        toast.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the toast action notifies the listener, opens the saved story and closes
                // the toast.
                if (listener != null) {
                    listener.onDismiss();
                }
                StoryScheduler.openSavedStory();
                ActionToast.dismissCurrent();
            }
        });

        toast.show();
    }

    public void dismiss() {
        // Finishes the page at most once; after release host is null, so this also does nothing.
        if (destroyed || host == null) {
            return;
        }

        host.finishPage();

        destroyed = true;
    }
}
