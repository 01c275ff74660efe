/*
 * Section view built with a null context, 0 and a null title.
 */
package com.tencent.mtt.external.audiofm.ui.download;

public class DefaultListAdapter extends BaseSectionView<Object> {

    protected DefaultListAdapter() {
        super(null, 0, null);
    }
}
