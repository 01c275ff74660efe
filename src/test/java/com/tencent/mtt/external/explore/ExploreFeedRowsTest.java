package com.tencent.mtt.external.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.mtt.external.explore.ui.h.b.scorecard.ScoreCardData;
import com.tencent.mtt.external.explore.ui.h.b.scorecard.ScoreCardView;
import com.tencent.mtt.external.explore.ui.h.b.textcard.DescCardView;
import com.tencent.mtt.external.explore.ui.h.b.textcard.DescItemData;
import com.tencent.mtt.external.explore.ui.h.b.textcard.TextCardView;
import com.tencent.mtt.external.explore.ui.h.b.textcard.TextItemData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ExploreFeedRowsTest {

    @Test
    public void textRowFromJsonIsShownWithItsAlignmentAndMeasuredHeight() throws Exception {
        TextItemData item = new TextItemData(14);
        assertTrue(item.parse(new JSONObject("{\"title\":\"Opening\",\"text\":\" line one\\r\\nline two \",\"align\":\"center\"}")));
        TextCardView view = new TextCardView(RuntimeEnvironment.getApplication());
        view.bind(item, 0);

        TextView title = (TextView) view.getChildAt(0);
        TextView text = (TextView) view.getChildAt(1);
        assertEquals("Opening", title.getText().toString());
        assertEquals("line one\nline two", text.getText().toString());
        assertEquals(Gravity.CENTER, text.getGravity());
        int titleOnly = TextCardView.TITLE_HEIGHT + TextCardView.MARGIN_BOTTOM;
        assertTrue(item.getItemHeight() > titleOnly);
    }

    @Test
    public void rowWithoutTitleHidesTitleAndEmptyRowIsDropped() throws Exception {
        TextItemData item = new TextItemData(14);
        assertTrue(item.parse(new JSONObject("{\"text\":\"body\",\"align\":\"diagonal\"}")));
        TextCardView view = new TextCardView(RuntimeEnvironment.getApplication());
        view.bind(item, 0);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((TextView) view.getChildAt(1)).getGravity());

        assertFalse(new TextItemData(14).parse(new JSONObject("{\"align\":\"left\"}")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longDescriptionIsCutAtThreeLinesAndAtSixteenGetsTheShowAllRow() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append("word ");
        }
        DescItemData item = new DescItemData(10);
        assertTrue(item.parse(new JSONObject().put("desc", new JSONObject().put("text", text.toString()))));
        DescCardView view = new DescCardView(RuntimeEnvironment.getApplication(), null);
        view.bind(item, 0);
        assertEquals(2, item.expandState);
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());
        int collapsed = item.getItemHeight();

        DescItemData longer = new DescItemData(10);
        longer.parse(new JSONObject().put("desc", new JSONObject().put("text", text.toString())));
        longer.maxLines = 16;
        view.bind(longer, 1);
        assertEquals(3, longer.expandState);
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
        assertTrue(longer.getItemHeight() > collapsed);
    }

    @Test
    public void scoreRowShowsTheMatchAndTheLastRowHasNoLine() throws Exception {
        ScoreCardData item = new ScoreCardData(19);
        item.parse(new JSONObject("{\"time\":\"20:00\",\"left_name\":\"A\",\"right_name\":\"B\",\"score\":\"2:1\"}"));
        item.visible = false;
        ScoreCardView view = new ScoreCardView(RuntimeEnvironment.getApplication(), null);
        view.bind(item, 0);

        java.util.List<String> shown = new java.util.ArrayList<String>();
        collect(view, shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("20:00", "A", "B", "2:1")));
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());
    }

    private static void collect(View view, java.util.List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
