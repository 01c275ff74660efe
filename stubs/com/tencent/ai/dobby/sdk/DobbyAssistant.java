// Stand-in for the assistant SDK's query entry (com.tencent.ai.dobby.sdk), which is not served and
// whose answers came from the maker's servers (out of scope here). It answers from the query alone,
// off the main thread:
// - a web address: domain "url", the address as the response;
// - a train/flight/ticket question naming two places ("A到B") or a flight number: domain "train" or
//   "flight", the query parsed into a Semantic whose slots hold the places (or the number) and the day
//   it names (今天/明天/后天: today's date plus 0, 1 or 2 days, "M月d日"), as the travel form writes them;
// - a novel question (小说/novel): domain "novel", the novels named in 《》 (else the rest of the query);
// - a music question (播放/听/歌/音乐/music/song): domain "music", the device's music (MediaStore) whose
//   title or singer the query names, else all of it; none on the device gives no answer;
// - an arithmetic expression: domain "calculator", its value as text;
// - anything else domain "unknown" with no response.
// A parsed query (a form's Semantic) goes to the server alone, so request() answers with the
// semantic's own domain and intent and no response.
package com.tencent.ai.dobby.sdk;

import SmartAssistant.Semantic;
import SmartAssistant.SemanticSlot;
import SmartAssistant.SlotDatetime;
import SmartAssistant.SlotEntity;
import SmartAssistant.SlotLocation;
import SmartService.MusicResponse;
import SmartService.NovelResponse;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Patterns;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.common.utils.JceStruct;
import com.tencent.common.utils.JceStructUtils;
import com.tencent.mtt.ContextHolder;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DobbyAssistant {
    public interface Callback {
        void onResult(DobbySession session, DobbyResult result);
    }

    private static final AtomicLong SESSIONS = new AtomicLong();

    public static void query(final String text, final Callback callback) {
        final DobbySession session = new DobbySession(String.valueOf(SESSIONS.incrementAndGet()));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DobbyResult result = answer(text);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(session, result);
                    }
                });
            }
        }, "dobby-query").start();
    }

    public static void request(final Semantic semantic, final Callback callback) {
        final DobbySession session = new DobbySession(String.valueOf(SESSIONS.incrementAndGet()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(session, new DobbyResult(semantic.b, semantic.c, null, null));
            }
        });
    }

    private static final Pattern TRAIN = Pattern.compile("火车|高铁|动车|列车|train", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLIGHT = Pattern.compile("飞机|机票|航班|flight|plane", Pattern.CASE_INSENSITIVE);
    private static final Pattern TICKET = Pattern.compile("票|ticket", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLIGHT_NUMBER = Pattern.compile("\\b([A-Z0-9]{2}\\d{3,4})\\b");
    /** The day a question names, which is not part of the places. */
    private static final Pattern DAY = Pattern.compile("今天|明天|后天");
    /** Words before the places that are not part of them: a request. */
    private static final Pattern LEAD = Pattern.compile("^(帮我|我想|我要)?(查询|查|订|买)?(一下)?(从)?");
    private static final Pattern PLACES = Pattern.compile("([\\p{IsHan}&&[^从到去至的]]{2,})(到|去|至)([\\p{IsHan}&&[^从到去至的]]{2,}?)(?=的|火车|高铁|动车|列车|飞机|机票|航班|票|$)");
    private static final Pattern NOVEL = Pattern.compile("小说|novel", Pattern.CASE_INSENSITIVE);
    private static final Pattern BOOK_TITLE = Pattern.compile("《(.+?)》");
    private static final Pattern MUSIC = Pattern.compile("播放|听|歌|音乐|music|song", Pattern.CASE_INSENSITIVE);

    static DobbyResult answer(String text) {
        String q = text == null ? "" : text.trim();
        if (Patterns.WEB_URL.matcher(q).matches()) {
            String url = q.contains("://") ? q : "http://" + q;
            return new DobbyResult("url", "open", url, null);
        }
        Semantic travel = travel(q);
        if (travel != null) {
            return new DobbyResult(travel.b, travel.c, travel, null);
        }
        if (NOVEL.matcher(q).find()) {
            NovelResponse novels = new NovelResponse();
            Matcher title = BOOK_TITLE.matcher(q);
            while (title.find()) {
                novels.novelList.add(title.group(1));
            }
            String rest = q.replaceAll("(?i)小说|novel|^(我想|我要)?(看|读)|的$", "").trim();
            if (novels.novelList.isEmpty() && !rest.isEmpty()) {
                novels.novelList.add(rest);
            }
            return new DobbyResult("novel", "search", novels.novelList.isEmpty() ? null : novels, null);
        }
        if (MUSIC.matcher(q).find()) {
            MusicResponse songs = localMusic(q);
            return new DobbyResult("music", "play", songs.songList.isEmpty() ? null : songs, null);
        }
        try {
            BigDecimal value = new Expr(q.replace('×', '*').replace('÷', '/')).parse();
            return new DobbyResult("calculator", "compute", value.stripTrailingZeros().toPlainString(), null);
        } catch (RuntimeException notArithmetic) {
            return new DobbyResult("unknown", "unknown", null, null);
        }
    }

    /**
     * The travel question parsed: a train or flight query with its two places, or a flight number;
     * null for none.
     */
    private static Semantic travel(String q) {
        Matcher number = FLIGHT_NUMBER.matcher(q.toUpperCase());
        boolean flight = FLIGHT.matcher(q).find();
        Semantic semantic = new Semantic();
        semantic.a = q;
        semantic.d = new ArrayList<SemanticSlot>();
        Matcher day = DAY.matcher(q);
        if (day.find()) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, Arrays.asList("今天", "明天", "后天").indexOf(day.group()));
            SlotDatetime value = new SlotDatetime();
            value.a = (date.get(Calendar.MONTH) + 1) + "月" + date.get(Calendar.DAY_OF_MONTH) + "日";
            value.b = 1;
            semantic.d.add(slot("date", "sys.datetime", value));
        }
        if (flight && number.find()) {
            semantic.b = "flight";
            semantic.c = "search_schedule";
            semantic.d.add(slot("flight_num", "sys.flight.number", new SlotEntity(number.group(1), number.group(1))));
            return semantic;
        }
        Matcher places = PLACES.matcher(LEAD.matcher(DAY.matcher(q).replaceAll("")).replaceFirst(""));
        boolean train = TRAIN.matcher(q).find();
        if (!places.find() || !(train || flight || TICKET.matcher(q).find())) {
            return null;
        }
        String from = places.group(1);
        String to = places.group(3);
        if (train || !flight) {
            semantic.b = "train";
            semantic.c = "search_ticket";
            semantic.d.add(slot("from", "usr.station.name", new SlotEntity(from, from)));
            semantic.d.add(slot("to", "usr.station.name", new SlotEntity(to, to)));
            return semantic;
        }
        boolean ticket = TICKET.matcher(q).find();
        semantic.b = "flight";
        semantic.c = ticket ? "search_ticket" : "search_schedule";
        semantic.d.add(slot(ticket ? "from" : "dep_city", "sys.geo.county", location(from)));
        semantic.d.add(slot(ticket ? "to" : "arr_city", "sys.geo.county", location(to)));
        return semantic;
    }

    private static SlotLocation location(String place) {
        SlotLocation location = new SlotLocation();
        location.a = place;
        return location;
    }

    private static SemanticSlot slot(String name, String type, JceStruct value) {
        SemanticSlot slot = new SemanticSlot();
        slot.a = name;
        slot.b = type;
        slot.c = 1;
        slot.d = new ArrayList<byte[]>();
        slot.d.add(JceStructUtils.jce2Bytes(value));
        return slot;
    }

    /** The device's music whose title or singer the query names, else all of it. */
    private static MusicResponse localMusic(String q) {
        MusicResponse named = new MusicResponse();
        MusicResponse all = new MusicResponse();
        Cursor c = ContextHolder.getAppContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (c == null) {
            return all;
        }
        try {
            while (c.moveToNext()) {
                MusicResponse.Song song = new MusicResponse.Song();
                song.title = c.getString(0) == null ? "" : c.getString(0);
                song.singer = c.getString(1) == null ? "" : c.getString(1);
                song.url = c.getString(2);
                all.songList.add(song);
                if ((!song.title.isEmpty() && q.contains(song.title)) || (!song.singer.isEmpty() && q.contains(song.singer))) {
                    named.songList.add(song);
                }
            }
        } finally {
            c.close();
        }
        return named.songList.isEmpty() ? all : named;
    }

    /** expr = term (('+'|'-') term)*; term = factor (('*'|'/') factor)*; factor = number | '(' expr ')' | '-' factor. */
    private static final class Expr {
        private final String s;
        private int pos;

        Expr(String s) {
            this.s = s.replace(" ", "");
        }

        BigDecimal parse() {
            BigDecimal v = expr();
            if (pos != s.length() || s.isEmpty()) {
                throw new IllegalArgumentException("not arithmetic");
            }
            return v;
        }

        private BigDecimal expr() {
            BigDecimal v = term();
            while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                char op = s.charAt(pos++);
                v = op == '+' ? v.add(term()) : v.subtract(term());
            }
            return v;
        }

        private BigDecimal term() {
            BigDecimal v = factor();
            while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/')) {
                char op = s.charAt(pos++);
                v = op == '*' ? v.multiply(factor()) : v.divide(factor(), MathContext.DECIMAL64);
            }
            return v;
        }

        private BigDecimal factor() {
            if (pos < s.length() && s.charAt(pos) == '-') {
                pos++;
                return factor().negate();
            }
            if (pos < s.length() && s.charAt(pos) == '(') {
                pos++;
                BigDecimal v = expr();
                if (pos >= s.length() || s.charAt(pos++) != ')') {
                    throw new IllegalArgumentException("unbalanced");
                }
                return v;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                pos++;
            }
            return new BigDecimal(s.substring(start, pos));
        }
    }
}
