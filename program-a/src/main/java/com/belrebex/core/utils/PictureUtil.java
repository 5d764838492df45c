/*
 * Three entry points turn a picture path into a PictureVo holding a path, width and height. The
 * thumb path samples, scales, rotates and writes a copy at quality 80. The origin path copies only
 * when EXIF asks for a rotation, and the gif path just reads its size. They share decodeBounds for
 * sizes, readDegree for the EXIF angle, and rotate. Because rotate recycles its input whenever it
 * makes a new bitmap, callers use only the returned bitmap afterwards.
 */
package com.belrebex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.io.File;

/**
 * Prepares picked or captured pictures for sending: turned upright by their EXIF orientation
 * and, for the thumb version, scaled down and compressed into the image cache.
 */
public class PictureUtil {

    /** Longest side of a compressed picture. */
    private static final int THUMB_MAX_SIDE = 1280;
    /**
     * Compression quality of the thumb copy on the 0 to 100 scale; the origin copy uses 100.
     */
    private static final int THUMB_QUALITY = 80;

    public static PictureVo compressAndRotateToBitmapThumbFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        return compressAndRotateToBitmapThumbFile(context, uri.getPath());
    }

    /**
     * A scaled-down, upright JPEG copy in the image cache; null when the file cannot be decoded.
     */
    public static PictureVo compressAndRotateToBitmapThumbFile(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = decodeBounds(path);
        int sampleSize = 1;
        // Doubles the sample size while halving once more still leaves the longest side at least
        // THUMB_MAX_SIDE, so decoding saves memory yet never drops below the target. For a
        // 4000x3000 picture, 4000/2=2000 passes and gives 2; 4000/4=1000 fails, so it decodes at
        // 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= THUMB_MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        if (bitmap == null) {
            return null;
        }
        // Sampling only gets near the target, and this exact scale finishes it: 2000x1500 times
        // 0.64 gives 1280x960. Math.max(1, ...) keeps a very thin picture from rounding a side to
        // 0.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > THUMB_MAX_SIDE) {
            float scale = (float) THUMB_MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap when the size is unchanged, and
            // recycling it then would destroy the bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Rotating after scaling works on the smaller bitmap. For 90 or 270 degrees width and
        // height swap, so the sizes stored in the PictureVo are read after rotation.
        bitmap = rotate(bitmap, readDegree(path));
        File file = FileUtils.newImageCacheFile(context);
        boolean written = ImageUtils.writeBitmap(file.getAbsolutePath(), bitmap, THUMB_QUALITY);
        PictureVo vo = written ? newPictureVo(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight()) : null;
        bitmap.recycle();
        return vo;
    }

    /**
     * The picture at full size: the file itself when it is upright, otherwise an upright copy in
     * the image cache.
     */
    public static PictureVo compressAndRotateToBitmapOriginFile(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        int degree = readDegree(path);
        // An upright picture is used in place, with no pixel decode and no copy; only its bounds
        // are read for the size.
        if (degree == 0) {
            BitmapFactory.Options options = decodeBounds(path);
            return newPictureVo(path, options.outWidth, options.outHeight);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotate(bitmap, degree);
        File file = FileUtils.newImageCacheFile(context);
        boolean written = ImageUtils.writeBitmap(file.getAbsolutePath(), bitmap, 100);
        PictureVo vo = written ? newPictureVo(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight()) : null;
        bitmap.recycle();
        return vo;
    }

    /**
     * A gif is sent as it is: its own path and size.
     */
    public static PictureVo getGif(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = decodeBounds(path);
        return newPictureVo(path, options.outWidth, options.outHeight);
    }

    private static PictureVo newPictureVo(String path, int width, int height) {
        PictureVo vo = new PictureVo();
        vo.setPath(path);
        vo.setWidth(width);
        vo.setHeight(height);
        return vo;
    }

    /**
     * With inJustDecodeBounds only the size is read and no pixels are loaded. If the file cannot
     * be decoded, outWidth and outHeight are set to -1.
     */
    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations give an angle. Mirrored or transposed orientations, a
            // missing tag and any read error all count as 0, so such pictures are left as they
            // are.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
