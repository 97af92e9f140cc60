package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The SDK's own images, shipped beside this class: the close and hide control, the background behind
 * the price, and the icon shown until an offer's icon has loaded.
 */
public class BitmapResources {

    /**
     * Each call decodes a new Bitmap from the resource stream; nothing is cached here.
     */
    public static Bitmap getCloseBitmap() {
        return load("close.png");
    }

    public static Bitmap getPriceBackgroundBitmap() {
        return load("price_background.png");
    }

    public static Bitmap getIconPlaceholderBitmap() {
        return load("icon_placeholder.png");
    }

    private static Bitmap load(String name) {
        // A name without a leading slash resolves against this class's package, so the images must
        // sit beside it.
        return BitmapFactory.decodeStream(BitmapResources.class.getResourceAsStream(name));
    }
}
