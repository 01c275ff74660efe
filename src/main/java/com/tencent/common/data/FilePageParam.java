package com.tencent.common.data;

/** What a file-manager page shows; the page passes it to its adapters. */
public class FilePageParam {
}
