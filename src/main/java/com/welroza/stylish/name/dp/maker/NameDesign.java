/*
 * Builds a picture from a background, an optional frame and movable text stickers, and saves or
 * shares a snapshot of it. onCreate places one sticker built from the text, colour and font that
 * NameArt left in its statics, and onDesignClick then dispatches every toolbar button by view id.
 * A background can be a solid colour, a bundled drawable or a gallery image that returns through
 * onActivityResult, first as a pick (request 2) and then as a crop (request 3). Saving snapshots
 * the container into the bitmap field and may wait for a permission result before writing the PNG.
 * Sharing relies on the Uri left by the last successful save.
 */
package com.welroza.stylish.name.dp.maker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.linearlistview.LinearListView;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class NameDesign extends AppCompatActivity {


    public static final int REQUEST_EXTERNAL_PERMISSION_CODE = 666;

    HorizontalScrollView horizontalScrollView;
    /**
     * rv and ivLayout are both looked up from R.id.ivlayout, so they are the same container under
     * two names.
     */
    RelativeLayout rv, ivLayout;
    float tsize;
    /**
     * Set to true by a successful save.
     */
    Boolean isSaved=false ;
    SeekBar sbSize;
    Bitmap bitmap;
    /**
     * Seeds the background colour picker; each pick updates it so the dialog reopens at the last
     * colour.
     */
    int color=0;
    Uri shareimageUri;
    ImageView ivmain, ivsolid;
    ColorPickerDialog colorPickerDialog;
    GridView gv;
    TextView tvAppname;
    LinearListView lvItems;

    StickerTextView stickerTextView;
    /**
     * Full-size backgrounds paired by index with smbgs (14 entries each); the thumbnail tapped at
     * position p sets bgs[p].
     */
    int[] bgs = {R.drawable.bg1, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
            R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10,
            R.drawable.bg11, R.drawable.bg12, R.drawable.bg13,
            R.drawable.bg14, R.drawable.bg15
    };
    int[] smbgs = {R.drawable.sm_bg1, R.drawable.sm_bg3, R.drawable.sm_bg4, R.drawable.sm_bg5,
            R.drawable.sm_bg6, R.drawable.sm_bg7, R.drawable.sm_bg8, R.drawable.sm_bg9,
            R.drawable.sm_bg10, R.drawable.sm_bg11, R.drawable.sm_bg12, R.drawable.sm_bg13,
            R.drawable.sm_bg14, R.drawable.sm_bg15
    };

    /**
     * Parallel to sm_frames, 16 entries each. The thumbnail position picks the full-size frame at
     * the same index.
     */
    int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7,
            R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11,
            R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16
    };

    int[] sm_frames = {R.drawable.sm_frame1, R.drawable.sm_frame2, R.drawable.sm_frame3,
            R.drawable.sm_frame4, R.drawable.sm_frame5, R.drawable.sm_frame6, R.drawable.sm_frame7,
            R.drawable.sm_frame8, R.drawable.sm_frame9, R.drawable.sm_frame10, R.drawable.sm_frame11,
            R.drawable.sm_frame12, R.drawable.sm_frame13, R.drawable.sm_frame14, R.drawable.sm_frame15,
            R.drawable.sm_frame16
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_design);

        tvAppname = (TextView) findViewById(R.id.tvAppName);
        tvAppname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/waltograph42.ttf"));

        // The first sticker, made from the values NameArt stored in its statics.
        stickerTextView = new StickerTextView(NameDesign.this);


        ivmain = (ImageView) findViewById(R.id.ivMain);
        ivsolid = (ImageView) findViewById(R.id.ivsolid);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.list_layout);
        lvItems = (LinearListView) findViewById(R.id.list_items);



        stickerTextView.setText(NameArt.text);
        stickerTextView.setColor(NameArt.textcolor);
        stickerTextView.setFont(NameArt.font);
        // Read once here after the sticker is set up.
        tsize = stickerTextView.getTextSize();

        ivLayout = (RelativeLayout) findViewById(R.id.ivlayout);

        rv = (RelativeLayout) findViewById(R.id.ivlayout);
        // Tapping the empty area of the container hides the sticker controls.
        rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null)
                    StickerView.setControlItemsHidden(true);

            }
        });

        rv.addView(stickerTextView);
    }

    /**
     * Takes the tapped view and branches on its id; most branches first call
     * StickerView.setControlItemsHidden(true) so the controls are hidden before the tool acts.
     */
    public void onDesignClick(View view) {

        switch (view.getId()) {

            case R.id.btnClear:
                // Removes every sticker from the container and puts ivmain back, so the background
                // and frame stay while all text goes.
                ivLayout.removeAllViews();
                ivLayout.addView(ivmain);
               break;

            case R.id.btnsize:

                if (stickerTextView != null)
                    StickerView.setControlItemsHidden(true);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // R.id.sbSize is passed as the root, so the inflated layout is where the seek bar
                // is looked up below.
                View layout = inflater.inflate(R.layout.seek_bar, (ViewGroup) findViewById(R.id.sbSize));
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout);

                final AlertDialog sizeDialog = builder.create();

                sizeDialog.setTitle("Text Size");
                sizeDialog.setCancelable(true);


                sizeDialog.show();
                sbSize = (SeekBar) layout.findViewById(R.id.sbSize);
                // Progress runs from 0 to 400 and is shifted by 5 below, so the text size ranges
                // from 5 to 405.
                sbSize.setMax(400);
                // Set before the listener is attached, so this initial position does not trigger a
                // size change.
                sbSize.setProgress((int) stickerTextView.getTextSize());

                sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The +5 keeps the size above zero; for example progress 0 gives 5 and
                        // progress 120 gives 125.
                        stickerTextView.setTextSize(progress + 5);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        stickerTextView.getTextSize();
                    }
                });


                sizeDialog.setView(sbSize);

                break;
            case R.id.btnsolidbg:
                if (stickerTextView != null)
                    StickerView.setControlItemsHidden(true);
                // The chosen colour is drawn as the background of ivmain, behind whatever image
                // ivmain holds.
                colorPickerDialog = new ColorPickerDialog(NameDesign.this, color);
                colorPickerDialog.setAlphaSliderVisible(true);
                colorPickerDialog.setHexValueEnabled(true);
                colorPickerDialog.setTitle("Color Picker Dialog");
                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int l) {
                        color = l;
                        ivmain.setBackgroundColor(color);
                    }
                });
                colorPickerDialog.show();
                break;

            case R.id.btnBackgrounds:
                if (stickerTextView != null)
                    StickerView.setControlItemsHidden(true);
                horizontalScrollView.setVisibility(View.VISIBLE);
                // Shows thumbnails from smbgs in the horizontal strip; a tap applies the matching
                // full-size drawable and hides the strip again.
                final ListAdapter adapter = new ListAdapter(this, smbgs);
                lvItems.setAdapter(adapter);
                lvItems.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, long id) {
                        // Sets the background, so a frame already set as ivmain's image stays in
                        // front of it.
                        ivmain.setBackgroundResource(bgs[position]);
                        horizontalScrollView.setVisibility(View.INVISIBLE);

                    }
                });
                break;
            case R.id.btnFilter:
                if (stickerTextView != null)
                    StickerView.setControlItemsHidden(true);
                horizontalScrollView.setVisibility(View.VISIBLE);
                // Same strip, now filled with frame thumbnails; a tap sets the frame as ivmain's
                // image, which draws over its background.
                final ListAdapter framesAdapter = new ListAdapter(this, sm_frames);
                lvItems.setAdapter(framesAdapter);
                lvItems.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, long id) {
                        ivmain.setImageResource(frames[position]);
                        horizontalScrollView.setVisibility(View.INVISIBLE);

                    }
                });
                break;

            case R.id.btnwriteText:

                if (stickerTextView != null)
                    StickerView.setControlItemsHidden(true);

                // Prompt for extra text; the EditText and the dialog are kept in
                // WorkSpaceActivity's static fields, and the click handlers below read them back
                // from there.
                final View promptView = LayoutInflater.from(NameDesign.this).inflate(R.layout.edit_text, null);
                final AlertDialog.Builder dialog = new AlertDialog.Builder(NameDesign.this);
                dialog.setCancelable(true);
                dialog.setView(promptView);

                WorkSpaceActivity.userInput = (EditText) promptView.findViewById(R.id.et1);

                WorkSpaceActivity.alertDialog = dialog.create();
                WorkSpaceActivity.alertDialog.show();
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(WorkSpaceActivity.alertDialog.getWindow().getAttributes());
                params.gravity = Gravity.CENTER;

                ImageView btnAdd = (ImageView) promptView.findViewById(R.id.btnAdd);
                ImageView btnCancel = (ImageView) promptView.findViewById(R.id.btncancel);

                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input does nothing and leaves the dialog open.
                        if (WorkSpaceActivity.userInput.getText().length() == 0) {
                            return;
                        }
                        // Each Add makes a new sticker with the font and colour from NameArt;
                        // earlier stickers stay in the container and the field now points to the
                        // newest.
                        stickerTextView = new StickerTextView(NameDesign.this);
                        stickerTextView.setText(WorkSpaceActivity.userInput.getText().toString());
                        stickerTextView.setFont(NameArt.font);
                        stickerTextView.setColor(NameArt.textcolor);

                        rv.addView(stickerTextView);

                        WorkSpaceActivity.alertDialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        WorkSpaceActivity.alertDialog.dismiss();
                    }
                });
                break;
            case R.id.btnGallery:
                // Gives Croperino a file name made unique by the current time in milliseconds,
                // plus the folder paths it will use.
                new CroperinoConfig("IMG_" + System.currentTimeMillis()
                        + ".jpg", "/MikeLau/Pictures", "/sdcard/MikeLau/Pictures");
                CroperinoFileUtil.verifyStoragePermissions(this);

                CroperinoFileUtil.setupDirectory(this);
                // The picked image comes back through onActivityResult as request 2.
                Croperino.prepareGallery(this);

                break;

            case R.id.btnSave:
                if (stickerTextView != null)
                    StickerView.setControlItemsHidden(true);

                // Snapshots the whole container, so the background, frame and every sticker end up
                // in one image.
                findViewById(R.id.ivlayout).setDrawingCacheEnabled(true);
                // The cache is copied before caching is switched off, since turning it off lets
                // the cached bitmap go. The copy is kept in a field so that
                // onRequestPermissionsResult can save the same capture after the permission prompt.
                bitmap = Bitmap.createBitmap(findViewById(R.id.ivlayout).getDrawingCache());
                findViewById(R.id.ivlayout).setDrawingCacheEnabled(false);
                if (bitmap == null) {
                    Toast.makeText(NameDesign.this, "First Enter Image then Save", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Up to Lollipop the save goes ahead directly; later versions first check the
                // runtime storage permission.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        saveImage(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                    // When the permission is already held the file is written now and the request
                    // below is skipped.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            saveImage(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // When a rationale is due, a toast tells why before the request goes out. The
                    // save resumes in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, "Write External Storage Permission Need to save Photos", Toast.LENGTH_SHORT).show();
                        }
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_PERMISSION_CODE);
                    }
                }

                break;

            case R.id.btnShare:

                // Needs a network connection and a Uri from an earlier save; otherwise only a
                // toast is shown.
                if (!isconnected())
                    Toast.makeText(NameDesign.this, "No Network Connection", Toast.LENGTH_LONG).show();
                else if (shareimageUri == null) {
                    Toast.makeText(NameDesign.this, "First Save Image Then Share", Toast.LENGTH_LONG).show();
                } else {
                    final Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Stylish Name Maker");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Edited Image");
                    // Lets the receiving app read the image through the Uri attached below.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareimageUri);
                    startActivity(Intent.createChooser(shareIntent, "Share image via :"));
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_PERMISSION_CODE: {
                // An empty result array, as when the prompt is dismissed, is handled as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        saveImage(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Write External Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Writes the bitmap as a PNG at quality 100 into a StylishNameMaker/Pictures folder and
     * records its Uri for sharing.
     */
    private void saveImage(Bitmap toSavebmp) throws IOException {

        String location="";
        // With external storage mounted the folder goes there; otherwise the app's internal files
        // directory is used, and the folder is created when absent.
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
                File myNewFolder = new File(this.getFilesDir()
                        + "/StylishNameMaker/Pictures");
                if (!myNewFolder.exists()) {
                    myNewFolder.mkdirs();
                }
            } catch (Exception e1) {
                Toast.makeText(getApplicationContext(), "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }

            location = this.getFilesDir() + "/StylishNameMaker/Pictures";
        }

        Calendar currentDate = Calendar.getInstance();
        // Names the file by day, month, year, hour, minute and second with hyphens, so two saves
        // within the same second share a name and the later write replaces the earlier file.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH-mm-ss");
        String dateNow = formatter.format(currentDate.getTime());
        final File file = new File(location + "/" + dateNow + ".png");


        try {
            final FileOutputStream fos = new FileOutputStream(file);
            toSavebmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Toast.makeText(getApplicationContext(),"Work Successfully saved in "+location,Toast.LENGTH_LONG).show();
            // Set only after the stream closes without FileNotFoundException. The Share button
            // reads this Uri, which refers to the most recently saved file.
            shareimageUri=Uri.fromFile(file);
            isSaved=true;
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), e.toString() + "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    private boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True when there is an active network that is connected or connecting; with no active network
     * it is false.
     */
    private boolean isconnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // cropped image is ready
            case 3:
                if (resultCode == Activity.RESULT_OK) {

                    // The crop result is read from Croperino's temp file rather than from the
                    // returned intent.
                    Uri imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                    // The Uri is resolved to a path on disk before the drawable is loaded.
                    File croppedFile = new File(getRealPathFromURI(imageUri));

                    try {
                        Drawable d = Drawable.createFromPath(croppedFile.getAbsolutePath());
                        // The cropped image becomes ivmain's background, so any frame image stays
                        // drawn over it; a failure to load leaves the background unchanged.
                        ivmain.setBackground(d);
                    } catch (Exception e) {
                    }

                }
                break;
            // image picked from the gallery
            case 2:

                if (resultCode == Activity.RESULT_OK) {

                    // Hands the picked data to CroperinoFileUtil, then starts cropping on its temp
                    // file; that crop comes back as request 3.
                    CroperinoFileUtil.newGalleryFile(data, NameDesign.this);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), NameDesign.this, true, 1, 1, 0, 0);
                }
                break;
        }
    }

    /**
     * Returns the Uri's own path when the resolver gives no cursor; otherwise returns the DATA
     * column of the first row.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            // Moves the cursor onto the first row before the column is read.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

}
