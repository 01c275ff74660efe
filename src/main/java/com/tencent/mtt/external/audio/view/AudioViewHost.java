package com.tencent.mtt.external.audio.view;

/** A player view that takes events (an event code and its value) from the player panel. */
public interface AudioViewHost {
    void onEvent(int event, Object value);
}
