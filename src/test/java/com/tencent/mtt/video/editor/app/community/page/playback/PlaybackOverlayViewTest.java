package com.tencent.mtt.video.editor.app.community.page.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.video.editor.app.jce.circle.PostTopic;
import com.tencent.mtt.video.editor.app.jce.circle.PostUser;
import com.tencent.mtt.video.editor.app.jce.circle.VideoPostDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Nothing in the app creates the overlay yet; it is built and bound from its public entry. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackOverlayViewTest {
    private final List<String> hidden = new ArrayList<>();

    private PlaybackOverlayView overlay() {
        return new PlaybackOverlayView(RuntimeEnvironment.getApplication(), v -> { }, new PlaybackOverlayView.PlaybackListener() {
            @Override
            public void onShareListHidden() {
                hidden.add("share");
            }

            @Override
            public void onApproveHintHidden() {
                hidden.add("approve");
            }

            @Override
            public void onDragHintHidden() {
                hidden.add("drag");
            }
        });
    }

    private static VideoPostDetail post() {
        VideoPostDetail detail = new VideoPostDetail();
        detail.postId = "p1";
        detail.user = new PostUser();
        detail.user.userId = "u1";
        detail.user.nickName = "Ann";
        detail.topic = new PostTopic();
        detail.topic.text = "#travel#";
        detail.linkText = "Try it";
        detail.linkUrl = "http://127.0.0.1/try";
        detail.likeCount = 12345;
        detail.playCount = 7;
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void boundPostShowsItsAuthorTopicCountsAndLink() {
        AppPreferences.getInstance().setLong(PlaybackHintStore.KEY_PREFIX + "p1", 42);
        PlaybackOverlayView view = overlay();
        view.bindDetail(post());

        assertEquals("Ann", text(view, AppResources.IdRes.titleView));
        assertEquals("travel", text(view, AppResources.IdRes.userNameView));
        assertEquals("1.2万", text(view, AppResources.IdRes.likeCount));
        assertEquals("42", text(view, AppResources.IdRes.playCount));
        assertEquals("Try it", text(view, AppResources.IdRes.linkButton));
        assertEquals(View.VISIBLE, view.findViewById(AppResources.IdRes.actionButton).getVisibility());

        view.onApproveResult(true);
        assertEquals(View.GONE, view.findViewById(AppResources.IdRes.actionButton).getVisibility());
    }

    @Test
    public void approveHintShowsOnceAndItsHidingIsHeard() {
        PlaybackOverlayView view = overlay();
        view.bindDetail(post());
        assertTrue(view.showApproveHint(null));
        assertNotNull(view.findViewById(AppResources.IdRes.approveHint));
        assertFalse(view.hasNoOverlay());

        view.hideOverlays();
        assertTrue(view.hasNoOverlay());
        assertEquals("[approve]", hidden.toString());
        assertFalse(overlay().showApproveHint(null));
    }
}
