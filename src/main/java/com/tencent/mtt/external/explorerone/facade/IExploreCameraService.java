/*
 * Starts an explore session of a given ExploreType under an entry id and sends its results to an
 * ExploreResultListener; cancelExplore takes the same id. Implementers also receive onExploreDone
 * through ExploreCallback.
 */
package com.tencent.mtt.external.explorerone.facade;

import com.tencent.common.manifest.annotation.Service;

@Service
public interface IExploreCameraService extends ExploreCallback{
	public static enum ExploreType
    {
        EXPLORE_TYPE_QRCODE((byte)0), // identify qrcode
        EXPLORE_TYPE_TRANSLATE( (byte)1), // translate picture
        EXPLORE_TYPE_AFANTI( (byte)2),
        EXPLORE_TYPE_DEFAULT( (byte)3), //default
        EXPLORE_TYPE_CHECKFACE( (byte)4);


        /**
         * Each constant's byte code equals its ordinal, 0 through 4.
         */
        Byte code;
        ExploreType( Byte code){
            this.code = code;
        }

    }


	public void startExploreWithType(int entryId, ExploreType exploreType, ExploreResultListener listener);
	public void cancelExplore(int entryId);
}
