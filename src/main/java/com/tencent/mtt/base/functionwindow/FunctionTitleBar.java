package com.tencent.mtt.base.functionwindow;

import android.view.View;

/** The title bar of a function window or page; a {@link MenuItem} says what it shows. */
public class FunctionTitleBar {
    /** A view in the bar that fades with it (alpha 0-255). */
    public interface AlphaView {
        void onAlphaChanged(int alpha);
    }

    /**
     * One state of the bar: title and back/left/center/right buttons (type 105 text, 106 view, 107
     * none), and the bottom bar a page shows with it.
     */
    public static class MenuItem {
        public int barStyle;
        public String title;
        public boolean barEnabled;
        public int backButtonType;
        public View.OnClickListener backButtonListener;
        public int leftButtonType;
        public int leftButtonId;
        public String leftButtonText;
        public boolean leftButtonEnabled;
        public View.OnClickListener leftButtonListener;
        public int centerButtonType;
        public String centerButtonText;
        public boolean centerButtonEnabled;
        public View.OnClickListener centerButtonListener;
        public View centerView;
        public int rightButtonType;
        public int rightButtonId;
        public String rightButtonText;
        public boolean rightButtonEnabled;
        public View.OnClickListener rightButtonListener;
        public boolean rightViewVisible;
        public View rightView;
        public boolean bottomBarVisible;
        public int bottomBarType;
        public int bottomButtonType;
        public int bottomButtonId;
        public String bottomButtonText;
        public boolean bottomButtonEnabled;
        public View.OnClickListener bottomButtonListener;
    }
}
