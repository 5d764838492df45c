package app.view.measure.callback;

import android.text.TextUtils;

import app.image.AvatarLoader;

/**
 * Text and colour of a text avatar drawn from a name, by the same rules as AvatarLoader: the name
 * up to a bracket, its last two characters, and a colour chosen by the name's bytes.
 */
public class AvatarNameHelper {
    public static final AvatarNameHelper instance = new AvatarNameHelper();

    public String getAvatarText(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int index = name.indexOf("(");
        if (index > 0) {
            name = name.substring(0, index);
        }
        index = name.indexOf("（");
        if (index > 0) {
            name = name.substring(0, index);
        }
        int length = name.length();
        return length > 2 ? name.substring(length - 2, length) : name;
    }

    public int getAvatarColor(String name) {
        byte[] bytes = (name == null ? "" : name).getBytes();
        int sum = 0;
        for (byte b : bytes) {
            sum += b;
        }
        return AvatarLoader.colors[Math.abs(sum % AvatarLoader.colors.length)];
    }
}
