package com.tencent.mtt.external.wifi.facade;

import android.net.Uri;

import com.tencent.common.manifest.annotation.Service;

import java.io.File;

/** The free Wi-Fi helper: connection state, its notification entrance and downloaded resources. */
@Service
public interface IWifiService {
    /** Rows of scanned free hot spots; the first column of the first row is their count. */
    Uri SCAN_COUNT_URI = Uri.parse("content://com.quadevo.facechanger.wifi/scan_count");

    boolean isWifiConnected();

    boolean isWifiEntranceEnabled();

    File getResourceFile(String url);
}
