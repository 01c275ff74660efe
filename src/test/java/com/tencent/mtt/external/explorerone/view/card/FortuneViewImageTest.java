/*
 * Checks that a fortune card's picture is downloaded over HTTP and shown in the card's view.
 * Before each test a loopback HTTP server on a free port serves one generated 6 by 4 PNG at
 * /star.png, and stop shuts it down after the test. bind builds a card from an AstroFortune that
 * points at a URL, binds a FortuneView to it, then pumps the main looper until the image view no
 * longer shows its ColorDrawable placeholder. The test then checks that the drawable became a
 * bitmap as wide as the served image.
 */
package com.tencent.mtt.external.explorerone.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.AstroFortune;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.quadevo.facechanger.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.model.assistant.FortuneCard;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FortuneViewImageTest {
    /**
     * Created and started per test in serveImage and stopped in stop, so each test gets its own
     * port.
     */
    private HttpServer server;
    /**
     * Built after start, because the port asked for as 0 is only known once the server is bound.
     */
    private String base;

    @Before
    public void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6 by 4 image. Its width of 6 is what the test asserts, so the served picture can be
        // told apart from a placeholder.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system choose a free port. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/star.png", exchange -> {
            // The declared length is the exact byte count, so the client reads a fixed-length
            // body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private UrlImageView bind(String imageUrl) throws Exception {
        AstroFortune fortune = new AstroFortune();
        fortune.title = "Aries";
        fortune.imageUrl = imageUrl;
        FortuneCard card = new FortuneCard(1L);
        card.bind(null, null, fortune, null, false);
        FortuneView view = new FortuneView(RuntimeEnvironment.getApplication());
        view.bindData(card);
        assertEquals("Aries", ((TextView) view.findViewById(R.id.fortune_title)).getText().toString());
        UrlImageView image = (UrlImageView) ((QBLinearLayout) view.findViewById(R.id.fortune_image_container)).getChildAt(0);
        // Polls for up to 6000 rounds of 10 ms, about 60 seconds, while the placeholder
        // ColorDrawable is still set. Each round runs the main-looper tasks that the loading
        // thread has posted.
        for (int i = 0; i < 6000 && image.getDrawable() instanceof ColorDrawable; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pause and idle lets any task posted just after the drawable changed finish
        // before the assertions run.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    @Test
    public void theFortunePictureIsFetchedAndShown() throws Exception {
        UrlImageView image = bind(base + "/star.png");

        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The width 6 matches the generated PNG, which shows the bitmap is the decoded served
        // image.
        assertEquals(6, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
