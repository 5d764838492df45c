/*
 * Pauses the shared Universal Image Loader instance while the user drags a RecyclerView and
 * resumes it when scrolling goes idle. The settling state matches no case, so a fling that follows
 * a drag keeps loading paused until idle.
 */
package app.ui.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *
 * RecyclerView的滚动状态监听器，主要用于停止ImageLoader的加载
 *
 */
public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                //idle时恢复加载
                imageLoader.resume();
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                //拖动滑动时暂停加载图片
                imageLoader.pause();
                break;
        }
    }

}
