package com.welroza.stylish.name.dp.maker;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * The Frame Art workspace, which is the NameDesign screen. It also holds the write-text dialog
 * and its input field that NameDesign uses.
 */
public class WorkSpaceActivity extends NameDesign {

    public static EditText userInput;
    public static AlertDialog alertDialog;
}
