/*
 * Collects a URL and how to open it through chained setters that each return this same request,
 * then hands the whole object to the IFrameworkDelegate service found through QBContext. The
 * fields are public, so callers can also set them directly. load, open and dispatch all end in the
 * same delegate call.
 */
package com.tencent.mtt.browser.window;

import android.os.Bundle;

import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.qbcontext.core.QBContext;

/**
 * A URL to open and how: openType 1 = current window (the default), 2 = new window, 15/59 =
 * background window. {@link #load()} hands it to the {@link IFrameworkDelegate}.
 */
public class UrlRequest {
    public String url;
    public byte windowType;
    public int openType = 1;
    public Bundle extras;
    public Class<?> activityClass;
    public UrlRequestCallback callback;
    public byte source;
    public byte fromWhere;
    public int openWay;
    public int loadType;
    public boolean active = true;
    public boolean needAnimation;
    /**
     * Stays -1 until setRequestCode gives a code.
     */
    public int requestCode = -1;

    public UrlRequest(String url) {
        this.url = url;
    }

    public UrlRequest setOpenType(int openType) {
        this.openType = openType;
        return this;
    }

    public UrlRequest setOpenWay(int openWay) {
        this.openWay = openWay;
        return this;
    }

    public UrlRequest setWindowType(int windowType) {
        // Only the low 8 bits survive the cast: 300 is stored as 44, and 200 as -56.
        this.windowType = (byte) windowType;
        return this;
    }

    public UrlRequest setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public UrlRequest setActive(boolean active) {
        this.active = active;
        return this;
    }

    public UrlRequest setSource(byte source) {
        this.source = source;
        return this;
    }

    public UrlRequest setFromWhere(byte fromWhere) {
        this.fromWhere = fromWhere;
        return this;
    }

    public UrlRequest setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    public UrlRequest setCallback(UrlRequestCallback callback) {
        this.callback = callback;
        return this;
    }

    public UrlRequest setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
        return this;
    }

    /** Asks for the result of what opens, with this code. */
    public UrlRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** True opens in a new window (open type 2). */
    public UrlRequest setNewWindow(boolean newWindow) {
        // False leaves openType as it was instead of resetting it to 1, so
        // setOpenType(15).setNewWindow(false) keeps the background type 15.
        if (newWindow) {
            openType = 2;
        }
        return this;
    }

    public void load() {
        // The delegate is looked up again on each call, so the request goes to whichever
        // implementation the context holds at that moment.
        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(this);
    }

    public void open() {
        load();
    }

    public void dispatch() {
        load();
    }
}
