/*
 * Keeps one tip strip and one MusicPlayerBar without progress or cover in a container given
 * through setContainer, and switches between them. Each view is added to the container on first
 * show. Showing the tip hides the play bar, and showing the play bar ends the tip by sending a
 * query. isTipShowing records whether the tip is logically on, so setTipHidden can hide it for a
 * while without losing that. setContainer must come before any show, hide or fade call, since each
 * touches the static container.
 */
package com.tencent.mtt.external.explorerone.view.music.bar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.music.MusicController;
import com.tencent.mtt.external.explorerone.view.music.bar.playlist.PlaylistDialog;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.R;

/*
 * 负责翻译提示条与音乐播放条的显示
 */
public class TranslateBar {
    /**
     * Field initializers run before this body, so tipView, playBar and paint already exist here.
     */
    private TranslateBar() {
        tipView.setVisibility(View.GONE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSizeInPx(ResourceUtils.getDimensionPixelSize(R.dimen.tip_text_size));
        tipView.setBackgroundNormalPressIds(0,  R.color.tip_background, 0, 0);
        tipView.setTextColorNormalIds(R.color.text_normal);
        tipView.setAlpha(0.35f);

        // Records a stats event and sends a fixed query tagged FROM_TIP.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistantStats.sendEvent("BPZS52");
                CardManager.getInstance().sendQuery("\u9000\u51fa\u7ffb\u8bd1\u6a21\u5f0f", CardManager
                        .FROM_TIP);
            }
        });

        playBar.setBackgroundColor(ResourceUtils.getColor(R.color.play_bar_background));
        // Opens the playlist dialog on the current activity with the controller's playlist,
        // recording a stats event before and after showing it.
        playBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistantStats.sendEvent("BPZS15");
                PlaylistDialog dlg = PlaylistDialog.create(FunctionWindowManager.getInstance().getCurrentActivity(),
                        MusicController.getInstance().getPlaylist());
                dlg.show();
                AssistantStats.sendEvent("BPZS16");
            }
        });

    }

    private static TranslateBar instance;

    private MusicPlayerBar playBar = new MusicPlayerBar(ContextHolder.getAppContext(), false, false);

    // 退出翻译模式的提示条
    private QBTextView tipView = new QBTextView(ContextHolder.getAppContext()) {
        @Override
        protected void onDraw(Canvas canvas) {
            // Draws a 1-pixel line at the top edge and one at the bottom, white at alpha 0x14,
            // over the text.
            super.onDraw(canvas);
            paint.setColor(0x14FFFFFF);
            paint.setStrokeWidth(1);
            canvas.drawLine(0, 0, this.getWidth(), 0, paint);
            canvas.drawLine(0, this.getHeight(), this.getWidth(), this.getHeight(), paint);
        }
    };

    Paint paint = new Paint();

    private static QBLinearLayout container = null;

    //单例模式
    public static synchronized TranslateBar getInstance() {
        // Synchronized lazy creation gives one instance even when first called from several
        // threads.
        if (instance == null) {
            instance = new TranslateBar();
        }
        return instance;
    }

    //设置容器
    public static void setContainer(QBLinearLayout container) {
        // Views already added to an earlier container stay there, since they are added only while
        // they have no parent.
        TranslateBar.container = container;
    }

    //提示条是否显示
    public boolean isTipShowing = false;

    public void showTip(String str) {
        if (tipView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(R.dimen.control_size));
            container.addView(tipView, lp);
        }
        tipView.setText(str);
        isTipShowing = true;
        playBar.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while the tip is logically on and never clears isTipShowing, so passing false
     * restores it.
     */
    public void setTipHidden(boolean hidden) {
        if (isTipShowing) {
            if (hidden) {
                container.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showPlayBar() {
        if (playBar.getParent() == null) {
            container.addView(playBar, new FrameLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(R.dimen.play_bar_height)));
        }
        // hideTip sets the container GONE, so it is shown again below; making the play bar VISIBLE
        // also makes it reread the current track.
        if (isTipShowing) {
            CardManager.getInstance().sendQuery("\u9000\u51fa\u7ffb\u8bd1\u6a21\u5f0f", CardManager.FROM_PLAY_BAR);
            isTipShowing = false;
            hideTip();
        }
        setTipHidden(true);
        container.setVisibility(View.VISIBLE);
        playBar.setVisibility(View.VISIBLE);
    }

    public void hideTip() {
        // Does nothing unless the tip is attached and visible; only then is isTipShowing cleared.
        if (tipView != null && tipView.getParent() != null
                && tipView.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            isTipShowing = false;
        }
    }

    public void fadeOutPlayBar() {
        if (playBar != null && playBar.getParent() != null &&
                playBar.getVisibility() == View.VISIBLE) {
            // A 100 ms fade from opaque to transparent; the set does not keep its end state, so a
            // bar left VISIBLE draws fully opaque again.
            AnimationSet as = new AnimationSet(true);
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            as.addAnimation(aa);
            as.setDuration(100);
            as.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is hidden only if the controller is not playing when the fade ends.
                    if (!MusicController.getInstance().isPlaying()) {
                        playBar.setVisibility(View.INVISIBLE);
                        container.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            playBar.startAnimation(as);
        }
    }

}
