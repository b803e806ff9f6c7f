/*
 * Reads every file under the fonts asset folder into a Typeface array once, in the constructor,
 * and shows each one as a grid cell with "Abc" drawn in that face. Grid positions map directly to
 * array indices, so getItem, getView and the public fonts field all agree on which font a position
 * means.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;

/**
 * One cell per font file in assets/fonts, each showing a sample in that font.
 */
public class FontsAdapter extends BaseAdapter {

    private final Context context;
    /** In the order assets/fonts lists its files, so a grid position indexes it. */
    public Typeface[] fonts;

    public FontsAdapter(Context context) {
        this.context = context;
        String[] files;
        try {
            files = context.getAssets().list("fonts");
        } catch (IOException e) {
            // If the folder cannot be listed, the adapter falls back to zero fonts, so the grid is
            // empty instead of the constructor throwing.
            files = new String[0];
        }
        fonts = new Typeface[files.length];
        for (int i = 0; i < files.length; i++) {
            fonts[i] = Typeface.createFromAsset(context.getAssets(), "fonts/" + files[i]);
        }
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        // A recycled cell already has its text, size, gravity and padding, so only the typeface is
        // set again below.
        if (tv == null) {
            tv = new TextView(context);
            tv.setText("Abc");
            tv.setTextSize(24);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(8, 16, 8, 16);
        }
        tv.setTypeface(fonts[position]);
        return tv;
    }
}
