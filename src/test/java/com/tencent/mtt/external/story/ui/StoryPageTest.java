/*
 * Runs the story album feature end to end in a MainActivity opened with function/storyalbum. A
 * fake media provider holds the pictures, a shadow geocoder answers from a fixed place list, and a
 * WUP test server holds the user's home city. Before each test the story singletons are cleared by
 * reflection, as in a new process, and twelve pictures from one park over two days are added.
 * openList then waits until album making has finished and the card shows. Tests reach StoryPage's
 * private frame and the host's window by reflection, find views by type in the tree, and check the
 * albums StoryImageManager keeps, the player's time and flags, and the intents started.
 */
package com.tencent.mtt.external.story.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.wup.GuidManager;
import com.tencent.mtt.browser.file.FileManager;
import com.tencent.mtt.browser.file.db.FileDbManager;
import com.tencent.mtt.external.story.animation.ThemeRegistry;
import com.tencent.mtt.external.story.model.StoryAlbum;
import com.tencent.mtt.external.story.model.StoryAlbumGenerator;
import com.tencent.mtt.external.story.model.StoryDatabase;
import com.tencent.mtt.external.story.model.StoryImageManager;
import com.tencent.mtt.external.story.model.StoryManager;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.zhihu.matisse.FakeMediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.WupServer;

