/*
 * Shows short-duration Snackbar and Toast messages. showSnackBar silently skips a null message,
 * while showToast passes its message unchecked to Toast.makeText.
 */
package com.drarolio.common;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class UtilFunctions {
    public static void showSnackBar(String message, View targetView) {
        if (message != null) {
            Snackbar.make(targetView, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
