package com.tencent.mtt.video.editor.app.community.page.playback.postlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.video.editor.app.jce.circle.GetVideoPostListRsp;
import com.tencent.mtt.video.editor.app.jce.circle.UserSession;
import com.tencent.mtt.video.editor.app.jce.circle.VideoPostDetail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The post list goes to the circle servant of a loopback WUP server (wup.server.url), which answers from the request. */
@RunWith(RobolectricTestRunner.class)
public class PostListRequestTest {
    private HttpServer server;
    private volatile JSONObject lastCall;
    private volatile int ret;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wup", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                lastCall = new JSONObject(bytes.toString("UTF-8"));
                JSONObject req = lastCall.getJSONObject("params").getJSONObject("stReq");
                // One post per page slot, ids counted from the request's start index.
                StringBuilder posts = new StringBuilder();
                for (int i = 0; i < req.getInt("pageSize"); i++) {
                    posts.append(i == 0 ? "" : ",").append("{\"_type\":\"").append(VideoPostDetail.class.getName())
                            .append("\",\"postId\":\"").append(req.getString("topicName")).append('-')
                            .append(req.getInt("startIndex") + i).append("\",\"likeCount\":").append(i).append('}');
                }
                byte[] body = ("{\"ret\":" + ret + ",\"values\":{\"stRsp\":{\"_type\":\"" + GetVideoPostListRsp.class.getName()
                        + "\",\"postList\":[" + posts + "]}}}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("wup.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/wup");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("wup.server.url");
    }

    private Object[] request(PostListParams params) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        new PostListRequest().requestPostList(params, (list, fromCache) -> {
            result[0] = list;
            result[1] = fromCache;
            done.countDown();
        }, new UserSession());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void guidedListComesBackWithTheGuideOnItsFirstPost() throws Exception {
        PostListParams params = new PostListParams();
        params.topicName = "dance";
        params.startIndex = 10;
        params.pageSize = 2;
        params.guided = true;
        params.guideTitle = "How to";
        params.guideUrl = "http://127.0.0.1/guide";
        Object[] result = request(params);

        assertEquals("circle", lastCall.getString("servant"));
        assertEquals("getVideoPostList", lastCall.getString("func"));
        GetVideoPostListRsp rsp = (GetVideoPostListRsp) result[0];
        assertEquals(Boolean.TRUE, result[1]);
        assertEquals(2, rsp.postList.size());
        assertEquals("dance-10", rsp.postList.get(0).postId);
        assertEquals("How to", rsp.postList.get(0).guideTitle);
        assertEquals("http://127.0.0.1/guide", rsp.postList.get(0).guideUrl);
        assertEquals(1, rsp.postList.get(1).likeCount);
        assertNull(rsp.postList.get(1).guideTitle);
    }

    @Test
    public void unguidedRequestDropsNicePostAndAFailedReplyGivesNull() throws Exception {
        ret = -1;
        PostListParams params = new PostListParams();
        params.topicName = "dance";
        params.extras = new HashMap<>();
        params.extras.put("isNicePost", "1");
        params.extras.put("from", "home");
        Object[] result = request(params);

        JSONObject extras = lastCall.getJSONObject("params").getJSONObject("stReq").getJSONObject("extras");
        assertEquals("home", extras.getString("from"));
        assertFalse(extras.has("isNicePost"));
        assertFalse(params.extras.containsKey("isNicePost"));
        assertNull(result[0]);
        assertEquals(Boolean.FALSE, result[1]);
    }
}
