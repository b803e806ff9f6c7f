package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A view the user drags to move. While its control items are shown, a border surrounds the
 * content and dragging the bottom-right handle scales it. Subclasses add the content view and
 * resize it in onScale.
 */
public abstract class StickerView extends FrameLayout {

    /** Every sticker created so far, so the control items can be hidden on all of them. */
    private static final ArrayList<WeakReference<StickerView>> STICKERS = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Handle radius in px; the content is inset by it so border and handle fit around it. */
    private final int r;
    private boolean hidden, scaling;
    private float lastX, lastY, w, h;

    public StickerView(Context context) {
        super(context);
        r = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(r, r, r, r);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(r / 6f);
        STICKERS.add(new WeakReference<>(this));
    }

    /** Scales the content by factor; called while the handle is dragged. */
    protected abstract void onScale(float factor);

    /** Hides or shows the border and handle of every live sticker. */
    public static void setControlItemsHidden(boolean hide) {
        Iterator<WeakReference<StickerView>> it = STICKERS.iterator();
        while (it.hasNext()) {
            StickerView sticker = it.next().get();
            if (sticker == null) {
                it.remove();
            } else {
                sticker.hideControls(hide);
            }
        }
    }

    private void hideControls(boolean hide) {
        hidden = hide;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hidden) {
            int right = getWidth() - r, bottom = getHeight() - r;
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(r, r, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(right, bottom, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates, because the view itself moves under the finger.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaling = !hidden && event.getX() > getWidth() - 2 * r
                        && event.getY() > getHeight() - 2 * r;
                w = getWidth() - 2 * r;
                h = getHeight() - 2 * r;
                hideControls(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    // The drag projected on the content's diagonal gives the size change.
                    float f = 1 + ((x - lastX) * w + (y - lastY) * h) / (w * w + h * h);
                    if (w * f > r) {
                        onScale(f);
                        w *= f;
                        h *= f;
                    }
                } else {
                    setTranslationX(getTranslationX() + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
