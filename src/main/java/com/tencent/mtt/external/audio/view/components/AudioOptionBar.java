/*
 * A clickable icon-and-text button that shows one option at a time out of a set keyed by id.
 * selectOption swaps in the chosen option's icon and text, and a click reports the id on display
 * to the listener, leaving the owner to decide which option comes next and to select it.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;

public class AudioOptionBar extends IconTextButton
    implements View.OnClickListener
{
    public interface OptionClickListener {
        void onOptionClick(int optionId, View optionBar);
    }

    /**
     * Level -1 marks options added with an offset; selectOption uses it to choose between the
     * offset drawing path and the scaled-drawable path.
     */
    private class OptionItem
    {
        public OptionItem(int id, String t, int oid, int off, int level) {
            this.id = id;
            this.text = t;
            this.iconRes = oid;
            this.offset = off;
            this.level = level;
        }
        final int id;
        final String text;
        final int iconRes;
        final int offset;
        final int level;
    }

    private SparseArray<OptionItem> options = new SparseArray<>();
    private OptionClickListener listener;
    /**
     * Stays Integer.MIN_VALUE until a known id is selected, so a click before any selection
     * reports that value.
     */
    private int selectedId = Integer.MIN_VALUE;
    private int colorNormal;
    private int colorSelected;

    public AudioOptionBar(Context context)
    {
        super(context, 1, false);
        initListener();
    }

    public AudioOptionBar(Context context, int ori)
    {
        super(context, ori, false);
        initListener();
    }

    private void initListener()
    {
        this.setOnClickListener(this);
    }

    public int getSelectedId()
    {
        return selectedId;
    }

    @Override
    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Besides sizing the icon, the two sizes are kept in colorNormal and colorSelected and later
     * passed to getScaledDrawable in selectOption.
     */
    @Override
    public void setIconSize(int normal, int selected)
    {
        iconView.setImageSize(normal, selected);
        colorNormal = normal;
        colorSelected = selected;
    }

    public void addOption(int id, String text, int optionIcon)
    {
        // Three-argument form: offset 0 and level 154, so selectOption draws it through the
        // scaled-drawable path.
        options.put(id, new OptionItem(id, text, optionIcon, 0, 154));
    }

    public void addOption(int id, String text, int optionIcon, int offset)
    {
        // Four-argument form: level -1, so selectOption draws it with setIconWithOffset using the
        // given offset.
        options.put(id, new OptionItem(id, text, optionIcon, offset, -1));
    }

    public void setListener(OptionClickListener listener)
    {
        this.listener = listener;
    }

    public void selectOption(int id)
    {
        OptionItem op = options.get(id);
        // An id that was never added is ignored, leaving the selection and the display unchanged.
        if(op == null) return;

        selectedId = id;
        if(op.level == -1) {
            setIconWithOffset(
                op.iconRes, 0, 0, op.offset,
                0, 100);
        } else {
            Drawable icon = ResourceUtils.getScaledDrawable(op.iconRes, colorNormal, colorSelected);
             iconView.setImageDrawable(icon, op.level, 100);
        }
        setText(op.text);
    }

    @Override
    public void setIconId(int optionRes)
    {
        super.setIconIds(optionRes, 0, 0, 100);
    }

    @Override
    public void onClick(View v)
    {
        if(listener != null) {
            // Reports selectedId and this bar, whichever view was clicked.
            listener.onOptionClick(selectedId, this);
        }
    }
}
