/*
 * Stand-in for ExoMedia's ScaleType (served by no registry here): how the video fills its view.
 */
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    /**
     * ExoMedia's ScaleType has further values, such as CENTER_CROP and FIT_XY.
     */
    FIT_CENTER
}
