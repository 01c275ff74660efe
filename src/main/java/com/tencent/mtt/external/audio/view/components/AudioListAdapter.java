/*
 * Adapts an audio playlist into rows for an editable recycler view, building one AudioListItem per
 * track that records its position, whether it is the current track, whether a download button
 * applies and whether the track is already downloaded. setItems fills the list from a playlist,
 * and bindViewHolder hands each row model to an AudioListItemView and registers the adapter as
 * that view's action listener. onItemAction starts a download when a row's button is switched.
 * reverseOrder and setSelectedIndex change the rows in place, keep selectedIndex in step and then
 * refresh the view.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlaylist;
import com.tencent.mtt.external.audio.view.components.AudioListItemView.AudioListItem;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.extension.AudioFmUrlParser;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.RecyclerViewBase;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends EditableRecyclerAdapter 
	implements AudioListItemView.ItemActionListener
{
	private Context context;
	private List<AudioListItem> items = new ArrayList<>();
	/**
	 * Position, in the current display order, of the selected row; only setSelectedIndex and
	 * reverseOrder change it, setItems does not.
	 */
	private int selectedIndex;
	private RecyclerViewBase.ItemInfo itemInfo;
	
	public AudioListAdapter(Context context, RecyclerViewBase host)
	{
		super(host);
		this.context = context;
		// One ItemInfo with zero side margins is shared by every item type, since getItemInfo
		// ignores its argument.
		this.itemInfo = new RecyclerViewBase.ItemInfo();
		this.itemInfo.marginLeft = 0;
		this.itemInfo.marginRight = 0;
	}
	
	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public EditableViewHolder createViewHolder(ViewGroup parent, int viewType)
	{
		EditableViewHolder fh = new EditableViewHolder();
        AudioListItemView itemView = new AudioListItemView(context);
        fh.contentView = itemView;
        return fh;
	}

	@Override
	public void onItemAction(View v, AudioListItem item)
	{
        // The url is parsed into a pair of two strings handed to the download manager; when parse
        // returns null no download is started.
        Pair audioInfoPair = AudioFmUrlParser.parse(item.audio.url);
	    if(audioInfoPair != null) {
            AudioFMDownloadManager manager = AudioFMDownloadManager.getInstance();
            manager.startDownload((String)audioInfoPair.first, (String)audioInfoPair.second);
	    }
        item.downloaded = true;
        notifyDataChanged();
	}

	public void setItems(AudioPlaylist playlist)
	{
		// Rebuilds the rows from scratch without calling notifyDataChanged or touching
		// selectedIndex.
		items.clear();
		AudioFMDownloadManager manager = AudioFMDownloadManager.getInstance();
		int index=0;
		for(AudioItem audio : playlist) {
			// Only type 1 entries get a download button and are checked against the download
			// manager; every other entry keeps downloaded false.
			boolean showMore = audio.type == 1;
            boolean downloaded = false;
            if (showMore) {
                Pair audioInfoPair = AudioFmUrlParser.parse(audio.url);
                if (audioInfoPair != null) {
                    downloaded = manager.isDownloaded((String)audioInfoPair.first, (String)audioInfoPair.second);
                }
            }
            // A row is selected when its position equals playlist.currentIndex, e.g. currentIndex
            // 2 in a four-track playlist selects the third row; index starts as the playlist
            // position.
            items.add(new AudioListItem(index == playlist.currentIndex, audio, index, showMore, downloaded));
            index++;
		}
	}

	@Override
	public void bindViewHolder(EditableViewHolder vh, int position, int itemType)
	{
		AudioListItemView itemView = (AudioListItemView) vh.contentView;
		AudioListItem item = items.get(position);
		itemView.setItem(item);
		itemView.setListener(this);
	}
	
	public void reverseOrder()
	{
	    if(items == null || items.size() == 0) return;
	    // Example with 5 rows: halfSize is 2, so rows 0↔4 and 1↔3 swap and row 2 stays put with
	    // its index unchanged; after each swap a moved item's index equals its new position.
	    int lastIndex = items.size() - 1;
	    int halfSize = items.size() / 2;
	    // swap items from both ends and keep their stored index in sync
	    for(int i=0; i < halfSize; i++) {
	        int j = lastIndex - i;
	        AudioListItem A = items.get(i);
	        AudioListItem B = items.get(j);
	        items.set(j, A);
	        items.set(i, B);
	        A.index = j;
	        B.index = i;
	    }
	    // Takes the position of the last selected row, or 0 when no row is selected.
	    int newSelectedId = 0;
	    int i=0;
	    for(AudioListItem item : items) {
	        if(item.selected) {
	            newSelectedId = i;
	        }
	        i++;
	    }
	    selectedIndex = newSelectedId;
	    
	    notifyDataChanged();
	}

	@Override
	protected boolean isNotLast(int pos) {
		return pos != getItemCount();
	}

	@Override
	protected RecyclerViewBase.ItemInfo getItemInfo(int itemType)
	{
		return itemInfo;
	}

	@Override
	public int getItemHeight(int itemType)
	{
		return AudioListItemView.ITEM_HEIGHT;
	}

	public void setSelectedIndex(int in)
	{
	    // Marks only the row at position in as selected; an out-of-range value clears every row
	    // while selectedIndex still stores it.
	    int i=0;
	    for(AudioListItem item : items) {
	        item.selected = (i== in);
	        i++;
	    }
	    selectedIndex = in;
	    notifyDataChanged();
	}
	
	public AudioListItem getItem(int i)
	{
		// Throws IndexOutOfBoundsException for a position outside the current rows.
		return items.get(i);
	}
	
}
