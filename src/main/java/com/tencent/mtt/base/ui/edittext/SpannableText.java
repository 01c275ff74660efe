package com.tencent.mtt.base.ui.edittext;

import android.text.SpannableStringBuilder;

/** Text with styled ranges (spans) that a text view shows as given. */
public class SpannableText extends SpannableStringBuilder {
    public SpannableText(CharSequence text) {
        super(text);
    }
}
