/*
 * Shows one image from the list that BackgroundsFetch filled, picked by the grid position in the
 * "Rowan" extra, then lets the user download and share it. A download goes through the inner
 * Download task: it builds a MyFile off the UI thread, then enqueues a DownloadManager request.
 * The request id is kept in mDownloadReference, and a receiver registered in onResume and removed
 * in onPause matches it to report progress. The share button works only after a download has been
 * queued, since that step sets shareimageUri to the destination file.
 */
package com.welroza.stylish.name.dp.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welroza.stylish.name.dp.maker.downloader.FileBuilder;
import com.welroza.stylish.name.dp.maker.downloader.FileDirector;
import com.welroza.stylish.name.dp.maker.downloader.MyFile;

import java.io.File;

public class ActivityDetail extends AppCompatActivity {
    private int position;
    private ProgressDialog progressDialog;
    ImageView mainImageView;
    String url;
    Bitmap bitmap;
    private DownloadManager dm;
    long mDownloadReference;
    Uri shareimageUri;
    BroadcastReceiver receiverDownloadComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Returns -1 when the extra is absent; url then stays null, no image loads and the
        // download button does nothing.
        position = this.getIntent().getIntExtra("Rowan", -1);
        mainImageView = (ImageView) findViewById(R.id.imageView);
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (position != -1) {
            // The position indexes the static list that BackgroundsFetch fills, so that list must
            // already hold the tapped item.
            url = BackgroundsFetch.imageObjects.get(position).getImageUrl();
            // Glide shows the loading drawable until the image arrives and the error drawable if
            // loading fails.
            Glide.with(this)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.error)
                    .into(mainImageView);
        }
    }

    /**
     * Returns true when there is an active network that is connected or still connecting; a null
     * NetworkInfo means no network.
     */
    private boolean isconnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; read-only or absent
     * storage gives false.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * One click handler for both buttons, chosen by the clicked view's id; other ids are ignored.
     */
    public void onClickedd(View view) {

        switch (view.getId()) {
            case R.id.btndownload:
                // Guards against a missing position, where url was never set.
                if (url != null && !url.isEmpty()) {
                    new Download().execute(url);
                }
                break;

            case R.id.btnShare:
                // Checks the network first, then whether a download was queued, because
                // shareimageUri is set when the request is enqueued, not when the file finishes.
                if (!isconnected()) {
                    Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
                }
                else if (shareimageUri == null){
                    Toast.makeText(this, "First Save Image Then Share", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Stylish Name Maker");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Edited Image");
                    // Lets the receiving app read the file URI without its own storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareimageUri);
                    startActivity(Intent.createChooser(shareIntent, "Share image via :"));
                }

                break;

            default:
                break;
        }

    }

    /**
     * Asks for confirmation, then deletes the file at the path part of url. On success it returns
     * RESULT_OK and closes; if delete returns false it shows "Error" and stays open.
     */
    private void deleted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("remove");
        builder.setMessage("Removed");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                File fileDel = new File(Uri.parse(url).getPath());
                if (fileDel.delete()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so
     * reaching the next line means it is present.
     */
    private boolean checkFbInstalled() {

        boolean app_installed = false;
        try {
            PackageManager pm = getPackageManager();
            pm.getApplicationInfo("com.facebook.katana", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onResume() {

        // A new receiver is created and registered on every resume, and unregistered on pause.
        receiverDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to -1 when the id is missing; broadcasts for any download other than
                // the last one enqueued here are ignored.
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (mDownloadReference == reference) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(reference);
                    Cursor cursor = dm.query(query);
                    // A query by a single id gives at most one row, so the first row is the only
                    // one read. A removed download gives none, and nothing is shown.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return;
                    }
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    cursor.getString(filenameIndex);
                    int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = cursor.getInt(columnReason);
                    cursor.close();

                    // Only successful, pending and failed states show a toast; paused and running
                    // are silent.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Toast.makeText(ActivityDetail.this, "Downloading Successfully Completed", Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Toast.makeText(ActivityDetail.this, "Downloading image...please wait", Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Toast.makeText(ActivityDetail.this, "Downloading_Failed", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

        };
        // The filter limits this receiver to DownloadManager completion broadcasts.
        registerReceiver(receiverDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; each resume creates a new receiver, so each
        // pause must remove the current one.
        unregisterReceiver(receiverDownloadComplete);
        super.onPause();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
    }

    /**
     * Runs the file lookup in the background, then queues the actual download on the UI thread in
     * onPostExecute.
     */
    private class Download extends AsyncTask<String, Void, MyFile> {

        @Override
        protected void onPreExecute() {

            // Shown before the background work and dismissed in onPostExecute once the request is
            // queued.
            progressDialog = new ProgressDialog(ActivityDetail.this);
            progressDialog.setMessage("Loading");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected MyFile doInBackground(String... params) {
            Log.d("URL", "General FIle");
            // params[0] is the url passed to execute; the file is read from the builder after the
            // director is constructed with it.
            FileBuilder builder = new GeneralFileBuilder(params[0]);
            new FileDirector(builder);
            return builder.getFile();
        }

        @Override
        protected void onPostExecute(MyFile f) {

            Toast.makeText(ActivityDetail.this, "Downloading image...please wait", Toast.LENGTH_SHORT).show();

            // shareimageUri is built from the same relative path as the request destination, so
            // sharing points at the file this download writes; for a name "a.jpg" that is
            // Download/StylishNameMaker/DownloadWallpapers/a.jpg.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(f.getUrl()));
            shareimageUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "StylishNameMaker/DownloadWallpapers/" + f.getName()));
            request.setDescription("File is Downloading by Downloader");
            // The file is saved as f.getName() under Download/StylishNameMaker/DownloadWallpapers in
            // public external storage.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "StylishNameMaker/DownloadWallpapers/" + f.getName());
            request.setVisibleInDownloadsUi(true);
            request.allowScanningByMediaScanner();
            // The returned id replaces any earlier one, so only the most recent download is
            // reported by the receiver.
            mDownloadReference = dm.enqueue(request);
            progressDialog.dismiss();
            super.onPostExecute(f);
        }

    }

}
