/*
 * Encodes a drawable's bitmap as JPEG bytes held in memory.
 */
package app.talvilix.zulu_android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class AppHelper {

    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        // Any drawable that is not a BitmapDrawable fails this cast with a ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 80 on the 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }
}
