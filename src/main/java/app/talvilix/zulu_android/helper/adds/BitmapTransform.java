/*
 * Picasso transformation that shrinks oversized images to a size cap and gives each cap its own
 * key, so results of different caps are cached apart.
 */
package app.talvilix.zulu_android.helper.adds;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Scales a bitmap down, keeping its ratio, to fit inside maxWidth x maxHeight. */
public class BitmapTransform implements Transformation {

    private int maxWidth;
    private int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The smaller ratio makes both sides fit; e.g. a 2000x1000 source with caps 500x500 gives
        // min(0.25, 0.5) = 0.25, so 500x250.
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        // Images that already fit are never enlarged.
        if (scale >= 1) {
            return source;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true);
        // The source is freed once its scaled copy exists and must not be used afterwards.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return maxWidth + "x" + maxHeight;
    }
}
