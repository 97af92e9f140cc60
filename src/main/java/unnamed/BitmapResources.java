package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The SDK's own images, shipped beside this class: first.png is the close and hide control, second.png
 * the background behind the price, fifth.png the icon shown until an offer's icon has loaded.
 */
public class BitmapResources {

    public static Bitmap getFirstBitmap() {
        return load("first.png");
    }

    public static Bitmap getSecondBitmap() {
        return load("second.png");
    }

    public static Bitmap getFifthBitmap() {
        return load("fifth.png");
    }

    private static Bitmap load(String name) {
        return BitmapFactory.decodeStream(BitmapResources.class.getResourceAsStream(name));
    }
}
