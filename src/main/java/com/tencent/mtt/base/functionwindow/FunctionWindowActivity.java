package com.tencent.mtt.base.functionwindow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.QbActivityBase;

/**
 * Shows one function window: the extension whose filter matches the intent's "url" extra builds it,
 * with the intent's "args" extras as its arguments. Finishes when no extension serves the URL.
 */
public class FunctionWindowActivity extends QbActivityBase implements FunctionWindowHost {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ARGS = "args";

    private FunctionWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            for (IFuncwindowExtension extension : AppManifest.getInstance().queryExtensions(IFuncwindowExtension.class,
                    url.toLowerCase().trim())) {
                window = extension.createWindow(this, url, this);
                if (window != null) {
                    break;
                }
            }
        }
        if (window == null) {
            finish();
            return;
        }
        window.startBusiness();
    }

    /** The window shown (null when none was built). */
    public FunctionWindow getWindow2() {
        return window;
    }

    @Override
    public Bundle getArguments() {
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
        return args != null ? args : new Bundle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (window != null) {
            window.onStart(false);
        }
    }

    @Override
    protected void onStop() {
        if (window != null) {
            window.onStop(false);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (window != null) {
            window.onRequestResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (window == null || !window.onBackPressed(0)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (window != null) {
            window.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }
}
