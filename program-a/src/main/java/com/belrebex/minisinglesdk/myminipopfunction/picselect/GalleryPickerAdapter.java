/*
 * Shows local images as square tiles, three to a row, and turns position 0 into a camera tile when
 * its image id is 0. Each tile's clickable view carries its position as a tag. All tiles share two
 * caller listeners: one for the checkbox, one for the image or camera tile. In any mode other than
 * 1, a selected item shows a badge with its 1-based place in the shared selection list. Mode 1
 * hides the checkbox, badge and overlay.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.MiniSingleUtils;
import com.belrebex.minisinglesdk.widget.MagicSelectorImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片选择器
 */
public class GalleryPickerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Both lists are kept by reference, not copied, so changes the caller makes appear the next
     * time getView runs.
     */
    private List<MultiItem> mImagePathList;
    /**
     * Selection order: an item's badge number is its index in this list plus one.
     */
    private ArrayList<String> mSelectImagePath;
    private int mImageWidth;
    private View.OnClickListener mSelectListener;
    private View.OnClickListener mOnClickListener;
    private int mMode;


    public GalleryPickerAdapter(Context context, List<MultiItem> imagePathList, ArrayList<String> selectImagePath, View.OnClickListener selectListener, View.OnClickListener onClickListener, int mode) {
        mContext = context;
        mImagePathList = imagePathList;
        mSelectImagePath = selectImagePath;
        mSelectListener = selectListener;
        mOnClickListener = onClickListener;
        mMode = mode;
        // Tile side in pixels is the screen width minus two 3dp gaps, split in three. For example,
        // on a 1080 px screen where dip2px(3) returns 9, the side is (1080 - 18) / 3 = 354.
        mImageWidth = (context.getResources().getDisplayMetrics().widthPixels - MiniSingleUtils.dip2px(context, 3) * 2) / 3;
    }

    @Override
    public int getCount() {
        return mImagePathList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mImagePathList.isEmpty()) {
            return position;
        }
        return mImagePathList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.multi_mini_single_picture_selector_selected_item,
                    null);
        }

        View layout = ViewHolder.get(convertView, R.id.layout);
        View imageCheckBox = ViewHolder.get(convertView, R.id.image_checkbox);
        TextView countTextView = (TextView) ViewHolder.get(convertView, R.id.image_count);

        MagicSelectorImageView image = (MagicSelectorImageView) ViewHolder.get(convertView, R.id.image_item);
        // The image, overlay and camera views share one square size, so recycled views keep the
        // grid even.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
        image.setLayoutParams(params);
        layout.setLayoutParams(params);
        final MultiItem item = mImagePathList.get(position);

        View multiCamera = ViewHolder.get(convertView, R.id.multi_camera);
        multiCamera.setLayoutParams(params);

        // Each branch sets visibility both ways because convertView may be recycled from a tile of
        // the other kind.
        if (item.getImageId() == 0 && position == 0) {
            //拍照图片 则隐藏选择框
            imageCheckBox.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            multiCamera.setVisibility(View.VISIBLE);

            multiCamera.setTag(position);
            multiCamera.setOnClickListener(mOnClickListener);

        } else {

            multiCamera.setVisibility(View.GONE);
            imageCheckBox.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);

            image.loadLocalImage(item.getImagePath(), 300, mContext.getResources().getDrawable(R.drawable.chat_picture_holder), null);
            image.setTag(position);
            image.setOnClickListener(mOnClickListener);
        }

        if (mMode == 1) {

            imageCheckBox.setVisibility(View.GONE);
            countTextView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);

        } else {

            imageCheckBox.setOnClickListener(mSelectListener);
            // The loop does not stop at the first match, so a path listed twice shows its later
            // position.
            if (item.isSelect() == 1) {
                int allSize = mSelectImagePath.size();
                for (int i = 0; i < allSize; i++) {
                    if (item.getImagePath().equals(mSelectImagePath.get(i))) {
                        countTextView.setText(String.valueOf(i + 1));
                    }
                }
                countTextView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);

            } else {
                countTextView.setText("");
                countTextView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }
            // The position tag is how mSelectListener learns which item's checkbox was tapped.
            imageCheckBox.setTag(position);
        }
        return convertView;
    }
}
