/*
 * Shows a user avatar in an ImageView with an optional TextView label. Given a URL, it loads the
 * image through Glide with an Authorization header and hides the label. With no URL, or after a
 * failed load, it fills the image with a solid color and shows at most the last two characters of
 * the name. The colored variant picks that fill from the palette by a sum of the name's bytes and
 * uses white text.
 */
package app.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.net.HttpService;

public class AvatarLoader {

    /**
     * Its length is the modulus of the name sum, so changing the entries changes the colors of
     * existing names.
     */
    public static int[] colors = new int[]{
            Color.parseColor("#FA7976"),
            Color.parseColor("#B7A0F1"),
            Color.parseColor("#6890F3"),
            Color.parseColor("#57BAB3"),
            Color.parseColor("#61C7F1"),
            Color.parseColor("#FAA77D")
    };

    public static void showAvatar(ImageView imageView, TextView textView, String text, String url) {
        bindColoredAvatar(imageView, textView, text, true, url);
    }

    public static void bindAvatar(ImageView imageView, TextView textView, String text, String url,
                                  int background,
                                  int foreground
    ) {
        bindAvatar(imageView, textView, text, url, background, foreground, true);
    }

    /**
     * With no URL, clearPending also clears any Glide request on imageView so a late load cannot
     * replace the fallback; the failure callback passes false. A background or foreground of 0
     * leaves the drawable empty or the text color unchanged.
     */
    private static void bindAvatar(ImageView imageView, TextView textView, String text, String url,
                                   int background,
                                   int foreground,
                                   boolean clearPending
    ) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (clearPending) {
                com.bumptech.glide.Glide.with(imageView).clear(imageView);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            imageView.setImageDrawable(null);
            if (background != 0) {
                imageView.setImageDrawable(new ColorDrawable(background));
            }
            if (textView != null) {
                if (!TextUtils.isEmpty(text)) {
                    if (foreground != 0) {
                        textView.setTextColor(foreground);
                    }
                    textView.setVisibility(View.VISIBLE);
                    // Trims a suffix that starts with an ASCII or full-width parenthesis, then
                    // keeps the last two characters: "Alice(QA)" becomes "Alice" and shows "ce". A
                    // parenthesis at index 0 is not trimmed.
                    String name = text;
                    int index = name.indexOf("(");
                    if (index > 0) {
                        name = name.substring(0, index);
                    }
                    index = name.indexOf("（"); // 中文符号
                    if (index > 0) {
                        name = name.substring(0, index);
                    }
                    int length = name.length();
                    textView.setText(length > 2 ? name.substring(length - 2, length) : name);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            LazyHeaders.Builder headers = new LazyHeaders.Builder();
            headers.addHeader("Authorization", HttpService.bearerAuthHeader());
            LazyHeaders glideHeaders = headers.build();
            com.bumptech.glide.Glide.with(imageView)
                    .load(new GlideUrl(url, glideHeaders))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Falls back to the color and initials; false skips clearing the
                            // request that is itself calling back. Returning true keeps Glide from
                            // setting an error drawable itself.
                            bindAvatar(imageView, textView, text, null, background, foreground, false);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            }
                            // False lets Glide put the loaded drawable into imageView as usual.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    public static void bindColoredAvatar(ImageView imageView, TextView textView, String text, boolean background,
                                         String url) {
        // Sums the signed bytes of the name in the platform charset and takes the absolute
        // remainder. "ab" gives 97+98=195 and 195 % 6 = 3, so colors[3]; null or empty text sums
        // to 0 and gets colors[0].
        text = text == null ? "" : text;
        byte[] bytes = text.getBytes();
        int sum = 0;
        for (byte b : bytes) {
            sum += b;
        }
        int index = Math.abs(sum % colors.length);
        bindAvatar(imageView, textView, text, url, colors[index], Color.WHITE);
    }
}
