/*
 * Checks whether an activity is still usable: it counts as not alive once it is finishing or, from
 * API 17 on, destroyed. A context that is not an activity counts as alive.
 */
package app.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {


    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return true;
        }
        return !((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                || activity.isFinishing());
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        } else {
            return true;
        }
    }
}
