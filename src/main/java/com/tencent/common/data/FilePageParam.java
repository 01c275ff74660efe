package com.tencent.common.data;

import android.os.Bundle;

/** What a file-manager page shows; the page passes it to its adapters. extras: the arguments it was opened with. */
public class FilePageParam {
    public Bundle extras;
}
