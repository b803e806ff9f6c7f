/*
 * Builds a picture with the user's name on it. Creation configures Croperino, calls
 * Croperino.prepareGallery and shows a dialog for placing the name layer. A gallery result (code
 * 2) is cropped, the crop (code 3) becomes ivNameonPic's background and NameArt is opened, and its
 * result (code 5) adds a StickerTextView to rvimagecanvas. onNamePicArtClick then adds image
 * stickers, saves the canvas as a PNG, or shares the last saved file, which requires saveImage to
 * have set shareimageUri first. counter, iv_sticker and stickerTextView are shared by the click
 * and result handlers.
 */
package com.welroza.stylish.name.dp.maker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NameOnPicArt extends AppCompatActivity {
    RelativeLayout rvimagecanvas, rv,rvNameLayout;
    StickerTextView stickerTextView;
    public static final int REQUEST_NAME_CODE = 5;
    ImageView ivName, ivNameonPic;
    Bitmap bitmap;
    Uri shareimageUri;
    public static final int REQUEST_EXTERNAL_PERMISSION_CODE = 666;
    /**
     * Index of the current sticker slot. It only grows when a name comes back from NameArt, so
     * stickers picked between two names all land in the same slot.
     */
    int counter = 0;
    /**
     * Each picked sticker is stored at iv_sticker[counter]. A later pick replaces the reference in
     * that slot, while the earlier view stays on the canvas.
     */
    StickerImageView[] iv_sticker = new StickerImageView[10];
    GridView gv;
    /**
     * Set to true by saveImage once the PNG is written.
     */
    Boolean isSaved = false;
    /**
     * Drawable ids handed to ListAdapter for the sticker grid dialog.
     */
    public int[] stickers = {R.drawable.s_1, R.drawable.s_2, R.drawable.s_3, R.drawable.s_4, R.drawable.s_5,
            R.drawable.s_6, R.drawable.s_7, R.drawable.s_8, R.drawable.s_9, R.drawable.s_10, R.drawable.s_11,
            R.drawable.a12};

    /**
     * Evaluated once at construction, when counter is 0, so it is "NameofPicArt0" and does not
     * follow later changes to counter.
     */
    String idcounter = "NameofPicArt" + counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_on_pic_art);

        ivNameonPic = (ImageView) findViewById(R.id.ivNameonPic);
        ivName = (ImageView) findViewById(R.id.ivName);
        rvimagecanvas = (RelativeLayout) findViewById(R.id.rvimagecanvas);
        // The file name uses the current millisecond time, so each launch of this activity
        // configures a new crop file name.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/AlexSample/Pictures", "/sdcard/AlexSample/Pictures");
        CroperinoFileUtil.verifyStoragePermissions(this);
        CroperinoFileUtil.setupDirectory(this);
        rv = (RelativeLayout) findViewById(R.id.rv);
        Croperino.prepareGallery(this);
        rvNameLayout = (RelativeLayout) findViewById(R.id.rvNameLayout);

        // Tapping the canvas background hides the sticker control handles, but only once a name
        // sticker exists.
        rvimagecanvas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null) {
                    StickerView.setControlItemsHidden(true);
                }

            }
        });
        final LayoutInflater li = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The placement dialog is inflated and shown right away on create, before any image is
        // picked.
        @SuppressLint("WrongViewCast") View layout = li.inflate(R.layout.namelayoutonpic, null);

        ImageView full = (ImageView) layout.findViewById(R.id.btnfull);
        ImageView top = (ImageView) layout.findViewById(R.id.btnTop);
        ImageView center = (ImageView) layout.findViewById(R.id.btnCenter);
        ImageView bottom = (ImageView) layout.findViewById(R.id.btnBottom);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout);
        final AlertDialog dialog = builder.create();
        // The dialog is cancelable, so backing out leaves ivName with the params it was inflated
        // with.
        dialog.setCancelable(true);
        dialog.show();
        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full replaces ivName's params with MATCH_PARENT in both directions, which drops
                // any rules the params carried.
                ivName.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                dialog.dismiss();
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top, center and bottom each add one rule to ivName's current params and give
                // rvNameLayout the matching gravity.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivName.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rvNameLayout.setGravity(Gravity.TOP);
                dialog.dismiss();
            }
        });
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivName.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rvNameLayout.setGravity(Gravity.CENTER);


                dialog.dismiss();
            }
        });
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivName.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                rvNameLayout.setGravity(Gravity.BOTTOM);


                dialog.dismiss();
            }
        });


    }

    /**
     * Each branch first hides the sticker handles, so the save and share branches act on the
     * canvas without them.
     */
    public void onNamePicArtClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnSaved:
                if (stickerTextView != null) {
                    StickerTextView.setControlItemsHidden(true);
                }
                // Only slot counter is checked, but setControlItemsHidden is called on the class
                // rather than on that sticker.
                if (iv_sticker[counter] != null) {
                    StickerImageView.setControlItemsHidden(true);
                }
                // The cache is copied with createBitmap before it is disabled, so the saved bitmap
                // does not depend on the cache afterwards.
                rvimagecanvas.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(rvimagecanvas.getDrawingCache());
                rvimagecanvas.setDrawingCacheEnabled(false);

                if (bitmap == null) {
                    Toast.makeText(this, "First Enter Image then Save", Toast.LENGTH_SHORT).show();
                } else {

                    // On API 21 and below the save runs with no permission check. Above that it
                    // runs only when WRITE_EXTERNAL_STORAGE is already granted. An IOException is
                    // only printed.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                        try {
                            saveImage(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                            try {
                                saveImage(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        // When the permission is missing, this tap does not save. It shows a toast
                        // when a rationale is due, and requests the permission with code 666.
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                Toast.makeText(this, "Write External Storage Permission Needed",
                                        Toast.LENGTH_SHORT).show();

                            }

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_EXTERNAL_PERMISSION_CODE);
                        }
                    }
                }

                break;


            case R.id.btnShare:
                if (stickerTextView != null) {
                    StickerTextView.setControlItemsHidden(true);
                }
                if (iv_sticker[counter] != null) {
                    StickerImageView.setControlItemsHidden(true);
                }
                // Sharing needs an active or connecting network and a completed save.
                // shareimageUri is only set inside saveImage, once the file is written.
                if (!isconnected()) {
                    Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
                } else {
                    if (shareimageUri == null) {
                        Toast.makeText(this, "Save Image first to share", Toast.LENGTH_LONG).show();
                    } else {
                        // The stream is the URI of the most recent save, so edits made after
                        // saving are not shared until the image is saved again.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_TITLE, "Stylish Name Maker");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Edited Image");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra(Intent.EXTRA_STREAM, shareimageUri);
                        startActivity(Intent.createChooser(intent, "Share image via :"));
                    }
                }

                break;

            case R.id.btnStickers:

                if (iv_sticker[counter] != null) {
                    StickerImageView.setControlItemsHidden(true);
                }
                if (stickerTextView != null) {
                    StickerTextView.setControlItemsHidden(true);
                }


                // The grid and its adapter are built again on every tap of the stickers button.
                final View gview = LayoutInflater.from(this).inflate(R.layout.stickersgrid, null);

                final AlertDialog.Builder gvDialog = new AlertDialog.Builder(this);
                gvDialog.setTitle("Stickers");
                gvDialog.setCancelable(true);

                gv = (GridView) gview.findViewById(R.id.gridview);
                final ListAdapter stickersAdapter = new ListAdapter(this, stickers);
                gv.setAdapter(stickersAdapter);
                gvDialog.setView(gview);
                final AlertDialog stickersDialog = gvDialog.create();
                stickersDialog.show();
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The new sticker goes into slot counter. position indexes
                        // stickersAdapter.images, which is the 12-entry stickers array.
                        iv_sticker[counter] = new StickerImageView(NameOnPicArt.this);
                        // Each pick adds a new view to the canvas. setOwnerId(counter) gives it
                        // the current slot, so stickers picked before the next name share one
                        // owner id.
                        iv_sticker[counter].setImageDrawable(getResources().getDrawable(stickersAdapter.images[position]));
                        rvimagecanvas.addView(iv_sticker[counter]);
                        iv_sticker[counter].setOwnerId(counter);
                        stickersDialog.dismiss();
                    }
                });
                break;

        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network it returns false.
     */
    private boolean isconnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 2 is the gallery pick, 3 is the finished crop, and REQUEST_NAME_CODE (5)
        // is the text returned from NameArt.
        switch (requestCode) {

            // picked from the gallery
            case 2:

                if (resultCode == RESULT_OK) {
                    // When the pick succeeds, the picked data goes to Croperino's temp file and a
                    // crop of that file starts. Its result arrives as code 3.
                    CroperinoFileUtil.newGalleryFile(data, this);

                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), this, true, 1, 1, 0, 0);

                }

                break;

            // cropping finished
            case 3:
                if (resultCode == RESULT_OK) {
                    // The crop is read back from the same temp file. getRealPathFromURI falls back
                    // to the URI's path when the resolver returns no cursor.
                    Uri imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                    File croppedFile = new File(getRealPathFromURI(imageUri));
                    try {

                        // Any exception from decoding or setting the background is caught here,
                        // and NameArt is opened either way.
                        Drawable d = Drawable.createFromPath(croppedFile.getAbsolutePath());
                        ivNameonPic.setBackground(d);

                    }catch (Exception e){

                    }


                    // NameArt is started with the extra "NameOnPic", and its result returns as
                    // REQUEST_NAME_CODE.
                    startActivityForResult(new Intent(NameOnPicArt.this, NameArt.class).putExtra("NameOnPic", "NameOnPic"), REQUEST_NAME_CODE);

                }
                break;

            // resultCode is not checked here. The text, color and font are read from NameArt's
            // static fields, so they hold whatever NameArt last stored.
            case REQUEST_NAME_CODE:

                if (iv_sticker[counter] != null) {
                    StickerImageView.setControlItemsHidden(true);
                }

                // A new StickerTextView replaces the reference, while any earlier name view stays
                // on the canvas.
                stickerTextView = new StickerTextView(NameOnPicArt.this);
                stickerTextView.setText(NameArt.text);
                stickerTextView.setColor(NameArt.textcolor);
                stickerTextView.setFont(NameArt.font);
                stickerTextView.setTextSize(300);
                rvimagecanvas.addView(stickerTextView);
                // This moves to the next sticker slot. After the first name counter is 1, so the
                // next sticker goes to iv_sticker[1].
                counter++;
                if (iv_sticker[counter] != null) {
                    StickerImageView.setControlItemsHidden(true);
                }
                // stickerTextView was just assigned, so this always hides the handles, including
                // those of the name just added.
                if (stickerTextView != null) {
                    StickerTextView.setControlItemsHidden(true);
                }

                break;
        }
    }

    /**
     * Returns the URI's own path when the query gives no cursor. Otherwise it returns the DATA
     * column of the first row.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Writes to external storage when it is mounted and to the app's files directory otherwise,
     * under the same subpath in both cases.
     */
    private void saveImage(Bitmap toSavebmp) throws IOException {
        String location;
        if (isSdPresent()) {
            File folder = new File(Environment.getExternalStorageDirectory()
                    + "/StylishNameMaker/Pictures");
            if (!folder.exists()) {

                folder.mkdirs();
            }
            location = Environment.getExternalStorageDirectory()
                    + "/StylishNameMaker/Pictures";
        } else {
            try {
                File myNewFolder = new File(getFilesDir()
                        + "/StylishNameMaker/Pictures");
                if (!myNewFolder.exists()) {
                    myNewFolder.mkdirs();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Desire folder in sd card not found",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            location = getFilesDir() + "/StylishNameMaker/Pictures";
        }
        Calendar currentDate = Calendar.getInstance();
        // The name has a resolution of one second, so two saves in the same second get the same
        // name, and FileOutputStream overwrites the first file.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH-mm-ss");
        String dateNow = formatter.format(currentDate.getTime());

        File file = new File(location + "/" + dateNow + ".png");

        try {
            FileOutputStream fos = new FileOutputStream(file);
            toSavebmp
                    .compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Toast.makeText(getApplicationContext(),
                    "Work Successfully saved in " + location,
                    Toast.LENGTH_LONG).show();
            // Set only once the file is written, so a failed save leaves nothing new to share.
            shareimageUri = Uri.fromFile(file);
            isSaved = true;
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), e.toString() + "Error",
                    Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Only the exact MEDIA_MOUNTED state counts. A read-only mount returns false, so the files
     * directory is used.
     */
    private boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
