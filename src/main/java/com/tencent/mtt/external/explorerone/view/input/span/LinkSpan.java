package com.tencent.mtt.external.explorerone.view.input.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;

/** Marks the linked part of a card text: drawn underlined in the link colour; it keeps the linked text. */
public class LinkSpan extends CharacterStyle {
    public final String text;

    public LinkSpan(String text) {
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(ResourceUtils.getColor(R.color.explorer_text_pressed));
        paint.setUnderlineText(true);
    }
}
