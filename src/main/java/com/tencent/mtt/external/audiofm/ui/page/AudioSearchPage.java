/*
 * Stacks a single-line search input over a list in a vertical column, with the list taking all the
 * height below the input. The search action sends the typed text to the data manager with this
 * page as the callback. onTrackListLoaded folds the returned tracks into one DownloadInfo2 per
 * album id, then replaces the adapter's items. A row tap looks up the album by position in the
 * same list the adapter was given, so the two must stay in step. setKeyword only stores the word
 * and shows it as the input's hint.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.MTT.stTrackInfo;
import com.tencent.mtt.external.audiofm.adapter.AudioListAdapter;
import com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.ui.widget.AudioBarDimens;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The FM search page: an input over the home's search bar, starting in the channel (keyword) it was opened
 * from. The words typed go to the FM server ({@code AudioFMManager.searchAlbums}); the albums of the tracks
 * it answers are listed as the downloads list albums (none found: the list's empty view), and a tapped one
 * opens its track picker (qb://ext/audiofm/download?albumId=..).
 */
public class AudioSearchPage extends AudioFmPlayerPage2 implements TextView.OnEditorActionListener,
        AudioFmQueryCallback<stTrackInfo>, EditableRecyclerAdapter.OnItemClickListener {
    final EditText input;
    final View searchBar;
    private String keyword;
    private final EditableRecyclerView list;
    private final AudioListAdapter adapter;
    private final ArrayList<DownloadInfo2> albums = new ArrayList<>();

    public AudioSearchPage(Context context, TempLayerWindow window, View searchBar) {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), window, null);
        this.searchBar = searchBar;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(this);
        column.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AudioBarDimens.BAR_HEIGHT));
        list = new EditableRecyclerView(context);
        adapter = new AudioListAdapter(list, context);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill whatever height the input bar leaves.
        column.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // An editor action arrives either with no key event (the keyboard's search action) or as
        // an Enter key down and key up. Searching only on null or ACTION_DOWN keeps one Enter
        // press from searching twice.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            dataManager.searchAlbums(view.getText().toString(), this);
        }
        // Returning true marks every action as handled, including the skipped key up.
        return true;
    }

    /** The tracks found, as their albums (track count and size added up), in the order the server gives them. */
    @Override
    public void onTrackListLoaded(boolean success, ArrayList<stTrackInfo> tracks, boolean hasMore) {
        LinkedHashMap<String, DownloadInfo2> found = new LinkedHashMap<>();
        // A null track list leaves the map empty, so the list is cleared.
        for (int i = 0; tracks != null && i < tracks.size(); i++) {
            stTrackInfo track = tracks.get(i);
            // Tracks are grouped by album id, and the LinkedHashMap keeps the order in which
            // albums first appear. For example, tracks of albums A, B, A give A (2 tracks) and
            // then B (1 track).
            DownloadInfo2 album = found.get(track.albumId);
            if (album == null) {
                album = new DownloadInfo2();
                album.albumId = track.albumId;
                album.title = track.albumName;
                found.put(track.albumId, album);
            }
            album.trackCount++;
            // An album's size is the sum of its tracks' sizes: two tracks of 3 and 5 give 8.
            album.totalSize += track.size;
        }
        // The same list object that the adapter holds is cleared and refilled, so positions in
        // onItemClick match the rows shown.
        albums.clear();
        albums.addAll(found.values());
        adapter.setItems(albums);
        list.showEmptyView(true);
    }

    @Override
    public void onItemClick(View itemView, int position, EditableViewHolder holder) {
        // The album id is URL-encoded so that an id with reserved characters stays one query
        // value.
        new UrlRequest("qb://ext/audiofm/download?albumId=" + Uri.encode(albums.get(position).albumId)).load();
    }

    @Override
    public boolean onItemLongClick(View itemView, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    public void setKeyword(String word) {
        keyword = word;
        // Only the hint changes: a search sends the input's typed text, not this word.
        input.setHint(word);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }
}
