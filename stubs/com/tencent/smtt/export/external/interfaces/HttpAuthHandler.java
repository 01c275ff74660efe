package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the web SDK's HTTP authentication handler (com.tencent.smtt); the callers only pass it on. */
public interface HttpAuthHandler {
}
