package com.tencent.mtt.businesscenter.facade;

import android.content.Intent;

import com.tencent.common.manifest.annotation.Extension;

/**
 * Handles a qb:// URL that no page serves; its filters are matched against the URL without
 * "qb://" (as "setting*" for qb://setting/...). TRUE when it took the URL.
 */
@Extension
public interface IQBUrlProcessExtension {
    Boolean processUrl(String url, Intent intent);
}
