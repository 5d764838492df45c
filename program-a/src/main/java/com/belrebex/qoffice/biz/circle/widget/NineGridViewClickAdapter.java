/*
 * Grid adapter that handles an image tap by opening ShowImageActivity.startActivityForCircle with
 * the grid's image list and the index of the tapped image.
 */
package com.belrebex.qoffice.biz.circle.widget;

import android.content.Context;

import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.ShowImageActivity;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {


    public NineGridViewClickAdapter(Context context, List<ImageVO> mImageVOS) {
        super(context, mImageVOS);
    }


    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int position, List<ImageVO> imageVOS) {
        ShowImageActivity.startActivityForCircle(context, imageVOS, position);
    }
}
