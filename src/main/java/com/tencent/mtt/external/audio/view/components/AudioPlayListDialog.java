/*
 * Shows the player's playlist in a slide-up dialog: a title bar with a play-mode bar and a sort
 * bar, a list seven rows tall, and a cancel button that dismisses it. Clicking the play-mode bar
 * sets the player's mode and moves the bar to the next option; clicking the sort bar reverses the
 * rows and flips the sort icon. Tapping a row forwards its display position, its stored index and
 * its track to the PlayItemListener. The list holds no rows until refreshList loads the player's
 * playlist.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.dialog.SlideUpDialog;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.extension.AudioPlaylist;
import com.tencent.mtt.external.audio.view.components.AudioListItemView.AudioListItem;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;

public class AudioPlayListDialog extends SlideUpDialog
    implements AudioOptionBar.OptionClickListener,
        EditableRecyclerAdapter.ItemEventListener
{
    private PlayItemListener playItemListener;
    private int pageType;
    /**
     * Records whether option 4 was added; onOptionClick uses it to decide where option 3 moves
     * next.
     */
    private boolean hasSingleOption = false;

    AudioOptionBar playModeBar;
    AudioOptionBar sortBar;
    AudioListAdapter adapter;

    /**
     * Field initialisers run before the constructor body, so the player is already set when the
     * constructor reads its play mode.
     */
    private final AudioPlayer playManager = AudioPlayFacade.getInstance().getPlayer();

    public static final int ITEM_HEIGHT = AudioListItemView.ITEM_HEIGHT;
    private static final int LIST_HEIGHT = 7 * ITEM_HEIGHT;
    private static final int TITLE_HEIGHT = ResourceUtils.dip2px(48);
    private static final int BUTTON_HEIGHT = ResourceUtils.dip2px(60);
    /**
     * At density 2: 96px title + 1 + 672px list + 1 + 120px button = 890px, plus the bounce
     * offset.
     */
    public static final int DIALOG_HEIGHT = TITLE_HEIGHT + 1 + LIST_HEIGHT + 1 + BUTTON_HEIGHT + ANIMATION_IN_HEIGHT_OFFSET_BOUNCE;

    private EditableRecyclerView playlistView;

    public interface PlayItemListener
    {
        void onPlayItemSelected(int index, int originalIndex, AudioItem item);
    }

    public AudioPlayListDialog(Context context, int pt)
    {
        super(context);
        pageType = pt;
        setContentMaxHeight(DIALOG_HEIGHT);

        QBLinearLayout mainLayout = new QBLinearLayout(context);
        mainLayout.setOrientation(QBLinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setBackgroundNormalIds(0, ToolbarResIds.toolbarIcon17);

        QBLinearLayout titleBar = new QBLinearLayout(context);
        titleBar.setPadding(ResourceUtils.dip2px(12), 0, ResourceUtils.dip2px(16),  0);
        titleBar.setOrientation(QBLinearLayout.HORIZONTAL);
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TITLE_HEIGHT));
        {
            playModeBar = createOptionBar(context);
            playModeBar.addOption(1, "列表循环", DrawableRes2.playModeListLoop, ToolbarResIds.toolbarIcon06);
            playModeBar.addOption(2, "随机播放", DrawableRes2.playModeShuffle, ToolbarResIds.toolbarIcon06);
            playModeBar.addOption(3, "单曲循环", DrawableRes2.playModeRepeatOne, ToolbarResIds.toolbarIcon06);
            // Option 4 is added only when getPlayMode is not 2, while the initial selection below
            // is read from getCycleType.
            if (playManager.getPlayMode() != 2) {
                playModeBar.addOption(4, "单曲播放", DrawableRes2.playModeRepeatOne, ToolbarResIds.toolbarIcon06);
                hasSingleOption = true;
            }
            else {
                hasSingleOption = false;
            }
            playModeBar.setListener(this);
            // Picks the initial option from getCycleType: 0→4, 2→2, 3→3, anything else→1. If option
            // 4 was not added, selectOption ignores the id and the bar keeps no selection.
            switch (playManager.getCycleType())
            {
                case 0:
                    playModeBar.selectOption(4);
                    break;
                case 2:
                    playModeBar.selectOption(2);
                    break;
                case 3:
                    playModeBar.selectOption(3);
                    break;
                default:
                    playModeBar.selectOption(1);
            }
            titleBar.addView(playModeBar);
        }
        {
            QBLinearLayout.LayoutParams params = new QBLinearLayout.LayoutParams(
                    QBLinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // An empty weight-1 spacer takes the free width, pushing sortBar to the right end of
            // the title bar.
            params.weight = 1.0f;
            titleBar.addView(new QBLinearLayout(context), params);
        }
        {
            sortBar = createOptionBar(context);
            sortBar.addOption(11, "排序", DrawableRes2.sortNormal, ToolbarResIds.toolbarIcon06);
            sortBar.addOption(12, "排序", DrawableRes2.sortReversed, ToolbarResIds.toolbarIcon06);
            // The sort bar always starts on option 11, whatever order the rows are in.
            sortBar.selectOption(11);
            sortBar.setListener(this);
            titleBar.addView(sortBar);
        }
        mainLayout.addView(titleBar);

        DividerView divider = new DividerView(context);
        divider.setLayoutParams(new QBLinearLayout.LayoutParams(QBLinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setColorIds(0, ToolbarResIds.toolbarIcon28);
        mainLayout.addView(divider);

        playlistView = new EditableRecyclerView(mContext, false, false, false);
        playlistView.setEditEnabled(false);
        playlistView.setItemClickEnabled(true);
        adapter = new AudioListAdapter(context, playlistView);
        adapter.setItemEventListener(this);
        playlistView.setAdapter(adapter);
        // The adapter is still empty at this point; rows only appear after refreshList.
        adapter.notifyDataChanged();
        mainLayout.addView(playlistView, new QBLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LIST_HEIGHT));

        divider = new DividerView(context);
        divider.setLayoutParams(new QBLinearLayout.LayoutParams(QBLinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setColorIds(0, ToolbarResIds.toolbarIcon28);
        mainLayout.addView(divider);

        QBTextView button = new QBTextView(context);
        button.setText("取消");
        button.setGravity(Gravity.CENTER);
        button.setTextColorNormalIds(ColorRes2.dialogButtonText, 0);
        button.setBackgroundNormalPressIds(0, 0, 0, ToolbarResIds.toolbarIcon27);
        button.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon173));
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BUTTON_HEIGHT));
        mainLayout.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioPlayListDialog.this.dismiss();
            }
        });

        addContent(mainLayout);
    }

    private AudioOptionBar createOptionBar(Context context)
    {
        AudioOptionBar bar = new AudioOptionBar(context);
        int w = ResourceUtils.dip2px(20);
        // Both icon sizes are 20dp; the bar wraps its content and is centred vertically in the
        // title bar.
        bar.setIconSize(w, w);
        bar.setIconIds(
                ToolbarResIds.toolbarIcon02, ToolbarResIds.toolbarIcon06,
                0, 0);
        bar.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
        bar.setSpacing(ResourceUtils.dip2px(8));

        QBLinearLayout.LayoutParams params = new QBLinearLayout.LayoutParams(
                QBLinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        bar.setLayoutParams(params);

        return bar;
    }

    public void refreshList() {
        // A null playlist leaves the list as it is; otherwise rows are rebuilt in playlist order,
        // and the view scrolls to the current track only when the playlist is not empty.
        AudioPlaylist playlist = playManager.getPlaylist();
        if(playlist != null) {
            adapter.setItems(playManager.getPlaylist());
            if(!playlist.isEmpty()){
                scrollToPosition(playlist.currentIndex);
            }
        }
    }

    public void selectItem(int idx) {
        // idx is a position in the current display order, which differs from playlist order after
        // a reverse.
        adapter.setSelectedIndex(idx);
    }

    @Override
    public void onOptionClick(int optionId, View optionBar) {
        // optionId is the option currently shown, and each click moves to the next: 1→2→3→4→1, or
        // 3→1 when option 4 was not added. The value passed to setPlayMode matches the one the
        // constructor maps back: option 1↔1, 2↔2, 3↔3, 4↔0.
        if (optionBar == playModeBar){
            switch (optionId) {
                case 1:
                    playManager.setPlayMode(2);
                    playModeBar.selectOption(2);
                    break;
                case 2:
                    playManager.setPlayMode(3);
                    playModeBar.selectOption(3);
                    break;
                case 4:
                    playManager.setPlayMode(1);
                    playModeBar.selectOption(1);
                    break;
                case 3:
                    if (hasSingleOption) {
                        playManager.setPlayMode(0);
                        playModeBar.selectOption(4);
                    }
                    else {
                        playManager.setPlayMode(1);
                        playModeBar.selectOption(1);
                    }
                    break;
            }
            // Reports the selected option minus one, e.g. option 4 reports 3; the report runs even
            // when optionId matched no case.
            StatReporter.report("XTFM27_", playModeBar.getSelectedId() - 1);
        } else if (optionBar == sortBar) {
            switch (optionId) {
                case 11:
                case 12:
                    // Both sort ids run the same steps: playPrevious, flip the icon 11↔12, reverse
                    // the rows, then scroll to the selected row's new position, e.g. row 2 of 10
                    // moves to row 7.
                    playManager.playPrevious();
                    sortBar.selectOption(optionId==11?12:11);
                    adapter.reverseOrder();
                    scrollToPosition(adapter.getSelectedIndex());
                    break;
            }
            StatReporter.report("XTFM28");
        }
    }

    @Override
    public void onItemClick(View itemView, int id, EditableViewHolder vh) {
        if(playItemListener != null) {
            // id is the tapped row's display position; the listener gets it together with the
            // row's stored index and track. Nothing happens, not even the stat report, when no
            // listener is set.
            AudioListItem item = adapter.getItem(id);
            playItemListener.onPlayItemSelected(id, item.index, item.audio);
            // The stat id depends on whether pageType is 1.
            StatReporter.report(pageType == 1 ? "XTFM57" : "XTFM30");
        }
    }

    @Override
    public void onItemCheckChanged(View itemView, int id, boolean isChecked) {
    }

    public void setPlayItemListener(PlayItemListener listener) {
        playItemListener = listener;
    }
    @Override
    public void onItemPressed(View itemView, int id, EditableViewHolder vh) {

    }
    @Override
    public boolean onItemLongClick(View itemView, int id) {
        // Returns false, so the long press is reported as not handled.
        return false;
    }

    public void scrollToPosition(int pos) {
        playlistView.scrollToPosition(pos);
    }
}
