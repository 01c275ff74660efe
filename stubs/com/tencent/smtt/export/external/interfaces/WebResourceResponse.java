package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the web SDK's resource response (com.tencent.smtt); the callers only pass it on. */
public class WebResourceResponse {
}
