/*
 * Lets the user type a name, preview it live in a text view, and style it with a font from a grid
 * and a colour from a picker. The chosen text, colour and typeface are copied from the preview
 * into the three public statics when OK is pressed, and NameDesign reads them from there. Picking
 * a font is refused until some text is entered. OK launches NameDesign only when the starting
 * intent carries the "NameOnPicArt" extra; otherwise the activity just closes and leaves the
 * values in the statics.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class NameArt extends AppCompatActivity {

    GridView gvFonts;
    EditText etname;
    ImageView btnColor;
    /**
     * Shared with NameDesign, which reads these three when it builds its text stickers; they are
     * written only on a valid OK press, so they hold the last confirmed choice.
     */
    public static String text;
    /**
     * Opaque black in ARGB, used if OK has never been pressed.
     */
    public static int textcolor = 0xFF000000;
    public static Typeface font;
    StickerTextView stickerTextView;
    TextView tvAppname,tvpreview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content view is set, so this runs
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_art);


        tvpreview=(TextView)findViewById(R.id.tvPreview);
        etname=(EditText)findViewById(R.id.etname);
        btnColor=(ImageView)findViewById(R.id.btnFontColor);

        gvFonts=(GridView)findViewById(R.id.gvfonts);
        // Final so the click listener below can index its fonts array by the clicked grid
        // position.
        final FontsAdapter adapter = new FontsAdapter(this);
        gvFonts.setAdapter(adapter);

        tvAppname = (TextView)findViewById(R.id.tvAppName);
        tvAppname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/waltograph42.ttf"));

        tvpreview.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/waltograph42.ttf"));


        TextWatcher inputTextWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole text on every edit, so the preview always equals the field.
                tvpreview.setText(s.toString());
            }
        };

        etname.addTextChangedListener(inputTextWatcher);

        gvFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An empty field leaves the preview font unchanged and only shows a hint.
                if (etname.getText().length()==0)
                {
                    Toast.makeText(NameArt.this,"First Add text Then Select Font",Toast.LENGTH_LONG).show();
                    return;
                }

                 tvpreview.setTypeface(adapter.fonts[position]);

            }


        });


    }

     ColorPickerDialog colorPickerDialog;
     /**
      * Starting colour for the picker; each pick stores the new value, so the dialog reopens at
      * the last chosen colour.
      */
     int color = 0;

    public void onButtonClick(View v)
    {
        switch (v.getId()) {
            case R.id.btnok:

                if (etname.getText().length()==0)
                {
                    Toast.makeText(NameArt.this,"First Add text Then Press Ok",Toast.LENGTH_LONG).show();
                    return;
                }
                else
                {
                    // finish() only schedules closing, so the assignments below still run before
                    // this method returns.
                    finish();

                    text=etname.getText().toString();
                    // Read from the preview rather than from color, so if no colour was picked the
                    // preview's existing colour is kept.
                    textcolor=tvpreview.getCurrentTextColor();
                    font=tvpreview.getTypeface();

                    if (getIntent().getStringExtra("NameOnPicArt")!=null) {

                        startActivity(new Intent(this, NameDesign.class));
                    }

                }
                break;

            case R.id.btnFontColor:


                // A new dialog each click, seeded with the last picked colour.
                colorPickerDialog = new ColorPickerDialog(NameArt.this, color);
                colorPickerDialog.setAlphaSliderVisible(true);
                colorPickerDialog.setHexValueEnabled(true);
                colorPickerDialog.setTitle("Color Picker Dialog");
                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int l)
                    {
                        color = l;
                        tvpreview.setTextColor(color);
                    }
                });
                colorPickerDialog.show();


                break;

        }
    }
}
