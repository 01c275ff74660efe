package com.tencent.mtt.browser.homepage.facade;

import MTT.PointDocumentItem;

import com.tencent.common.manifest.annotation.Service;

/** The user's points notices. */
@Service
public interface IPointDataService {
    /** The notice after the user acted on it (action 3: opened). */
    PointDocumentItem updateDocument(PointDocumentItem item, int action);
}
