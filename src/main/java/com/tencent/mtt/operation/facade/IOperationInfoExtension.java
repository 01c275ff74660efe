package com.tencent.mtt.operation.facade;

import com.tencent.common.manifest.annotation.Extension;

import java.util.List;

/** Gives the operations panel sections of its own (each one a tab). */
@Extension
public interface IOperationInfoExtension {
    List<InfoSection> getInfoSections();
}
