/*
 * Tests the StartNew menu under Robolectric. The checks cover that its six buttons are shown and
 * each starts its screen, that the ad slot is visible online and gone offline, and a rendered
 * screenshot of the menu.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartNewTest {

    /**
     * The order matters: eachButtonOpensItsScreen pairs these ids by index with its screens and
     * arrayNames arrays, so all three must change together.
     */
    static final int[] BUTTONS = {R.id.btnFrameArt, R.id.btnNameArt, R.id.btnWoodArt,
            R.id.btnNamePicArt, R.id.btnFireArt, R.id.btnDpArt};

    /** The README's start: shows the menu and writes it to target/StartNew.png. */
    @Test
    public void start() throws Exception {
        // startImageApi takes its port from the http.proxyPort system property and ignores
        // BindException, so repeated calls in one run are allowed.
        Support.startImageApi();
        StartNew activity = Robolectric.buildActivity(StartNew.class).setup().get();
        for (int id : BUTTONS) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adLayout).getVisibility());

        View screen = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its own size. The relative path resolves against
        // the working folder, and FileOutputStream throws if target does not exist.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/StartNew.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Class<?>[] screens = {WorkSpaceActivity.class, NameArt.class, BackgroundsFetch.class,
                NameOnPicArt.class, BackgroundsFetch.class, BackgroundEraser.class};
        // Wood Art and Fire Art open the same BackgroundsFetch screen, told apart only by the
        // ArrayName extra. The other buttons send no such extra, so it reads null.
        String[] arrayNames = {null, null, "Wallpapers", null, "Frames", null};
        for (int i = 0; i < BUTTONS.length; i++) {
            // A fresh menu is built on every pass, because the first two buttons finish it.
            StartNew activity = Robolectric.buildActivity(StartNew.class).setup().get();
            activity.findViewById(BUTTONS[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(arrayNames[i], started.getStringExtra("ArrayName"));
            // Frame Art and Name Art close the menu; the others keep it on the back stack.
            assertEquals(i < 2, activity.isFinishing());
        }
    }

    @Test
    public void bannerSlotIsHiddenOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the menu reads as offline, and the slot becomes GONE
        // rather than merely invisible.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartNew activity = Robolectric.buildActivity(StartNew.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
    }
}
