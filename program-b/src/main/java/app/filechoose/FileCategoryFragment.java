/*
 * Shows files split into five category pages (all, word, media, zip, other) behind matching tabs
 * and a pager that cannot be swiped, with a sliding marker under the selected tab. The fragment is
 * handed to a CategoryPresenter as its listener: tab clicks pass the tab's index to the presenter,
 * and the callbacks onFilesLoaded and onCountsChanged build or refresh the pages and move the
 * selection. Checking an item refreshes some page adapters, depending on the presenter's choose
 * mode, before telling the presenter. A matching EventBus event hides the nav-bar action and
 * redraws every page.
 */
package app.filechoose;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.nineoldandroids.view.ViewPropertyAnimator;

import app.ui.fragment.BaseFragment;
import app.theme.ContentStatusHolder;
import filechoose.callback.FileListListener;
import filechoose.ui.FileChooserPage;
import filechoose.ui.FileListAdapter;
import app.ui.pager.PagerAdapter;
import app.frame.ui.component.filechoose.presenter.CategoryPresenter;
import app.common.util.ScreenUtils;
import app.common.AppContext;
import d.j.g.event.EventMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileCategoryFragment extends BaseFragment implements FileListListener, View.OnClickListener, FileListAdapter.ItemCheckListener {
    public TextView allTab;
    public TextView wordTab;
    public TextView mediaTab;
    public TextView zipTab;
    public TextView otherTab;
    public View slideView;
    public EpointViewPager viewPager;

    public PagerAdapter pagerAdapter;
    public List<PagerAdapter.Page> pageList;

    /**
     * One fifth of the screen width, one slot per tab; onCountsChanged moves the slider by
     * multiples of it.
     */
    public int slideWidth;

    public CategoryPresenter categoryPresenter;

    /**
     * Only pageStyle -1 is put into the arguments; nothing else is passed in.
     */
    public static FileCategoryFragment newInstance() {
        FileCategoryFragment localFileFragment = new FileCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        localFileFragment.setArguments(bundle);
        return localFileFragment;
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // In choose mode 0 every page from index 1 on is redrawn, and otherwise only page 0; the
        // page where the check happened is not skipped. Requires pageList, which exists only after
        // the first onFilesLoaded.
        if (categoryPresenter.getChooseMode() == 0) {
            for (int i = 1; i < pageList.size(); i++) {
                FileChooserPage page = (FileChooserPage) pageList.get(i);
                page.getAdapter().notifyDataSetChanged();
            }
        } else {
            FileChooserPage page = (FileChooserPage) pageList.get(0);
            page.getAdapter().notifyDataSetChanged();
        }
        // The presenter is told about the change only after the adapters have been asked to
        // redraw.
        categoryPresenter.onCheckChanged();

    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        setLayout(R.layout.frm_filechoose_app_fragment);
        allTab = (TextView) findViewById(R.id.tv_all);
        wordTab = (TextView) findViewById(R.id.tv_word);
        mediaTab = (TextView) findViewById(R.id.tv_media);
        zipTab = (TextView) findViewById(R.id.tv_zip);
        otherTab = (TextView) findViewById(R.id.tv_other);
        slideView = findViewById(R.id.view_slide);
        viewPager = (EpointViewPager) findViewById(R.id.vp);

        //设置滑块宽度
        slideWidth = ScreenUtils.getScreenWidth(getContext()) / 5;
        // With a 1080 px wide screen the slider is 216 px wide, and each tab step moves it by that
        // much.
        slideView.setLayoutParams(new LinearLayout.LayoutParams(slideWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        //设置ViewPager
        viewPager.setCanSlide(false);

        //设置Tab监听
        allTab.setTag(0);
        // Each tab's tag is its index 0–4, which onClick passes to the presenter and which matches
        // the page order and the cases in onCountsChanged.
        wordTab.setTag(1);
        mediaTab.setTag(2);
        zipTab.setTag(3);
        otherTab.setTag(4);

        allTab.setOnClickListener(this);
        wordTab.setOnClickListener(this);
        mediaTab.setOnClickListener(this);
        zipTab.setOnClickListener(this);
        otherTab.setOnClickListener(this);
    }

    @Override
    public void onFilesLoaded(List<List<File>> fileListList, int cane) {

        // Pages are built only on the first load; later loads assume the same number of lists and
        // only refresh existing adapters.
        if (pagerAdapter == null) {
            pageList = new ArrayList<>();
            for (int i = 0; i < fileListList.size(); i++) {
                // Pages are added in list order, so list i becomes pager page i and is shown under
                // tab i.
                FileChooserPage chooserPage = new FileChooserPage(fileOrderAdapter);
                chooserPage.showFiles(fileListList.get(i), this);
                pageList.add(chooserPage);
            }

            pagerAdapter = new PagerAdapter(pageList);
            // Keeps every page alive off-screen; with five lists the limit is 4.
            viewPager.setOffscreenPageLimit(fileListList.size() - 1);
            viewPager.setAdapter(pagerAdapter);
        } else {
            for (int i = 0; i < fileListList.size(); i++) {
                FileChooserPage page = (FileChooserPage) pageList.get(i);
                page.getAdapter().notifyDataSetChanged();
            }
        }

        //加载页面
        for (int i = 0; i < fileListList.size(); i++) {
            FileChooserPage page = (FileChooserPage) pageList.get(i);
            ContentStatusHolder statusHolder = page.getController();
            // Runs on every load, so a page that was empty and now has files hides its empty state
            // again, and one that became empty shows the empty icon and text.
            if (fileListList.get(i).isEmpty()) {
                statusHolder.setButtonText(R.mipmap.load_icon_zwsj, getString(R.string.myfile_empty));
            } else {
                statusHolder.hide();
            }
        }
    }

    @Override
    public void onCountsChanged(int lastOffset, int offset, int count) {
        // The slider moves by the tab distance, not to an absolute spot: going from tab 1 to tab 4
        // shifts it by 3 × slideWidth. lastOffset must be the tab it currently sits under, or it
        // drifts.
        ViewPropertyAnimator.animate(slideView)
                .setDuration(200)
                .translationXBy(slideWidth * (offset - lastOffset));

        // All tabs are reset to gray first, then only the tab at offset turns black; an offset
        // outside 0–4 leaves every tab gray.
        int gray = Color.parseColor("#8a8f99");
        // The dark colour is read from a resource through the application context, so it does not
        // depend on this fragment being attached.
        int black = androidx.core.content.ContextCompat.getColor(AppContext.getApplication(), R.color.black_2e3033);
        allTab.setTextColor(gray);
        wordTab.setTextColor(gray);
        mediaTab.setTextColor(gray);
        zipTab.setTextColor(gray);
        otherTab.setTextColor(gray);
        switch (offset) {
            case 4:
                otherTab.setTextColor(black);
                break;
            case 3:
                zipTab.setTextColor(black);
                break;
            case 2:
                mediaTab.setTextColor(black);
                break;
            case 1:
                wordTab.setTextColor(black);
                break;
            case 0:
                allTab.setTextColor(black);
                break;
        }
        // Page swiping is disabled, so the page only changes here, without animation.
        viewPager.setCurrentItem(offset, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be set before initView looks views up, and initView must run before the
        // presenter starts loading files.
        // EventBus
        EventBus.getDefault().register(this);
        // The presenter gets fileOrderAdapter and this fragment as its listener, and start runs
        // only after EventBus registration so events are not missed.
        categoryPresenter = new CategoryPresenter(fileOrderAdapter, this);
        categoryPresenter.start();

    }

    @Override
    public void onClick(View v) {
        // Only the five tabs are handled; the Integer cast relies on the tags set in initView.
        if (v == allTab || v == wordTab || v == mediaTab || v == zipTab || v == otherTab) {
            categoryPresenter.selectTab((Integer) v.getTag());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in onActivityCreated, so each created
        // view registers exactly once.
        super.onDestroyView();
        // EventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onReceiveMsg(EventMessage eventMessage) {
        // Events with any other code, or with no params, are ignored.
        if (FileChoose2Activity.eventCode == eventMessage.code) {
            Map params = eventMessage.params;
            if (params == null) return;
            // The event is broadcast to all fragments; only the one named in params reacts,
            // compared by reference.
            if (params.get("fragment") == this) {
                // The host is cast without a check, so this event must only be sent while the
                // fragment sits in a FrmBaseActivity.
                FrmBaseActivity activity = (FrmBaseActivity) getActivity();
                activity.pageControl.getNavBar().hideAction();

                // The adapter exists only after the first load, so events arriving earlier refresh
                // nothing.
                if (pagerAdapter != null) {
                    List<PagerAdapter.Page> pages = pagerAdapter.getPages();
                    for (PagerAdapter.Page page : pages) {
                        FileChooserPage chooserPage = (FileChooserPage) page;
                        chooserPage.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
