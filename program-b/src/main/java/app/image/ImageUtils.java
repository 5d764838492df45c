/*
 * Shrinks a photo file. compressTo reads only the bounds, derives a target box and a sample size,
 * then decodes at reduced size. saveBitmap turns the pixels upright per the source's EXIF
 * orientation and writes a JPEG. copyExif then copies the source's tags to the result and resets a
 * turned orientation to normal. An image already within the requested size is not re-encoded, and
 * the source file itself is returned.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ImageUtils {

    public static File compress(String source, String target, int reqWidth, int maxFileSize) {
        return compressTo(source, target, reqWidth, maxFileSize, false);
    }

    public static File compressTo(String source, String target, int reqWidth, int maxFileSize, boolean deleteSource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        // Returns null when the bounds cannot be read, for example when the file is missing or is
        // not a decodable image.
        if (!(options.outWidth > 0 && options.outHeight > 0)) {
            return null;
        }
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int reqHeight = reqWidth;
        // Resizing happens only when a side exceeds reqWidth; the box keeps the aspect ratio with
        // the shorter side at reqWidth. For 4000x3000 and reqWidth 1000, reqWidth becomes
        // 1000*4000/3000 = 1333 and inSampleSize = 4000/1333 = 3; a square image keeps
        // inSampleSize 1.
        if (reqWidth < imageWidth || reqWidth < imageHeight) {
            if (imageHeight > imageWidth) // 宽小于高
            {
                reqHeight = reqWidth * imageHeight / imageWidth;
            } else {
                reqWidth = reqHeight * imageWidth / imageHeight;
            }
            int inSampleSize = 1;
            if (imageWidth > imageHeight && imageWidth > reqWidth) {
                inSampleSize = imageWidth / reqWidth;
            } else if (imageWidth < imageHeight && imageHeight > reqHeight) {
                inSampleSize = imageHeight / reqHeight;
            }
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source, options);
            // The value named maxFileSize is used as the JPEG quality here.
            ImageUtils.saveBitmap(source, target, bitmap, maxFileSize);
            try {
                // Runs after the target is written because it opens and rewrites the target's
                // EXIF; a failure is only printed and the target is still returned.
                copyExif(source, target);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Deletion must follow copyExif, which still reads the source.
            if (deleteSource) {
                File file = new File(source);
                if (file.exists()) {
                    file.delete();
                }
            }
            // From here the returned file is the target, or null if nothing was written.
            source = target;
        } else {
            // No decode or re-encode takes place, and the source is returned; any failure of the
            // EXIF copy is printed and ignored.
            try {
                copyExif(source, target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = new File(source);
        return file.exists() ? file : null;
    }

    /**
     * Maps the EXIF orientation tag to degrees; an unreadable file, a missing tag or any other
     * value, mirrored ones included, gives 0.
     */
    public static int readRotation(String filename) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filename);
        } catch (IOException ignored) {
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        Bitmap result = null;
        try {
            // On OutOfMemoryError the input is returned unrotated. Otherwise the input is
            // recycled, so callers must use only the returned bitmap; the identity check covers
            // createBitmap returning its input.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = bitmap;
        }
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 保存压缩的图片.
     */
    public static void saveBitmap(String filename, String target, Bitmap bitmap, int quality) {
        // Rotation is read from the source file, not the target, which pairs the rotated pixels
        // with copyExif resetting the orientation tag.
        int rotate = readRotation(filename);
        if (rotate > 0) {
            bitmap = rotateBitmap(rotate, bitmap);
        }
        File imageFile = new File(target);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses reflection to copy each public ExifInterface constant whose name starts with TAG;
     * field.get ignores its argument for these static fields. Throws if either file cannot be
     * opened or the attributes cannot be saved.
     */
    public static void copyExif(String originalPath, String newPath) throws Exception {
        ExifInterface oldExif = new ExifInterface(originalPath);
        ExifInterface newExif = new ExifInterface(newPath);
        Class<?> cls = android.media.ExifInterface.class;
        Field[] fields = cls.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("TAG")) {
                String fieldValue = field.get(cls).toString();
                String attribute = oldExif.getAttribute(fieldValue);
                if (attribute != null) {
                    newExif.setAttribute(fieldValue, attribute);
                }
            }
        }
        // 旋转过的方向重置为正常
        int rotate = oldExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        // The tag is reset because saveBitmap already rotated the pixels; keeping the old value
        // would make viewers rotate the image again.
        if (rotate == ExifInterface.ORIENTATION_ROTATE_90
                || rotate == ExifInterface.ORIENTATION_ROTATE_180
                || rotate == ExifInterface.ORIENTATION_ROTATE_270) {
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(1));
        }
        newExif.saveAttributes();
    }
}
