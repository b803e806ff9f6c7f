/*
 * Wraps one ImageView in a sticker and keeps it at a width and a height-to-width ratio. It starts
 * 120dp square until a drawable sets the ratio. Each scale gesture multiplies the width, and
 * resize applies both dimensions again.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker showing a drawable, 120dp wide at first and as tall as the drawable's aspect needs.
 */
public class StickerImageView extends StickerView {

    private final ImageView imageView;
    private float width, ratio = 1;
    private int ownerId;

    public StickerImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        width = 120 * getResources().getDisplayMetrics().density;
        addView(imageView);
        resize();
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // For example, a 200x100 drawable gives a ratio of 0.5, so a 240px width makes a 120px
        // tall view.
        ratio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        resize();
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    protected void onScale(float factor) {
        width *= factor;
        resize();
    }

    private void resize() {
        imageView.setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) (width * ratio)));
    }
}
