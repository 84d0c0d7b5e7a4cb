/*
 * AppCompatButton subclass with only the code and XML-inflation constructors; it adds no behaviour
 * of its own.
 */
package com.drarolio.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
