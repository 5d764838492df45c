/*
 * Shows the signed-in user's QR card and lets the user either save a card image to the album or
 * jump to the scanner. onCreate binds the views, encodes the current user id behind a constant
 * prefix into a code bitmap sized from a dimension resource, and fills in avatar, name and current
 * organization name from AccountManager. That on-screen bitmap is kept in a field so onDestroy can
 * recycle it after unbinding. Saving rebuilds the code separately at a fixed 750 pixels with a
 * centered logo and writes it as a PNG. Both a successful save and the scan action close the
 * activity.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.uban.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class ShowCodeDoalogActivity extends AppBaseActivity {

    @BindView(com.belrebex.uban.R.id.img_code)
    ImageView mImgCode;
    @BindView(R.id.img_avatar)
    AvatarImageView mImgAvatar;

    @BindView(com.belrebex.push.R.id.name)
    TextView nameTv;
    @BindView(com.belrebex.uban.R.id.orgname)
    TextView orgnameTv;

    private Bitmap codeBitmap;

    private Unbinder unbinder;

    /**
     * Takes no extras, because everything shown is read from AccountManager at creation time.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShowCodeDoalogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_qrcodedialog);
        // Binding must happen before any annotated view field is touched; the returned Unbinder is
        // kept so onDestroy can release the views.
        unbinder = ButterKnife.bind(this);
        // The on-screen size comes from a dimension resource, so the displayed code and the
        // 750-pixel code produced by saveCard are encoded independently.
        codeBitmap = CommonUtils.encodeAsBitmap(Constants.CODE_PRE + AccountManager.getInstance().getUserId(), getResources().getDimensionPixelSize(R.dimen.code_big_size));
        mImgCode.setImageBitmap(codeBitmap);

        mImgAvatar.setAvatar(AccountManager.getInstance().getName(), AccountManager.getInstance().getUserId());
        nameTv.setText(AccountManager.getInstance().getName());
        orgnameTv.setText(AccountManager.getInstance().getCurrentOrgName());
    }

    @OnClick(com.belrebex.uban.R.id.download_layout)
    void download() {
        saveCard();
    }

    @OnClick(com.belrebex.uban.R.id.scan_layout)
    void scan() {
        QrcodeActivity.startActivity(this);
        // Finishing here means returning from the scanner does not land back on this card screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the unbinder after use guards against a second unbind, which the binding class
        // rejects with IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // Only the displayed code is held here; the bitmaps built in saveCard are locals.
        if (codeBitmap != null) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }

    /**
     * 保存名片到相册
     */
    private void saveCard() {
        try {
            // The logo is scaled to 160 by 160 and drawn at offset 295, and (750 − 160) / 2 = 295,
            // so it lands in the middle of a 750-pixel square.
            Bitmap code = CommonUtils.encodeAsBitmap(Constants.CODE_PRE + AccountManager.getInstance().getUserId(), 750);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.belrebex.push.R.mipmap.logo);
            logo = ImageUtils.createBitmap(logo, 160, 160);

            // The output canvas copies the code's width, height and config, and the empty Matrix
            // draws the code at the origin unchanged.
            Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), code.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(code, matrix, null);
            canvas.drawBitmap(logo, 295, 295, null);

            String path = FileUtil.getAlbumPath();
            // A random UUID file name keeps each save from overwriting an earlier card in the
            // album directory.
            String name = UUID.randomUUID().toString() + ".png";
            File file = new File(path, name);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // Receives the same directory and file name that were just written.
            CommonUtils.saveToDb(this, path, name);

            ToastUtil.show(this, R.string.save_image_success);

            finish();

        } catch (Exception e) {
            ToastUtil.show(this, R.string.save_image_fail);
        }
    }
}
