/*
 * Static helpers for bitmap snapshots that share no state. They copy a view's drawing cache,
 * shrink a bitmap by re-encoding it as JPEG until it is about 100 KB, write a bitmap to a file as
 * JPEG, and stack several bitmaps vertically into one.
 */
package app.capture2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class BitmapUtils {

    public static final Bitmap compressToSizeLimit(Bitmap bitmap) {

        if (null == bitmap) return null;

        Bitmap retBmp;
        int quality = 100;//100-0，0-->100

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // Size is measured in whole KB of encoded JPEG. Quality steps 100, 90 … 10; if the
        // quality-10 encoding is still over 100 KB, quality falls to 0 and the loop breaks, so
        // that encoding is returned even though it exceeds the limit.
        while (baos.toByteArray().length / 1024 > 100) {
            quality -= 10;
            if (quality < 10) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // The decoded bitmap keeps the original pixel dimensions; only the JPEG encoding was
        // limited, not memory use.
        retBmp = BitmapFactory.decodeStream(bais);
        return retBmp;
    }

    public static final Bitmap captureView(View view) {
        if (null == view) return null;

        view.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = view.getDrawingCache();
        // The copy is taken while the cache is still enabled, because disabling it on the next
        // line discards the cache bitmap.
        Bitmap retImg = Bitmap.createBitmap(cacheBmp);
        view.setDrawingCacheEnabled(false);

        return retImg;
    }

    public static final void saveBitmap(Bitmap bitmap,String filepath){

        if(null == bitmap || TextUtils.isEmpty(filepath)){
            return;
        }

        File file = new File(filepath);
        Bitmap cloneBmp = Bitmap.createBitmap(bitmap);

        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            cloneBmp.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }finally {
            if(null != outputStream){
                try {
                    outputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 拼接多张图片
     *
     * @param bitmaps   图片数组
     * @param newHeight 新图片高度
     * @param offsetX   偏移值
     */
    public static final Bitmap concatBitmaps(List<Bitmap> bitmaps, int newHeight, int offsetX) {
        if (null == bitmaps || bitmaps.size() <= 0) return null;
        Paint paint = new Paint();
        Bitmap refBmp = bitmaps.get(0);
        // Width comes from the first bitmap and height from the caller. RGB_565 stores no alpha,
        // so transparent areas are not kept.
        Bitmap retBmp = Bitmap.createBitmap(refBmp.getWidth(), newHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(retBmp);
        int count = bitmaps.size();
        int srcTop = 0;
        int dstTop = 0;
        int srcBottom = 0;
        int dstBottom = 0;
        Rect srcRect = null;
        RectF dstRect = null;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            // Each piece is placed at its own height times its index, so all pieces are expected
            // to share one height.
            dstTop = bitmap.getHeight() * i;
            // With a positive offsetX, only the bottom offsetX rows of the last piece are drawn.
            // For three 1000-px pieces and offsetX 300, the last one copies source rows 700–1000
            // to destination 2000–2300, so newHeight would be 2300.
            if (i == count - 1 && offsetX > 0) {
                srcTop = bitmap.getHeight() - offsetX;
                srcBottom = bitmap.getHeight();
                srcRect = new Rect(0, srcTop, bitmap.getWidth(), srcBottom);
                dstRect = new RectF(0, dstTop, bitmap.getWidth(), dstTop + offsetX);
            } else {
                srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect = new RectF(0, dstTop, bitmap.getWidth(), dstTop + bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
        return retBmp;
    }

}
