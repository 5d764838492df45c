/*
 * Base adapter for a nine-image grid. It holds the Context and the ImageVO list, builds image
 * cells and receives image clicks. generateImageView makes a Fresco SimpleDraweeView that
 * center-crops its image and shows a placeholder drawable until the image loads. onImageItemClick
 * does nothing here, so subclasses override it to react to taps.
 */
package com.belrebex.qoffice.biz.circle.widget;

import android.content.Context;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.List;

public abstract class NineGridViewAdapter implements Serializable {
    protected Context context;
    private List<ImageVO> mImageVOS;

    public NineGridViewAdapter(Context context, List<ImageVO> mImageVOS) {
        this.context = context;
        this.mImageVOS = mImageVOS;
    }


    protected SimpleDraweeView generateImageView(Context context) {


        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();

        // The placeholder is set on the hierarchy after build and before the hierarchy is attached
        // to the new view.
        hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.circle_img_bg));

        SimpleDraweeView iv = new SimpleDraweeView(context);
        iv.setHierarchy(hierarchy);
        return iv;


    }

    /**
     * Empty by default, so taps are ignored unless a subclass overrides this method.
     */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int position,List<ImageVO> imageVOS) {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<ImageVO> getImageVOS() {
        return mImageVOS;
    }

    public void setImageVOS(List<ImageVO> imageVOS) {
        mImageVOS = imageVOS;
    }
}
