package com.tencent.mtt.external.explorerone.common.host;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyTextInput;
import com.tencent.mtt.external.explorerone.inhost.ExplorerPageParams;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/** The page that holds the assistant's input bar and shows what the bar hears and sends. */
public abstract class DobbyInputHost extends QBFrameLayout {
    /** 1 while the bar listens. */
    public int voiceState;
    /** How the page was opened; null before it is known. */
    public ExplorerPageParams pageParams;

    public DobbyInputHost(Context context) {
        super(context);
    }

    /** Shows the text heard so far; false when it is not shown. */
    public abstract boolean showSpeechText(String text);

    public abstract View getContentView();

    /** The conversation panel: this page, active while its window is. */
    public DobbyInputHost getAssistantPanel() {
        return this;
    }

    public abstract boolean isActive();

    /** Shows the hints of what can be asked; fromUser when the user asked for them. */
    public abstract void showUserGuide(boolean fromUser);

    /** A query was sent (fromText: typed, else spoken). */
    public abstract void onQuerySubmitted(boolean fromText);

    public abstract DobbyTextInput getEditView();
}
