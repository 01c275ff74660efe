package com.tencent.mtt.browser.file.export.ui.adapter.strategys;

/** How a file page gets its files; a page that loads its own content has none. */
public interface DataStrategy {
}
