/*
 * Drives the NameDesign screen through its buttons and dialogs under Robolectric, then checks the
 * views, saved files, toasts and started intents that result. Each test calls open() first, which
 * seeds the static NameArt fields that the screen reads during setup. The write-text steps reach
 * the dialog through static fields on WorkSpaceActivity, so they only work after a tap on
 * btnwriteText has set them. The Support helpers stand in for the user in the colour picker, the
 * storage prompt and the gallery and crop screens.
 */
package com.welroza.stylish.name.dp.maker;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linearlistview.LinearListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameDesignTest {

    /** Opens NameDesign as NameArt's OK does, with the name it hands over. */
    private static NameDesign open() {
        // These statics must be set before buildActivity, because setup() runs onCreate. The first
        // test expects the name sticker to carry exactly this text and colour.
        NameArt.text = "Ann";
        NameArt.textcolor = Color.RED;
        NameArt.font = Typeface.DEFAULT_BOLD;
        return Robolectric.buildActivity(NameDesign.class).setup().get();
    }

    /**
     * Drawables loaded from one resource share its cached ConstantState. So assertSame against
     * this value tells which resource a view shows, without comparing pixels.
     */
    private static Drawable.ConstantState state(View view, int drawable) {
        return view.getResources().getDrawable(drawable).getConstantState();
    }

    /**
     * Taps btnwriteText first, because that tap is what fills WorkSpaceActivity.userInput and
     * alertDialog. Calling this without that tap would reach stale or null fields.
     */
    private static void writeText(NameDesign activity, String text) {
        activity.findViewById(R.id.btnwriteText).performClick();
        WorkSpaceActivity.userInput.setText(text);
        WorkSpaceActivity.alertDialog.findViewById(R.id.btnAdd).performClick();
    }

    @Test
    public void editsTheNameOnTheCanvas() {
        NameDesign activity = open();
        RelativeLayout canvas = (RelativeLayout) activity.findViewById(R.id.ivlayout);
        ImageView main = (ImageView) activity.findViewById(R.id.ivMain);
        // Index 0 of the canvas is the main image and index 1 is the name sticker, and every
        // sticker added later is appended after them.
        StickerTextView name = (StickerTextView) canvas.getChildAt(1);
        TextView nameText = (TextView) name.getChildAt(0);
        assertEquals("Ann", nameText.getText().toString());
        assertEquals(Color.RED, nameText.getCurrentTextColor());

        // A drag moves the sticker by the pointer's delta: from (30,30) to (70,50) gives 70-30 =
        // 40 in x and 50-30 = 20 in y.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 70, 50, 0));
        assertEquals(40f, name.getTranslationX(), 0.01f);
        assertEquals(20f, name.getTranslationY(), 0.01f);

        activity.findViewById(R.id.btnsize).performClick();
        SeekBar size = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sbSize);
        // The size bar opens at the current text size, truncated to an int.
        assertEquals((int) name.getTextSize(), size.getProgress());
        size.setProgress(150);
        // Progress maps to text size with an offset of 5: a progress of 150 gives a size of 155.
        assertEquals(155f, name.getTextSize(), 0.01f);
        ShadowDialog.getLatestDialog().dismiss();
        // Reopened, the bar starts where the text now is, past its old maximum of 100.
        activity.findViewById(R.id.btnsize).performClick();
        assertEquals(155, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sbSize)).getProgress());
        ShadowDialog.getLatestDialog().dismiss();

        // Backgrounds fills a strip of 14 thumbnails. Tapping the third one (index 2) sets bg4 as
        // the main image's background and hides the strip again.
        activity.findViewById(R.id.btnBackgrounds).performClick();
        LinearListView strip = (LinearListView) activity.findViewById(R.id.list_items);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_layout).getVisibility());
        assertEquals(14, strip.getChildCount());
        strip.getChildAt(2).performClick();
        assertSame(state(main, R.drawable.bg4), main.getBackground().getConstantState());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.list_layout).getVisibility());

        // Filter reuses the same strip with 16 items. Its first item becomes the main image's
        // drawable, not its background, so a frame sits on top of any chosen background.
        activity.findViewById(R.id.btnFilter).performClick();
        assertEquals(16, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertSame(state(main, R.drawable.frame1), main.getDrawable().getConstantState());

        activity.findViewById(R.id.btnsolidbg).performClick();
        // pickColour types the colour as #AARRGGBB and taps OK. The background becomes a plain
        // ColorDrawable of that exact colour, alpha included.
        Support.pickColour(0xFF00FF00);
        assertEquals(0xFF00FF00, ((ColorDrawable) main.getBackground()).getColor());

        activity.findViewById(R.id.btnwriteText).performClick();
        // Tapping Add with the field empty leaves the dialog open and adds nothing. Cancel then
        // closes it, so the canvas still holds only the image and the name.
        WorkSpaceActivity.alertDialog.findViewById(R.id.btnAdd).performClick();
        assertTrue(WorkSpaceActivity.alertDialog.isShowing());
        WorkSpaceActivity.alertDialog.findViewById(R.id.btncancel).performClick();
        assertFalse(WorkSpaceActivity.alertDialog.isShowing());
        assertEquals(2, canvas.getChildCount());
        // A non-empty text closes the dialog and appends its sticker as the third child.
        writeText(activity, "Bob");
        assertFalse(WorkSpaceActivity.alertDialog.isShowing());
        assertEquals(3, canvas.getChildCount());
        assertEquals("Bob", ((TextView) ((StickerTextView) canvas.getChildAt(2)).getChildAt(0)).getText().toString());

        // Clear removes every sticker, including the original name, and keeps the same main
        // ImageView as the only child.
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals(1, canvas.getChildCount());
        assertSame(main, canvas.getChildAt(0));
    }

    @Test
    public void savesThePictureAsPngAndSharesIt() throws Exception {
        NameDesign activity = open();
        // Share before any save only shows a toast and starts nothing.
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals("First Save Image Then Share", ShadowToast.getTextOfLatestToast());

        // The first saves are expected under the app's files folder. The later save, after
        // external storage is marked mounted, goes to external storage instead.
        File folder = new File(activity.getFilesDir(), "StylishNameMaker/Pictures");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED. The denial shows a toast and creates no folder.
        activity.onRequestPermissionsResult(NameDesign.REQUEST_EXTERNAL_PERMISSION_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("Write External Storage Permission Denied.", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());
        // Denied once, a later save tells why and asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set, a save on a fresh instance shows the reason and requests
        // the permission again with the same request code.
        NameDesign again = open();
        again.findViewById(R.id.btnSave).performClick();
        assertEquals("Write External Storage Permission Need to save Photos", ShadowToast.getTextOfLatestToast());
        assertEquals(NameDesign.REQUEST_EXTERNAL_PERMISSION_CODE, shadowOf(again).getLastRequestedPermission().requestCode);

        Support.grantStorage();
        // Once permission is granted, one save writes exactly one file and names the folder in its
        // toast.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Work Successfully saved in " + folder, ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        View canvas = activity.findViewById(R.id.ivlayout);
        // The PNG is as wide as the canvas view, so the canvas is what gets drawn into it.
        assertEquals(canvas.getWidth(), png.getWidth());
        boolean nameShows = false;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                // The scan checks every pixel, and |= keeps the flag true once found. An exact
                // Color.RED pixel, the colour set in open(), shows that the name was drawn into
                // the file.
                nameShows |= png.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue(nameShows);

        activity.findViewById(R.id.btnShare).performClick();
        // Share now starts a chooser. Its wrapped EXTRA_INTENT carries a file Uri of the saved
        // picture as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The first save on mounted external storage makes the whole folder there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.btnSave).performClick();
        // listFiles returns null for a missing folder, so this line also fails if the save does
        // not create the folder.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "StylishNameMaker/Pictures").listFiles().length);
    }

    @Test
    public void galleryPictureIsCroppedIntoTheBackground() throws Exception {
        NameDesign activity = open();
        activity.findViewById(R.id.btnGallery).performClick();
        // The 80x40 pick comes back as 40x40. That matches a 1:1 crop in the crop stub: 80*1 >
        // 40*1, so the width is cut to 40*1/1 = 40.
        Support.pickAndCrop(activity, 80, 40);
        Bitmap background = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivMain)).getBackground()).getBitmap();
        assertEquals(40, background.getWidth());
        assertEquals(40, background.getHeight());
    }

    /** Frame Art, opened from the menu, writes text that shows before Name Art was ever used. */
    @Test
    public void frameArtWritesVisibleText() {
        StartNew menu = Robolectric.buildActivity(StartNew.class).setup().get();
        menu.findViewById(R.id.btnFrameArt).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // The menu's intent is built as WorkSpaceActivity, and its result is used as a NameDesign.
        NameDesign workspace = (NameDesign) Robolectric.buildActivity(WorkSpaceActivity.class, started).setup().get();
        writeText(workspace, "Frame");
        RelativeLayout canvas = (RelativeLayout) workspace.findViewById(R.id.ivlayout);
        // The written text is the third child, so the canvas already holds two children before it.
        TextView text = (TextView) ((StickerTextView) canvas.getChildAt(2)).getChildAt(0);
        assertEquals("Frame", text.getText().toString());
        // A fully transparent text colour would fail this check, even though the text is set.
        assertTrue(Color.alpha(text.getCurrentTextColor()) > 0);
    }
}
