/*
 * Drives BackgroundEraser through picking a background, then each of the three shapes, then the
 * gallery button. It checks where each shape lands by reading pixel alpha on the img view's
 * bitmap. touch sends a single ACTION_DOWN in view coordinates, and alpha reads the shown bitmap,
 * so the img drawable must be a BitmapDrawable once a shape is applied.
 */
package com.welroza.stylish.name.dp.maker;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linearlistview.LinearListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundEraserTest {

    private static void touch(View canvas, int x, int y) {
        // Only a down event is sent, so each shape is expected to apply on touch-down alone.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static int alpha(ImageView img, int x, int y) {
        return Color.alpha(((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(x, y));
    }

    @Test
    public void picksBackgroundAndAppliesEachShapeWhereTouched() {
        BackgroundEraser activity = Robolectric.buildActivity(BackgroundEraser.class).setup().get();
        View canvas = activity.findViewById(R.id.canvas);
        ImageView img = (ImageView) activity.findViewById(R.id.img);
        ImageView main = (ImageView) activity.findViewById(R.id.ivMain);
        LinearListView strip = (LinearListView) activity.findViewById(R.id.list_bgs);
        View stripLayout = activity.findViewById(R.id.list_layout);

        activity.findViewById(R.id.btnBackgrounds).performClick();
        assertEquals(View.VISIBLE, stripLayout.getVisibility());
        // The backgrounds strip shows 18 thumbnails. Tapping the fourth, at index 3, must set f4
        // on the main image and hide the strip.
        assertEquals(18, strip.getChildCount());
        strip.getChildAt(3).performClick();
        assertSame(main.getResources().getDrawable(R.drawable.f4).getConstantState(), main.getDrawable().getConstantState());
        assertEquals(View.INVISIBLE, stripLayout.getVisibility());

        touch(canvas, 40, 40);
        // Before any shape is chosen, a touch draws nothing.
        assertNull(img.getDrawable());

        // The far corner lies outside every shape drawn at (40, 40), so its alpha tells a filled
        // shape from a cut-out one.
        int right = canvas.getWidth() - 1, bottom = canvas.getHeight() - 1;
        // Circle and hexagon fill the shape at the touch point; the triangle is cut out there.
        boolean[] filledAtTouch = {true, false, true};
        for (int shape = 0; shape < 3; shape++) {
            activity.findViewById(R.id.btnshape).performClick();
            assertEquals(3, strip.getChildCount());
            strip.getChildAt(shape).performClick();
            touch(canvas, 40, 40);
            // BackgroundEraser.width must match the canvas, since Shape sizes its output bitmaps
            // from it.
            assertEquals(canvas.getWidth(), BackgroundEraser.width);
            assertEquals(filledAtTouch[shape], alpha(img, 40, 40) > 0);
            assertEquals(!filledAtTouch[shape], alpha(img, right, bottom) > 0);
        }

        activity.findViewById(R.id.btnGallery).performClick();
        ViewGroup stickers = (ViewGroup) activity.findViewById(R.id.secondLayout);
        assertTrue(stickers.getChildAt(stickers.getChildCount() - 1) instanceof StickerImageView);
        // After the gallery adds a StickerImageView, touching the canvas must leave the img
        // drawable unchanged.
        Object shown = img.getDrawable();
        touch(canvas, 100, 100);
        assertSame(shown, img.getDrawable());
    }
}
