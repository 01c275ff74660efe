/*
 * Base class for the audio pages hosted in a TempLayerWindow. It connects each page to the shared
 * data manager, player holder and playlist manager, sets up the toolbar, and gives subclasses
 * navigation and playback helpers. Navigation goes through the host window: pushPage and
 * pushPageWithKeyword add a page and move forward, while backOrInsertHome can first put a home
 * page at the current index when the extras asked for it. Playback helpers set the shared playlist
 * and open the player dialog. The constructor adds state and play listeners that destroy removes,
 * and active and deactive register and unregister the page with the player holder.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.regions.ToolbarResIds;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.browser.db.pub.DownloadRecord;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.browser.window.WindowTypes.AnimationType;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audio.view.AudioPlayerDialogController;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.data.AudioFMManager.AudioFMPlayListener;
import com.tencent.mtt.external.audiofm.data.AudioFMManager.AudioFMStateListener;
import com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback;
import com.tencent.mtt.external.audiofm.extension.AudioFMPlayerToolBarView;
import com.tencent.mtt.external.audiofm.extension.AudioFmPlaylistManager;
import com.tencent.mtt.external.audiofm.model.AudioFmPlaylistItem;
import com.tencent.mtt.external.audiofm.player.AudioPlayManager;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.settings.SearchSettings;
import com.tencent.mtt.uifw2.base.resource.ResourceContextWrapper;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.quadevo.facechanger.AppResources.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//fm播放器页
public class AudioFmPlayerPage2 extends AudioFMPage implements
		AudioFMPlayListener, AudioFMStateListener
{

	/**
	 * Shared instance from getInstance; subclasses use it for history, records and track queries.
	 */
	protected AudioFMManager dataManager;
	protected AudioFMHolder playerManager;

	/**
	 * Set from the extras key need_insert_homepage and cleared by the first backOrInsertHome, so
	 * the home page is inserted at most once.
	 */
	private boolean needInsertHomePage;

	/**
	 * The same resource-wrapped context given to super; used to build the inserted home page.
	 */
	private Context hostContext;
	private AudioFmPlaylistManager playlistManager;

	public AudioFmPlayerPage2(Context context,
			FrameLayout.LayoutParams lparams, TempLayerWindow theWindow,
			Bundle extra) {
		// The context is wrapped in ResourceContextWrapper unless it already is one, and
		// hostContext below gets the same treatment.
		super(context instanceof ResourceContextWrapper ? context : new ResourceContextWrapper(context), lparams,
				theWindow, 0);

		pageConfig.enabled = false;
		hostContext = context instanceof ResourceContextWrapper ? context : new ResourceContextWrapper(context);
		playerManager = AudioFMHolder.getInstance();
		dataManager = AudioFMManager.getInstance();
		dataManager.addStateListener(this);
		dataManager.addPlayListener(this);

		setToolbarIcon(0, ToolbarResIds.toolbarIcon33);
		// The toolbar view class and extras switch off its comment and input buttons, and owner
		// points the address bar data at this page.
		addressBarDataSource.toolBarViewClass = AudioFMPlayerToolBarView.class;
		addressBarDataSource.extras.putBoolean("toolBarCommentBtnEnable", false);
		addressBarDataSource.extras.putBoolean("toolBarInputBtnEnable", false);
		addressBarDataSource.owner = this;

		playlistManager = AudioFmPlaylistManager.getInstance();

		if (extra != null)
		{
			needInsertHomePage = extra.getBoolean("need_insert_homepage", false);
		}
	}

	private void backOrInsertHome()
	{
		// If insertion is pending and the host has a current page (index 0 or more), a new
		// FmHomePage is inserted at that index before back() runs. The flag is cleared even when
		// the index is negative.
		TempLayerWindow tlw = getHost();

		if (needInsertHomePage)
		{
			int currentIndex = tlw.getCurrentIndex();
			if (currentIndex >= 0)
			{
				tlw.insertPage(new FmHomePage(hostContext, tlw, null),
						currentIndex);
			}
			needInsertHomePage = false;
		}
		tlw.back();
	}

	void showPlayerDialog()
	{
		AudioPlayerDialogController.showDialog(null, true);
	}

	public void showErrorToast()
	{
		MttToaster.show(StringRes.audiofmErrorTip, 0);
	}

	/** Opens the search page over this one, starting in the given channel. */
	public void showSearchPage(String channel, AudioFmPlayerPage2 searchPage)
	{
		pushPageWithKeyword(channel, searchPage);
	}

	public void onPageLeave()
	{

	}

	/**
	 * 页面关键字
	 * 
	 * @return
	 */
	public String getKeyword()
	{
		return null;
	}

	public void onPlayError(int trackId, int errType)
	{
		// errType 2 gets the generic error toast; any other type shows a formatted message with
		// the track id and error type, passing 1 instead of 0 to the toaster.
		if (errType == 2)
		{
			showErrorToast();
		}
		else
		{
			MttToaster.show(
					ResourceUtils.formatString(StringRes.audiofmPlayErrorFormat,
							new Object[] { trackId, errType }), 1);
		}
	}

	public void onPlayInfo(int playerId, String resPath, String filePath)
	{

	}

	@Override
	public void onPlayProgress(int playerId, boolean isPlaying, int playDuration,
			int playProgress, boolean isDownloadSuccess)
	{
	}

	/**
	 * 添加一条播放记录
	 * 
	 * @param record
	 */
	public void playItem(UserPlayRecord record)
	{
		// Adds the record to play history through dataManager, then marks its trackId as the
		// playing item.
		dataManager.addPlayRecord(record);
		AudioPlayManager.getInstance().setPlayingItem(record.trackId);
	}

	/**
	 * 前进到一个页面
	 * 
	 * @param current
	 * @param next
	 */
	public void pushPage(final AudioFmPlayerPage2 current,
			AudioFmPlayerPage2 next)
	{
		// With a current page, next inherits current's keyword, which may be null from the base
		// getKeyword. A null current, as restoreLastPage passes, leaves next's keyword alone.
		if (current != null)
		{
			next.setKeyword(current.getKeyword());
		}

		AudioFMUtils.trackPageView();
		getHost().addPage(next);
		getHost().forward();
	}

	public void setKeyword(String word)

	{

	}

	/**
	 * 前进到一个下一个页面的同事设置下一个页面的key词
	 * 
	 * @param keyword
	 * @param next
	 */
	public void pushPageWithKeyword(String keyword, AudioFmPlayerPage2 next)
	{
		// Unlike pushPage, an empty or null keyword is skipped, so next keeps its own.
		if (!TextUtils.isEmpty(keyword))
		{
			next.setKeyword(keyword);
		}

		AudioFMUtils.trackPageView();
		getHost().addPage(next);
		getHost().forward();
	}

	public <T> void playList(List<T> list, int start)
	{
		// Hands the list and start index to the shared playlist manager, then shows the player
		// dialog; both history lists and the singleton list from playTrack come through here.
		playlistManager.setPlaylist(list, start, true);
		showPlayerDialog();
	}

	@Override
	public void onDataChanged(boolean success, int playerId, int datachange)
	{

	}
	
	@Override
	public void active()
	{

		super.active();
		playerManager.register(this);
	}
	
	public void playTrackList(final List<AudioRecord> records, final int start)
	{
		// An empty or null list returns before any query is made or dialog shown.
		if (records == null || records.isEmpty())
		{
			return;
		}

		AudioRecord item = records.get(0);
		// Only the first record's albumId builds the query. On success with at least one result,
		// every record is paired with the first result's path, and the playlist is set from start.
		String query = item.albumId;
		dataManager.queryTracks(AudioFMUtils.buildQuery(query), true, false,
				new AudioFmQueryCallback<DownloadRecord>()
				{
					@Override
					public void onTrackListLoaded(boolean success,
							ArrayList<DownloadRecord> downloads, boolean hasMore)
					{
						if (success && downloads != null && !downloads.isEmpty())
						{
							DownloadRecord download = downloads.get(0);
							List<AudioFmPlaylistItem> list = new ArrayList<AudioFmPlaylistItem>(
									records.size());

							for (AudioRecord record : records)
							{
								list.add(new AudioFmPlaylistItem(download.path, record));
							}

							playlistManager.setPlaylist(list, start,true);
						}
					}

				});

		// The dialog is shown whatever the query's outcome.
		showPlayerDialog();
	}

	@Override
	public boolean can(int capability)
	{

		// Capabilities 1, 5, 7, 8, 9 and 13 are allowed. 11 is allowed unless the rotate setting,
		// which defaults to 1, equals 3. All others, listed or not, are refused.
		switch (capability)
		{
			case 1:
			case 5:
			case 7:
			case 8:
			case 9:
			case 13:
				return true;
			case 2:
				return false;
			case 3:
				return false;
			case 4:
				return false;
			case 6:
				return false;
			case 11:
				if (SearchSettings.getInstance().getInt("rotate", 1) == 3)
				{
					return false;
				}
				return true;
			case 12:
				return false;
			default:
				break;
		}
		return false;
	}
	
	@Override
	public void deactive()
	{
		super.deactive();

		// Mirrors active, so the page is registered with the player holder only while it is
		// active.
		playerManager.unregister(this);

	}
	

	@Override
	public void destroy()
	{
		// Removes the two listeners the constructor added.
		dataManager.removeStateListener(this);
		dataManager.removePlayListener(this);
	}

	@Override
	public String getPageTitle()
	{
		return ResourceUtils.getString(StringRes.audiofmPageTitle);
	}

	@Override
	public ShareBundle getShareBundle()
	{
		return new ShareBundle(0);
	}

	@Override
	public String getUrl()
	{
		return "qb://ext/audiofm";
	}

	@Override
	public boolean isFloating()
	{
		return true;
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}

	@Override
	public AnimationType getAnimationType()
	{
		return AnimationType.ONLY_SELF;
	}
	
	@Override
	public boolean hasOverlay()
	{
		boolean ret = false;
		// When home insertion is pending, this query runs backOrInsertHome, which navigates back,
		// and reports true; otherwise it reports false and does nothing. backOrInsertHome clears
		// the flag, so only the first call acts.
		if (needInsertHomePage)
		{
			backOrInsertHome();
			ret = true;
		}

		return ret;
	}
	
	public void backToHome()
	{
		backOrInsertHome();
	}

	public void restoreLastPage()
	{
		// Both pages come from the player holder. When both exist, the current one is removed from
		// the host, the root is told it is leaving, and the root is pushed again with a null
		// current so its own keyword stays.
		AudioFmPlayerPage2 firstPage = playerManager.getRootPage();
		AudioFmPlayerPage2 currentPage = playerManager.getPlayerPage();
		
		if(firstPage!=null && currentPage!=null)
		{
			getHost().removePage(currentPage);
			firstPage.onPageLeave();
			pushPage(null, firstPage);
		}
	}

	/** Plays the one track. */
	public void playTrack(UserPlayRecord record)
	{
		// Reuses playList with a one-element list starting at 0, so a single track also opens the
		// player dialog.
		playList(Collections.singletonList(record), 0);
	}

	public void showNoNetworkTip()
	{
		MttToaster.show(StringRes.noNetworkTip, 0);
	}

	/** Puts the page's list that is on screen into edit mode. */
	public void startEdit()
	{
		// The search runs depth-first from this page; when no list is visible, nothing changes.
		EditableRecyclerView list = shownList(this);
		if (list != null)
		{
			list.setEditMode(true, true);
		}
	}

	/**
	 * Depth-first search in child order for the first EditableRecyclerView that
	 * getGlobalVisibleRect reports as at least partly on screen. A list that is not visible still
	 * has its children searched. For a view that is not a ViewGroup, the loop condition fails at
	 * once and null is returned.
	 */
	private static EditableRecyclerView shownList(View view)
	{
		if (view instanceof EditableRecyclerView && view.getGlobalVisibleRect(new Rect()))
		{
			return (EditableRecyclerView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			EditableRecyclerView list = shownList(((ViewGroup) view).getChildAt(i));
			if (list != null)
			{
				return list;
			}
		}
		return null;
	}
}
