package com.tencent.mtt.base.wup;

/** Another name of {@link GuidManager}: the same GUID. */
public class WupManager extends GuidManager {
}
