/*
 * Checks the PreferenceData store on a fresh application. The wallpaper group reads 0, the
 * image-saved flag false and the demo flag true until set. After each setter, the matching getter
 * returns the new value.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferenceDataTest {

    @Test
    public void storesAndReadsBackEachValue() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(0, PreferenceData.getWallpapersGroup(ctx));
        assertFalse(PreferenceData.getImageSavedValue(ctx));
        assertTrue(PreferenceData.getDemo(ctx));

        // All three values are written before any is read back, so a setter that overwrote another
        // key would show up here.
        PreferenceData.setWallpapersGroup(ctx, 3);
        PreferenceData.setImageSavedValue(ctx, true);
        PreferenceData.setDemo(ctx, false);

        assertEquals(3, PreferenceData.getWallpapersGroup(ctx));
        assertTrue(PreferenceData.getImageSavedValue(ctx));
        assertFalse(PreferenceData.getDemo(ctx));
    }
}
