/*
 * Builds a swipeable full-screen viewer in code. The two starters reduce chat or circle pictures
 * to a plain list of strings. onCreate gives that list to a ViewPager, whose pages are image views
 * created on demand and removed when the pager drops them.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures full screen, one page each, opened on the one tapped.
 */
public class ShowImageActivity extends SwipeBackActivity {

    /** Pictures of a chat or a web page (their url, else their local path). */
    public static void startActivity(Context context, ArrayList<PictureVo> list, int position, boolean canSave, boolean canForward) {
        ArrayList<String> urls = new ArrayList<>();
        for (PictureVo vo : list) {
            // A picture with no url falls back to its local path, which may itself be null.
            urls.add(TextUtils.isEmpty(vo.getUrl()) ? vo.getPath() : vo.getUrl());
        }
        start(context, urls, position);
    }

    /** Pictures of a work-circle post. */
    public static void startActivityForCircle(Context context, List<ImageVO> list, int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (ImageVO vo : list) {
            urls.add(vo.getUrl());
        }
        start(context, urls, position);
    }

    private static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing list gives zero pages instead of a crash.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its view, since instantiateItem returns the image it adds
                // to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(ShowImageActivity.this);
                String url = urls.get(position);
                if (url != null) {
                    image.setImageURI(url.startsWith("/") ? "file://" + url : url);
                }
                // A tap anywhere on a picture closes the viewer.
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Set after the adapter so the pager knows how many pages there are; the default 0 opens
        // on the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
