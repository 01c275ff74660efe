/*
 * Hosts the offline and online video tabs in a ViewPager and opens the video editor for the
 * template picked in the tab that is showing. onCreate configures selection, restores state,
 * builds the views and tabs, then registers with albumCollection. The album collection's
 * onAlbumLoad result is posted to the main thread and handed to the offline fragment. The
 * page-change listener tracks currentPosition, starts the local album load the first time the
 * offline tab is shown, and matches the floating action button to the current tab's selection. The
 * fragments also drive that button through setActionButton. Statistics events for the visible tab
 * are reported on page change and on resume.
 */
package com.quadevo.facechanger.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.quadevo.facechanger.R;
import com.quadevo.facechanger.ui.template.TabFragmentAdapter;
import com.quadevo.facechanger.ui.template.TemplateAdapter;
import com.quadevo.facechanger.ui.template.TemplateListAdapter;
import com.yuyh.library.imgsel.d.b;
import com.yuyh.library.imgsel.ui.ISListActivity;
import com.zhihu.matisse.internal.b.a_2;
import com.zhihu.matisse.internal.b.c;
import com.zhihu.matisse.internal.entity.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 选影视活动
 */
public class PlaySelectActivity extends AppCompatActivity implements View.OnClickListener, PlayOfflineFragment.SelectionProvider,
        a_2.a_3 {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton actionButton;

    private TabFragmentAdapter pagerAdapter;
    private PlayOfflineFragment offlineFragment;

    /**
     * Shared with the offline fragment through provideSelectedItemCollection, and written to and
     * restored from the instance state bundle.
     */
    private c selectedItemCollection = new c(this);
    private final a_2 albumCollection = new a_2();
    /**
     * Becomes true on the first selection of the offline tab, so albumCollection.b() is called
     * only once per activity instance.
     */
    boolean albumLoaded = false;
    /**
     * Index of the last selected page; -1 means no page has been selected yet, which setupTabs
     * uses to set skipNextResumeStat.
     */
    int currentPosition = -1;

    /**
     * When true, the next onResume skips its tab report because onPageSelected has already sent
     * one.
     */
    boolean skipNextResumeStat = false;

    private void initViews() {
        // 标题
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(ResourceUtils.getString(R.string.play_select_title));

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.tab_indicator));
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        actionButton = (FloatingActionButton) findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);

        // The button starts disabled until a tab reports a selection.
        setActionButton(false);
    }

    private void openVideoEditor(String videoUrl) {
        // Editor configuration built through the library's builder; it travels with the URL as the
        // "config" and "videoUrl" extras of ISListActivity.
        b config = new b.a_2()
                .a(false)
                .c(false)
                .b(false)
                .b(R.drawable.ic_back)
                .a(ResourceUtils.getColor(R.color.status_bar))
                .a();
        Intent intent = new Intent(this, ISListActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("videoUrl", videoUrl);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void setupTabs() {
        // Titles are kept in one list so the tabs and the pager adapter share the same order:
        // index 0 is offline and index 1 is online.
        List<String> titles = new ArrayList<>(2);
        titles.add(ResourceUtils.getString(R.string.tab_offline));
        titles.add(ResourceUtils.getString(R.string.tab_online));

        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

        ArrayList<Fragment> fragments = new ArrayList<>();
        offlineFragment = new PlayOfflineFragment();
        fragments.add(offlineFragment);
        fragments.add(new PlayOnlineFragment());

        // With only two pages, a limit of 2 keeps both fragments' views alive while the other tab
        // is showing.
        viewPager.setOffscreenPageLimit(2);

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // 默认显示在线TAB
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(1);
        // If that switch already fired onPageSelected, currentPosition is 1 and the flag makes the
        // first onResume skip its report, so the opening tab is counted once.
        skipNextResumeStat = currentPosition != -1;
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // Reading the cursor and updating the fragment both happen on the main thread, by posting
        // to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cursor.moveToPosition(albumCollection.c());
                Album album = Album.a(cursor);
                if (album.c() && com.zhihu.matisse.internal.entity.c.a().k) {
                    album.b();
                }
                // The album goes to the offline fragment unless album.c() and album.d() both
                // return true.
                if (!album.c() || !album.d()) {
                    offlineFragment.loadAlbum(album);
                }
            }
        });
    }

    @Override
    public void onAlbumReset() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_button) {
            int position = viewPager.getCurrentItem();
            // The fragment is looked up by the pager's current index, which follows the order
            // built in setupTabs.
            Fragment fragment = pagerAdapter.getItem(position);
            TemplateListAdapter listAdapter = null;
            if (fragment instanceof PlayOfflineFragment) {
                listAdapter = ((PlayOfflineFragment) fragment).getSelectionBar();
            } else if (fragment instanceof PlayOnlineFragment) {
                listAdapter = ((PlayOnlineFragment) fragment).getAdapter();
            }
            if (listAdapter != null) {
                TemplateListAdapter.TemplateItem templateItem = listAdapter.getSelectedItem();
                // Only a VideoTemplateItem carries a videoUrl; any other selected item, or no
                // selection, leaves the click without effect.
                if (templateItem instanceof TemplateAdapter.VideoTemplateItem) {
                    openVideoEditor(((TemplateAdapter.VideoTemplateItem) templateItem).videoUrl);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatManager.getInstance().reportEvent("FACE_CHANGER_SELECT_CREATE", new HashMap());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Selection settings are written before the views and the album collection are set up in
        // the steps below.
        com.zhihu.matisse.internal.entity.c selectionConfig = com.zhihu.matisse.internal.entity.c.b();
        selectionConfig.c_3 = true;
        selectionConfig.a = new HashSet<>();
        selectionConfig.a.addAll(com.zhihu.matisse.a_2.b());

        Fresco.initialize(this);

        // Restored from the saved bundle, matching the write in onSaveInstanceState.
        selectedItemCollection.a(savedInstanceState);
        setContentView(R.layout.activity_play_select);

        // initViews must run first, because setupTabs uses the tabLayout and viewPager found
        // there.
        initViews();
        setupTabs();

        // 加载本地影片
        albumCollection.a(this, this);
        // The album collection's saved state is restored after it is registered with this
        // activity, and after setupTabs has created offlineFragment, which onAlbumLoad uses.
        albumCollection.a(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        albumCollection.a();
    }

    @Override
    protected void onResume() {
        StatManager.getInstance().reportEvent("FACE_CHANGER_SELECT", new HashMap());
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // Consumes the one-time skip. Later resumes report ONLINE when currentPosition is 1 and
        // OFFLINE otherwise, including -1 when no page was selected.
        if (skipNextResumeStat) {
            skipNextResumeStat = false;
        } else {
            if (currentPosition == 1) {
                StatManager.getInstance().reportEvent("FACE_CHANGER_ONLINE", new HashMap());
            } else {
                StatManager.getInstance().reportEvent("FACE_CHANGER_OFFLINE", new HashMap());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both collections write their state here; onCreate reads it back with the matching
        // restore calls.
        selectedItemCollection.b(outState);
        albumCollection.b(outState);
    }

    @Override
    public c provideSelectedItemCollection() {
        // Supplies PlayOfflineFragment.SelectionProvider with this activity's single collection,
        // the one kept across instance state.
        return selectedItemCollection;
    }

    public void setActionButton(boolean enabled) {
        // The null check lets callers reach this before initViews has assigned the button.
        if (actionButton != null) {
            if (enabled) {
                actionButton.setEnabled(true);
                actionButton.setAlpha(1.0f);
            } else {
                actionButton.setEnabled(false);
                // A disabled button is dimmed to 30% opacity; an enabled one is fully opaque.
                actionButton.setAlpha(0.3f);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Recorded first so that onResume reports the tab shown last.
            currentPosition = position;
            Fragment fragment = pagerAdapter.getItem(position);
            TemplateListAdapter listAdapter = null;
            if (fragment instanceof PlayOfflineFragment) {
                // Only the first selection of the offline tab triggers the local album load;
                // albumLoaded keeps it from repeating.
                if (!albumLoaded) {
                    albumLoaded = true;
                    // 加载本地
                    albumCollection.b();
                }
                listAdapter = ((PlayOfflineFragment) fragment).getSelectionBar();
            } else if (fragment instanceof PlayOnlineFragment) {
                listAdapter = ((PlayOnlineFragment) fragment).getAdapter();
            }

            // If the fragment gives no adapter, the button keeps its current state.
            if (listAdapter != null) {
                if (listAdapter.hasSelection()) {
                    setActionButton(true);
                } else {
                    setActionButton(false);
                }
            }

            // Example: swiping to index 0 reports FACE_CHANGER_OFFLINE, and swiping to index 1
            // reports FACE_CHANGER_ONLINE.
            if (currentPosition == 1) {
                StatManager.getInstance().reportEvent("FACE_CHANGER_ONLINE", new HashMap());
            } else {
                StatManager.getInstance().reportEvent("FACE_CHANGER_OFFLINE", new HashMap());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
