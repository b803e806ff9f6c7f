/*
 * Walks NameOnPicArt through one full session under Robolectric. The session covers the placement
 * dialog shown at start, the gallery pick and crop, the name entered in NameArt, a sticker from
 * the grid, and saving and sharing behind the storage permission. All steps share one activity and
 * its ShadowActivity, whose queue of started intents is read in order.
 */
package com.welroza.stylish.name.dp.maker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameOnPicArtTest {

    @Test
    public void putsTheNameAndStickersOnThePickedPhoto() throws Exception {
        NameOnPicArt activity = Robolectric.buildActivity(NameOnPicArt.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The placement dialog is already showing once setup returns. Top closes it and pins the
        // name view with ALIGN_PARENT_TOP.
        AlertDialog placement = (AlertDialog) ShadowDialog.getLatestDialog();
        placement.findViewById(R.id.btnTop).performClick();
        assertFalse(placement.isShowing());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.findViewById(R.id.ivName).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        Support.pickAndCrop(activity, 30, 60);
        BitmapDrawable photo = (BitmapDrawable) activity.findViewById(R.id.ivNameonPic).getBackground();
        // A 30x60 pick comes back 30 high. For a 1:1 crop the stub takes the else branch, 30*1 <=
        // 60*1, giving a height of 30*1/1 = 30.
        assertEquals(30, photo.getBitmap().getHeight());

        // After the crop, the activity asks NameArt for a name. The queue is then emptied, so that
        // the later getNextStartedActivity sees the share chooser.
        ShadowActivity.IntentForResult askName = shadow.getNextStartedActivityForResult();
        assertEquals(NameOnPicArt.REQUEST_NAME_CODE, askName.requestCode);
        shadow.clearNextStartedActivities();
        NameArt nameArt = Robolectric.buildActivity(NameArt.class, askName.intent).setup().get();
        ((EditText) nameArt.findViewById(R.id.etname)).setText("Zoe");
        nameArt.findViewById(R.id.btnok).performClick();
        assertTrue(nameArt.isFinishing());
        // NameArt's OK finishes it without starting another screen.
        assertNull(shadowOf(nameArt).getNextStartedActivity());
        // The result arrives as RESULT_CANCELED with no data, yet a name sticker sized 300 is
        // placed. So the name does not travel in the result intent.
        shadow.receiveResult(askName.intent, Activity.RESULT_CANCELED, null);

        RelativeLayout canvas = (RelativeLayout) activity.findViewById(R.id.rvimagecanvas);
        StickerTextView name = (StickerTextView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals(300f, name.getTextSize(), 0.01f);

        activity.findViewById(R.id.btnStickers).performClick();
        AlertDialog stickers = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) stickers.findViewById(R.id.gridview);
        // The sticker grid offers 12 items. Tapping the first closes the dialog and appends a
        // StickerImageView as the last child of the canvas.
        assertEquals(12, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertFalse(stickers.isShowing());
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof StickerImageView);

        // Denied once, a save tap tells why and asks again; nothing is saved, so nothing is shared.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.findViewById(R.id.btnSaved).performClick();
        assertEquals("Write External Storage Permission Needed", ShadowToast.getTextOfLatestToast());
        assertEquals(NameOnPicArt.REQUEST_EXTERNAL_PERMISSION_CODE, shadow.getLastRequestedPermission().requestCode);
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals("Save Image first to share", ShadowToast.getTextOfLatestToast());

        // With permission granted and storage mounted, one save writes exactly one file under
        // external StylishNameMaker/Pictures. Share then sends that file's Uri.
        Support.grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.btnSaved).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "StylishNameMaker/Pictures").listFiles();
        assertEquals(1, saved.length);
        activity.findViewById(R.id.btnShare).performClick();
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
