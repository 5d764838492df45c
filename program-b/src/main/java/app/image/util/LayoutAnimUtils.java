/*
 * Fades a LinearLayout between alpha 0 and 0.3 over 300 ms and rotates bitmaps with a matrix. A
 * show and a hide started together both drive the same view's alpha.
 */
package app.image.util;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.LinearLayout;

public class LayoutAnimUtils {
    public static void showWithFade(LinearLayout view) {
        view.setVisibility(View.VISIBLE);
        // VISIBLE is set before the first frame so the fade-in can be seen; the alpha stops at
        // 0.3, not 1.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 0.3f).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    public static void hideWithFade(LinearLayout view) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.3f, 0.0f).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setAlpha((Float) valueAnimator.getAnimatedValue());
                // The last frame lands exactly on 0.0f, so the view is set GONE only once the fade
                // has finished.
                if ((Float) valueAnimator.getAnimatedValue() == 0.0f) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.start();
    }

    public static Bitmap rotateBitmap(int rotationAngleDegree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        // Returns a new filtered bitmap; for example, 90 degrees turns a 200x100 bitmap into
        // 100x200.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
