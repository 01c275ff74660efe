package com.yuyh.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.adapter.listview.CommonAdapter;
import com.yuyh.adapter.listview.CommonViewHolder;
import com.yuyh.adapter.recyclerview.RecyclerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listAdapterBindsRowsAndReusesTheirViews() {
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, Arrays.asList("one", "two"), android.R.layout.simple_list_item_1) {
            @Override
            public void convert(CommonViewHolder holder, int position, String item) {
                holder.setText(android.R.id.text1, item);
            }
        };
        ListView parent = new ListView(context);
        View row = adapter.getView(0, null, parent);
        assertEquals("one", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        View again = adapter.getView(1, row, parent);
        assertSame(row, again);
        assertEquals("two", ((TextView) again.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void recyclerHolderFindsAndHidesChildViews() {
        View item = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, new FrameLayout(context), false);
        RecyclerHolder holder = new RecyclerHolder(context, android.R.layout.simple_list_item_1, item);
        TextView text = holder.getView(android.R.id.text1);
        assertSame(text, item.findViewById(android.R.id.text1));
        holder.setVisible(android.R.id.text1, false);
        assertEquals(View.GONE, text.getVisibility());
        assertSame(holder, item.getTag());
    }
}
