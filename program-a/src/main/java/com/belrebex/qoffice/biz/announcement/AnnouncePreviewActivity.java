/*
 * Shows a read-only preview of an announcement before it is sent: title, body, organization name,
 * author with the current time, an optional cover image and an attachment list. startActivty packs
 * the values into Intent extras, and onCreate reads them back. initData then fills the bound
 * views, sizes the cover to the screen width and inflates one row per attachment.
 */
package com.belrebex.qoffice.biz.announcement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.FileIconHelper;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Date;

public class AnnouncePreviewActivity extends SwipeBackActivity {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.content)
    TextView mContentView;
    @BindView(R.id.time)
    TextView mTimeView;
    @BindView(R.id.company_name)
    TextView mCompanyView;
    @BindView(R.id.attach_file_layout)
    ViewGroup mAttachView;
    @BindView(R.id.image_divide)
    View mImageDivide;
    @BindView(R.id.cover_image)
    SimpleDraweeView mCoverImage;

    private PictureVo mCoverVo;
    private ArrayList<AttachmentVO> mAttachmentList;
    private String mTitle;
    private String mContent;

    /**
     * These extra keys must match the ones onCreate reads. The cover is passed as a Parcelable and
     * the list as a Serializable ArrayList, so they come back through getParcelableExtra and
     * getSerializableExtra.
     */
    public static void startActivty(Context context, String title, String content, PictureVo coverVo, ArrayList<AttachmentVO> attachmentVOS) {
        Intent intent = new Intent(context, AnnouncePreviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("coverPath", coverVo);
        intent.putExtra("list", attachmentVOS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mTitle = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
        mCoverVo = getIntent().getParcelableExtra("coverPath");
        // The cast is unchecked; a null or missing extra simply leaves the list null, which
        // initData handles.
        mAttachmentList = (ArrayList<AttachmentVO>) getIntent().getSerializableExtra("list");

        initData();
    }

    private void initData() {
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        mCompanyView.setText(AccountManager.getInstance().getCurrentOrgName());
        // The time shown is the moment of preview, since no send time exists yet.
        mTimeView.setText(AccountManager.getInstance().getName() + "  " + TimeUtils.sSimpleDateFormat.format(new Date(System.currentTimeMillis())));
        // With no attachments the container is hidden; otherwise rows are added in list order.
        if (mAttachmentList == null || mAttachmentList.size() == 0) {
            mAttachView.setVisibility(View.GONE);
        } else {
            for (AttachmentVO vo : mAttachmentList) {
                mAttachView.addView(generateAttachView(vo));
            }
        }

        // Without a cover, the image and its divider keep whatever visibility the layout gives
        // them.
        if (mCoverVo != null) {
            mCoverImage.setVisibility(View.VISIBLE);
            mImageDivide.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mCoverImage.getLayoutParams();
            int width = mCoverVo.getWidth();
            int height = mCoverVo.getHeight();
            // The available width is the screen width minus the horizontal margin on both sides.
            // The minimum side length is 80dp converted to pixels.
            int maxW = getResources().getDisplayMetrics().widthPixels - 2 * getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.activity_horizontal_margin);
            int minH = CommonUtils.dip2px(this, 80);
            // A landscape image fills the width and scales its height in proportion. For example,
            // maxW 1000 and a 2000x500 image give h = 500*1000/2000 = 250, which is raised to minH
            // if smaller.
            if (width > height) {
                int w = maxW;
                int h = height * w / width;
                if (h < minH) {
                    h = minH;
                }
                params.height = h;
                params.width = w;
            } else {
                // A portrait or square image takes maxW as its height. For example, a 500x1000
                // image with maxW 1000 gets w = 500*1000/1000 = 500, with at least minH as its
                // width.
                int h = maxW;
                int w = width * h / height;
                if (w < minH) {
                    w = minH;
                }
                params.width = w;
                params.height = h;
            }
            mCoverImage.setLayoutParams(params);
            mCoverImage.setImageURI(Uri.parse("file://" + mCoverVo.getPath()));
        }
    }

    /**
     * Builds one attachment row from the item layout and hides its delete button and divider,
     * because the preview is read-only. For source 1, the row shows the file at getLocalPath as a
     * 35dp square image. Other sources get an icon chosen from the file name.
     */
    private View generateAttachView(AttachmentVO attachmentVO) {
        // Passing the parent with attachToRoot false gives correct layout params but leaves the
        // adding of the row to initData.
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_meet_add_content_attachment, mAttachView, false);
        FileIcon mFileTypeView = convertView.findViewById(R.id.fileType);
        TextView mFileTitleView = convertView.findViewById(com.belrebex.base.R.id.tv_title);
        TextView mFileSizeView = convertView.findViewById(R.id.tv_size);
        View mDeleteView = convertView.findViewById(R.id.fi_delete);
        View mDivideView = convertView.findViewById(R.id.divide);
        mDeleteView.setVisibility(View.GONE);
        mDivideView.setVisibility(View.GONE);
        if (attachmentVO.getSource() == 1) {
            AppCommonUtils.setDraweeViewUri(mFileTypeView, Uri.parse("file://" + attachmentVO.getLocalPath()), CommonUtils.dip2px(this, 35), CommonUtils.dip2px(this, 35));
        } else {
            FileIconHelper.setFileIconRes(mFileTypeView, attachmentVO.getName(), "");
        }
        mFileTitleView.setText(attachmentVO.getName());
        mFileSizeView.setText(FileUtil.convertFileSize(attachmentVO.getFileSize()));

        return convertView;
    }

    /**
     * The returned layout must contain every view ID that the view binding looks up.
     */
    @Override
    public int provideLayout() {
        return R.layout.activity_preview_announce;
    }
}
