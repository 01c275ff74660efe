package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the web SDK's SSL error handler (com.tencent.smtt); the callers only pass it on. */
public interface SslErrorHandler {
}