/**
 * "function/storyalbum" through the host: the album list makes albums of the phone's pictures (the
 * user's home city from the user-tag server; later starts keep them and add those of new pictures) and
 * opens them, its card opens the newest; the story plays, its bars share it, edit its title and cover
 * (kept, shown by the list) and change its theme; the list deletes albums in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoryPageTest.PlaceGeocoder.class)
public class StoryPageTest {
    /**
     * Gives each test a fresh folder for its picture files, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Its URL reaches the app through the wup.server.url system property, set in setUp and cleared
     * in closeWindows.
     */
    private WupServer userTags;
    private ActivityController<MainActivity> host;

    /** The device's geocoder: the known place nearest the position asked for. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static, so it outlives tests. setUp clears it and adds the park, and picturesInFrance
         * adds more places.
         */
        static final List<Address> PLACES = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports that a geocoder is present, so the app looks places up through
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Picks the nearest place by straight-line distance in degrees, and the strict
            // less-than keeps the first of equally near places. For example, a query at 48.86,
            // 2.35 returns the place at exactly that position, at distance 0, before the park.
            Address nearest = null;
            for (Address place : PLACES) {
                if (nearest == null || Math.hypot(place.getLatitude() - latitude, place.getLongitude() - longitude)
                        < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) {
                    nearest = place;
                }
            }
            // Returns at most one address whatever maxResults is, and an empty list when no place
            // is known.
            return nearest == null ? new ArrayList<Address>() : Collections.singletonList(nearest);
        }
    }

    /** The story's singletons start again, as in a new process. */
    private static void newProcess() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance. Setting it
        // to null makes the next getInstance build a new one.
        for (Class<?> owner : new Class<?>[]{StoryManager.class, StoryAlbumGenerator.class, FileManager.class,
                FileDbManager.class, StoryDatabase.class}) {
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            // Database helpers are closed before they are dropped, so their connection is not left
            // open.
            if (instance.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test's app is a new process.
        newProcess();
        userTags = new WupServer();
        // Set before any activity starts, so the app's first user-tag request goes to this server.
        System.setProperty("wup.server.url", userTags.url());
        // The user lives in the city of area code 518000.
        userTags.setTag(GuidManager.getInstance().getGuid(), 113, "CN518000");
        // The park's address. The newest album's location is expected to be its feature name, Bay
        // Park.
        Address park = new Address(Locale.US);
        park.setFeatureName("Bay Park");
        park.setSubLocality("Nanshan");
        park.setLocality("Shenzhen");
        park.setPostalCode("518057");
        park.setLatitude(22.52);
        park.setLongitude(113.95);
        park.setCountryName("China");
        PlaceGeocoder.PLACES.clear();
        PlaceGeocoder.PLACES.add(park);
        // Six pictures at the park on each of two weekdays.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        addPictures(7, 22.52, 113.95);
        addPictures(8, 22.52, 113.95);
    }

    /** Six pictures taken on the day of March 2023 at the position. */
    private void addPictures(int day, double latitude, double longitude) throws Exception {
        for (int i = 0; i < 6; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            // The name holds the day, the latitude and the index, so no two pictures in a test
            // share a file.
            File file = folder.newFile("IMG_" + day + "_" + latitude + "_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues picture = new ContentValues();
            picture.put("_data", file.getPath());
            // Taken at 12:00 plus i minutes in the default time zone, so one day's six pictures
            // span 12:00 to 12:05.
            picture.put("datetaken", new GregorianCalendar(2023, Calendar.MARCH, day, 12, i).getTimeInMillis());
            picture.put("latitude", latitude);
            picture.put("longitude", longitude);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        }
    }

    @After
    public void closeWindows() throws Exception {
        // Album making ends (its user-tag request answered) before the server goes.
        for (int i = 0; i < 6000 && StoryManager.getInstance().getState() == StoryManager.StoryState.PROCESSING; i++) {
            Thread.sleep(10);
        }
        FunctionWindowManager.getInstance().closeAll();
        userTags.stop();
        System.clearProperty("wup.server.url");
    }

    private static StoryPage front(MainActivity main) throws Exception {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The last child of the content view is the topmost window host. Its private window field
        // is cast to StoryPage, which throws if another kind of window is on top.
        FunctionWindowHost host = (FunctionWindowHost) content.getChildAt(content.getChildCount() - 1);
        Field window = FunctionWindowHost.class.getDeclaredField("window");
        window.setAccessible(true);
        return (StoryPage) window.get(host);
    }

    /** The album list by its URL, once its albums are made and the newest is on its card. */
    private StoryAlbumCard openList(MainActivity[] main) throws Exception {
        // The function URL is the intent's data, so the activity starts on the album list.
        host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("function/storyalbum"))).setup();
        // The one-element array hands the activity back to the caller.
        main[0] = host.get();
        StoryAlbumCard card = first(frameOf(front(main[0])), StoryAlbumCard.class);
        // Keeps waiting, up to 6000 rounds of 10 ms, until the card is visible and album making
        // has ended. Idling lets the posted UI updates run. After the time runs out it returns
        // anyway, and the callers' assertions report the failure.
        for (int i = 0; i < 6000 && (card.getVisibility() != View.VISIBLE
                || StoryManager.getInstance().getState() == StoryManager.StoryState.PROCESSING); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return card;
    }

    /** The newest album's story, opened from the album list's card. */
    private StoryPage open() throws Exception {
        MainActivity[] main = new MainActivity[1];
        // Clicking the card opens the newest album's story.
        openList(main).performClick();
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/storyalbum"));
        return front(main[0]);
    }

    /** Six pictures taken on the first of March 2023 in a French city the geocoder knows. */
    private void picturesInFrance(String city, double latitude, double longitude) throws Exception {
        // The address has only a locality and a country, so the city's album is named after the
        // locality.
        Address place = new Address(Locale.US);
        place.setLocality(city);
        place.setCountryName("France");
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        PlaceGeocoder.PLACES.add(place);
        // Day 1 is a week before the park's pictures on days 7 and 8.
        addPictures(1, latitude, longitude);
    }

    @Test
    public void albumListShowsTheDaysAlbumsAndOpensOne() throws Exception {
        // Six pictures abroad a week earlier.
        picturesInFrance("Paris", 48.86, 2.35);
        MainActivity[] main = new MainActivity[1];
        StoryAlbumCard card = openList(main);
        // One album for each day at the park, the newest first; abroad one of the city and one of the country
        // (made once; the park's country is home, so none of it).
        List<StoryAlbum> albums = StoryImageManager.getInstance().getAllAlbums();
        // Four albums: one for each park day, plus one for Paris and one for France. There is no
        // album for the home country.
        assertEquals(4, albums.size());
        assertEquals("France", albums.get(2).location);
        assertEquals("Paris", albums.get(3).location);
        StoryAlbum newest = albums.get(0);
        assertEquals("Bay Park", newest.location);
        // The subtitle is the album's day written as year-month-day.
        assertEquals("2023-03-08", newest.subtitle);
        assertEquals(6, newest.getImageCount());
        assertEquals("2023-03-07", albums.get(1).subtitle);
        assertEquals(StoryManager.StoryState.DONE, StoryManager.getInstance().getState());
        assertTrue(texts(card).contains(newest.title));
        EditableRecyclerView list = first(frameOf(front(main[0])), EditableRecyclerView.class);
        assertTrue(texts(cell(list, 0)).contains("2023-03-08"));
        View older = cell(list, 1);
        assertTrue(texts(older).contains("2023-03-07"));

        older.performClick();
        StoryPage page = front(main[0]);
        // The older album's cover becomes the page's thumbnail.
        assertEquals(albums.get(1).coverPath, page.getThumbnailPath());
        float before = page.getPlayer().getCurrentTime();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Half a second of looper time must advance the player by more than a quarter second.
        assertTrue(page.getPlayer().getCurrentTime() > before + 0.25f);

        // Later starts keep these albums and add those of new pictures: six in Lyon the day of Paris make an album
        // of the city and join the country's.
        picturesInFrance("Lyon", 45.76, 4.84);
        // Two restarts, each destroying the activity, clearing the singletons and reopening the
        // list, so a second start is also checked to add nothing more.
        for (int start = 0; start < 2; start++) {
            host.pause().stop().destroy();
            newProcess();
            openList(main);
        }
        albums = StoryImageManager.getInstance().getAllAlbums();
        // Five albums: the four from before plus Lyon, with Lyon newest. France now holds twelve
        // pictures, six from each city, and Paris keeps its six at index 4.
        assertEquals(5, albums.size());
        assertEquals("Lyon", albums.get(0).location);
        assertEquals("France", albums.get(3).location);
        assertEquals(12, albums.get(3).getImageCount());
        assertEquals(6, albums.get(4).getImageCount());
    }

    @Test
    public void closedAlbumListLetsItsCardGo() throws Exception {
        // A weak reference, so the test itself does not keep the card alive.
        WeakReference<StoryAlbumCard> card = new WeakReference<>(openList(new MainActivity[1]));
        FunctionWindowManager.getInstance().closeAll();
        host.pause().stop().destroy();
        // The field is cleared too, since it would otherwise keep the activity and its views
        // reachable.
        host = null;
        // Up to 20 rounds of garbage collection and a 50 ms sleep, about one second in total.
        for (int i = 0; i < 20 && card.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(card.get());
    }

    @Test
    public void storyIsDrawnOnItsSurface() throws Exception {
        StoryPage page = open();
        TextureView view = first(frameOf(page), TextureView.class);
        // A texture whose frame listener counts the frames drawn into it.
        SurfaceTexture texture = new SurfaceTexture(1);
        final int[] frames = new int[1];
        texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                frames[0]++;
            }
        });
        // As the device does once the view is laid out: the story plays from its start in it.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 360, 640);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // More than 10 frames in 500 ms shows drawing, and a time under 0.6 seconds shows that
        // playback started from the beginning.
        assertTrue(frames[0] > 10);
        assertTrue(page.getPlayer().getCurrentTime() < 0.6f);
    }

    /**
     * Collects every matching view in pre-order, the root included, and returns the same list it
     * was given.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * The texts of all TextViews under root, in tree order.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(root, TextView.class, new ArrayList<TextView>())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The list's cell of the item at index, once the list shows the item. */
    private static View cell(EditableRecyclerView list, int index) throws Exception {
        // Up to 500 rounds. Once the adapter holds the item, it scrolls to it, idles 20 ms for
        // layout, and returns the attached child whose adapter position matches. Otherwise it
        // sleeps 10 ms and idles. After that it throws AssertionError.
        for (int i = 0; i < 500; i++) {
            if (list.getEditableAdapter().getItemCount() > index) {
                list.scrollToPosition(index);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (list.getChildAdapterPosition(list.getChildAt(c)) == index) {
                        return list.getChildAt(c);
                    }
                }
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no item " + index);
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // The first match in pre-order. get(0) throws when nothing matches.
        return find(root, type, new ArrayList<T>()).get(0);
    }

    private static View frameOf(StoryPage page) throws Exception {
        // frame is StoryPage's private root view, read by reflection.
        Field frame = StoryPage.class.getDeclaredField("frame");
        frame.setAccessible(true);
        return (View) frame.get(page);
    }

    @Test
    public void albumRenamedFromTheListAndDeletedInEditMode() throws Exception {
        MainActivity[] main = new MainActivity[1];
        openList(main);
        EditableRecyclerView list = first(frameOf(front(main[0])), EditableRecyclerView.class);
        cell(list, 0).performClick();
        StoryPage page = front(main[0]);
        View frame = frameOf(page);
        // One second of play before the edit opens.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The action bar's first button opens the edit page.
        first(frame, StoryActionBar.class).firstButton.performClick();
        StoryEditPage edit = first(frame, StoryEditPage.class);
        assertEquals(page.getTitle(), edit.captionEditor.getEditText().toString());
        edit.captionEditor.setEditText("Beach");
        List<StripItem> strip = find(edit, StripItem.class, new ArrayList<StripItem>());
        // The second strip item makes the second picture the cover.
        strip.get(1).performClick();
        for (TextView text : find(edit, TextView.class, new ArrayList<TextView>())) {
            // Every TextView reading "Edit center label" is clicked. It closes the edit and
            // applies the changes.
            if ("Edit center label".equals(text.getText().toString())) {
                text.performClick();
            }
        }
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("Beach", page.getTitle());
        assertEquals(strip.get(1).getPath(), page.getThumbnailPath());
        // Played again from its start.
        assertTrue(page.getPlayer().getCurrentTime() < 0.1f);
        // The album keeps its new title and cover, and the list shows the new title.
        StoryAlbum kept = StoryImageManager.getInstance().getAllAlbums().get(0);
        assertEquals("Beach", kept.title);
        assertEquals(strip.get(1).getPath(), kept.coverPath);
        // Back leaves the story for the list. The list's first row is then polled for the new
        // title, up to about 60 seconds.
        FunctionWindowManager.getInstance().back();
        for (int i = 0; i < 6000 && !texts(cell(list, 0)).contains("Beach"); i++) {
            Thread.sleep(10);
        }
        assertTrue(texts(cell(list, 0)).contains("Beach"));

        // A long press puts the list in edit mode with the other album checked; delete asks, then deletes it.
        assertTrue(cell(list, 1).performLongClick());
        assertTrue(list.isEditMode());
        View listPage = frameOf(front(main[0]));
        for (TextView text : find(listPage, TextView.class, new ArrayList<TextView>())) {
            // The delete control is matched by its resource string text.
            if (text.getText().toString().equals(listPage.getResources().getString(AppResources.CommonStringRes.deleteText))) {
                text.performClick();
            }
        }
        // The dialog's first button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        assertFalse(list.isEditMode());
        for (int i = 0; i < 6000 && list.getEditableAdapter().getItemCount() != 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Edit mode ends at once, but the adapter count is polled until the deleted album is gone.
        assertEquals(1, list.getEditableAdapter().getItemCount());
        List<StoryAlbum> left = StoryImageManager.getInstance().getAllAlbums();
        assertEquals(1, left.size());
        assertEquals("Beach", left.get(0).title);
    }

    @Test
    public void deletedAlbumStaysGoneOnLaterStarts() throws Exception {
        picturesInFrance("Paris", 48.86, 2.35);
        MainActivity[] main = new MainActivity[1];
        openList(main);
        EditableRecyclerView list = first(frameOf(front(main[0])), EditableRecyclerView.class);
        // The user deletes the album of Paris (the list's last): long press, delete, confirm.
        View paris = cell(list, 3);
        assertTrue(texts(paris).toString().contains("Paris"));
        assertTrue(paris.performLongClick());
        ShadowLooper.idleMainLooper();
        View listPage = frameOf(front(main[0]));
        for (TextView text : find(listPage, TextView.class, new ArrayList<TextView>())) {
            if (text.getText().toString().equals(listPage.getResources().getString(AppResources.CommonStringRes.deleteText))) {
                // Only the first matching text is tapped.
                Touch.tap(text);
                break;
            }
        }
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID));
        // The next start makes no album of its pictures again; six new ones in Lyon make theirs.
        picturesInFrance("Lyon", 45.76, 4.84);
        host.pause().stop().destroy();
        newProcess();
        openList(main);
        List<String> places = new ArrayList<>();
        for (StoryAlbum album : StoryImageManager.getInstance().getAllAlbums()) {
            places.add(album.location);
        }
        // Newest first, Lyon leads. Paris never comes back, and France stays.
        assertEquals(Arrays.asList("Lyon", "Bay Park", "Bay Park", "France"), places);
    }

    @Test
    public void unchangedTitleClosesTheEditWithoutReplay() throws Exception {
        StoryPage page = open();
        View frame = frameOf(page);
        first(frame, StoryActionBar.class).firstButton.performClick();
        // Lets the story play for 500 ms, so a replay from the start would show as a smaller time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        float playedTo = page.getPlayer().getCurrentTime();
        StoryEditPage edit = first(frame, StoryEditPage.class);
        for (TextView text : find(edit, TextView.class, new ArrayList<TextView>())) {
            if ("Edit center label".equals(text.getText().toString())) {
                text.performClick();
            }
        }
        assertEquals(View.GONE, edit.getVisibility());
        // The time did not go back, so closing the edit with the title unchanged did not restart
        // the story.
        assertTrue(page.getPlayer().getCurrentTime() >= playedTo);
    }

    @Test
    public void chosenThemeIsPlayedOncePanelCloses() throws Exception {
        StoryPage page = open();
        View frame = frameOf(page);
        // Flags of the theme in play before any choice.
        int before = page.getPlayer().getFlags();
        first(frame, StoryActionBar.class).optionButton.performClick();
        StoryThumbnailPanel panel = first(frame, StoryThumbnailPanel.class);
        List<StoryThumbnailItem> themes = find(panel, StoryThumbnailItem.class, new ArrayList<StoryThumbnailItem>());
        // The panel offers three themes, and the third one is chosen.
        assertEquals(3, themes.size());
        themes.get(2).performClick();
        // Still the old theme while the panel is open.
        assertEquals(before, page.getPlayer().getFlags());
        // The panel's toggle (its only QBImageView outside the items) hides it.
        for (QBImageView button : find(panel, QBImageView.class, new ArrayList<QBImageView>())) {
            if (button.hasOnClickListeners()) {
                button.performClick();
            }
        }
        // After the panel closes, the flags equal the hashCode of the title of the third theme's
        // template.
        assertEquals(ThemeRegistry.getTemplate(ThemeRegistry.getThemes().get(2).themeId).title.hashCode(), page.getPlayer().getFlags());
        // The action bar shows again once the panel is hidden.
        assertEquals(View.VISIBLE, first(frame, StoryActionBar.class).getVisibility());
    }

    @Test
    public void qqShareSendsTheSavedStory() throws Exception {
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The installed package makes the share bar offer its icon.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        StoryPage page = open();
        // The share bar's first icon (QQ, shown as QQ is installed).
        StoryShareBar bar = first(frameOf(page), StoryShareBar.class);
        // Only the first icon is clicked, then the loop ends.
        for (QBImageView icon : find(bar, QBImageView.class, new ArrayList<QBImageView>())) {
            icon.performClick();
            break;
        }
        ShadowLooper.idleMainLooper();
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A link QQ can read: the app's FileProvider, read permission granted.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString().contains("story_"));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI through the provider returns one row. A SIZE above 0 shows the
        // saved story file has content.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }
}
