/*
 * Declares a public interface with no methods of its own.
 */
package com.tencent.mtt.external.reader.image.view;

public interface ReaderImageCallback {
}
