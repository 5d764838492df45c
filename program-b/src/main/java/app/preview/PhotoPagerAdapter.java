/*
 * Pager for full-screen photo preview. Each page inflates a layout and loads one web URL or local
 * file path into its image view through the supplied Glide request manager. Tapping the image
 * presses back on the hosting activity. When the pager destroys a page, the page is removed and
 * its load is cleared. getItemPosition makes every page be rebuilt after a data change.
 */
package app.preview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.previewimage.PhotoPagerActivity;

import app.common.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 放大photo的pager
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public List<String> photos = new ArrayList<>();
    public RequestManager imageLoader;

    public PhotoPagerAdapter(RequestManager requestManager, List<String> photos) {
        this.photos = photos;
        imageLoader = requestManager;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Clearing the request stops a pending load from writing into a view that has already been
        // removed.
        imageLoader.clear(view);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.frm_preview_item_pager, container, false);
        ImageView imageView = view.findViewById(R.id.iv_pager);
        String url = photos.get(position);

        Uri datas;
        // Strings that start with "http", which includes "https", are parsed as URIs. Anything
        // else is treated as a local file path.
        if (url.startsWith("http")) {
            datas = Uri.parse(url);
        } else {
            datas = FileUtils.toUri(new File(url));
        }
        // The load is skipped when the hosting activity is finishing or destroyed.
        if (ActivityUtils.isContextAlive(context)) {
            RequestOptions requestOptions = new RequestOptions();
            // The image is decoded at no more than 800 by 800 pixels, with no transformation or
            // animation. A thumbnail at one tenth of the size is shown first.
            requestOptions.dontAnimate().dontTransform().override(800, 800)
                    .placeholder(PhotoPagerActivity.loadingResId).error(PhotoPagerActivity.loadFailResId);

            imageLoader.setDefaultRequestOptions(requestOptions).load(datas).thumbnail(0.1f).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
        // the old ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
