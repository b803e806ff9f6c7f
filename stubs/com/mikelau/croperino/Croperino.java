// Stand-in for the croperino library, which no registry serves: starts the
// gallery pick (request 2) and the crop screen (request 3).
package com.mikelau.croperino;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

public class Croperino {

    public static void prepareGallery(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No gallery app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * isScalable, color and bgColor are ignored in this stub, unlike croperino, which passes them
     * on to its crop screen.
     */
    public static void runCropImage(File file, Activity ctx, boolean isScalable, int aspectX,
                                    int aspectY, int color, int bgColor) {
        Intent i = new Intent(ctx, CropActivity.class)
                .putExtra(CropActivity.EXTRA_PATH, file.getAbsolutePath())
                .putExtra(CropActivity.EXTRA_ASPECT_X, aspectX)
                .putExtra(CropActivity.EXTRA_ASPECT_Y, aspectY);
        ctx.startActivityForResult(i, 3);
    }
}
