/*
 * Backs a grid of remote images. Each cell is sized to BackgroundsFetch.screenWidth by
 * screenHeight when the cell is created. Glide then loads that position's ImageObject URL into it,
 * showing the loading drawable while it waits and the error drawable if the load fails.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid cells of BackgroundsFetch.screenWidth x screenHeight, each loading one ImageObject's URL.
 * A null list gives an empty grid.
 */
public class GridViewJSONModelAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ImageObject> imageObjects;

    public GridViewJSONModelAdapter(Context context, ArrayList<ImageObject> imageObjects) {
        this.context = context;
        this.imageObjects = imageObjects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can hold this adapter before any data exists
        // and will never ask getItem or getView for a position.
        return imageObjects == null ? 0 : imageObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return imageObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        // Only new cells get layout params. A recycled cell keeps the size it was created with, so
        // a later change to the screen fields affects new cells only.
        if (iv == null) {
            iv = new ImageView(context);
            iv.setLayoutParams(new AbsListView.LayoutParams(BackgroundsFetch.screenWidth,
                    BackgroundsFetch.screenHeight));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context)
                .load(imageObjects.get(position).getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.error)
                .into(iv);
        return iv;
    }
}
