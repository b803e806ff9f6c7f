// Stand-in for the croperino library, which no registry serves: storage
// permission, the temp file under external storage and the gallery copy.
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {

    private static File mFileTemp;

    public static void verifyStoragePermissions(Activity activity) {
        String p = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{p}, 1);
        }
    }

    public static void setupDirectory(Activity activity) {
        File folder = new File(Environment.getExternalStorageDirectory() + CroperinoConfig.dir);
        folder.mkdirs();
        mFileTemp = new File(folder, CroperinoConfig.imageName);
    }

    public static void newGalleryFile(Intent data, Activity activity) {
        if (data == null || data.getData() == null || mFileTemp == null) {
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(mFileTemp)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            Log.e("CroperinoFileUtil", "copy failed", e);
        }
    }

    public static File getmFileTemp() {
        return mFileTemp;
    }
}
