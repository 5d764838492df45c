/*
 * Checks the text avatar that ImageLoader.loadImage puts into an ImageView and a TextView. Without
 * a photo URL, the text shows part of the name on a plain colour. That colour is taken from
 * AvatarLoader.colors by the name's bytes, or is the colour passed in. With a URL, the placeholder
 * is drawn once and the URL is kept as the text view's tag.
 */
package app.image.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.core.application.FrmApplication;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.image.AvatarLoader;

/**
 * The text avatar every contact and message row shows until (or instead of) a photo: the name's
 * last two characters before a bracket, on the name's colour or the colour the server gave, and a
 * placeholder drawn once per photo URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class AvatarPlaceholderTest {
    /**
     * These views are rebuilt in start() before every test, so a tag kept by one test cannot hold
     * back the placeholder of the next.
     */
    private ImageView image;
    private TextView text;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        image = new ImageView(app);
        text = new TextView(app);
    }

    @Test
    public void withoutPhotoTheNameGivesTextAndColour() {
        // The part before the bracket has three characters, and only the last two are shown.
        ImageLoader.loadImage(image, text, "王小明(研发部)", "", "", false);
        assertEquals("小明", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        // The expected colour repeats the sum over the name's signed bytes. Math.abs keeps a
        // negative remainder in range: a sum of -7 with five colours gives -2, so index 2.
        int sum = 0;
        for (byte b : "王小明(研发部)".getBytes()) {
            sum += b;
        }
        int expected = AvatarLoader.colors[Math.abs(sum % AvatarLoader.colors.length)];
        assertEquals(expected, ((ColorDrawable) image.getDrawable()).getColor());

        // A colour string passed by the caller wins over the name's colour, and the text is then
        // drawn in white.
        ImageLoader.loadImage(image, text, "李四", "", "#FF0000", false);
        assertEquals("李四", text.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) image.getDrawable()).getColor());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }

    @Test
    public void placeholderIsDrawnOncePerPhotoUrl() {
        ImageLoader.loadImage(image, text, "张三丰", "http://127.0.0.1:1/a.png", "", false);
        assertEquals("三丰", text.getText().toString());
        assertEquals("http://127.0.0.1:1/a.png", text.getTag());

        // This text stands for a photo shown in place of the placeholder, which the same URL again
        // must leave untouched.
        text.setText("photo");
        ImageLoader.loadImage(image, text, "张三丰", "http://127.0.0.1:1/a.png", "", false);
        assertEquals("photo", text.getText().toString());

        ImageLoader.loadImage(image, text, "张三丰", "http://127.0.0.1:1/b.png", "", false);
        assertEquals("三丰", text.getText().toString());
        assertTrue(text.getTag().toString().endsWith("b.png"));
    }
}
