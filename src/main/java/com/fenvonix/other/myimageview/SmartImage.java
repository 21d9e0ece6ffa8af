/*
 * Declares one method that produces a Bitmap, given an Android Context.
 */
package com.fenvonix.other.myimageview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
