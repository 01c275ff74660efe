package com.tencent.mtt.external.explorerone.camera.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.threadpool.Pools;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.base.account.AccountService;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.menu.PopupMenuDialog;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.CameraMainView;
import com.tencent.mtt.external.explorerone.camera.CameraModeBar;
import com.tencent.mtt.external.explorerone.camera.CameraPageTest;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.CameraMapMakerView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.CirclePostCardView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.MapRecyclerView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.CameraPublishPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor.CameraCircleRiceEditText;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.media.SelectedMediaView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardItemView;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.WupServer;

/**
 * qb://camera/poi from the share card's place: located, the map asks the stand-in for what is
 * around it and shows it as markers and as cards in its card list (a tap shows the card above the
 * list and makes its place the share card's); the user's own photo of the recognition opens the publisher, whose post asks for the
 * sign-in (nobody is signed in) and goes no further.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // the size the test lays the map out at, so that the window's own layout agrees
public class MapCameraPageTest {
    /**
     * Assigned in openMapFromTheShareCard, which every test calls first, so close can use it
     * without a null check.
     */
    private ActivityController<MainActivity> host;
    private WupServer server;

    @After
    public void close() {
        host.pause().stop().destroy();
        server.stop();
        System.clearProperty("wup.server.url");
    }

    /** Located by the museum, a dark frame recognised, its share card's place opens the map. */
    private MapCameraPage openMapFromTheShareCard() throws Exception {
        // The map's data (its items, the chosen and the user's own) is kept for the process: here it starts as new.
        ReflectionHelpers.setStaticField(CameraManager.class, "instance", null);
        server = new WupServer();
        System.setProperty("wup.server.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is built, so the page can open the
        // camera and read the location.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5407);
        here.setLongitude(113.9257);
        // The map centres on this last known GPS fix; the first test expects these same
        // coordinates in the request.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera"))).setup();
        ShadowLooper.idleMainLooper();
        View cameraPage = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getPageView();
        Camera camera = CameraShareTest.find(cameraPage, CameraMainView.class, null).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero frame, recognised as in CameraShareTest; the wait ends when the panel has
        // expanded with the answer.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        CameraPageTest.waitFor(() -> CameraController.getInstance().getPanel().isExpanded());
        // The share button is the first child of the mode bar's first LinearLayout, and it opens
        // the share card.
        CameraShareTest.find(CameraShareTest.find(cameraPage, CameraModeBar.class, null), LinearLayout.class, null)
                .getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        View shareCard = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getPageView();
        // As on a device, the map is laid out and settled before any answer comes: its requests (the one of its
        // opening, then the one of its laid-out region, which makes the first outdated) wait for the server calls'
        // pool until then. The markers shown depend on the answer taken.
        CountDownLatch serverCalls = Pools.hold(BrowserExecutorSupplier.forIoTasks());
        final MapCameraPage map;
        try {
            ((View) CameraShareTest.find(shareCard, TextView.class, "\u00b7").getParent()).performClick();
            ShadowLooper.idleMainLooper();
            BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
            assertTrue(page instanceof MapCameraPage);
            map = (MapCameraPage) page;
            // The map is laid out, and the looper advanced a second, while the server calls are
            // still held, so the region request exists before any answer arrives.
            layOut(map);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            // Releasing in finally keeps the IO pool from staying blocked for later tests if an
            // assertion above fails.
            serverCalls.countDown();
        }
        // The cards show once the posts' details, asked for after the answer, come in (each on its own).
        CameraPageTest.waitFor(() -> {
            // The layout is repeated on each check because the cards are added to the list only as
            // their details arrive.
            layOut(map);
            MapRecyclerView list = CameraShareTest.find(map, MapRecyclerView.class, null);
            // The wait ends when the list's first two children show the two expected posts, in
            // that order.
            return list.getChildCount() > 1 && CameraShareTest.find(list.getChildAt(0), TextView.class,
                    "Morning light over the museum steps") != null
                    && CameraShareTest.find(list.getChildAt(1), TextView.class, "Street food by the gate") != null;
        });
        return map;
    }

    /**
     * Lays out at 480 by 800, the size given in the Config qualifiers, so this layout agrees with
     * the window's.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Counts every view of the type in the whole tree, root included; unlike find, it does not
     * stop at the first match.
     */
    private static int count(View root, Class<?> type) {
        int found = type.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found += count(((ViewGroup) root).getChildAt(i), type);
            }
        }
        return found;
    }

    @Test
    public void thePhotosAroundAreMarkersAndCardsNearestFirstAndATapShowsOne() throws Exception {
        MapCameraPage map = openMapFromTheShareCard();
        JSONObject req = CameraShareTest.call(server, "ExploreBaseServer", "getMapAroundInfo")
                .getJSONObject("params").getJSONObject("req");
        // The request carries zoom 16 and the located point as its centre, checked to within 1e-6
        // degrees.
        assertEquals(16, req.getInt("zoomLevel"));
        assertEquals(22.5407, req.getDouble("centerLatitude"), 1e-6);
        assertEquals(113.9257, req.getDouble("centerLongitude"), 1e-6);

        // Four posts lie in the region shown (the fifth is by the bay), plus the user's own photo.
        assertEquals(5, count(map.getLocationView(), CameraMapMakerView.class));
        MapRecyclerView list = CameraShareTest.find(map, MapRecyclerView.class, null);
        // Only the four posts get cards; the user's own photo has none in the list.
        assertEquals(4, count(list, CirclePostCardView.class));

        // Tapping the second card shows it above the list and makes its post the focused item.
        list.getChildAt(1).performClick();
        CardItemView shown = CameraShareTest.find(map, CardItemView.class, null);
        assertEquals("Street food by the gate", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("Street food by the gate",
                ((PhotoItem) CameraManager.getInstance().getMapData().getFocusedItem()).getData().description);
        // The map can go back only after the shown card itself is tapped.
        assertFalse(map.canGoBack());
        shown.performClick();
        assertTrue(map.canGoBack());

        // The place chosen is the share card's place.
        host.get().onBackPressed();
        // The first back press uses the step the tap added; the second returns to the share card.
        host.get().onBackPressed();
        View shareCard = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getPageView();
        assertNotNull(CameraShareTest.find(shareCard, TextView.class, "Street food by the gate"));
        // The share card now carries the chosen post's text and the place name.
        assertNotNull(CameraShareTest.find(shareCard, TextView.class, "Nanshan Museum"));
    }

    @Test
    public void eachPanEastAsksForWhatIsAroundTheRegionShown() throws Exception {
        MapCameraPage map = openMapFromTheShareCard();
        int[] at = new int[2];
        // Window coordinates of the map, so the touch points below land on it whatever lies above
        // it.
        map.getLocationView().getLocationInWindow(at);
        View root = map.getLocationView().getRootView();
        // The user drags the map 400 pixels to the left, twice: each time the region shown lies east of the one loaded.
        for (int pan = 1; pan <= 2; pan++) {
            long now = SystemClock.uptimeMillis();
            // Down at x + 440 and up at x + 40 is a 400-pixel drag to the left, which moves the
            // region shown to the east.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 440, at[1] + 100, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + 40, at[1] + 100, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 40, at[1] + 100, 0));
            // Each pan must push the requested centre more than 0.008 degrees east per pan beyond
            // the located longitude: over 113.9337 after the first, over 113.9417 after the
            // second.
            double east = 113.9257 + 0.008 * pan;
            CameraPageTest.waitFor(() -> {
                try {
                    // call returns the latest getMapAroundInfo request, so the check reads the
                    // request made after this pan.
                    return CameraShareTest.call(server, "ExploreBaseServer", "getMapAroundInfo").getJSONObject("params")
                            .getJSONObject("req").getDouble("centerLongitude") > east;
                } catch (Exception e) {
                    // The lambda cannot throw the checked exception, so it is rethrown as an
                    // assertion failure.
                    throw new AssertionError(e);
                }
            });
        }
    }

    @Test
    public void theMenuOfAChosenPostDeletesItsMarkerAndCard() throws Exception {
        MapCameraPage map = openMapFromTheShareCard();
        MapRecyclerView list = CameraShareTest.find(map, MapRecyclerView.class, null);
        View more = ReflectionHelpers.getField(map.getToolbarView(), "moreButton");
        // The more button stays hidden while no post is chosen.
        assertEquals(View.GONE, more.getVisibility());
        // The marker of "Rain on the glass roof", which no other marker covers.
        View postMarker = ((ViewGroup) map.getLocationView().getChildAt(0)).getChildAt(3);
        // The marker at index 3 of the markers' container; its item is the post that gets deleted.
        PhotoItem chosen = (PhotoItem) ((CameraMapMakerView) postMarker).getItem();
        Touch.tap(postMarker);
        assertSame(chosen, CameraManager.getInstance().getMapData().getFocusedItem());
        Touch.tap(more);
        // The popup menu is read from the toolbar's private field once the more button has created
        // it.
        PopupMenuDialog menu = ReflectionHelpers.getField(map.getToolbarView(), "popupMenu");
        // Taps the menu entry with that exact text; the server's deletePost call and the marker
        // removal follow.
        Touch.tap(CameraShareTest.find(menu.getMenuContainer(), TextView.class, "\u5220\u9664"));
        // The wait ends when five markers have dropped to four.
        CameraPageTest.waitFor(() -> count(map.getLocationView(), CameraMapMakerView.class) == 4);

        JSONObject req = CameraShareTest.call(server, "ExploreBaseServer", "deletePost").getJSONObject("params");
        // The deletePost request must name the chosen post's id.
        assertEquals(chosen.getPostInfo().postId, req.getString("postId"));
        for (int i = 0; i < ((ViewGroup) map.getLocationView().getChildAt(0)).getChildCount(); i++) {
            View marker = ((ViewGroup) map.getLocationView().getChildAt(0)).getChildAt(i);
            // Items are compared by identity, so no remaining marker may hold the deleted item.
            assertFalse(((CameraMapMakerView) marker).getItem() == chosen);
        }
        // The list drops the card only on the next layout, so the map is laid out before counting.
        layOut(map);
        assertEquals(3, count(list, CirclePostCardView.class));
        assertSame(null, CameraShareTest.find(list, TextView.class, chosen.getData().description));
        // With the chosen post gone, the more button is hidden again.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMenuOfAChosenPostSharesThatPost() throws Exception {
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        MapCameraPage map = openMapFromTheShareCard();
        // The same marker at index 3 as in the delete test; its post's text is expected on the
        // share page.
        View postMarker = ((ViewGroup) map.getLocationView().getChildAt(0)).getChildAt(3);
        String text = ((PhotoItem) ((CameraMapMakerView) postMarker).getItem()).getData().description;
        Touch.tap(postMarker);
        Touch.tap(ReflectionHelpers.getField(map.getToolbarView(), "moreButton"));
        PopupMenuDialog menu = ReflectionHelpers.getField(map.getToolbarView(), "popupMenu");
        // Taps the menu entry with that exact text, which opens the share page for the chosen
        // post.
        Touch.tap(CameraShareTest.find(menu.getMenuContainer(), TextView.class, "\u5206\u4eab"));

        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof CameraSharePage);
        CirclePostCardView card = CameraShareTest.find(page.getPageView(), CirclePostCardView.class, null);
        // The stand-in's posts have no picture: a green one stands on the card's cover.
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ((ImageView) ReflectionHelpers.getField(card, "coverImage")).setImageBitmap(green);
        assertNotNull(CameraShareTest.find(page.getPageView(), TextView.class, text));
        // The share page shows the post, not the recognition card's title.
        assertSame(null, CameraShareTest.find(page.getPageView(), TextView.class, "Night scene"));
        layOut(page.getPageView());
        Touch.tap(CameraShareTest.find(page.getPageView(), TextView.class,
                ResourceUtils.getString(AppResources.StringRes.menu_share)));
        // The chooser's EXTRA_INTENT carries the send intent, with the PNG's URI and the post's
        // text as the subject.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The sent card is as high as in the map's list, and its bands shade the cover without hiding it.
        Bitmap sent = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The picture is read back through the content resolver from the URI that was sent.
        assertEquals(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.postCardHeight), sent.getHeight());
        // As wide as the list too, so the praise count at the author bar's right end is on it, and
        // the bar is high enough for its count and time.
        assertEquals(host.get().getResources().getDisplayMetrics().widthPixels, sent.getWidth());
        TextView praiseCount = ((IconTextButton) ReflectionHelpers.getField(card, "praiseButton")).textView;
        for (TextView label : new TextView[] {praiseCount, (TextView) ReflectionHelpers.getField(card, "timeText")}) {
            Rect onCard = new Rect();
            label.getDrawingRect(onCard);
            card.offsetDescendantRectToMyCoords(label, onCard);
            // Each label's rectangle is mapped into card coordinates; it must end within the
            // picture's width and be at least one line of text high.
            assertTrue(onCard.toString(), onCard.right <= sent.getWidth() && onCard.height() >= label.getLineHeight());
        }
        // Down the centre column, each row within the gradient height must still read as green,
        // with green above 100 and red and blue below 40, so the band shades the cover without
        // hiding it.
        for (int y = 0; y < ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gradientHeight); y++) {
            int pixel = sent.getPixel(sent.getWidth() / 2, y);
            assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 100 && Color.red(pixel) < 40 && Color.blue(pixel) < 40);
        }
    }

    @Test
    public void theUsersOwnPhotoOpensThePublisherWhosePostAsksForTheSignIn() throws Exception {
        MapCameraPage map = openMapFromTheShareCard();
        View userMarker = null;
        // The user's marker is found by identity with the map data's user item rather than by
        // position.
        for (int i = 0; i < ((ViewGroup) map.getLocationView().getChildAt(0)).getChildCount(); i++) {
            View marker = ((ViewGroup) map.getLocationView().getChildAt(0)).getChildAt(i);
            if (((CameraMapMakerView) marker).getItem() == CameraManager.getInstance().getMapData().getUserItem()) {
                userMarker = marker;
            }
        }
        // Clicking the user's own marker opens the publish panel with that photo selected.
        userMarker.performClick();
        ShadowLooper.idleMainLooper();

        CameraPublishPanel publisher = CameraShareTest.find(map, CameraPublishPanel.class, null);
        // The publisher starts with exactly one media item, the user's photo.
        assertEquals(1, CameraShareTest.find(publisher, SelectedMediaView.class, null).getMediaList().size());
        // The publish button is found by its exact label text.
        TextView publish = CameraShareTest.find(publisher, QBTextView.class, "发表");
        // Publishing stays disabled until the text field has content.
        assertFalse(publish.isEnabled());
        CameraShareTest.find(publisher, CameraCircleRiceEditText.class, null).setText("Night by the museum");
        assertTrue(publish.isEnabled());

        // The count is taken first, so the check below sees exactly one new sign-in callback from
        // this click.
        int waiting = AccountService.getInstance().getLoginCallbackCount();
        publish.performClick();
        assertEquals(waiting + 1, AccountService.getInstance().getLoginCallbackCount());
        // The short wait gives any request time to reach the server; none may be a publishPost
        // call.
        Thread.sleep(100);
        for (JSONObject call : server.calls()) {
            assertFalse(call.getString("func").equals("publishPost"));
        }

        host.get().onBackPressed();
        // The back press closes the publish panel and removes it from the map's tree.
        assertSame(null, CameraShareTest.find(map, CameraPublishPanel.class, null));
    }
}
