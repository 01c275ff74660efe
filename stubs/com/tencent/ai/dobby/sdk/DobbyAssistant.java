// Stand-in for the assistant SDK's query entry (com.tencent.ai.dobby.sdk), which is not served and
// whose answers came from the maker's servers (out of scope here). It answers from the query alone,
// off the main thread: a web address gives domain "url" (the address as the response), an
// arithmetic expression gives domain "calculator" (its value as text), anything else domain
// "unknown" with no response. A parsed query (a form's Semantic) goes to the server alone, so
// request() answers with the semantic's own domain and intent and no response.
package com.tencent.ai.dobby.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.tencent.ai.dobby.sdk.data.Session;
import com.tencent.ai.dobby.sdk.data.SessionResult;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.concurrent.atomic.AtomicLong;

public class DobbyAssistant {
    public interface Callback {
        void onResult(Session session, SessionResult result);
    }

    private static final AtomicLong SESSIONS = new AtomicLong();

    public static void query(final String text, final Callback callback) {
        final Session session = new Session(String.valueOf(SESSIONS.incrementAndGet()));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SessionResult result = answer(text);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(session, result);
                    }
                });
            }
        }, "dobby-query").start();
    }

    public static void request(final SmartAssistant.Semantic semantic, final Callback callback) {
        final Session session = new Session(String.valueOf(SESSIONS.incrementAndGet()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(session, new SessionResult(semantic.b, semantic.c, null, null));
            }
        });
    }

    static SessionResult answer(String text) {
        String q = text == null ? "" : text.trim();
        if (Patterns.WEB_URL.matcher(q).matches()) {
            String url = q.contains("://") ? q : "http://" + q;
            return new SessionResult("url", "open", url, null);
        }
        try {
            BigDecimal value = new Expr(q.replace('×', '*').replace('÷', '/')).parse();
            return new SessionResult("calculator", "compute", value.stripTrailingZeros().toPlainString(), null);
        } catch (RuntimeException notArithmetic) {
            return new SessionResult("unknown", "unknown", null, null);
        }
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
