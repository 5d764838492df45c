/*
 * Static helpers for Android bitmaps: re-encoding a bitmap as JPEG until it is small, copying a
 * view's rendered pixels, stacking equally sized slices into one tall image, and writing a bitmap
 * to a JPEG file. The methods share no state and can be called in any order; each returns null or
 * does nothing when its main input is null or empty.
 */
package app.bridge.visit.activity;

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
    /**
     * Starts at quality 100 and steps down by 10 while the encoded size in whole kilobytes exceeds
     * 100, so up to 103423 bytes passes (103423 / 1024 is 100). The lowest quality tried is 10,
     * because the next step to 0 leaves the loop, so a very large image can stay above the limit.
     * The result is decoded from the final bytes and so carries JPEG loss.
     */
    public static final Bitmap compressBitmap(Bitmap bmp){
        if(null==bmp)
            return null;
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG,100,baos);
        int quality=100;
        while (baos.toByteArray().length / 1024>100) {
            quality-=10;
            if (quality<10)
                break;
            // 以更低的质量重新压缩
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG,quality,baos);
        }
        ByteArrayInputStream bais=new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais,null,null);
    }

    /**
     * The drawing cache is copied into a new bitmap before the cache is disabled, because
     * disabling it discards the cached bitmap.
     */
    public static final Bitmap captureView(View view){
        if(null==view)
            return null;

        // 设置是否可以进行绘图缓存
        view.setDrawingCacheEnabled(true);
        // 返回这个缓存视图
        Bitmap bitmap =Bitmap.createBitmap(view.getDrawingCache());
        // 清除绘图缓存
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Width comes from the first bitmap and each slice is placed at index times its own height, so
     * every slice must have the first one's size. When lastBitmapHeight is positive only the
     * bottom lastBitmapHeight rows of the last slice are drawn: three 800-high slices with
     * lastBitmapHeight 300 end at 1600 + 300, so totalHeight must be 1900. RGB_565 keeps no alpha.
     */
    public static final Bitmap stitchBitmaps(List<Bitmap> bitmaps,int totalHeight,int lastBitmapHeight){
        if(null==bitmaps||bitmaps.size()<=0){
            return null;
        }

        int width=bitmaps.get(0).getWidth();
        Bitmap bitmap=Bitmap.createBitmap(width,totalHeight, Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(bitmap);
        Paint paint=new Paint();

        int index=0;
        int size=bitmaps.size();
        Bitmap bitmapIndex=null;
        float top=0;
        Rect rectSrc=null;
        RectF rectDest=null;

        while (index<size){
            bitmapIndex=bitmaps.get(index);
            top=index*bitmapIndex.getHeight();

            if(index==size-1&&lastBitmapHeight>0){
                rectSrc=new Rect(0,bitmapIndex.getHeight()-lastBitmapHeight,bitmapIndex.getWidth(),bitmapIndex.getHeight());
                rectDest=new RectF(0,top,bitmapIndex.getWidth(),top+lastBitmapHeight);
            }else{
                rectSrc=new Rect(0,0,bitmapIndex.getWidth(),bitmapIndex.getHeight());
                rectDest=new RectF(0,top,bitmapIndex.getWidth(),top+bitmapIndex.getHeight());;
            }

            canvas.drawBitmap(bitmapIndex,rectSrc,rectDest,paint);
            index++;
        }
        return bitmap;
    }

    /**
     * Writes a quality-100 JPEG to path; a missing parent directory makes the stream fail, and
     * that error is only printed.
     */
    public static final void saveBitmap(Bitmap bitmap, String path) {
        if(null==bitmap||TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        bitmap = Bitmap.createBitmap(bitmap);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            if(null!=fileOutputStream){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
