package com.tencent.mtt.external.explore.anim;

/** Where an entity view's animation stands: started, at rest, finished, and the steps of its circle fill. */
public enum AnimState {
    FINISHED_RESTING,
    FINISHED_START,
    FINISHED_OK,
    MAIN_CIRCLE_FILLED_STARTED,
    MAIN_CIRCLE_FILLED_TOP,
    MAIN_CIRCLE_FILLED_RECOVER
}
