/*
 * Drives the image reader service, obtained from QBContext, while a MainActivity runs, against a
 * loopback picture server. The server answers every path with the same 20 by 20 PNG, but only when
 * the Referer header equals PAGE; any other request gets 403 with no body. One test opens forty
 * picture URLs, switches to the image set and scrolls it to its end, then collects the titles of
 * the rows shown. The other test opens one picture together with PAGE and waits for its view to
 * get a drawable, which can only happen if the request carried PAGE as referer.
 */
package com.tencent.mtt.external.reader.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.mtt.video.editor.app.page.VideoRecordPageTest.find;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.reader.image.facade.IImageReaderOpen;
import com.tencent.mtt.external.reader.image.facade.ImageReaderParams;
import com.tencent.mtt.external.reader.image.facade.ReaderImage;
import com.tencent.mtt.external.reader.image.view.ImageSetItemView;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The image reader, served by the registry, over the host: its pictures one a page, then their image set. */
@RunWith(RobolectricTestRunner.class)
public class ImageReaderTest {
    private ActivityController<MainActivity> host;
    /**
     * Never fetched. It only serves as the Referer value the server requires.
     */
    private static final String PAGE = "http://pictures.example/album.html";
    private HttpServer pictures;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://info"))).setup();
        pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The picture server serves a picture only to requests from its page.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pictures.createContext("/", exchange -> {
            boolean fromPage = PAGE.equals(exchange.getRequestHeaders().getFirst("Referer"));
            // A length of -1 sends the 403 with no body. The 200 declares the PNG's size.
            exchange.sendResponseHeaders(fromPage ? 200 : 403, fromPage ? png.size() : -1);
            if (fromPage) {
                exchange.getResponseBody().write(png.toByteArray());
            }
            // Closing the exchange ends the response in both branches.
            exchange.close();
        });
        pictures.start();
    }

    @After
    public void tearDown() {
        pictures.stop(0);
        host.pause().stop().destroy();
    }

    private String url(String name) {
        // The single "/" context answers every name, so any name built here gets the same picture.
        return "http://" + pictures.getAddress().getHostString() + ":" + pictures.getAddress().getPort() + "/" + name;
    }

    @Test
    public void theImageSetScrolledToItsEndShowsTheLastPictures() {
        List<ReaderImage> images = new ArrayList<>();
        // Forty pictures named p0.png to p39.png. The last one, p39.png, is the name that must
        // show after scrolling.
        for (int i = 0; i < 40; i++) {
            images.add(new ReaderImage(url("p" + i + ".png"), null));
        }
        QBContext.getInstance().getService(IImageReaderOpen.class).showImgUrlsWithThumpImgs(images, 0, new ImageReaderParams(), null);
        ShadowLooper.idleMainLooper();
        Dialog reader = ShadowDialog.getLatestDialog();
        // find comes from VideoRecordPageTest and matches the text exactly.
        Touch.tap(find(reader.getWindow().getDecorView(), TextView.class, "All pictures"));
        EditableRecyclerView set = find(reader.getWindow().getDecorView(), EditableRecyclerView.class, null);
        // Scrolls 100 pixels at a time for at most 100 steps, and stops once the list cannot move
        // further down. Idling between steps lets the recycler lay out the rows that come into
        // view.
        for (int i = 0; i < 100 && set.canScrollVertically(1); i++) {
            set.scrollBy(0, 100);
            ShadowLooper.idleMainLooper();
        }
        List<String> shown = new ArrayList<>();
        titles(set, shown);
        // The message is the list of collected titles, so a failure shows which rows were on
        // screen.
        assertTrue(shown.toString(), shown.contains("p39.png"));
    }

    @Test
    public void aPictureOfAPageIsAskedForWithThePageAsReferer() throws Exception {
        QBContext.getInstance().getService(IImageReaderOpen.class).showImgUrlsWithThumpImgsWithDefault(url("a.png"), PAGE);
        ShadowLooper.idleMainLooper();
        ViewPager pager = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class, null);
        UrlImageView picture = find(pager, UrlImageView.class, null);
        // Waits up to 500 rounds of 10 ms, about 5 seconds. If the referer were missing or
        // different, the server would answer 403 and the drawable would stay null.
        for (int i = 0; i < 500 && picture.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(picture.getDrawable());
    }

    /** The titles the image set's rows show. */
    private static void titles(View root, List<String> shown) {
        // Only ImageSetItemView rows count, each titled by the first TextView inside it. Other
        // groups are searched recursively, and only attached children are visited, so rows
        // scrolled away are not collected.
        if (root instanceof ImageSetItemView) {
            shown.add(find(root, TextView.class, null).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                titles(((ViewGroup) root).getChildAt(i), shown);
            }
        }
    }
}
