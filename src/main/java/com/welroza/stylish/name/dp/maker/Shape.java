package com.welroza.stylish.name.dp.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Draws shapes at a touch point on bitmaps the size of BackgroundEraser's canvas
 * (width x height).
 */
public class Shape {

    private final Bitmap icon;
    private final ImageView img;
    private final int x, y;

    public Shape(Bitmap icon, ImageView img, int x, int y) {
        this.icon = icon;
        this.img = img;
        this.x = x;
        this.y = y;
    }

    /** A circle of diameter size centred at (x, y), filled with the icon. */
    public static Bitmap getRoundedCroppedBitmap(Bitmap icon, int size, int x, int y) {
        Path path = new Path();
        path.addCircle(x, y, size / 2f, Path.Direction.CW);
        return crop(icon, path, size, x, y);
    }

    /** A regular hexagon with corners on a circle of diameter size centred at (x, y). */
    public static Bitmap getHexagonalCroppedBitmap(Bitmap icon, int size, int x, int y) {
        Path path = new Path();
        float r = size / 2f;
        path.moveTo(x + r, y);
        for (int i = 1; i < 6; i++) {
            double a = Math.PI / 3 * i;
            path.lineTo(x + r * (float) Math.cos(a), y + r * (float) Math.sin(a));
        }
        path.close();
        return crop(icon, path, size, x, y);
    }

    /**
     * Fills path on a transparent canvas-sized bitmap with the icon scaled to the size x size box
     * centred at (x, y).
     */
    private static Bitmap crop(Bitmap icon, Path path, int size, int x, int y) {
        Bitmap out = Bitmap.createBitmap(BackgroundEraser.width, BackgroundEraser.height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int r = size / 2;
        canvas.drawBitmap(icon, null, new Rect(x - r, y - r, x + r, y + r), paint);
        return out;
    }

    /**
     * Fills a new canvas-sized bitmap, set on canvas, with the icon, then draws with paint an
     * upward triangle of base a and height b centred at this shape's touch point, and shows the
     * bitmap in img. c is not used.
     */
    public void drawTriangle(Canvas canvas, Paint paint, int a, int b, int c) {
        Bitmap bitmap = Bitmap.createBitmap(BackgroundEraser.width, BackgroundEraser.height,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        canvas.drawBitmap(icon, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        Path path = new Path();
        path.moveTo(x, y - b / 2f);
        path.lineTo(x - a / 2f, y + b / 2f);
        path.lineTo(x + a / 2f, y + b / 2f);
        path.close();
        canvas.drawPath(path, paint);
        img.setImageBitmap(bitmap);
    }
}
