package com.tencent.mtt.external.explorerone.common.dobbyinput;

/** What the assistant's text box tells its bar. */
public interface DobbyInput {
    void onTextChanged(String text);

    /** The box holds text that can be sent. */
    void showSendButton();

    /** The text submitted (the keyboard's send action or the bar's send button). */
    void onFinalResult(String result);

    /** The box was tapped to be typed into. */
    default void onInputActivated() {
    }
}
