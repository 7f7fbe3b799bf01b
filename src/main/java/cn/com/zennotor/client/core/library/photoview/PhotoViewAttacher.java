/*
 * Makes an ImageView zoomable and draggable by drawing it through a matrix with two parts:
 * baseMatrix fits the drawable centred in the view, and suppMatrix collects the user's drag and
 * pinch. Touch events go to a tap and long-press detector and to ScaleDragDetector, which calls
 * back onDrag and onScale. Each change recomputes drawMatrix as base followed by supp and hands it
 * to the view. A size change or update() rebuilds the fit and drops any zoom, and taps are
 * reported as fractions of the displayed image.
 */
package cn.com.zennotor.client.core.library.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.zennotor.client.core.library.photoview.gestures.PhotoViewGestureDetector;
import cn.com.zennotor.client.core.library.photoview.gestures.PhotoViewOnGestureListener;
import cn.com.zennotor.client.core.library.photoview.gestures.ScaleDragDetector;

/**
 * 让ImageView可缩放、拖动：图片先居中适配控件，再按手势叠加缩放（1~3倍）与位移
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener,
        PhotoViewOnGestureListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final PhotoViewGestureDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan on top of baseMatrix; its scale stays within
     * MIN_SCALE..MAX_SCALE because onScale refuses steps that would leave that range.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused result of base then supp, so gestures allocate nothing; getDisplayRect also reads it.
     */
    private final Matrix drawMatrix = new Matrix();
    private View.OnLongClickListener longClickListener;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX scale type is required, or the view ignores setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = new ScaleDragDetector(imageView.getContext());
        scaleDragDetector.setOnGestureListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Tap as a fraction of the shown image, e.g. image left 100, width 400, tap x
                    // 300 gives 0.5; taps outside the image fall below 0 or above 1, and a missing
                    // or zero-width image gives 0.
                    float x = rect == null || rect.width() == 0 ? 0 : (e.getX() - rect.left) / rect.width();
                    float y = rect == null || rect.height() == 0 ? 0 : (e.getY() - rect.top) / rect.height();
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        // Before layout the view size is 0, so only the identity is applied until onLayoutChange
        // calls update again.
        update();
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * 图片改变后重新计算适配矩阵，并取消缩放
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        float viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // e.g. a 200x100 drawable in a 400x400 view scales by 2 to 400x200 and shifts down 100 to
        // centre.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            baseMatrix.setRectToRect(src, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real size change refits; a move that keeps the size keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // e.g. current scale 2.5 and factor 1.4 give 3.5, above MAX_SCALE, so this step is dropped
        // and the zoom stays 2.5.
        float scale = values[Matrix.MSCALE_X] * scaleFactor;
        if (scale >= MIN_SCALE && scale <= MAX_SCALE) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Base first, then supp, so supp's translations and focus points act in view coordinates.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
