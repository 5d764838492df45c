/*
 * Shows a non-cancelable feature introduction with an optional image, a title, a list of
 * descriptions and one or two buttons. The setters only store values, and onCreate reads them when
 * it builds the views, so configuration must happen before the dialog is first shown. Each
 * description entry becomes an inflated row in contentLayout. A click on either button dismisses
 * the dialog first and then notifies that button's listener, if one is set.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class FuncIntroDialogV2 extends Dialog {

    @BindView(R.id.intro_image_view)
    SimpleDraweeView introImageView;
    @BindView(R.id.intro_title_tv)
    TextView introTitleTv;
    @BindView(com.belrebex.push.R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.know_tv)
    TextView knowTv;
    @BindView(R.id.btn_divider_view)
    View btnDividerView;
    @BindView(R.id.learn_more_tv)
    TextView learnMoreTv;

    /**
     * Only SHOW_ONE_BUTTON hides the learn-more button; any other value, including the unset
     * default 0, shows both buttons.
     */
    private int mShowStyle;

    private String mLearnMoreText;

    private String mImageUrl;
    /**
     * Placeholder drawable id; values of 0 or below are ignored.
     */
    private int mImageRes;
    private String mTitleText;
    private String[] mDescTexts;
    private IKnowListener mIKnowListener;
    private LearnMoreListener mLearnMoreListener;

    public static final int SHOW_ONE_BUTTON = 1;
    public static final int SHOW_TWO_BUTTON = 2;


    public FuncIntroDialogV2(Context context) {
        super(context, com.belrebex.push.R.style.share_dialog);
    }

    public FuncIntroDialogV2(Context context, LearnMoreListener learnMoreListener) {
        super(context, com.belrebex.push.R.style.share_dialog);
        mLearnMoreListener = learnMoreListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_item_intro_v2);

        // The back key and outside taps do not close it, so the buttons are the only way out.
        setCancelable(false);
        ButterKnife.bind(this);

        if(!TextUtils.isEmpty(mImageUrl)){
            // The URL image is loaded into the SimpleDraweeView, and mImageRes serves as the
            // placeholder until it appears.
            introImageView.setImageURI(Uri.parse(mImageUrl));
        }

        if(mImageRes>0){
            introImageView.getHierarchy().setPlaceholderImage(mImageRes);
        }

        // Empty values leave the layout's default title and button text in place.
        if(!TextUtils.isEmpty(mTitleText)){
            introTitleTv.setText(mTitleText);
        }

        if(!TextUtils.isEmpty(mLearnMoreText)){
            learnMoreTv.setText(mLearnMoreText);
        }

        // Rows are appended in array order, and null or empty entries are skipped. Example: {"A",
        // "", "B"} adds two rows, "A" and then "B".
        if(mDescTexts !=null && mDescTexts.length>0){
            for(int i=0;i<mDescTexts.length;i++){
                if(!TextUtils.isEmpty(mDescTexts[i])){
                    View view = View.inflate(getContext(), R.layout.dialog_intro_v2_content_item,null);
                    RelativeLayout eachContentLayout = (RelativeLayout) view.findViewById(R.id.each_content_layout);

                    // the first item has no top margin
                    if(i==0){
                        // Replaces the row's whole layout params with full width and wrapped
                        // height, and a zero top margin.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = 0;
                        eachContentLayout.setLayoutParams(layoutParams);
                    }

                    TextView descTextView = (TextView) view.findViewById(R.id.each_content_tv);
                    descTextView.setText(mDescTexts[i]);
                    contentLayout.addView(view);
                }
            }
        }

        // Example: setButtonStyle(1) leaves one button in the brand colour; without the call, both
        // buttons show and "know" turns grey.
        if(mShowStyle == SHOW_ONE_BUTTON){
            btnDividerView.setVisibility(View.GONE);
            learnMoreTv.setVisibility(View.GONE);
            knowTv.setTextColor(this.getContext().getResources().getColor(com.belrebex.push.R.color.c_brand));
        }else {
            btnDividerView.setVisibility(View.VISIBLE);
            learnMoreTv.setVisibility(View.VISIBLE);
            knowTv.setTextColor(this.getContext().getResources().getColor(com.belrebex.push.R.color.c_gray4));
        }


    }


    @OnClick({R.id.know_tv, R.id.learn_more_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.know_tv:
                // Dismissed before the callback, so the listener runs after the close has been
                // requested.
                dismiss();
                if(mIKnowListener !=null){
                    mIKnowListener.onCkicked(view);
                }
                break;

            case R.id.learn_more_tv:
                dismiss();
                if(mLearnMoreListener !=null){
                    mLearnMoreListener.onCkicked(view);
                }
                break;

            default:

        }

    }

    public void setImageRes(int img){
        mImageRes = img;
    }

    public void setImageUrl(String url){
        mImageUrl = url;
    }

    public void setIntroTitle(String title){
        mTitleText = title;
    }

    public void setIntroDescs(String[] desc){
        mDescTexts = desc;
    }

    public void setKnowListener(IKnowListener listener){
        mIKnowListener = listener;
    }

    public void setLearnListener(LearnMoreListener listener){
        mLearnMoreListener = listener;
    }

    public void setButtonStyle(int showStyle){
        mShowStyle = showStyle;
    }

    public void setLearnMoreStr(String learnMore){
        mLearnMoreText = learnMore;
    }


    /**
     * Both listener types share one signature but stay separate, so each button keeps its own
     * handler.
     */
    public interface LearnMoreListener{
         void onCkicked(View v);
    }

    public interface IKnowListener{
        void onCkicked(View v);
    }

}
