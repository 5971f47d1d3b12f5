/*
 * Button that replaces the default typeface with a font loaded from the app's assets whenever it
 * is inflated outside the layout editor. The android:textStyle value from XML selects a branch in
 * selectTypeface, but every branch loads the same asset, so bold and italic settings do not change
 * the face. Above API 14 it also turns off the automatic upper-casing of its label.
 */
package com.jaltenor.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CButton extends AppCompatButton {
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so the asset font is applied only at run time on a
        // device.
        if (!isInEditMode()) {
            applyCustomFont(context, attrs);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public CButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            applyCustomFont(context, attrs);
        }
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        Typeface customFont = selectTypeface(context, textStyle);
        setTypeface(customFont);
        // setAllCaps is called only above API 14; turning it off keeps the label in the case
        // written in its text rather than upper-casing it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setAllCaps(false);
        }
    }

    private Typeface selectTypeface(Context context, int textStyle) {
        Typeface tf = null;
        switch (textStyle) {
            case Typeface.BOLD:


                tf = Typeface.createFromAsset(context.getAssets(), "Oswald-ExtraLight.ttf");
                break;
            case Typeface.BOLD_ITALIC:


                tf = Typeface.createFromAsset(context.getAssets(), "Oswald-ExtraLight.ttf");
                break;
            case Typeface.ITALIC:


                tf = Typeface.createFromAsset(context.getAssets(), "Oswald-ExtraLight.ttf");
                break;
            case Typeface.NORMAL:
            default:


                tf = Typeface.createFromAsset(context.getAssets(), "Oswald-ExtraLight.ttf");
                break;
        }

        return tf;
    }
}
