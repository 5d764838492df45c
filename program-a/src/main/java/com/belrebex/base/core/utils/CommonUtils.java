/*
 * A stateless collection of static helpers for the base module, sharing only a few static objects:
 * two Gson instances, a Random and preference keys. Image helpers hand URLs to Fresco and, when a
 * fixed size is given, resize the view once the image's real dimensions arrive; QR codes come from
 * ZXing, and saved files are registered with the media store. URL helpers append or split query
 * parameters and keep any '#' fragment where each method needs it. Several checks read
 * ApplicationContext.getInstance() instead of a passed context. Remembered accounts and a pending
 * company notice are kept as beans in SharePrefsManager, so a notice can survive until a screen is
 * there to show it.
 */
package com.belrebex.base.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.belrebex.base.BuildConfig;
import com.belrebex.base.core.MyActivityManager;
import com.belrebex.base.core.eventbus.EventEnterpriceNotice;
import com.belrebex.component.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import io.reactivex.Observable;

/**
 * Shared helpers of the base module: sizes, JSON, images, permissions, soft keyboard, remembered
 * accounts and build checks.
 */
public class CommonUtils {

    /**
     * Preference keys. The account map goes through SharePrefsManager.getCommonInstance(), while
     * the notice goes through SharePrefsManager.getInstance(), so the two are read and written
     * through different manager instances.
     */
    private static final String KEY_REMEMBERED_ACCOUNTS = "remembered_accounts";
    private static final String KEY_COMPANY_NOTICE = "company_notice_bean";

    private static final Gson GSON = new Gson();
    private static final Gson GSON_EXPOSE = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private static final Random RANDOM = new Random();

    // ---- sizes ----

