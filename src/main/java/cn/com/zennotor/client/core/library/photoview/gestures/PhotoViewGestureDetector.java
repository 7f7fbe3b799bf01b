/*
 * Touch detector contract: takes motion events, reports whether scaling is underway, and forwards
 * gestures to one listener.
 */
package cn.com.zennotor.client.core.library.photoview.gestures;

import android.view.MotionEvent;

public interface PhotoViewGestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(PhotoViewOnGestureListener listener);

}
