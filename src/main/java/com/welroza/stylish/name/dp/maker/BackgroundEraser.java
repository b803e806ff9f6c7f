/*
 * Editing screen where touching the canvas layout crops a transparent drawable into the chosen
 * shape around the touch point and shows it in img. One horizontal list is reused for shape
 * choices and for background drawables; the shape list sets the isCircle, isTriangle and isHexa
 * flags that the touch listener reads. The gallery button adds a sticker above the canvas and
 * removes the canvas touch listener, so shape cropping stops from then on.
 */
package com.welroza.stylish.name.dp.maker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.linearlistview.LinearListView;

public class BackgroundEraser extends AppCompatActivity {
    /**
     * Static and shared; they start at 150 and are overwritten with the canvas layout's size on
     * each touch.
     */
    public static int width = 150, height = 150;
    RelativeLayout relativeLayout;
    Canvas canvas;
    ImageView img, secondimg;
    RelativeLayout secondLayout;
    ImageView imageView;
    HorizontalScrollView horizontalScrollView, list_layout;
    StickerImageView iv_sticker;
    ListAdapter shapesAdapter, backgroundsAdapter;
    LinearListView lvItems;
    /**
     * Background drawables; a tap in the backgrounds list uses its position as the index here.
     */
    int[] images = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6,
            R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13,
            R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f19};

    /**
     * Three entries, one for each flag: position 0 sets isCircle, 1 isTriangle, 2 isHexa.
     */
    int[] shapes = new int[]{R.drawable.frame11, R.drawable.frame12,  R.drawable.hex_shape};
    /**
     * All three start false, so no crop branch runs until a shape is picked; after a pick exactly
     * one is true.
     */
    Boolean isCircle = false;
    Boolean isTriangle = false;
    Boolean isHexa= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_eraser);
        relativeLayout = (RelativeLayout) findViewById(R.id.canvas);
        canvas = new Canvas();

        img = (ImageView)findViewById(R.id.img);
        secondimg = (ImageView) findViewById(R.id.secondimg);
        imageView = (ImageView) findViewById(R.id.ivMain);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        list_layout = (HorizontalScrollView) findViewById(R.id.list_layout);
        secondLayout = (RelativeLayout) findViewById(R.id.secondLayout);


        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {



                // The size is read at touch time, when the layout has been measured.
                width=relativeLayout.getWidth();
                height=relativeLayout.getHeight();

                // The transparent drawable is decoded again on every touch and used as the source
                // of each crop.
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.transparent);
                // Touch coordinates are relative to relativeLayout and become the crop centre.
                int x = (int) event.getX();
                int y = (int) event.getY();
                Shape shape = new Shape(icon, img, x,y);
                if(isCircle) {
                    img.setImageBitmap(Shape.getRoundedCroppedBitmap(icon, 600, x, y));
                }
                if(isTriangle) {
                    Paint paint = new Paint();
                    paint.setColor(Color.TRANSPARENT);
                    // CLEAR mode makes the triangle erase to transparency instead of painting a
                    // colour.
                    paint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.CLEAR));
                    shape.drawTriangle(canvas, paint, 300, 300, 300);
                }
                if(isHexa) {

                    img.setImageBitmap(Shape.getHexagonalCroppedBitmap(icon, 600, x, y));

                }
                // The touch is not consumed, so the layout's own touch handling still runs.
                return false;
            }
        });
        lvItems = (LinearListView) findViewById(R.id.list_bgs);
        list_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Each list button installs its own adapter and item listener on the shared lvItems, then
     * toggles the list, so pressing the same button twice hides it again.
     */
    public void onBckEraserClick(View v) {
        switch (v.getId()) {
            case R.id.btnshape:
                shapesAdapter = new ListAdapter(this, shapes);
                lvItems.setAdapter(shapesAdapter);
                lvItems.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view,
                                            int position, long id) {
                         // Each choice clears the other two flags, so only one shape applies to
                         // the next touch.
                         if (position == 0){
                            isCircle = true;
                            isTriangle = false;
                            isHexa = false;
                        }
                        if (position == 1){
                            isCircle = false;
                            isTriangle = true;
                            isHexa = false;
                        }
                        if (position == 2){
                            isCircle = false;
                            isTriangle = false;
                            isHexa = true;
                        }



                        // Picking an item hides the list again.
                        list_layout.setVisibility(View.INVISIBLE);
                    }
                });

                if (list_layout.getVisibility() == View.VISIBLE) {
                    list_layout.setVisibility(View.INVISIBLE);
                } else {
                    list_layout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btnBackgrounds:
                backgroundsAdapter = new ListAdapter(this, images);
                lvItems.setAdapter(backgroundsAdapter);
                lvItems.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view,
                                            int position, long id) {

                        // Replaces the background image with the tapped drawable.
                        imageView.setImageResource(images[position]);
                        list_layout.setVisibility(View.INVISIBLE);
                    }
                });

                if (list_layout.getVisibility() == View.VISIBLE) {
                    list_layout.setVisibility(View.INVISIBLE);
                } else {
                    list_layout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btnGallery:
                // Every press adds a new sticker; earlier stickers stay in secondLayout.
                iv_sticker = new StickerImageView(this);
                iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.a_21));
                secondLayout.bringToFront();
                secondLayout.addView(iv_sticker);
                // From here on no touch reaches the shape cropping, even if a shape is picked
                // later.
                relativeLayout.setOnTouchListener(null);

                iv_sticker.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_MOVE has no break, so it also runs the ACTION_UP step and
                        // relativeLayout ends in front after either event.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                secondLayout.bringToFront();
                            case MotionEvent.ACTION_UP:
                                relativeLayout.bringToFront();
                                break;
                        }


                        // Returning false leaves the event to the sticker view's own touch
                        // handling.
                        return false;
                    }
                });




                break;
        }
    }

}
