/*
 * Reports explore results per entry id, either with a Bundle or with no data.
 */
package com.tencent.mtt.external.explorerone.facade;

import android.os.Bundle;

public interface ExploreResultListener{
	public void onResultData(int entryId, Bundle bundle);
	public void onResultCode(int entryId);
}
