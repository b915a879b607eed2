/*
 * Contract for objects that can hand out a Bitmap through one getter.
 */
package cn.fenbetra.widget.zoomimageview.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    Bitmap getBitmap();
}
