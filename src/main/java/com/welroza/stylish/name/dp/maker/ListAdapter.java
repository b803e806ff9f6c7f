/*
 * Shows a fixed array of drawable ids as square thumbnails, one per position; getItem returns the
 * id itself.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Thumbnail cells, one 64dp square image per drawable id in images.
 */
public class ListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Public and read on every call, so replacing the array changes the count and the cells once
     * the list reads the adapter again.
     */
    public int[] images;

    public ListAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Sizes are in dp converted to px. At density 2.0, 64dp gives a 128px cell and 4dp
            // gives 8px of padding; the int cast drops any fraction.
            int size = (int) (64 * density), pad = (int) (4 * density);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            iv.setPadding(pad, pad, pad, pad);
        }
        iv.setImageResource(images[position]);
        return iv;
    }
}
