/*
 * Text input field that, like CButton, reads android:textStyle from its XML attributes and sets a
 * typeface loaded from the app's assets, skipping this in the layout editor preview. All style
 * branches load the same font asset, so the style value never changes the result. Unlike CButton,
 * it leaves the all-caps setting alone.
 */
package com.jaltenor.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

public class CEditText extends TextInputEditText {
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";


    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyCustomFont(context, attrs);
        }
    }

    /**
     * The three-argument constructor applies the font the same way when the field is inflated with
     * an explicit default style.
     */
    public CEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            applyCustomFont(context, attrs);
        }
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // A missing textStyle defaults to NORMAL, which the switch handles in its default branch
        // along with any unknown value.
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        Typeface customFont = selectTypeface(context, textStyle);
        setTypeface(customFont);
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
