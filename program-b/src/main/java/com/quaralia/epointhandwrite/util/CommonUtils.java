/*
 * Helpers for the signature pad. They merge up to three bitmaps, convert dp to px, resolve and
 * save into the signature folder, and load the cached signature image. They also restore the
 * stored pen color and width into SignPath's static fields and shift stroke points. Settings are
 * read from KeyValueStore under SignPad keys.
 */
package com.quaralia.epointhandwrite.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.view.SignPath;

import app.storage.KeyValueStore;
import app.common2.StorageDirs;
import app.common2.StringUtils;
import app.ui.snackbar.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CommonUtils {
    /**
     * Indexed by the stored penColor position, from 0 (black) to 5 (red).
     */
    public static int[] paintColors ={Color.BLACK,Color.BLUE,Color.YELLOW,Color.GREEN,Color.GRAY,Color.RED};
    /**
     * 合并bitmap
     * @param bmp1 左边图片
     * @param bmp2 中间图片
     * @param bmp3 右边图片
     * @param vertical 是否垂直合并
     * @param transparent 是否需要填充透明
     * */
    public static Bitmap combineBitmap(Bitmap bmp1, Bitmap bmp2,Bitmap bmp3,boolean vertical,boolean transparent) {
        // A null bitmap counts as zero width and height, so the others pack together; null is
        // returned only when all three are null.
        if(bmp1 == null && bmp2 == null && bmp3 == null){
            return null;
        }
        int width1 = 0,width2 = 0,width3 = 0;
        int height1 = 0,height2 = 0,height3 = 0;
        if(bmp1 != null){
            width1 = bmp1.getWidth();
            height1 = bmp1.getHeight();
        }
        if(bmp2 != null){
            width2 = bmp2.getWidth();
            height2 = bmp2.getHeight();
        }
        if(bmp3 != null){
            width3 = bmp3.getWidth();
            height3 = bmp3.getHeight();
        }

        Bitmap bitmap;
        int height = 0, width = 0;
        // The cross axis takes the largest size and the stacking axis the sum. Example, vertical
        // with bmp1 100x40, bmp2 null and bmp3 80x60: the result is 100x100 and bmp3 is drawn at
        // (0,40).
        height = height1>height2?(height1>height3?height1:height3):(height2>height3?height2:height3);
        width = width1>width2?(width1>width3?width1:width3):(width2>width3?width2:width3);

        if (vertical) {
            bitmap = Bitmap.createBitmap(width, height1 + height2 +height3, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(width1 + width2 + width3, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);

        // ARGB_8888 bitmaps start fully transparent, so without this fill any area not covered by
        // a smaller bitmap stays see-through.
        if(!transparent){
            canvas.drawColor(Color.WHITE);//填充背景为白色
        }
        if(bmp1 != null){
            canvas.drawBitmap(bmp1, 0, 0, null);
        }
        if(bmp2 != null){
            canvas.drawBitmap(bmp2, (vertical?0:width1), (vertical?height1:0), null);
        }
        if(bmp3 != null){
            canvas.drawBitmap(bmp3, (vertical?0:width1+width2), (vertical?height1+height2:0), null);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // which casts to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static File getAlbumStorageDir(Context context) {
        String directory = KeyValueStore.getString(SignPad.SIGN_FOLDER_PATH);
        File saveDirectory = null;
        File albumDirectory = null;
        // A stored folder is used only when it is non-empty and exists; otherwise the base dir is
        // used, and the SignPad subfolder is appended in both cases.
        if (!TextUtils.isEmpty(directory)) {
            saveDirectory = new File(directory);
        }
        if(saveDirectory == null || !saveDirectory.exists()){
            saveDirectory = new File(StorageDirs.getBaseDir());
        }
        albumDirectory = new File(saveDirectory,SignPad.SIGN_FOLEDR_NAME);

        if (!albumDirectory.exists()) {
            // If mkdirs fails, only a toast is shown and the missing folder is still returned, so
            // a later write into it fails.
            if (!albumDirectory.mkdirs()) {
                ToastUtil.showToast(context, context.getString(R.string.file_create_fail));
            }
        }
        return albumDirectory;
    }

    public static Bitmap getSignBitmap(){
        Bitmap bitmap = null;
        String filePath = KeyValueStore.getString(SignPad.SIGN_FILE_PATH);
        if(!TextUtils.isEmpty(filePath)){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 drops alpha and inSampleSize 2 halves each side, so an 800x600 file decodes
            // to 400x300. Null results when no path is stored or decoding fails.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(filePath,options);

        }
        return bitmap;
    }

    /**
     * 读取默认画笔颜色，并设置为画笔颜色，
     * @return 返回默认画笔颜色下标，默认为0
     * */
    public static int initDefaultPaintColor() {
        String paintColor = KeyValueStore.getString(SignPad.SIGN_PAINT_COLOR);
        // Also sets the static SignPath.paintColor. The stored index must lie in 0 to 5; for
        // example, "1" selects Color.BLUE.
        int colorPosition = StringUtils.toIntOrDefault(paintColor, 0);
        SignPath.paintColor = paintColors[colorPosition];
        return colorPosition;
    }

    /**
     * 读取默认画笔粗细，并设置为画笔粗细宽度
     * @return 返回默认画笔粗细
     * */
    public static int initDefaultPaintWidth() {
        String paintwidth = KeyValueStore.getString(SignPad.SIGN_PAINT_WIDTH);
        if (!TextUtils.isEmpty(paintwidth)) {
            // Writes the stored width into the static SignPath.widthWeight and returns it. With
            // nothing stored, 4 is returned and widthWeight is left unchanged.
            return SignPath.widthWeight = Integer.parseInt(paintwidth);
        }
        return 4;
    }

    public static String saveAndrefresh(Context context,Bitmap combinebmp) {
        File savePath = CommonUtils.getAlbumStorageDir(context);
        // The millisecond timestamp yields names like Signature_<millis>.png, so saves in
        // different milliseconds do not overwrite each other.
        File file = new File(savePath, String.format("Signature_%d.png", System.currentTimeMillis()));
        if (combinebmp != null) {
            try {
                OutputStream fOut = new FileOutputStream(file);
                combinebmp.compress(Bitmap.CompressFormat.PNG, 80, fOut);
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write, including one into a folder that could not be created, returns
                // null and skips the media scan.
                return null;
            }
            // The media scan is sent only after the file was written, and its path is returned.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            return file.getAbsolutePath();
        }
        return null;
    }


    /**平移列表中的所有点，使startbound的中心移动到startP*/
    public static List<SignPath> translateXY(PointF startP, float[] startbound,List<SignPath> list){
        // startbound is read as left, top, right, bottom. Example: bound [0,0,100,50] has center
        // (50,25); with startP (10,10) the offset is (40,15), so every point moves by (-40,-15) in
        // place.
        float hx = (startbound[2] + startbound[0]) / 2;
        float hy = (startbound[1] + startbound[3]) / 2;
        float offsetx = hx - startP.x;
        float offsety = hy - startP.y;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getPoints().size(); j++) {
                list.get(i).getPoints().get(j).x = list.get(i).getPoints().get(j).x - offsetx;
                list.get(i).getPoints().get(j).y = list.get(i).getPoints().get(j).y - offsety;
            }
        }
        return list;
    }
}
