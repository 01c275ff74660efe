package com.tencent.mtt.businesscenter.facade;

import android.os.Bundle;

import com.tencent.common.manifest.annotation.Extension;

/** Handles the URLs its filters match that no page serves; true when it took the URL. */
@Extension
public interface IUrlDispatherExtension {
    boolean handleUrl(String url, boolean fromWindow, Bundle extras);
}
