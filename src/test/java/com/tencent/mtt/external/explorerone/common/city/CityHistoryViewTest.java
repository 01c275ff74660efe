package com.tencent.mtt.external.explorerone.common.city;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.threadpool.Pools;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.multiproc.QBSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The picker's history of train stations: a tap picks the city and moves it to the front, kept in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class CityHistoryViewTest {

    @Test
    public void aTappedHistoryCityIsPickedAndMovesToTheFront() throws Exception {
        final List<String> picked = new ArrayList<String>();
        CitySelectListener listener = new CitySelectListener() {
            @Override
            public void onCitySelected(String city) {
                picked.add(city);
            }

            @Override
            public void onCancel() {
            }
        };
        CityHistoryView view = new CityHistoryView(RuntimeEnvironment.getApplication(), listener, null, false);
        // The stored history loads in the background first, as it does before a user can pick.
        Pools.drain(BrowserExecutorSupplier.forBackgroundTasks());
        for (String city : new String[] {"A", "B", "C", "D", "E", "F", "G"}) {
            view.recordCity(city);
        }
        view.bindHistory();
        // The records are stored before the user taps, as they are when the picker opens again.
        Pools.drain(BrowserExecutorSupplier.forBackgroundTasks());
        // header, then two rows of three: G F E / D C B (A fell out at seven)
        assertEquals(3, view.getChildCount());
        ViewGroup secondRow = (ViewGroup) view.getChildAt(2);
        TextView c = (TextView) secondRow.getChildAt(1);
        assertEquals("C", c.getText().toString());

        c.performClick();

        assertEquals("[C]", picked.toString());
        Pools.drain(BrowserExecutorSupplier.forBackgroundTasks());
        SharedPreferences sp = QBSharedPreferences.getSharedPreferences(ContextHolder.getAppContext(), "ExploreOneDobby", 0);
        assertEquals("C,G,F,E,D,B,", sp.getString("history_city_train", ""));
    }
}
