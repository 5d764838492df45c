/*
 * Lets the user draw freehand strokes or arrows in one of eight colours over a bundled picture,
 * then saves what the layout shows as a JPEG in external storage. onCreate sets the layout and
 * calls initView. initView finds the views, routes every click to onClick, gives the decoded
 * picture to the doodle view and applies the defaults through initData. onClick tells the clicked
 * view apart by reference: mode labels switch the drawing mode, swatches set the paint colour and
 * resize the swatches through selectColorView, and confirm passes the layout's drawing cache to
 * saveBitmap. saveBitmap picks a folder, flattens the image onto white, writes the file and asks
 * the media scanner to index it.
 */
package com.quaralia.ui.component.editpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.doodle.DoodleView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.AppContext;
import app.common2.AppUtils;
import app.common2.ToastUtils2;
import app.common.util.DensityUtil;
import app.ui.doodle.DrawMode;
import app.ui.doodle.ShapeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/*
 * 编辑图片界面
 * */
public class EditPictureActivity extends FrmBaseActivity implements View.OnClickListener {

    /**
     * Drawing surface that receives the picture, paint colour, mode and reset calls from this
     * activity.
     */
    public DoodleView doodleView;//涂鸦view
    public Button btnCancel;//取消
    public Button btnOk;//确定
    public TextView drawHintText;//涂鸦文本
    public TextView arrowHintText;//箭头文本
    /**
     * Decoded once in initView from a bundled mipmap and kept on this field after being given to
     * the doodle view.
     */
    public Bitmap originBitmap;//原始图片
    public RoundedImageView whiteColorView;//白色视图
    public RoundedImageView blackColorView;//黑色视图
    public RoundedImageView blueColorView;//蓝色视图
    public RoundedImageView purpleColorView;//紫色视图
    public RoundedImageView greenColorView;//绿色视图
    public RoundedImageView lightBlueColorView;//浅蓝色视图
    public RoundedImageView redColorView;//红色视图
    public RoundedImageView yellowColorView;//黄色视图
    /**
     * Swatch sizes in pixels, converted from dp once when the activity object is built. At density
     * 2 an unselected swatch is 36x36 px, the selected one 44x44 px, and each has a 40 px left
     * margin.
     */
    public int colorSize = DensityUtil.dpToPx(18.0F);//颜色视图大小
    public int selectedSize = DensityUtil.dpToPx(22.0F);//颜色选中视图大小
    public int marginLeft = DensityUtil.dpToPx(20.0F);//颜色视图的左边距
    /**
     * Its drawing cache is what gets saved, so the JPEG holds every child drawn inside this
     * layout.
     */
    public ConstraintLayout originLayout;//被操作控件
    public View signView;

