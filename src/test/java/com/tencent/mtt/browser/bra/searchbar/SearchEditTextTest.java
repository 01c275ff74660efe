package com.tencent.mtt.browser.bra.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.dialog.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The search field: text and submit actions reach its listener, long text is cut, the edit menu closes on typing. */
@RunWith(RobolectricTestRunner.class)
public class SearchEditTextTest {

    @Test
    public void textAndSubmitReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        SearchEditText field = new SearchEditText(activity, new SearchEditText.InputListener() {
            @Override
            public void onAction(int actionType) {
                heard.add("action " + actionType);
            }

            @Override
            public void onTextChanged(CharSequence text) {
                heard.add("text " + text);
            }
        });
        activity.setContentView(field);
        field.updateHint(1);
        assertEquals(ResourceUtils.getString(AppResources.StringRes.secondaryActionLabel), field.getHint().toString());

        heard.clear();
        field.showContextMenu();
        InputDialog menu = (InputDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        field.setText("cats");
        assertFalse(menu.isShowing());

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("[text cats, action 3]", heard.toString());

        field.setText(new String(new char[3000]).replace('\0', 'a'));
        assertEquals(2048, field.length());
    }
}
