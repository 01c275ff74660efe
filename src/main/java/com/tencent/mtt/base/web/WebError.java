package com.tencent.mtt.base.web;

import android.view.View;

/** A page's error state as its callers pass it on: the view the page shows for the failed load. */
public class WebError {
    private View view;

    public WebError(View view) {
        this.view = view;
    }

    /** The view the page shows for the failed load from now on. */
    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
