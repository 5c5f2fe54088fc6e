/*
 * A TextView that always uses the bundled Montserrat-Medium.otf asset as its typeface. Each
 * constructor loads the asset again, so the font is applied whether the view is created in code or
 * inflated from XML, with or without a style.
 */
package com.weltarel.chatlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class gigantic_FontTextView extends TextView {
    /**
     * Draws exactly as TextView does.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public gigantic_FontTextView(Context context) {
        super(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Montserrat-Medium.otf");
        setTypeface(tf);
    }

    public gigantic_FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Montserrat-Medium.otf");
        setTypeface(tf);
    }

    public gigantic_FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Montserrat-Medium.otf");
        setTypeface(tf);
    }
}
