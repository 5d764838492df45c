/*
 * Shows a visitor's face photo from a URL and lets an administrator pass or reject it.
 * startActivity packs the photo URL, the admin flag and the visit's detail id into the intent.
 * initView loads the image and, when the admin flag is false, hides the tip and both buttons. A
 * button press sends the decision and the detail id to VisitorManager.checkFace; the screen closes
 * on success or shows the error as a toast.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.uban.R;

public class VisitorPicActivity extends SwipeBackActivity {

    @BindView(R.id.sdv_header)
    SimpleDraweeView mSdvHeader;
    @BindView(R.id.btn_reject)
    CustomizedButton mBtnReject;
    @BindView(R.id.btn_pass)
    CustomizedButton mBtnPass;
    @BindView(com.belrebex.base.R.id.tv_tips)
    TextView mTvTips;

    /**
     * Extra keys shared between startActivity and the getIntent reads below.
     */
    public final static String DETAIL_ID = "detailId";
    public final static String HEADER_URL = "headerUrl";
    public final static String IS_ADMIN = "isAdmin";

    private VisitorManager mManager;

    public static void startActivity(Context context, String headerUrl, boolean isAdmin, long detailId) {
        Intent intent = new Intent(context, VisitorPicActivity.class);
        intent.putExtra(HEADER_URL, headerUrl);
        intent.putExtra(IS_ADMIN, isAdmin);
        intent.putExtra(DETAIL_ID, detailId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mManager = new VisitorManager();
        initView();

    }

    private void initView() {
        mSdvHeader.setImageURI(getIntent().getStringExtra(HEADER_URL));

        // A missing admin extra counts as false, which leaves a view-only screen with no pass or
        // reject controls.
        if (!getIntent().getBooleanExtra(IS_ADMIN, false)) {
            mTvTips.setVisibility(View.GONE);
            mBtnPass.setVisibility(View.GONE);
            mBtnReject.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_pass, R.id.btn_reject})
    void btnOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pass:
                checkFace(true);
                break;

            case R.id.btn_reject:
                checkFace(false);
                break;

        }
    }

    private void checkFace(boolean pass) {
        // Without the extra the id falls back to 0, which is still passed to checkFace.
        long detailId = getIntent().getLongExtra(DETAIL_ID, 0);
        mCompositeSubscription.add(mManager.checkFace(detailId, pass)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(this::finish,
                        e -> ErrorCodeUtil.handleVisitor(e, (integer, s) -> ToastUtil.show(this, s))));

    }

    /**
     * Returned to the base class as this screen's layout; onCreate here does not call
     * setContentView itself.
     */
    @Override
    public int provideLayout() {
        return R.layout.activity_visitor_pic;
    }


}