    /**
     * Starts the editor in doodle mode with white paint, matching the white swatch shown as
     * selected.
     */
    public void initData() {
        if (doodleView != null) {
            // The colour set here must match the swatch passed to selectColorView, or the enlarged
            // swatch would not show the colour actually painted.
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.white_feffff));
            selectColorView(whiteColorView);
            doodleView.setEditable(true);//允许可编辑
            doodleView.setMode(DrawMode.DOODLE_MODE);//默认使用涂鸦模式
            // The two hint labels also act as the mode toggles: the active one shows its selected
            // text and the other shows its plain name, the same pairing onClick keeps.
            drawHintText.setText("已选涂鸦模式");
            arrowHintText.setText("箭头");
        }

    }

    public void initView() {
        pageControl.setTitle("编辑图片");
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_ok);
        doodleView = (DoodleView) findViewById(R.id.iv_origin);
        drawHintText = (TextView) findViewById(R.id.tv_draw);
        arrowHintText = (TextView) findViewById(R.id.tv_arrow);
        whiteColorView = (RoundedImageView) findViewById(R.id.iv_white);
        blackColorView = (RoundedImageView) findViewById(R.id.iv_black);
        blueColorView = (RoundedImageView) findViewById(R.id.iv_blue);
        purpleColorView = (RoundedImageView) findViewById(R.id.iv_purple);
        greenColorView = (RoundedImageView) findViewById(R.id.iv_green);
        lightBlueColorView = (RoundedImageView) findViewById(R.id.iv_blue_42d6f9);
        redColorView = (RoundedImageView) findViewById(R.id.iv_red);
        yellowColorView = (RoundedImageView) findViewById(R.id.iv_yellow);
        signView = findViewById(R.id.sign);
        signView.clearFocus();
        originLayout = (ConstraintLayout) findViewById(R.id.cl_origin);
        // One listener covers the buttons, both mode labels and all eight swatches, which is why
        // onClick compares the view against each field.
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        drawHintText.setOnClickListener(this);
        arrowHintText.setOnClickListener(this);
        whiteColorView.setOnClickListener(this);
        blackColorView.setOnClickListener(this);
        blueColorView.setOnClickListener(this);
        purpleColorView.setOnClickListener(this);
        greenColorView.setOnClickListener(this);
        lightBlueColorView.setOnClickListener(this);
        redColorView.setOnClickListener(this);
        yellowColorView.setOnClickListener(this);

        originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.test_edit);
        // The recycled check runs before the null-safe guard on the bitmap, so a failed decode
        // returning null would throw here rather than skip.
        if (doodleView != null && !originBitmap.isRecycled()) {
            doodleView.setOriginBitmap(originBitmap);
        }
        // Runs last because it needs doodleView and whiteColorView, which are only found above.
        initData();
    }

    /**
     * A branch that matches no field does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == btnCancel) {
            // Cancel clears the drawing and keeps the page open.
            doodleView.reset();
        } else if (v == btnOk) {
            // The drawing cache captures the whole constraint layout, not just the doodle view, so
            // anything layered over the picture ends up in the saved file.
            originLayout.setDrawingCacheEnabled(true);
            // If the cache cannot be built, getDrawingCache returns null and saveBitmap then
            // writes nothing and shows no toast.
            originLayout.buildDrawingCache();

            saveBitmap(originLayout.getDrawingCache());
        } else if (v == drawHintText) {
            // Switching back to doodle mode keeps the current paint colour.
            doodleView.setEditable(true);
            doodleView.setMode(DrawMode.DOODLE_MODE);
            drawHintText.setText("已选涂鸦模式");
            arrowHintText.setText("箭头");
        } else if (v == arrowHintText) {
            doodleView.setEditable(true);
            doodleView.setMode(DrawMode.GRAPH_MODE);
            // Arrow drawing is graph mode with the arrow shape chosen as the graph type.
            doodleView.setGraphType(ShapeType.ARROW);
            drawHintText.setText("涂鸦");
            arrowHintText.setText("已选箭头模式");
        } else if (v == whiteColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.white_feffff));
            // Each swatch branch pairs one colour resource with its own view, so a new swatch
            // needs a field, a lookup, a listener, a branch here and an entry in selectColorView.
            selectColorView(whiteColorView);
        } else if (v == blackColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.black_001));
            selectColorView(blackColorView);
        } else if (v == blueColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.blue_3362ff));
            selectColorView(blueColorView);
        } else if (v == purpleColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.purple_c141ff));
            selectColorView(purpleColorView);
        } else if (v == greenColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.green_46c690));
            selectColorView(greenColorView);
        } else if (v == lightBlueColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.blue_42d6f9));
            selectColorView(lightBlueColorView);
        } else if (v == redColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.red_fe4645));
            selectColorView(redColorView);
        } else if (v == yellowColorView) {
            doodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.yellow_fdcc53));
            selectColorView(yellowColorView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_edit_picture_activity);
        initView();
    }

    //选中视图的样式
    public final void selectColorView(View view) {
        //先设置所有颜色为原始大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
        // A single params object is shared by all eight swatches, which works because they all
        // take the same size and margin; the swatches' parent is expected to be a LinearLayout,
        // since these params are of that type.
        layoutParams.leftMargin = marginLeft;
        whiteColorView.setLayoutParams(layoutParams);
        blackColorView.setLayoutParams(layoutParams);
        blueColorView.setLayoutParams(layoutParams);
        purpleColorView.setLayoutParams(layoutParams);
        greenColorView.setLayoutParams(layoutParams);
        lightBlueColorView.setLayoutParams(layoutParams);
        redColorView.setLayoutParams(layoutParams);
        yellowColorView.setLayoutParams(layoutParams);
        //设置选中颜色为新的大小
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(selectedSize, selectedSize);
        // A separate params object is needed so that enlarging the chosen swatch does not enlarge
        // the others that share the first one.
        selectedParams.leftMargin = marginLeft;
        view.setLayoutParams(selectedParams);
    }

    /**
     * 保存图片
     */
    public final void saveBitmap(Bitmap b) {
        //创建路径
        String path = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator ;
        // The path already ends in a separator, so the file name is appended to it directly.
        File folder = new File(path);
        // The camera folder under DCIM is tried first; only if it is missing and cannot be created
        // does saving fall back to a per-package screenshot folder.
        if (!folder.exists() && !folder.mkdirs()) {//folder.mkdir()只能创建一层文件目录，当超过两层的时候就不能用这个方法了
            path = Environment.getExternalStorageDirectory().getPath() + "/" + AppUtils.getPackageName(AppContext.getApplication()) + "/screenshot/";
            File dirFile = new File(path);  //目录转化成文件夹
            //如果不存在，那就建立这个文件夹
            if (!dirFile.exists() && !dirFile.mkdirs()) {                 //创建文件夹
                // After this toast the method still goes on to write into the folder that could
                // not be created, so the write below then fails inside the try.
                ToastUtils2.showShortToast("文件创建失败！");
            }
        }

        //文件
        String filename = path + System.currentTimeMillis() + ".jpg";
        // The name comes from the current time in milliseconds, giving names such as <millis>.jpg;
        // two saves in the same millisecond would write to the same file.
        File file = new File(filename);
        // A null bitmap skips the whole save without telling the user.
        if (b != null) {
            try {
                // The bitmap is drawn onto an opaque white canvas first, because JPEG has no alpha
                // and transparent pixels would otherwise not come out white.
                Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
                // The white copy has the same width and height as the captured bitmap, so the
                // output keeps the layout's size in pixels.
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(b, 0, 0, null);

                OutputStream fos = null;
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                //通知相册更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast asks the media scanner to index the new file so it shows up
                // in the gallery.
                intent.setData(Uri.fromFile(file));
                pageControl.getContext().sendBroadcast(intent);

                ToastUtils2.showShortToast("保存成功！");
            } catch (Exception e) {
                // Any failure while drawing, writing or broadcasting ends here and is shown to the
                // user as a toast.
                String msg = "创建失败" + e.getMessage();
                ToastUtils2.showShortToast(msg);
            }
        }
    }
}
