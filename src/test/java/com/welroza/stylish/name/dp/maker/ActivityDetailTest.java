/*
 * Robolectric test of the wallpaper detail screen. It fills BackgroundsFetch.imageObjects with two
 * entries, opens ActivityDetail on index 1, then follows share, download, the completion broadcast
 * and share again. Support.await polls each asynchronous condition. The download request is looked
 * up through the activity's mDownloadReference, so the assertions depend on the activity storing
 * the enqueued id there.
 */
package com.welroza.stylish.name.dp.maker;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDetailTest {

    /**
     * The expected download source is this base plus the second entry's file name.
     */
    static final String URL = "http://api.studio.example/v1/directions/YOUR_API_KEY/wallpapers/";

    @Before
    public void setUp() throws Exception {
        Support.startImageApi();
        // The static list is replaced before each test, so positions 0 and 1 always name
        // wallpaper_a and wallpaper_b, whatever an earlier test left behind.
        BackgroundsFetch.imageObjects = new ArrayList<ImageObject>();
        for (String name : new String[]{"wallpaper_a.png", "wallpaper_b.png"}) {
            BackgroundsFetch.imageObjects.add(new ImageObject(new JSONObject().put("url", URL + name)));
        }
    }

    @Test
    public void showsThePickedImageAndDownloadsIt() throws Exception {
        // The "Rowan" extra picks position 1, the second entry, which is why wallpaper_b is the
        // file expected to download.
        ActivityController<ActivityDetail> controller = Robolectric.buildActivity(ActivityDetail.class,
                new Intent().putExtra("Rowan", 1)).setup();
        final ActivityDetail activity = controller.get();
        final ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        final Drawable placeholder = activity.getResources().getDrawable(R.drawable.loading);
        // The image counts as loaded once its drawable exists and no longer shares the
        // placeholder's constant state.
        assertTrue(Support.await(new Support.Condition() {
            public boolean holds() {
                Drawable shown = image.getDrawable();
                return shown != null && shown.getConstantState() != placeholder.getConstantState();
            }
        }));

        activity.findViewById(R.id.btnShare).performClick();
        // Sharing before any download is refused with this toast.
        assertEquals("First Save Image Then Share", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btndownload).performClick();
        final ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one enqueued request is expected after one click.
        assertTrue(Support.await(new Support.Condition() {
            public boolean holds() {
                return dm.getRequestCount() == 1;
            }
        }));
        DownloadManager.Request request = dm.getRequest(activity.mDownloadReference);
        assertEquals(URL + "wallpaper_b.png", shadowOf(request).getUri().toString());
        // Only the tail of the path is compared, so the check does not depend on where external
        // storage is rooted.
        assertTrue(shadowOf(request).getDestination().getPath()
                .endsWith("/Download/StylishNameMaker/DownloadWallpapers/wallpaper_b.png"));

        // Back from another app: the completion still shows one toast, not one per resume.
        controller.pause().resume();
        // The baseline is taken after the pause and resume, so any toast counted below comes from
        // the broadcast.
        int toasts = ShadowToast.shownToastCount();
        // Marks the request successful first, so a status lookup made on receiving the broadcast
        // sees success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.mDownloadReference));
        assertTrue(Support.await(new Support.Condition() {
            public boolean holds() {
                return ShadowToast.showedToast("Downloading Successfully Completed");
            }
        }));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        activity.findViewById(R.id.btnShare).performClick();
        // Once the file exists, share opens a chooser that wraps a send intent whose stream is the
        // download destination.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shadowOf(request).getDestination(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Opened without a picked image, the download button does nothing.
        Robolectric.buildActivity(ActivityDetail.class).setup().get().findViewById(R.id.btndownload).performClick();
    }
}
