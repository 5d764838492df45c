/*
 * A full-screen image preview. It reads the photo paths, starting index, transition animations and
 * placeholder image ids from the launching intent. It passes the paths and index to the
 * ImagePagerFragment declared in the layout. It keeps a "current of total" label in step with the
 * pager as the user swipes.
 */
package com.quaralia.ui.widget.previewimage;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.platform.widget.R;

import java.util.List;

public class PhotoPagerActivity extends AppCompatActivity {
    public TextView indexTextView;
    public ImagePagerFragment pagerFragment;
    /**
     * These are static, so each launch overwrites them for the whole process.
     */
    public static int loadingResId = R.mipmap.frm_pic_loading;
    public static int loadFailResId = R.mipmap.frm_pic_load_fail;
    public int enterAnimRes = R.anim.frm_slide_in_from_left;
    public int exitAnimRes = R.anim.frm_slide_out_to_right;

    @Override
    public void finish() {
        super.finish();
        // Plays the transition after finishing. The intent can replace both default animation ids.
        overridePendingTransition(enterAnimRes, exitAnimRes);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frm_preview_activity);

        // Missing extras fall back to page 0 and the built-in animation and image resources.
        int index = getIntent().getIntExtra("current_item", 0);
        enterAnimRes = getIntent().getIntExtra("exit_anim_slide_in", R.anim.frm_slide_in_from_left);
        exitAnimRes = getIntent().getIntExtra("exit_anim_slide_out", R.anim.frm_slide_out_to_right);
        loadingResId = getIntent().getIntExtra("loading", R.mipmap.frm_pic_loading);
        loadFailResId = getIntent().getIntExtra("loadFail", R.mipmap.frm_pic_load_fail);

        List<String> paths = getIntent().getStringArrayListExtra("photos");
        if (pagerFragment == null) {
            // The fragment comes from the layout inflated by setContentView above, so the lookup
            // must follow that call.
            pagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
        }
        // The "photos" extra must be present, because paths is dereferenced here and in the size
        // check.
        pagerFragment.showImages(paths, index);
        indexTextView = (TextView) findViewById(R.id.tv_content);
        // The counter is shown only when there are two or more images.
        if (paths.size() > 1) {
            findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_content).setVisibility(View.GONE);
        }
        if (indexTextView != null) {
            updateIndexText();
        }

        pagerFragment.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Refreshes on every scroll callback, not only when a page settles.
                updateIndexText();
            }
        });
    }

    public void updateIndexText() {
        if (indexTextView != null) {
            // Passes the zero-based current item plus one and the list size to the format string,
            // so the third of five images gives 3 and 5.
            indexTextView.setText(getString(R.string.__picker_image_index, pagerFragment.getViewPager().getCurrentItem() + 1,
                    pagerFragment.getPaths().size()));
        }
    }

}
