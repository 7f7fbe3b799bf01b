/*
 * Receives drag deltas, fling start and velocity, and scale factor with focus point from a gesture
 * detector.
 */
package cn.com.zennotor.client.core.library.photoview.gestures;

public interface PhotoViewOnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
