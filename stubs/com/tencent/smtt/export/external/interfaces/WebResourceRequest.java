package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the web SDK's resource request (com.tencent.smtt); the callers only pass it on. */
public interface WebResourceRequest {
}
