/*
 * Reports a pinch as one scale ratio: the two-finger distance is stored when a second finger lands
 * and compared when a finger lifts.
 */
package cn.com.zennotor.client.core.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双指缩放手势：手势结束时以两指间距之比回调一次
 */
public class RbZoomTouch implements View.OnTouchListener {

    private OnZoomListener onZoomListener;
    private float startDistance;

    public void setOnZoomListener(OnZoomListener onZoomListener) {
        this.onZoomListener = onZoomListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Measured between pointers 0 and 1, so a third finger is ignored.
                startDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (startDistance > 0 && onZoomListener != null) {
                    // The lifting finger is still in this event, so both can be measured; e.g. 100
                    // to 150 pixels gives 1.5.
                    onZoomListener.onZoom(distance(event) / startDistance);
                }
                // Reset so a later pointer-up with no new pointer-down reports nothing.
                startDistance = 0;
                break;
        }
        // false lets the view handle the same events too.
        return false;
    }

    private float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public interface OnZoomListener {
        void onZoom(float scale);
    }
}
