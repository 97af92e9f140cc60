/*
 * Small static helpers for UI and packages: a press-feedback touch listener shared by controls,
 * the installed-package list from PackageManager, and conversion from dp to whole pixels.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class PackageChecker {

    /**
     * Dims a control while it is pressed. It returns false, so the control's click still fires.
     */
    public static final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        }
    };

    public static List<PackageInfo> getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }

    public static int dpToPx(int dp, DisplayMetrics displayMetrics) {
        // Rounds rather than truncates: 3 dp at density 1.5 gives 4.5, which becomes 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }
}
