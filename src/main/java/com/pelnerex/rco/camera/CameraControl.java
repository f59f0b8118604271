/*
 * Marker interface with no methods; CameraHelper implements it.
 */
package com.pelnerex.rco.camera;

public interface CameraControl
{
}
