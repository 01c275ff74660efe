package com.tencent.mtt.external.audiofm.core;

/** The same callback as {@link com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback}. */
public interface AudioFmQueryCallback<T> extends com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback<T> {
}
