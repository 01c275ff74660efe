package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevo.facechanger.R;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.explorerone.common.city.CityDataManager;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.travel.TravelCard;
import com.tencent.mtt.external.explorerone.view.travel.TravelQueryView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The travel query form on the assistant page opened by its URL: the picker without a list, and the flight picker's list. */
@RunWith(RobolectricTestRunner.class)
public class TravelQueryFormTest {
    private ActivityController<MainActivity> host;
    private TravelCard card;

    @After
    public void close() {
        CardManager.getInstance().getCards().remove(card);
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    static void giveList(int mode, String list) throws Exception {
        File file = CityDataManager.getListFile(mode);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), list.getBytes(StandardCharsets.UTF_8));
    }

    private TravelQueryView show(int type) {
        card = new TravelCard(System.currentTimeMillis(), type);
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://explorerone")));
        ShadowLooper.idleMainLooper();
        VoiceExplorePage page = AnswerCardsTest.find(host.get().getWindow().getDecorView(), VoiceExplorePage.class);
        CardManager.getInstance().getCards().add(card);
        DobbyControllerImpl controller = (DobbyControllerImpl) page.container.getController(page.getContext());
        controller.getDobbyPage().refresh();
        return AnswerCardsTest.find(controller.getDobbyPage().getCardList(), TravelQueryView.class);
    }

    static TextView text(View view, String text, int skip) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text, 0);
                if (found != null) {
                    if (skip == 0) {
                        return found;
                    }
                    skip--;
                }
            }
        }
        return null;
    }

    /** Taps the first city of the form still unchosen (from, then to) and picks city in the picker that opens. */
    private void pick(TravelQueryView form, String city) {
        String placeholder = form.getResources().getString(R.string.cityPlaceholder);
        ((View) text(form, placeholder, 0).getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        TextView row = text(dialog.getWindow().getDecorView(), city, 0);
        (row.isClickable() ? row : (View) row.getParent()).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAGivenListThePickerShowsItsErrorAndTheFormSendsNothing() throws Exception {
        CityDataManager.getListFile(0).delete();
        TravelQueryView form = show(109);

        String placeholder = form.getResources().getString(R.string.cityPlaceholder);
        ((View) text(form, placeholder, 0).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "网络异常，请检查网络后重试", 0));
        dialog.dismiss();

        text(form, "查询", 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择出发目的地", ShadowToast.getTextOfLatestToast());
        assertFalse(card.ready);
        assertEquals(ExpressStatus.IDLE, card.info.status);
    }

    @Test
    public void aFlightByCityPicksFromThePlaneList() throws Exception {
        CityDataManager.getListFile(0).delete();
        giveList(1, "K\n昆明\n");
        TravelQueryView form = show(149);

        pick(form, "昆明");
        assertEquals("昆明", card.fromCity);
        assertNotNull(text(form, "昆明", 0));
    }
}
