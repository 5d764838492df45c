/*
 * Shows the organisation's logo and replaces it with a picked image. onCreate fetches the current
 * bytes with getOrgLogo and shows them if any exist. The change button opens the system content
 * picker for images. onActivityResult decodes the picked image, downscales it, encodes it as PNG
 * and uploads it inside one fromCallable. The new logo is shown only after the upload completes.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Setting the organisation's logo in the admin console (opened from AdminMainActivity): the logo as
 * the server has it, and a picture picked with the system's picker, scaled to at most 256 pixels and
 * sent as PNG.
 */
public class SetOrgLogoActivity extends SwipeBackActivity {

    /**
     * The request code for the image picker, checked in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    /**
     * The longest side, in pixels, that an uploaded logo may have.
     */
    private static final int MAX_SIDE = 256;

    private final AdminManager mAdminManager = new AdminManager();
    private long orgId;
    private ImageView mLogoView;

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, SetOrgLogoActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_org_logo);
        initBack();
        orgId = getIntent().getLongExtra("orgId", -1);
        ((TextView) findViewById(R.id.title)).setText(R.string.a6_admin_logo);
        mLogoView = findViewById(R.id.org_logo);
        findViewById(R.id.org_logo_change).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
        mCompositeSubscription.add(mAdminManager.getOrgLogo(orgId).compose(TransformUtils.schedule())
                .subscribe(this::show, e -> ErrorCodeUtil.handleAdminError(e, (code, msg) -> toast(msg))));
    }

    /**
     * An empty array means the server holds no logo, so the current image is left unchanged.
     */
    private void show(byte[] png) {
        if (png.length > 0) {
            mLogoView.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request, a cancelled pick or a result without a URI does nothing, and no
        // progress dialog is shown.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        showProgressDialog();
        // The upload is awaited inside the callable, so any upload error reaches the error handler
        // and the new logo is shown only after the server accepts it.
        mCompositeSubscription.add(Observable.fromCallable(() -> {
            Bitmap picked;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it can't decode; throwing sends that case to the
            // error toast.
            if (picked == null) {
                throw new IllegalArgumentException("not a picture");
            }
            // A 1024x512 image gives min(1, 256/1024) = 0.25, so it becomes 256x128. A 200x100
            // image gives a scale of 1, so images are never enlarged.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(picked.getWidth(), picked.getHeight()));
            // The max(1, …) keeps very thin images valid. A 4000x10 image scales by 0.064, so its
            // height rounds to 1 instead of 0.
            Bitmap logo = Bitmap.createScaledBitmap(picked, Math.max(1, Math.round(picked.getWidth() * scale)),
                    Math.max(1, Math.round(picked.getHeight() * scale)), true);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            logo.compress(Bitmap.CompressFormat.PNG, 100, png);
            mAdminManager.setOrgLogo(orgId, png.toByteArray()).blockingAwait();
            // The same PNG bytes that were uploaded are returned to the subscriber for display.
            return png.toByteArray();
        }).compose(TransformUtils.schedule()).subscribe(png -> {
            hideProgressDialog();
            show(png);
            toast(R.string.people_a29b_saved);
        }, e -> {
            hideProgressDialog();
            ErrorCodeUtil.handleAdminError(e, (code, msg) -> toast(msg));
        }));
    }
}
