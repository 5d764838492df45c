/*
 * Builds the intent that opens the photo preview activity. The photo list, starting page and exit
 * animation resources are stored as extras under fixed keys.
 */
package app.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.ui.widget.previewimage.PhotoPagerActivity;

import java.util.ArrayList;

public class PhotoPagerLauncher {


    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Bundle extras = new Bundle();
        public Intent intent = new Intent();

        public Builder setPhotos(ArrayList<String> photos) {
            extras.putStringArrayList("photos", photos);
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            extras.putInt("current_item", currentItem);
            return this;
        }

        public Builder setExitAnim(int exitAnimSlideIn, int exitAnimSlideOut) {
            extras.putInt("exit_anim_slide_in", exitAnimSlideIn);
            extras.putInt("exit_anim_slide_out", exitAnimSlideOut);
            return this;
        }

        /**
         * The builder reuses one intent, so calling build again returns the same object with the
         * current extras merged in.
         */
        public Intent build(Context context) {
            intent.setClass(context, PhotoPagerActivity.class);
            intent.putExtras(extras);
            return intent;
        }


        /**
         * Builds the intent with the given activity as its context and starts it.
         */
        public void start(Activity activity) {
            activity.startActivity(build(activity));
        }
    }
}
