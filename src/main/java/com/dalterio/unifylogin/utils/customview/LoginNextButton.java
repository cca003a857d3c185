/*
 * A plain Button subclass with the code and XML-inflation constructors, so layouts can declare it
 * by class name.
 */
package com.dalterio.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "next" button of the login pages.
 */
public class LoginNextButton extends Button {
    public LoginNextButton(Context context) {
        super(context);
    }

    public LoginNextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
