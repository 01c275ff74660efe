package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * Plain view whose background is given as resource ids (see {@link QBViewResourceManager#stateDrawable}).
 * It can show a red badge in its top right corner: a dot, or a round-ended label with a short text.
 */
public class QBView extends View implements SkinSwitchable
{
    protected QBViewResourceManager resourceManager;

    private final BadgePainter badge = new BadgePainter(this);

    public QBView(Context context)
    {
        super(context);
        resourceManager = new QBViewResourceManager(this, true);
    }

    public QBViewResourceManager getQBViewResourceManager()
    {
        return resourceManager;
    }

    public void setBackgroundIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setColorIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundColorIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundNormalPressIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    /** Shows or hides the badge; an empty or null text gives a dot. */
    public void setBadge(boolean show, String text)
    {
        badge.set(show, text);
    }

    /**
     * The badge with its look: colorId is the fill colour id (0 = red), textSizePx the size of its text and
     * paddingDp the room around the text.
     */
    public void setBadgeWithStyle(boolean show, String text, int colorId, int textSizePx, int paddingDp)
    {
        badge.color = colorId != 0 ? resourceManager.color(colorId) : Color.RED;
        if (textSizePx > 0)
            badge.textSize = textSizePx;
        badge.padding = badge.dp(paddingDp);
        badge.set(show, text);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        badge.draw(canvas);
    }

    @Override
    public void switchSkin()
    {
        resourceManager.switchSkin();
        invalidate();
    }
}
