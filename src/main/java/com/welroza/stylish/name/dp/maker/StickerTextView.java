/*
 * Wraps a TextView in a sticker whose scale gesture multiplies the current pixel text size,
 * starting from 40dp. The setters pass text, colour and font straight to the TextView.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A sticker showing a text. Sizes are in px; the default is 40dp.
 */
public class StickerTextView extends StickerView {

    private final TextView textView;

    public StickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    public void setFont(Typeface font) {
        textView.setTypeface(font);
    }

    public void setTextSize(float px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    @Override
    protected void onScale(float factor) {
        // getTextSize returns px, so the size is set back in px: 80px scaled by 1.25 becomes
        // 100px, with no dp conversion applied twice.
        setTextSize(getTextSize() * factor);
    }
}
