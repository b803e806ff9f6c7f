/*
 * Tests the name entry screen NameArt. Typed text mirrors into the preview, a picked colour and
 * font restyle it, and OK copies text, colour and font into NameArt's static fields, then finishes
 * and starts NameDesign. A second test shows that font and OK are refused with toasts while the
 * name is empty.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtTest {

    private static NameArt open(Intent intent) {
        return Robolectric.buildActivity(NameArt.class, intent).setup().get();
    }

    @Test
    public void nameColourAndFontGoToNameDesign() {
        NameArt activity = open(new Intent().putExtra("NameOnPicArt", "StartName Desiign Activity"));
        TextView preview = (TextView) activity.findViewById(R.id.tvPreview);
        ((EditText) activity.findViewById(R.id.etname)).setText("Ann");
        // Text typed in the name field appears in the preview at once, before any button is
        // pressed.
        assertEquals("Ann", preview.getText().toString());

        activity.findViewById(R.id.btnFontColor).performClick();
        // Picks this ARGB value, opaque with alpha FF, which must then colour the preview.
        Support.pickColour(0xFF2040C0);
        assertEquals(0xFF2040C0, preview.getCurrentTextColor());

        GridView fonts = (GridView) activity.findViewById(R.id.gvfonts);
        FontsAdapter adapter = (FontsAdapter) fonts.getAdapter();
        assertEquals(adapter.fonts.length, adapter.getCount());
        // Font position 2 maps to fonts[2], so the preview must hold that very Typeface instance,
        // checked by identity.
        fonts.performItemClick(adapter.getView(2, null, fonts), 2, 2);
        assertSame(adapter.fonts[2], preview.getTypeface());

        activity.findViewById(R.id.btnok).performClick();
        // After OK, the choices are readable from NameArt's static fields and the screen is
        // finishing.
        assertEquals("Ann", NameArt.text);
        assertEquals(0xFF2040C0, NameArt.textcolor);
        assertSame(adapter.fonts[2], NameArt.font);
        assertTrue(activity.isFinishing());
        assertEquals(NameDesign.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fontAndOkAreRefusedWithoutText() {
        NameArt activity = open(new Intent().putExtra("NameOnPicArt", "x"));
        TextView preview = (TextView) activity.findViewById(R.id.tvPreview);
        GridView fonts = (GridView) activity.findViewById(R.id.gvfonts);
        // The preview's typeface before the click, compared by identity to show that a refused
        // pick changes nothing.
        Object before = preview.getTypeface();
        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        assertEquals("First Add text Then Select Font", ShadowToast.getTextOfLatestToast());
        assertSame(before, preview.getTypeface());

        activity.findViewById(R.id.btnok).performClick();
        assertEquals("First Add text Then Press Ok", ShadowToast.getTextOfLatestToast());
        // A refused OK keeps the screen open.
        assertFalse(activity.isFinishing());
    }
}
