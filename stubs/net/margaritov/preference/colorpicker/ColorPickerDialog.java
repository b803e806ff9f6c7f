// Stand-in for the margaritov colour picker, which no registry serves: a dialog with
// A/R/G/B sliders, a swatch and an optional #AARRGGBB field.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user set a colour with four 0–255 sliders for alpha, red, green and blue plus an
 * optional hex field. The busy flag keeps the swatch, sliders and text in step without feedback
 * loops, and the colour goes to the listener when OK is pressed. This differs from the library's
 * dialog, which extends Dialog and picks through a hue, saturation and value view instead of
 * channel sliders.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final SeekBar[] bars = new SeekBar[4];
    private final LinearLayout[] rows = new LinearLayout[4];
    private final View swatch;
    private final EditText hex;
    private OnColorChangedListener listener;
    private boolean busy, alpha;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, 0);
        swatch = new View(context);
        root.addView(swatch, -1, pad * 3);
        for (int i = 0; i < 4; i++) {
            rows[i] = new LinearLayout(context);
            TextView label = new TextView(context);
            label.setText("ARGB".substring(i, i + 1));
            rows[i].addView(label);
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(initialColor >>> (24 - 8 * i) & 0xFF);
            bars[i].setOnSeekBarChangeListener(this);
            rows[i].addView(bars[i], new LinearLayout.LayoutParams(0, -2, 1));
            root.addView(rows[i]);
        }
        hex = new EditText(context);
        hex.setSingleLine();
        hex.setVisibility(View.GONE);
        hex.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable e) {
                String s = e.toString().trim().replace("#", "");
                if (busy || !s.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
                    return;
                }
                long n = Long.parseLong(s, 16) | (s.length() == 6 ? 0xFF000000L : 0);
                busy = true;
                for (int i = 0; i < 4; i++) {
                    bars[i].setProgress((int) (n >>> (24 - 8 * i)) & 0xFF);
                }
                busy = false;
                update();
            }
        });
        root.addView(hex, -1, -2);
        setView(root);
        setButton(BUTTON_POSITIVE, "OK", (d, w) -> {
            if (listener != null) {
                listener.onColorChanged(getColor());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
        setAlphaSliderVisible(false);
    }

    public int getColor() {
        int c = alpha ? 0 : 0xFF000000;
        for (int i = 0; i < 4; i++) {
            c |= bars[i].getProgress() << (24 - 8 * i);
        }
        return c;
    }

    /** Without the alpha slider the colour is opaque. */
    public void setAlphaSliderVisible(boolean visible) {
        alpha = visible;
        rows[0].setVisibility(visible ? View.VISIBLE : View.GONE);
        update();
    }

    public void setHexValueEnabled(boolean enable) {
        hex.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private void update() {
        int c = getColor();
        swatch.setBackgroundColor(c);
        if (!busy) {
            busy = true;
            hex.setText(String.format("#%08X", c));
            busy = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        update();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
