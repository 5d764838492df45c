/*
 * Converts between text, QR code bitmaps and Base64 strings, and reads QR content from a local
 * file, a URL or a Base64 image. Encoding turns a ZXing bit matrix into a black-and-white bitmap;
 * decoding feeds bitmap pixels to a QR reader and returns the text. Remote images are downloaded
 * on a shared executor, but the caller waits for the result, which passes through the static
 * decodedBitmap field. decodeQrFromPath holds the class lock while it loads, reads and clears that
 * field so concurrent URL decodes do not take each other's bitmap. Several methods recycle the
 * bitmap they are given.
 */
package app.media.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import app.common.task.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 二维码  生成、解析
 */
public class QrCodeUtils {

    /**
     * Hand-off slot for a downloaded bitmap between loadBitmapFromUrl and its caller.
     */
    public static Bitmap decodedBitmap;
    public static TaskExecutor executor;

    /**
     * 获取 Base64编码的 Bitmap
     */
    public static Bitmap decodeBase64ToBitmap(String input) {
        // BitmapFactory yields null when the bytes are not a decodable image; decodeQrCode treats
        // that as no result.
        byte[] buffer = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    public static String encodeBitmapToBase64(Bitmap bitmapOfQrCode){
        StringBuffer encoded = new StringBuffer();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // JPEG at quality 100; NO_WRAP keeps the Base64 text on a single line.
            bitmapOfQrCode.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            encoded.append(Base64.encodeToString(bitmapBytes, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input bitmap is always recycled, so the caller must not draw or reuse it
            // afterwards.
            bitmapOfQrCode.recycle();
            System.gc();
        }
        return encoded.toString();
    }

    public static Bitmap getDecodedBitmap() {
        return decodedBitmap;
    }

    public static Bitmap setDecodedBitmap(Bitmap bitmap) {
        decodedBitmap = bitmap;
        return decodedBitmap;
    }

    /**
     * 生成二维码
     */
    public static Bitmap encodeQrCode(String text, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new Hashtable<>();
        // A margin of 0 leaves no quiet zone around the code; UTF-8 allows non-ASCII text.
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, format, width, height, hints);
        // Uses the size of the returned matrix, which can differ from the size requested.
        width = matrix.getWidth();
        height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: with width 200, pixel (3, 2) is stored at 2 * 200 + 3 =
                    // 403.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xFFFFFFFF;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The intermediate bitmap is recycled inside encodeBitmapToBase64.
     */
    public static String encodeQrCodeToBase64(String text, BarcodeFormat format, int width, int height) throws WriterException {
        return encodeBitmapToBase64(encodeQrCode(text, format, width, height));
    }

    /**
     * 从指定的URL加载图像获得Bitmap对象
     * @param pathOrUrl
     */
    public static synchronized void loadBitmapFromUrl(final String pathOrUrl){
        // The executor is created once and shared by every later call.
        if (executor == null) {
            TaskExecutor.Builder builder = TaskExecutor.Builder.create();
            builder.setPoolSize(10);
            executor = builder.build();
        }
        Future future = executor.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                URL url = new URL(pathOrUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // A 5000 ms limit applies to connecting only; reading the body has no limit set
                // here.
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // Any status other than 200 yields null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    // 将InputStream转换成bitmap图片
                    setDecodedBitmap(BitmapFactory.decodeStream(inputStream));
                    return getDecodedBitmap();
                }
                return null;
            }
        });
        try {
            // future.get blocks, so this method returns only after the download ends; on an
            // exception decodedBitmap keeps whatever the task had already stored, or its earlier
            // value.
            decodedBitmap = (Bitmap) future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析二维码，返回二维码内容
     */
    public static String decodeQrCode(Bitmap bitmap) {
        String verifyResult = "";
        // Returns an empty string rather than null for a missing bitmap or an unreadable code.
        if (bitmap==null) {
            return verifyResult;
        }
        Map<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Copies every pixel as ARGB so ZXing can derive luminance from them.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        // Only QR codes are read; other barcode formats fail with NotFoundException and give an
        // empty result.
        com.google.zxing.qrcode.QRCodeReader multiFormatReader = new com.google.zxing.qrcode.QRCodeReader();
        try {
            verifyResult = multiFormatReader.decode(bitmap1, hints).getText();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        } finally {
            multiFormatReader.reset();
            // The bitmap is recycled in every case, so callers cannot reuse it.
            bitmap.recycle();
        }
        return verifyResult;
    }

    /**
     * @param filePath 路有可网络也可本地
     */
    public static String decodeQrFromPath(String filePath) {
        Bitmap bitmap;
        if (TextUtils.isEmpty(filePath)){
            // An empty path gives null, whereas a failed decode gives an empty string.
            return null;
        }
        if (!filePath.startsWith("http://") && !filePath.startsWith("https://")){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;//设为 true ,BitmapFactory解码时将不会返回bitmap,只会返回这个bitmap的尺寸.
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            // Scales the image so its height is near 200 px: outHeight 1000 gives a sample size of
            // 5, while heights below 200 give 0 and are raised to 1.
            int be = (int) (options.outHeight / (float) 200);
            if (be <= 0)
                be = 1;
            options.inSampleSize = be;// 设置采样率
            bitmap = BitmapFactory.decodeFile(filePath, options);// 生成实际的bitmap
        }else {
            // This class lock is also the one loadBitmapFromUrl takes, so load, read and clear
            // happen as one step for each caller.
            synchronized (QrCodeUtils.class) {
                loadBitmapFromUrl(filePath);
                bitmap = getDecodedBitmap();
                if (bitmap != null){
                   // Clears the shared slot so a later failed download cannot return this bitmap
                   // again.
                   decodedBitmap=null;
                }
            }
        }
        return decodeQrCode(bitmap);
    }

    public static String decodeQrFromBase64(String encodeString) {
        // Any Base64 that does not decode to an image ends up as an empty result.
        Bitmap bitmap = decodeBase64ToBitmap(encodeString);
        return decodeQrCode(bitmap);
    }
}
