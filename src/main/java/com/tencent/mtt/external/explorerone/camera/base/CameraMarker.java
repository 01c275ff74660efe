/*
 * Empty marker interface; implementers take on its type without gaining any methods.
 */
package com.tencent.mtt.external.explorerone.camera.base;

public interface CameraMarker
{
}
