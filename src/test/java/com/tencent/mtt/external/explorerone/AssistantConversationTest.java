package com.tencent.mtt.external.explorerone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.inhost.ExplorerPageParams;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.input.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssistantConversationTest {
    private LinearLayout list;

    @Before
    public void openPage() {
        CardManager.getInstance().getCards().clear();
        DobbyControllerImpl controller = new DobbyControllerImpl(RuntimeEnvironment.getApplication(), new ExplorerPageParams());
        list = controller.getDobbyPage().getCardList();
    }

    private String text(int i) {
        return ((CardView) list.getChildAt(i)).textView.getText().toString();
    }

    @Test
    public void aCancelledLoadDropsTheWaitingAnswer() throws Exception {
        CardManager.getInstance().sendQuery("7/2", CardManager.SOURCE_VOICE);
        CardManager.cancelLoad(CardManager.LOAD_ALL);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getChildCount());
        assertEquals("7/2", text(0));
    }
}
