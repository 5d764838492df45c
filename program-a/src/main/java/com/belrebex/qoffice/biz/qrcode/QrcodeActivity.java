/*
 * Runs a continuous camera QR scan, and can also decode a QR code from one picked gallery image.
 * Each decoded text is routed by the int "type" extra: type 1 returns it to the caller as the
 * "data" extra and finishes, type 2 passes it to QrcodeResult.handleIDCode, and any other value
 * passes it to handleResult. The static starters ask for camera permission first and launch the
 * screen only when it is granted. mQrcodeResult is shared by the scan callback, the album path and
 * onResume, which clears its has-result flag; while that flag is set, the callback ignores scans.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeActivity;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class QrcodeActivity extends AppBaseActivity {

    /**
     * Puts no type extra, so onCreate reads type 0 and scans go to handleResult. For
     * AppBaseActivity callers, the permission-request flag is true while the request is pending
     * and is reset before the grant is checked. A denied permission does nothing.
     */
    public static void startActivity(Activity activity) {
        if(activity instanceof AppBaseActivity){
            ((AppBaseActivity) activity).setIsRequestPermission(true);
        }
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted->{
                    if(activity instanceof AppBaseActivity){
                        ((AppBaseActivity) activity).setIsRequestPermission(false);
                    }
                    if (granted) {
                        activity.startActivity(new Intent(activity, QrcodeActivity.class));
                    }
                });
    }

    /**
     * Uses the same permission flow, but starts for a result with type 1, so the first scanned
     * text comes back in the "data" extra with RESULT_OK.
     */
    public static void startActivity(Activity activity, int requestCode) {
        if(activity instanceof AppBaseActivity){
            ((AppBaseActivity) activity).setIsRequestPermission(true);
        }
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted->{
                    if(activity instanceof AppBaseActivity){
                        ((AppBaseActivity) activity).setIsRequestPermission(false);
                    }
                    if (granted) {
                        Intent intent = new Intent(activity, QrcodeActivity.class);
                        intent.putExtra("type", 1);
                        activity.startActivityForResult(intent, requestCode);
                    }
                });

    }

    /**
     * 获取二维码内容
     *
     * @param activity
     * @param requestCode
     * @param type
     */
    public static void startActivity(Activity activity, int requestCode, int type) {
        // Passes the type through unchanged. Type 2 selects ID-code handling and hides the title
        // bar, and type 1 behaves like the two-argument overload.
        if(activity instanceof AppBaseActivity){
            ((AppBaseActivity) activity).setIsRequestPermission(true);
        }
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted->{
                    if(activity instanceof AppBaseActivity){
                        ((AppBaseActivity) activity).setIsRequestPermission(false);
                    }
                    if (granted) {
                        Intent intent = new Intent(activity, QrcodeActivity.class);
                        intent.putExtra("type", type);
                        activity.startActivityForResult(intent, requestCode);
                    }
                });

    }

    @BindView(R.id.barcode_scanner)
    CompoundBarcodeView barcodeView;

    @BindView(R.id.erwei_code)
    View mCodeView;

    @BindView(R.id.web_url)
    TextView webUrl;

    @BindView(R.id.titleBar)
    RelativeLayout titleBarLayout;

    /**
     * Created in onCreate, before onResume first reads its flag, and shared by the camera and
     * album paths.
     */
    private QrcodeResult mQrcodeResult;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        mQrcodeResult = new QrcodeResult(this);
        // Registers the callback for repeated decoding, so it can fire on frame after frame. This
        // is why barcodeResult checks the has-result flag first.
        barcodeView.decodeContinuous(callback);

        // Passes a fresh intent whose PROMPT_MESSAGE is empty, so the scanner's prompt text comes
        // out empty.
        Intent intent = new Intent();
        intent.putExtra("PROMPT_MESSAGE", "");
        barcodeView.initializeFromIntent(intent);

        mType = getIntent().getIntExtra("type", 0);

        // Type 2 shows the ID-code prompt without a title bar; every other type keeps the bar and
        // shows the general prompt.
        if (mType == 2) {
            webUrl.setText(R.string.scan_idqrcode_text);
            titleBarLayout.setVisibility(View.GONE);
        } else {
            titleBarLayout.setVisibility(View.VISIBLE);
            webUrl.setText(R.string.qrcode_text);
        }

        // Hides the my-code entry when OpenHelper reports personal mode, or when the screen only
        // returns data to a caller (type 1).
        if (OpenHelper.getInstance().isPersonal() || mType == 1) {
            mCodeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.qrcode;
    }

    @OnClick(R.id.my_album)
    void clickAlbum(){
        // Request code 111 opens the single-picture selector; its pick comes back in
        // onActivityResult as the "bitmapUrls" array.
        MultiPictureSelectorActivity.startSingleActivity(this, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses only the first path. The bitmap is decoded here, and QR parsing runs on a
        // background task.
        if (resultCode == RESULT_OK) {
            String[] files = data.getStringArrayExtra("bitmapUrls");
            if(files != null && files.length > 0){
                Bitmap bitmap = ImageUtils.decodeBitmap(files[0]);
                AsyncTask.start(new Runnable() {
                    @Override
                    public void run() {
                        if(bitmap != null){
                            Result result = AppCommonUtils.parseQRcodeBitmap(bitmap);
                            // The bitmap is recycled right after parsing, because only the
                            // Result's text is kept.
                            bitmap.recycle();
                            if(result != null && !TextUtils.isEmpty(result.getText())) {
                                // postMain moves the setResult, finish or handler call back onto
                                // the main thread, using the same three-way type branch as the
                                // scan callback. A picture with no readable code leaves the screen
                                // as it was.
                                Handlers.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mType == 1) {
                                            Intent intent = new Intent();
                                            intent.putExtra("data", result.getText());
                                            setResult(Activity.RESULT_OK, intent);
                                            QrcodeActivity.this.finish();
                                        } else if (mType == 2) {
                                            mQrcodeResult.handleIDCode(result.getText());
                                        } else {
                                            mQrcodeResult.handleResult(result.getText(), true);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }

    }

    @OnClick(R.id.erwei_code)
    void clickCode() {
        ShowCodeActivity.startActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera preview and decoding, and clears the flag so scans are accepted
        // again when the screen comes back.
        barcodeView.resume();
        mQrcodeResult.setHasResult(false);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the scanner stops the camera while the screen is not in front.
        barcodeView.pause();
    }

    /**
     * Called for each decoded frame. It drops the frame when a result is already being handled or
     * when the text is empty.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (mQrcodeResult.isHasResult()) {
                return;
            }

            if (result == null || TextUtils.isEmpty(result.getText())) {
                return;
            }

            // Type 1 returns the text at once and finishes, so a single scan ends the screen.
            if (mType == 1) {
                Intent intent = new Intent();
                intent.putExtra("data", result.getText());
                setResult(Activity.RESULT_OK, intent);
                QrcodeActivity.this.finish();
                return;
            } else if (mType == 2) {
                mQrcodeResult.handleIDCode(result.getText());
                return;
            }
            mQrcodeResult.handleResult(result.getText(), true);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner gets the first chance to handle a key press; only keys it does not consume
        // go on to the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

}
