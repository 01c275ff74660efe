/*
 * Draws one playlist row at a fixed height: a playing-indicator icon, a single-line title that
 * shows the audio path, and a two-mode download switch. setItem copies a row model into these
 * views, choosing title colour, indicator visibility and switch mode from its flags. The switch
 * calls the registered listener only when it moves to its downloaded mode, which is how the
 * adapter learns to start a download.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.DrawableRes2;

public class AudioListItemView extends QBLinearLayout
{
	/**
	 * 48dp converted to pixels once at class load; the adapter reports it as each row's height and
	 * the dialog sizes its list as seven of these rows.
	 */
	public static final int ITEM_HEIGHT = ResourceUtils.dip2px(48);
	
	QBImageView iconView;
	private QBTextView titleView;
    private PlayModeSwitch moreButton;

	/**
	 * Model of the row currently bound; the switch callback reads it at click time, so it refers
	 * to whatever setItem set last.
	 */
	AudioListItem item;
	private ItemActionListener listener;
	/**
	 * Stays 0 and is passed as the second argument to each title colour setter.
	 */
	private int textColor = 0;
	private Context context;

    /**
     * Mutable row model shared by adapter and view; the adapter changes selected, index and
     * downloaded in place and then refreshes.
     */
    public static class AudioListItem
	{
	    boolean selected;
	    boolean showMore;
	    boolean downloaded;
	    AudioItem audio;
	    int index;

		AudioListItem(boolean sel, AudioItem audio, int idx, boolean showMore, boolean downloaded)
		{
			this.selected = sel;
			this.audio = audio;
			this.index = idx;
			this.showMore = showMore;
            this.downloaded = downloaded;
		}
	}

	public interface ItemActionListener
	{
		public void onItemAction(View itemView, AudioListItem item);
	}

	public AudioListItemView(Context context)
	{
		super(context, false);
		this.context = context;
		
		buildLayout(context);
	}
	

	private void buildLayout(Context context)
	{
	    // The row itself is full width by ITEM_HEIGHT, and the horizontal outerLayout with weight
	    // 1 fills it.
	    setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(VERTICAL);
        setBackgroundNormalPressIds(0, 0, 0, ToolbarResIds.toolbarIcon27);


        QBLinearLayout outerLayout = new QBLinearLayout(context);
	    outerLayout.setOrientation(HORIZONTAL);
		QBLinearLayout.LayoutParams params = new QBLinearLayout.LayoutParams(
				QBLinearLayout.LayoutParams.MATCH_PARENT, QBLinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		addView(outerLayout, params);
		
		iconView = new QBImageView(context, false);
		// The indicator is a 20dp square, centred vertically with a 12dp left margin.
		params = new LinearLayout.LayoutParams(ResourceUtils.dip2px(20), ResourceUtils.dip2px(20));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = ResourceUtils.dip2px(12);
		iconView.setImageNormalMaskIds(DrawableRes2.playingIndicator, ToolbarResIds.toolbarIcon06);
		outerLayout.addView(iconView, params);
        
		titleView = new QBTextView(this.context, false);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		int titleSize = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon172);
		titleView.setTextSizePx(titleSize);
		titleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01, textColor);
		// Middle truncation keeps both the start and the end of a long path visible on one line.
		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		titleView.setSingleLine();
		titleView.setEnabled(false);
		params = new QBLinearLayout.LayoutParams(QBLinearLayout.LayoutParams.MATCH_PARENT,
				QBLinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = ResourceUtils.dip2px(4);
		params.rightMargin = ResourceUtils.dip2px(36);
		// Weight 1 gives the title all width left over after the icon and the switch, minus its
		// 4dp and 36dp margins.
		params.weight = 1;
		outerLayout.addView(titleView, params);
		
        moreButton = new PlayModeSwitch(this.context);
        // Mode 1 shows the download icon and mode 2 the downloaded icon; setItem maps downloaded
        // to mode 2 and not-downloaded to mode 1.
        moreButton.setModeImage(1, DrawableRes2.download, ToolbarResIds.toolbarIcon01);
        moreButton.setModeImage(2, DrawableRes2.downloaded, ToolbarResIds.toolbarIcon01);
        // Only a switch whose new mode is 2 forwards the row to the listener and reports the stat;
        // switching to mode 1 does nothing here.
        moreButton.setModeSwitchListener(new PlayModeSwitch.ModeSwitchListener(){
            @Override
            public void onModeSwitch(int newMode, View view){
                if(listener != null && newMode == 2) {
                    listener.onItemAction(view, item);
                    StatReporter.report("XTFM29");
                }
            }
        });
        params = new QBLinearLayout.LayoutParams(
                QBLinearLayout.LayoutParams.WRAP_CONTENT, QBLinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ResourceUtils.dip2px(16);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        outerLayout.addView(moreButton, params);

	}

	public void setItem(AudioListItem item)
	{
		this.item = item;
		// Selected rows get a different title colour and show the indicator; INVISIBLE rather than
		// GONE keeps the indicator's space, so titles stay aligned whether or not a row is
		// selected.
		titleView.setTextColorNormalIds(item.selected ?
			ToolbarResIds.toolbarIcon06 : ToolbarResIds.toolbarIcon01, textColor);
		titleView.setText(item.audio.path);
		iconView.setVisibility(item.selected ? VISIBLE : INVISIBLE);
        // The switch also stays INVISIBLE when hidden, and its mode is set only when shown, so a
        // hidden switch keeps whatever mode it had before.
        moreButton.setVisibility(item.showMore? VISIBLE: INVISIBLE);
        if(item.showMore) {
            moreButton.setMode(item.downloaded ? 2 : 1);
        }
	}

	public void setListener(ItemActionListener listener)
	{
		this.listener = listener;
	}
}
