// Stand-in for the croperino library, which no registry serves: shows the image and
// crops its largest centred region of the asked aspect back into the same file.
package com.mikelau.croperino;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_ASPECT_X = "aspectX";
    public static final String EXTRA_ASPECT_Y = "aspectY";

    private String path;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra(EXTRA_PATH);
        // Big photos are decoded at a reduced size, at most about 2048 px a side.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int s = 1;
        while (Math.max(o.outWidth, o.outHeight) / s > 2048) {
            s *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = s;
        bitmap = BitmapFactory.decodeFile(path, o);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar, -1, -2);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> done(bitmap != null && save()));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> done(false));
        bar.addView(crop, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        setContentView(root);
    }

    /**
     * Always keeps the largest centred region of the asked aspect, with no say for the user,
     * unlike croperino's own crop screen, where the user moves and resizes the crop box. For
     * example, a 3000 x 2000 image at aspect 1:1 keeps its middle 2000 x 2000, starting 500 px
     * from the left.
     */
    private boolean save() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int ax = getIntent().getIntExtra(EXTRA_ASPECT_X, 0);
        int ay = getIntent().getIntExtra(EXTRA_ASPECT_Y, 0);
        int cw = w, ch = h;
        if (ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) {
                cw = Math.max(1, (int) ((long) h * ax / ay));
            } else {
                ch = Math.max(1, (int) ((long) w * ay / ax));
            }
        }
        Bitmap out = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        boolean png = path.toLowerCase().endsWith(".png");
        try (OutputStream os = new FileOutputStream(path)) {
            return out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            return false;
        }
    }

    private void done(boolean ok) {
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
