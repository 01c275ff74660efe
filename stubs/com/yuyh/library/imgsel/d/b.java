// Stand-in for the obfuscated picker config of the yuyh image selector library (com.yuyh.library.imgsel.d.b)
// and its builder b.a_2, written from the callers PlaySelectActivity, CameraFragmentController and
// CameraController2 (all build it as new b.a_2().a(false).c(false).b(false).b(backIcon).a(color).a()).
// ISListActivity reads the back icon and the title bar colour; the three flags are kept as given
// (every caller sets them false, and this picker has one mode: a single picture, no cropping).
package com.yuyh.library.imgsel.d;

import android.graphics.Color;

import java.io.Serializable;

public class b implements Serializable {
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    /** Drawable resource of the title bar's back button (0: none). */
    public final int backResId;
    /** Colour of the title bar and status bar. */
    public final int titleBarColor;

    b(a_2 builder) {
        flagA = builder.flagA;
        flagB = builder.flagB;
        flagC = builder.flagC;
        backResId = builder.backResId;
        titleBarColor = builder.titleBarColor;
    }

    public static class a_2 {
        private boolean flagA;
        private boolean flagB;
        private boolean flagC;
        private int backResId;
        private int titleBarColor = Color.BLACK;

        public a_2 a(boolean value) {
            flagA = value;
            return this;
        }

        public a_2 b(boolean value) {
            flagB = value;
            return this;
        }

        public a_2 c(boolean value) {
            flagC = value;
            return this;
        }

        public a_2 b(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public a_2 a(int titleBarColor) {
            this.titleBarColor = titleBarColor;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
