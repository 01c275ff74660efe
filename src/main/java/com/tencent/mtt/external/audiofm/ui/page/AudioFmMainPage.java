/*
 * Builds the scrolling home screen of the audio section: an account header, a records list, a list
 * of downloaded tracks, a history list and a feedback link, stacked in one vertical layout. It
 * extends AudioFmPlayerPage2, so it reuses the inherited dataManager and the page-pushing helpers.
 * It registers itself with the download manager, the data manager's login callbacks and the
 * account service, and destroy removes all three. Header and content refresh together, because
 * refreshHeader ends by calling refreshContent, which reloads every section. Downloads load
 * asynchronously: refreshDownloads sends the ids of downloads that have a path to queryTracks, and
 * onTrackListLoaded merges the returned records into the download objects before handing them to
 * the list.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.ToolbarResIds;
import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.account.facade.AccountInfoListener;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.pub.DownloadRecord;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audio.control.NetworkPlayChecker;
import com.tencent.mtt.external.audio.control.NetworkPlayChecker.PlayCheckCallback;
import com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadListener;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmAccountView;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmHistoryItem;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmRecordView;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmRecordView.Item;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmTopicView;
import com.tencent.mtt.external.audiofm.ui.download.DefaultListAdapter;
import com.tencent.mtt.external.audiofm.ui.download.DownloadListAdapter;
import com.tencent.mtt.external.audiofm.ui.download.DownloadListAdapter.DownloadItemData;
import com.tencent.mtt.external.audiofm.ui.download.listener.AudioFmItemClickListener;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBScrollContainer;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

import java.util.ArrayList;
import java.util.List;

public class AudioFmMainPage extends AudioFmPlayerPage2 implements AccountInfoListener, LoginCallback,
        AudioFmQueryCallback<DownloadRecord>, AudioFmDownloadListener
{
    /**
     * Avatar and login-state row; its id 1000 routes clicks to the login branch of onClick.
     */
    AudioFmAccountView headerView;
    IAccountService accountService;
    AudioFmPlayerPage2 parentPage = null;
    AudioFmTopicView topicView = null;
    /**
     * Shows the downloaded-track section; it is added to the layout directly and gets its items
     * from onTrackListLoaded, or null when no download has a path.
     */
    DownloadListAdapter listView = null;
    AudioFmRecordView recordView = null;
    DefaultListAdapter avatarHelper = null;
    /**
     * Shared instance from getInstance; this page is added as its listener in the constructor and
     * removed in destroy.
     */
    AudioFMDownloadManager downloadManager;

    public AudioFmMainPage(Context context,
            FrameLayout.LayoutParams params, AudioFmPlayerPage2 parent, TempLayerWindow window)
    {
        // A null extras bundle is passed up, so needInsertHomePage keeps its default false for
        // this page.
        super(context, params, window, null);
        parentPage = parent;
        // downloadManager must be set before buildLayout, whose final refreshHeader reaches
        // refreshDownloads, which reads it.
        downloadManager = AudioFMDownloadManager.getInstance();
        downloadManager.addListener(this);
        buildLayout(context);
    }

    /**
     * Returns this page typed as the base class; the anonymous click listeners in buildLayout call
     * it because a bare this there would mean the listener.
     */
    private AudioFmPlayerPage2 getSelf()
    {
        return this;
    }

    /**
     * Chooses avatar and title from login state. A logged-in user gets the service's icon, a
     * formatted name-and-type title and a header that no longer takes clicks. Otherwise a default
     * avatar and a login prompt are shown, and the header stays clickable so onClick can start
     * login. accountService must already be set, which buildLayout does first, and the closing
     * refreshContent means every header refresh also reloads all sections.
     */
    private void refreshHeader()
    {
        AccountInfo account = accountService.getCurrentUserInfo();
        String title = "";
        Bitmap bm;
        String bmpName;
        int style = 1;
        // Edge in pixels of a 36dp square, used for both the account icon and the default bitmap.
        int size = ResourceUtils.dip2px(36);
        if (account != null && account.isLogined())
        {
            String name = account.nickName;
            String type;

            // The name depends on account kind: an empty nickname is replaced by qbId for one kind
            // and by the other id field for the other, and the matching type label is chosen.
            if (account.isWXAccount())
            {
                if (TextUtils.isEmpty(name))
                {
                    name = account.qbId;
                }
                bmpName = name;
                type = ResourceUtils.getString(StringRes.audiofmWxAccount);
            }
            else
            {
                if (TextUtils.isEmpty(name))
                {
                    name = account.qq;
                }
                bmpName = name;
                type = ResourceUtils.getString(StringRes.audiofmQqAccount);
            }

            bm = accountService.getUserIcon(false, size, style);
            headerView.setClickable(false);
            // The format resource gets the resolved name as its first argument and the type label
            // as its second.
            title = ResourceUtils.formatString(StringRes.audiofmAccountFormat, new Object[] { bmpName, type });
        }
        else
        {
            headerView.setClickable(true);
            title = ResourceUtils.getString(StringRes.audiofmLoginPrompt);
            bm = ResourceUtils.getBitmap(DrawableRes2.audiofmDefaultAvatar, size, size);
        }

        headerView.setAccount(bm, title);
        refreshContent();
    }

    /**
     * Downloads are the only section here that finishes later, in onTrackListLoaded; the other
     * sections read data directly.
     */
    private void refreshAll()
    {
        refreshRecords();
        refreshDownloads();
        refreshTopics();
        refreshHistory();
    }

    private void refreshRecords()
    {
        recordView.setRecords(dataManager.getRecords());
    }

    /**
     * Collects the ids of downloads whose path is non-empty. With none, the list is cleared by
     * passing null; otherwise the ids go to queryTracks with this page as callback. Example:
     * download a with a path and download b with an empty path send only a's id.
     */
    private void refreshDownloads()
    {
        List<DownloadInfo2> list = downloadManager.getDownloads();
        // Capacity is the full download count, an upper bound on the ids kept.
        ArrayList<String> query = new ArrayList<String>(list.size());
        for (DownloadInfo2 info : list)
        {
            if (!info.getPath().isEmpty())
            {
                query.add(info.id);
            }
        }
        if (query.isEmpty())
        {
            listView.setItems(null);
        }
        else
        {
            // Results come back in onTrackListLoaded, which matches them against a fresh
            // getDownloads call rather than this list.
            dataManager.queryTracks(query, true, false, this);
        }
    }

    private void refreshTopics()
    {
    }

    /**
     * Feeds play history into topicView; clicks on its rows come back through onHistoryChanged.
     */
    private void refreshHistory()
    {
        topicView.setHistory(dataManager.getHistory());
    }

    /**
     * Plays the whole current history starting at the clicked record. The start is found by
     * looking up the record in a fresh history list rather than by using index, and a record no
     * longer present (indexOf returns -1) starts at 0. Example: clicking the third entry of an
     * unchanged list gives idx 2.
     */
    private void onHistoryChanged(int index, AudioFmHistoryItem item)
    {
        UserPlayRecord record = item.record;
        List<UserPlayRecord> list = dataManager.getHistory();
        int idx = list.indexOf(record);
        playList(list, idx == -1 ? 0 : idx);
    }

    /**
     * Assembles the page top-down inside a scroll container: header, records, downloads, history
     * and the feedback text, each with its own LayoutParams. Services and listeners are set up
     * before the header is built, since the closing refreshHeader reads accountService, headerView
     * and every section view.
     */
    private void buildLayout(final Context context)
    {
        ResourceUtils.dip2px(16);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the scroll fills the page while the
        // inner layout grows with its content and scrolls.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        QBScrollContainer scroll = new QBScrollContainer(
                context);
        addView(scroll, lp);
        QBLinearLayout layout = new QBLinearLayout(context, false);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(-1, -2);
        scroll.addView(layout, lpp);

        accountService = QBContext.getInstance().getService(IAccountService.class);
        // dataManager comes from the parent constructor; this registration is what brings login
        // events to onLoginSuccess.
        dataManager.addLoginCallback(this);
        accountService.addAccountInfoListener(this);
        headerView = new AudioFmAccountView(context);
        FrameLayout.LayoutParams hlp = new FrameLayout.LayoutParams(-1, -2);
        headerView.setLayoutParams(hlp);
        headerView.setId(1000);
        headerView.setOnClickListener(this);

        layout.addView(headerView);

        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(-1, -2);
        recordView = new AudioFmRecordView(context);
        recordView.setStatIds("XTFM33", "XTFM34");
        recordView.setClickListener(new AudioFmItemClickListener<Item>() {

            @Override
            public void onHeaderClick()
            {
                recordView.reset();
                FmHistoryPage history = new FmHistoryPage(context, getHost(), null);
                // pushPage copies this page's keyword from getKeyword into the new page before
                // moving forward.
                pushPage(getSelf(), history);
            }

            @Override
            public void onItemClick(int position, Item item)
            {
                setKeyword(item.keyword);
            }
        });

        layout.addView(recordView, clp);
        clp = new LinearLayout.LayoutParams(-1, -2);

        listView = new DownloadListAdapter(context);
        listView.setStatIds("XTFM35", "XTFM36");
        listView.setClickListener(new AudioFmItemClickListener<DownloadItemData>() {

            @Override
            public void onHeaderClick()
            {
                FmDownloadPage page = new FmDownloadPage(context, getHost(), null);
                pushPage(getSelf(), page);
            }

            @Override
            public void onItemClick(int position, DownloadItemData data)
            {
                // Opens the edit page for the clicked download, passing the DownloadInfo2 held in
                // the row data.
                AudioFmDownloadEditPage item = new AudioFmDownloadEditPage(context, getHost(),
                        data.info);
                pushPage(getSelf(), item);
            }
        });

        layout.addView(listView, clp);

        clp = new LinearLayout.LayoutParams(-1, -2);

        topicView = new AudioFmTopicView(context);
        topicView.setStatIds("XTFM39", "XTFM40");
        topicView.setClickListener(new AudioFmItemClickListener<AudioFmHistoryItem>() {

            @Override
            public void onHeaderClick()
            {
                AudioFMPageContext homepage = new AudioFMPageContext(context, getHost(), null);
                pushPage(getSelf(), homepage);
            }

            @Override
            public void onItemClick(final int position, final AudioFmHistoryItem item)
            {
                // Playback waits for the network check: a denied check does nothing here, and a
                // granted one plays the history from the clicked item. position and item are final
                // so the callback can read them.
                final NetworkPlayChecker checker = NetworkPlayChecker.getInstance();

                checker.checkNetwork(new PlayCheckCallback() {
                    @Override
                    public void onResult(boolean hasAcess)
                    {
                        if (hasAcess)
                        {
                            onHistoryChanged(position, item);
                        }
                    }
                });

            }
        });

        layout.addView(topicView, clp);

        // Despite the variable name, this text shows the feedback string and has id 1001, which
        // onClick maps to opening the feedback URL.
        QBTextView logout = new QBTextView(context);
        logout.setText(StringRes.audiofmFeedback);
        logout.setTextColorNormalIds(ToolbarResIds.toolbarIcon06);
        logout.setOnClickListener(this);
        logout.setId(1001);

        clp = new LinearLayout.LayoutParams(-2, -2);
        // 24dp above and below, centred horizontally, with the width wrapping the text.
        clp.topMargin = clp.bottomMargin = ResourceUtils.dip2px(24);
        clp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(logout, clp);

        // First fill of the header and all sections; it must come last, once every view it touches
        // exists.
        refreshHeader();
    }

    /**
     * Reloads all sections, then runs refreshDownloadsIfChanged, which also resets the data
     * manager's changed flag.
     */
    public void refreshContent()
    {
        refreshAll();
        refreshDownloadsIfChanged();
    }

    public void refreshDownloadsIfChanged()
    {
        // Downloads reload only when checkChanged(8) reports a change, but the flag is reset with
        // setChanged(false) either way.
        if (dataManager.checkChanged(8))
        {
            refreshDownloads();
        }
        dataManager.setChanged(false);
    }

    @Override
    public String getKeyword()
    {
        // This keyword is what pushPage hands to every page opened from here.
        return ResourceUtils.getString(StringRes.audiofmMainKeyword);
    }

    @Override
    public void onDataChanged(boolean success, int what, int arg)
    {
        // Only successful notifications act, and what selects the section: 1 reloads records, 7
        // topics, 10 history. Any other value is ignored here; downloads update through
        // onTaskChanged instead.
        if (success)
        {
            if (what == 1)
            {
                refreshRecords();
            }
            else if (what == 7)
            {
                refreshTopics();
            }
            else if (what == 10)
            {
                refreshHistory();
            }
        }

    }

    @Override
    public void onTrackListLoaded(boolean success, ArrayList<DownloadRecord> downloads,
            boolean hasMore)
    {
        // Merges query results into the current downloads. For each download, the first record
        // with the same id copies its title, path, size, speed, progress and createTime onto it,
        // and the download joins the result in download-manager order. Downloads without a match
        // are left out, and a null downloads list gives an empty result that still replaces the
        // shown items. Example: downloads a, b, c and records c, a give a, c.
        List<DownloadInfo2> list = downloadManager.getDownloads();
        List<DownloadInfo2> result = new ArrayList<DownloadInfo2>();
        if (downloads != null)
        {
            for (DownloadInfo2 info : list)
            {
                for (DownloadRecord download : downloads)
                {
                    String id = download.id;
                    if (info.id.equals(id))
                    {
                        info.title = download.title;
                        info.path = download.path;
                        info.size = download.size;
                        info.speed = download.speed;
                        // The cast drops any fraction from the record's progress.
                        info.progress = (int) download.progress;
                        info.createTime = download.createTime;
                        result.add(info);
                        break;
                    }
                }
            }
        }

        listView.setItems(result);
    }

    @Override
    public void active()
    {
        super.active();
    };

    @Override
    public void onTaskChanged(DownloadTask2 task)
    {
        // Any task change reruns the full download query rather than updating a single row.
        refreshDownloads();
    }

    @Override
    public void deactive()
    {
        super.deactive();
    };

    @Override
    public void destroy()
    {
        // Parent teardown runs first; then the record view is cancelled and the three
        // registrations from the constructor and buildLayout are removed.
        super.destroy();

        if (recordView != null)
        {
            recordView.cancel();
        }
        downloadManager.removeListener(this);
        dataManager.removeLoginCallback(this);
        accountService.removeAccountListener(this);
    };

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id. Case 1000, the header, starts login only when no user is logged
        // in, tagging the request with key_from_where 300. Case 1001 opens the feedback URL. Every
        // click, matched or not, is then passed to the parent's onClick.
        switch (v.getId())
        {
            case 1000:
            {
                AccountInfo account = QBContext.getInstance().getService(IAccountService.class).getCurrentUserInfo();
                Bundle bundle = null;
                if (account == null || !account.isLogined())
                {
                    bundle = new Bundle();
                    bundle.putInt("key_from_where", 300);
                    IAccountService service = QBContext.getInstance()
                            .getService(IAccountService.class);

                    service.callUserLogin(FunctionWindowManager.getInstance().getMainActivity(), bundle);
                    StatReporter.report("XTFM31");
                }
                break;
            }

            case 1001:
            {

                UrlRequest request = new UrlRequest(ResourceUtils.getString(StringRes.audiofmFeedbackUrl));
                // setOpenType and setFromWhere return the request, so the chain ends in load.
                request.setOpenType(1).setFromWhere((byte) 13).load();
                StatReporter.report("XTFM42");
                break;
            }
        }
        super.onClick(v);
    };

    @Override
    public void onImageLoadConfigChanged()
    {
        super.onImageLoadConfigChanged();
    };

    @Override
    public void onLoginSuccess()
    {
        // The header refresh is posted to the view's message queue and runs later on the UI
        // thread, while the stat report below runs at once.
        post(new Runnable() {
            @Override
            public void run()
            {
                refreshHeader();
            }
        });
        StatReporter.report("XTFM32");
    };

    @Override
    public void onStart()
    {
        super.onStart();
    };

    @Override
    public void onStop()
    {
        super.onStop();
    };

}