    public static int dp2px(float dp) {
        // Reads the device display density from system resources, so no context is needed. Adding
        // 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Delegates to the context-based version, so the result uses the density of that context's
     * resources rather than the system density.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        // Same rounding as dp2px(float), but uses the given context's resources. A null context
        // throws here.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        // Unlike the dp helpers, this returns an unrounded float and includes the user's font
        // scale through COMPLEX_UNIT_SP.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- json ----

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Serializes only the fields marked with {@code @Expose}.
     */
    public static String toJsonExpose(Object object) {
        return GSON_EXPOSE.toJson(object);
    }

    /**
     * Malformed JSON or a type mismatch is swallowed and returns null, so callers cannot tell a
     * parse failure from a literal "null" or a null input. Both of those also give null from Gson.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseJson(String json, TypeToken<T> typeToken) {
        try {
            // The TypeToken carries the generic type, such as a List of beans, which a plain Class
            // cannot express. Failures give null, as in the Class overload.
            return GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            return null;
        }
    }

    // ---- images ----

    public static void setImgUrl(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        // An empty or null URL sets a null Uri, which clears the view rather than leaving the
        // previous picture in place.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public static void setGifUrl(SimpleDraweeView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Reusing the view's old controller lets Fresco recycle it. Auto-play starts animated
        // images as soon as they load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Shows the image at the given height, with the width following the image's aspect ratio.
     */
    public static void setImgUrlHeight(final SimpleDraweeView view, String url, final int height) {
        setImgUrlSized(view, url, height, false);
    }

    /**
     * Shows the image at the given width, with the height following the image's aspect ratio.
     */
    public static void setImgUrlWidth(final SimpleDraweeView view, String url, final int width) {
        setImgUrlSized(view, url, width, true);
    }

    /**
     * Shared by the two fixed-size setters. fixWidth chooses which side is pinned to size, and the
     * other side is derived from the image's aspect ratio when the final image arrives.
     */
    private static void setImgUrlSized(final SimpleDraweeView view, String url, final int size, final boolean fixWidth) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, android.graphics.drawable.Animatable animatable) {
                        // Guards against an image with a zero side, which would otherwise turn the
                        // ratio below into a division by zero.
                        if (imageInfo == null || imageInfo.getWidth() == 0 || imageInfo.getHeight() == 0) {
                            return;
                        }
                        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
                        if (params == null) {
                            return;
                        }
                        // Example: pinning the width at 300 for a 600x400 image gives a height of
                        // 300 * 400 / 600 = 200. The float product is truncated toward zero when
                        // cast back to int.
                        if (fixWidth) {
                            params.width = size;
                            params.height = (int) ((float) size * imageInfo.getHeight() / imageInfo.getWidth());
                        } else {
                            params.height = size;
                            params.width = (int) ((float) size * imageInfo.getWidth() / imageInfo.getHeight());
                        }
                        // Setting the params again triggers a new layout pass. Changing the fields
                        // alone would not resize the view on screen.
                        view.setLayoutParams(params);
                    }
                })
                .build();
        view.setController(controller);
    }

    public static Bitmap encodeAsBitmap(String content, int size) {
        return encodeAsBitmap(content, size, Color.BLACK);
    }

    /**
     * A QR code of size x size dp.
     */
    public static Bitmap encodeAsBitmap(String content, int size, int color) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The size is taken as dp and converted with the system density, so the bitmap's pixel
        // size depends on the device.
        int px = dp2px(size);
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A zero margin removes the white quiet zone around the code. Callers that need a border
        // must add one themselves.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, px, px, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The matrix is copied row by row into a flat array at index y * width + x.
                    // Set modules take the given color and every other cell is white.
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    public static Bitmap createBitmapFromView(View view, float scale) {
        int width = (int) (view.getWidth() * scale);
        int height = (int) (view.getHeight() * scale);
        // Bitmap.createBitmap rejects zero sizes, so a view that is not yet laid out still yields
        // a 1x1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale is applied before drawing, so the view draws at its normal size and is shrunk
        // or enlarged into the bitmap. The white fill goes first so transparent parts of the view
        // come out white.
        canvas.scale(scale, scale);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Puts the second bitmap under the first.
     */
    public static Bitmap combineImages(Bitmap top, Bitmap bottom) {
        int width = Math.max(top.getWidth(), bottom.getWidth());
        int height = top.getHeight() + bottom.getHeight();
        // The result is as wide as the wider input. Where the narrower bitmap leaves a gap, the
        // ARGB_8888 result keeps its initial transparent pixels.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        // The bottom bitmap starts exactly at the top bitmap's height, so the two touch with no
        // overlap or gap.
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    /**
     * Registers a saved image with the media store so that it shows in the gallery.
     */
    public static Uri saveToDb(Context context, String filePath) {
        File file = new File(filePath);
        return saveToDb(context, file.getParent(), file.getName());
    }

    public static Uri saveToDb(Context context, String directory, String fileName) {
        return insertMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, directory, fileName, "image/");
    }

    public static Uri saveVedioToDb(Context context, String directory, String fileName) {
        return insertMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, directory, fileName, "video/");
    }

    private static Uri insertMedia(Context context, Uri table, String directory, String fileName, String mimePrefix) {
        File file = new File(directory, fileName);
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        // The extension is lower-cased so that "JPG" and "jpg" are looked up alike. A null
        // extension is replaced by an empty string, which finds no type and so takes the fallback.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase(Locale.ROOT));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime == null ? mimePrefix + "*" : mime);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // The media store expects DATE_ADDED in seconds, hence the division of the millisecond
        // clock by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri uri = null;
        try {
            // A failed insert is only logged, and the method then returns null.
            uri = context.getContentResolver().insert(table, values);
        } catch (Exception e) {
            LogUtil.e("CommonUtils", "saveToDb " + e);
        }
        // The scan broadcast is sent even when the insert failed, so the system scanner can still
        // pick up the file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return uri;
    }

    // ---- colors and windows ----

    public static int getAlphaColor(float alpha, int color) {
        // Alpha is clamped to the range 0..1 and the color's own alpha is discarded. For example,
        // 0.5 with 0xFF336699 gives (int) 127.5 = 127, which is 0x7F336699.
        float a = Math.max(0f, Math.min(1f, alpha));
        return Color.argb((int) (a * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Colors the status bar.
     */
    public static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws its own system bar background
        // and the translucent status flag is cleared, so both flags are set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTransparent(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // reported insets from changing as system bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Screens pushed in from the right use the slide-in transition.
     */
    public static void setPushAnimationTheme(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static boolean hasLOLLIPOP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setLocale(Locale locale) {
        // Updates only the application context's resources. Nothing happens without an application
        // context or a locale, or when the locale is already current.
        Context context = ApplicationContext.getInstance();
        if (context == null || locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        if (locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        // updateConfiguration changes the shared Resources in place, so later resource lookups
        // through this context use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void showHighlightText(TextView textView, String text, String key, int colorRes) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        // Matching is case-insensitive through Locale.ROOT lowercasing, while the spans are placed
        // on the original text so its casing is kept.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each search resumes after the end of the previous match, so overlapping matches are
            // not marked: "aaa" with key "aa" gets one span, over 0..2.
            index = lowerText.indexOf(lowerKey, index + key.length());
        }
        // With an empty text or key, the text is set unhighlighted and the color resource is never
        // looked up.
        textView.setText(span);
    }

    // ---- keyboard ----

    public static void hideSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Hiding goes through the view's window token, so the view must be attached to a
            // window for this to have any effect.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyBoard(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view is focused first, since the input method only shows for the focused view.
        // SHOW_IMPLICIT lets the system decline if the request seems unwanted.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- urls ----

    public static String addHttpParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // With an empty key, the value is taken as a ready-made "k=v" piece. With a key and a null
        // value, string concatenation yields "key=null".
        String param = TextUtils.isEmpty(key) ? value : key + "=" + value;
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        // A leading '&' or '?' is dropped so it is not doubled against the separator chosen below.
        if (param.startsWith("&") || param.startsWith("?")) {
            param = param.substring(1);
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        // No separator is added when the URL already ends in '?' or '&'. '&' is used when a query
        // exists and '?' when it does not.
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + param + fragment;
    }

    /**
     * Like {@link #addHttpParameter} but the parameter goes at the very end, after any '#' part
     * (for single-page urls whose route reads its own query).
     */
    public static String addHttpParameter1(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int hash = url.indexOf('#');
        String tail = hash >= 0 ? url.substring(hash) : url;
        String separator = tail.contains("?") ? "&" : "?";
        return url + separator + key + "=" + value;
    }

    /**
     * Parameters are appended one by one in the map's iteration order, each going through the
     * fragment-aware addHttpParameter. A null map returns the URL unchanged.
     */
    public static String addHttpParameters(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url = addHttpParameter(url, entry.getKey(), entry.getValue());
        }
        return url;
    }

    /**
     * "a=1&b=2" (or a url with such a query) into a map; null for no params (callers test for null).
     */
    public static Map<String, String> paramsToMap(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        // The map keeps the pairs in input order. A repeated key keeps its first position but
        // takes the later value.
        Map<String, String> map = new LinkedHashMap<String, String>();
        int question = params.indexOf('?');
        if (question >= 0) {
            params = params.substring(question + 1);
        }
        for (String pair : params.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    public static String getAbsoluteURL(String baseUrl, String url) {
        // A URL that already has a scheme separator, or any empty input, is returned as it is.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        try {
            return URI.create(baseUrl).resolve(url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    // ---- device and app state ----

    public static String getImei(Context context) {
        String imei = null;
        try {
            // The device identifier is read only when the permission is held and the API level is
            // below 29, because from API 29 on the platform denies it to ordinary apps.
            if (hasPermission(Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT < 29) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            imei = null;
        }
        // An empty or failed read falls back to ANDROID_ID, and the final null check means callers
        // always get a string, at worst an empty one.
        if (TextUtils.isEmpty(imei)) {
            imei = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    public static boolean hasPermission(String permission) {
        Context context = ApplicationContext.getInstance();
        // Returns false when no application context is set yet, rather than throwing.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Explains why the permissions are needed, then asks for them; emits whether all were granted.
     */
    public static Observable<Boolean> requestPermissionDialog(final Activity activity, String title, String message,
                                                              final String... permissions) {
        // No dialog is shown when every permission is already held. An empty permission list also
        // counts as all granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= hasPermission(permission);
        }
        if (granted) {
            return Observable.just(true);
        }
        // The dialog cannot be cancelled, so one of its two buttons emits exactly once and
        // completes. Because a PublishSubject drops events sent before subscription, callers must
        // subscribe before the user can press a button.
        final io.reactivex.subjects.PublishSubject<Boolean> confirm = io.reactivex.subjects.PublishSubject.create();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    confirm.onNext(true);
                    confirm.onComplete();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    confirm.onNext(false);
                    confirm.onComplete();
                })
                .setCancelable(false)
                .show();
        // A confirmation leads to the real system request, and RxPermissions emits true only if
        // every permission was granted. A refusal emits false without asking the system.
        return confirm.flatMap(ok -> ok ? new RxPermissions(activity).request(permissions) : Observable.just(false));
    }

    public static boolean isInstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is what
            // makes this call a presence check.
            ApplicationContext.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasIntentHandler(Context context, Intent intent) {
        // True when at least one activity can handle the intent. This lets callers avoid an
        // ActivityNotFoundException before starting it.
        return context != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean supportVoice(Context context) {
        return hasIntentHandler(context, new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
    }

    public static boolean isApplicationRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the process whose name equals the package name is checked, so extra processes of
        // the app with suffixed names do not count.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the activity on top of the task is the named one.
     */
    public static boolean isForeground(Activity activity, String className) {
        if (activity == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // The tracked current activity is checked first. The system task list is only consulted
        // when no activity is tracked, and the passed activity then serves just as the context for
        // that lookup.
        Activity current = MyActivityManager.getInstance().getCurrentActivity();
        if (current != null) {
            return className.equals(current.getClass().getName());
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * Huawei tablets' "magic window" (two panes of one app side by side).
     */
    public static boolean isHuaWeiMagic(Context context) {
        if (context == null) {
            return false;
        }
        // Detects the mode by searching the configuration's string form for a marker, because no
        // public API exposes it.
        String config = context.getResources().getConfiguration().toString();
        return config.contains("hw-magic-windows");
    }

    /**
     * Some phones take ';' instead of ',' as the pause between numbers in a dial string.
     */
    public static boolean isNeedToChangeFuhao(String model, String brand) {
        // Only the brand is read, compared as a lower-case substring. The model argument does not
        // affect the result.
        return brand != null && brand.toLowerCase(Locale.ROOT).contains("samsung");
    }

    public static boolean isGoodName(String name) {
        // After trimming, the name must have 1 to 20 characters, each a CJK ideograph, ASCII
        // letter, digit, middle dot, bullet, space, underscore or hyphen.
        return !TextUtils.isEmpty(name) && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9·• _-]{1,20}$", name.trim());
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static int getRandomByLimit(int limit) {
        // Returns a value from 0 to limit - 1. A non-positive limit gives 0, because nextInt
        // throws for such bounds.
        return limit <= 0 ? 0 : RANDOM.nextInt(limit);
    }

    public static ArrayList<String> trans(String[] array) {
        // Copies into a new ArrayList, so the result can grow, unlike the fixed-size list from
        // Arrays.asList. Null becomes an empty list.
        return array == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(array));
    }

    public static String[] trans(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    // ---- build flavours ----

    public static boolean isPro() {
        // Each flavour check compares a constant against BuildConfig.FLAVOR, so the answer is
        // fixed at build time. Putting the literal first keeps the comparison null-safe.
        return "product".equals(BuildConfig.FLAVOR);
    }

    public static boolean isCaiyun() {
        return "caiyun".equals(BuildConfig.FLAVOR);
    }

    public static boolean isHunan() {
        return "hunan".equals(BuildConfig.FLAVOR);
    }

    public static boolean isChangchun(Context context) {
        return "changchun".equals(BuildConfig.FLAVOR);
    }

    public static boolean isBaas(Activity activity) {
        return "baas".equals(BuildConfig.FLAVOR);
    }

    /**
     * Member picking in mail: 0 picks from the organization tree.
     */
    public static int chooseMemberMode() {
        return 0;
    }

    // ---- gesture lock and remembered accounts ----

    public static boolean openLock(Activity activity) {
        // The lock is on only when "HasGesture" reads true and "OpenGesture" is not false.
        // "OpenGesture" defaults to true when it has never been stored.
        return SharePrefsManager.getInstance().getBoolean("HasGesture")
                && SharePrefsManager.getInstance().getBoolean("OpenGesture", true);
    }

    public static HashMap<String, String> loadRememberedAccountInfo() {
        HashMap<String, String> map = SharePrefsManager.getCommonInstance().getBean(KEY_REMEMBERED_ACCOUNTS,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        // A missing or unreadable entry gives a fresh empty map, so callers can add to the result
        // directly.
        return map == null ? new HashMap<String, String>() : map;
    }

    public static void saveRememberedAccountInfo(HashMap<String, String> accounts) {
        SharePrefsManager.getCommonInstance().setBean(KEY_REMEMBERED_ACCOUNTS, accounts);
    }

    public static void putRememberedAccount(String account, String value) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // Read, change, write back: saving the same account again overwrites its old value. An
        // empty account name is ignored.
        HashMap<String, String> accounts = loadRememberedAccountInfo();
        accounts.put(account, value);
        saveRememberedAccountInfo(accounts);
    }

    // ---- company notice ----

    /**
     * Shows the company notice over the current screen; with no screen in front it is kept and
     * shown by the next screen that resumes. Returns whether it was shown now.
     */
    public static boolean showNotice(final EventEnterpriceNotice notice) {
        final Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            // With no live screen, the notice is stored as a bean for a later screen to pick up,
            // and false tells the caller it is still pending.
            SharePrefsManager.getInstance().setBean(KEY_COMPANY_NOTICE, notice);
            return false;
        }
        // Any stored copy is removed before showing, so a notice shown now is not shown again by
        // the next screen that resumes.
        SharePrefsManager.getInstance().remove(KEY_COMPANY_NOTICE);
        // The dialog is built on the UI thread, so this method can be called from a background
        // thread.
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(notice.getTitle())
                    .setMessage(notice.getContent())
                    .setPositiveButton(android.R.string.ok, null);
            // A neutral button is added only when the notice carries an action. It opens the
            // action as a URI, and a failure such as no app to handle it is only logged.
            if (!TextUtils.isEmpty(notice.getAction())) {
                builder.setNeutralButton("查看", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getAction())));
                    } catch (Exception e) {
                        LogUtil.e("CommonUtils", "showNotice " + e);
                    }
                });
            }
            builder.show();
        });
        return true;
    }
}
