/*
 * Turns raw touch events into drag deltas, fling velocities and pinch steps for one
 * PhotoViewOnGestureListener. Every event first goes to the platform ScaleGestureDetector.
 * One-finger movement is measured against the last reported position, counts as a drag only after
 * it passes the system touch slop, and is held back while a pinch is in progress. Set a listener
 * before events arrive, since the callbacks use it without a null check.
 */
package cn.com.zennotor.client.core.library.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 由触摸事件得出拖动、抛掷和缩放
 */
public class ScaleDragDetector implements PhotoViewGestureDetector {

    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private PhotoViewOnGestureListener listener;
    private VelocityTracker velocityTracker;
    /**
     * Position at touch down or at the last reported drag, so each onDrag delta is relative to it.
     */
    private float lastX, lastY;
    private boolean dragging;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = ev.getX();
                lastY = ev.getY();
                // Each new gesture has to cross the slop again before it drags.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX, dy = ev.getY() - lastY;
                if (!dragging) {
                    // e.g. slop 8 and a move of (6, 6), about 8.5 pixels, starts dragging, and
                    // that whole offset is reported as the first delta.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging && !isScaling()) {
                    listener.onDrag(dx, dy);
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second, the unit minimumVelocity uses.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        // Velocities are negated before they are passed on.
                        listener.onFling(lastX, lastY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached on cancel and, by falling through, on up, so the tracker is released
                // when every gesture ends.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public void setOnGestureListener(PhotoViewOnGestureListener listener) {
        this.listener = listener;
    }
}
