package app.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import d.g.a.q.a;
import d.g.a.q.n.p_2;
import d.g.a.q.o.g_2;
import d.g.a.q.o.j_2;
import d.g.a.u.f_2;
import d.g.a.u.k.i_2;
import app.net.HttpService;

public class AvatarLoader {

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
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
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
            j_2.a headers = new j_2.a();
            headers.b("Authorization", HttpService.bearerAuthHeader());
            j_2 glideHeaders = headers.c();
            d.g.a.e_2.y(imageView)
                    .u(new g_2(url, glideHeaders))
                    .a(new f_2<Drawable>() {
                        @Override
                        public boolean d(p_2 e, Object model, i_2<Drawable> target, boolean isFirstResource) {
                            bindAvatar(imageView, textView, text, null, background, foreground);
                            return true;
                        }

                        @Override
                        public boolean f(Drawable resource, Object model, i_2<Drawable> target, a dataSource, boolean isFirstResource) {
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .l(imageView);
        }
    }

    public static void bindColoredAvatar(ImageView imageView, TextView textView, String text, boolean background,
                                         String url) {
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
