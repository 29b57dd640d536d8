/*
 * Applies the Lato Medium font from the app's assets to a TextView: ChangeFont also sets the text
 * black, Change leaves the colour as it is, and both load the typeface again on every call.
 */
package com.wellera.nuclieus.Wellera.General;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class ChangeFonts {
    Context ctx;
    public ChangeFonts(Context ctx1){
     ctx=ctx1;
    }
    public void ChangeFont(TextView tv){

        Typeface type1 = Typeface.createFromAsset(ctx.getAssets(),"fonts/Lato-Medium.ttf");
        tv.setTypeface(type1);
        tv.setTextColor(Color.BLACK);
    }
    public void Change(TextView tv){

        Typeface type1 = Typeface.createFromAsset(ctx.getAssets(),"fonts/Lato-Medium.ttf");
        tv.setTypeface(type1);
    }
}
