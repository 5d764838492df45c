/*
 * Hosts a ViewPager of images built from a list of paths. onCreate reads the paths and the
 * starting page from the arguments and builds the adapter on that list. onCreateView attaches the
 * adapter and jumps to the page. showImages later clears and refills that same list object, moves
 * to the new index and notifies the adapter.
 */
package com.quaralia.ui.widget.previewimage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.platform.widget.R;

import app.preview.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePagerFragment extends Fragment {

    public ArrayList<String> paths;

    public ViewPager viewPager;
    public PhotoPagerAdapter adapter;
    public int currentItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = new ArrayList<String>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String[] arrpath = bundle.getStringArray("PATHS");
            paths.clear();
            if (arrpath != null) {
                // This replaces the list object instead of filling it, so it must stay before the
                // adapter is constructed.
                paths = new ArrayList<String>(Arrays.asList(arrpath));
            }
            // Falls back to 0 when the key is absent.
            currentItem = bundle.getInt("ARG_CURRENT_ITEM");
        }
        adapter = new PhotoPagerAdapter(com.bumptech.glide.Glide.with(this), paths);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_pager, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
        viewPager.setOffscreenPageLimit(5);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, getPaths returns null and the pager no longer has an adapter.
        paths.clear();
        paths = null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
    }

    /**
     * @return path list
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void showImages(final List<String> paths, int index) {
        // Clears and refills the same list the adapter was built with instead of assigning a new
        // one. viewPager is null until onCreateView has run.
        this.paths.clear();
        this.paths.addAll(paths);
        currentItem = index;
        viewPager.setCurrentItem(index);
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
