/*
 * Lets the user pick files, with the activity reached through the page router or started by the
 * static helpers at the end. onCreate resets the shared FileChooseManager with the intent's choice
 * mode and flag, then builds the screen in initView, either at once or after the storage
 * permission result. With permission there are two non-swipeable tabs, phone files and app files,
 * switched from a popup on the title; without it only the app-files category is shown. Fragments
 * report selections through onPathSelected, which shows or hides the confirm bar, and confirm
 * hands the picking over to FileChooseManager. Tab switches and returning to the page post an
 * EventBus message that names the fragment to refresh.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import d.j.g.event.EventMessage;
import app.common.util.PermissionUtils;
import app.common.file.FileUtils;
import app.filechoose.FileCategoryFragment;
import app.filechoose.LocalFileFragment;
import filechoose.ui.TabFragmentAdapter;
import filechoose.callback.PathSelectListener;
import app.frame.ui.component.filechoose.manager.FileChooseManager;
import app.dialog.DialogUtils;
import app.ui.popup.ItemSelectListener;
import app.ui.popup.ListPopup;
import app.preview.PhotoPagerLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The static helpers below build this same path string, so it must match them.
 */
@Route(path = "/activity/fileChoose2Activity")
public class FileChoose2Activity extends FrmBaseActivity implements PathSelectListener, View.OnClickListener, ItemSelectListener {

    /**
     * Hidden unless a fragment asks for it through onPathSelected; a tap previews the selected
     * paths in the photo pager.
     */
    public NbTextView actionText;
    /**
     * Order matches tabTitles, so one position indexes both: with permission, 0 is local files and
     * 1 is app files.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public EpointViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public String[] tabTitles;
    public LinearLayout confirmLayout;
    public TextView selectedText;
    public DrawableText confirmButton;
    /**
     * Left null when storage permission is missing, because the single-tab layout has nothing to
     * switch between.
     */
    public ListPopup titleSwitcher;
    public Object[] tabIcons;
    /**
     * Code carried by every refresh event this activity posts; receivers must check for the same
     * value.
     */
    public static int eventCode = 16385;

    /**
     * Set at the start of initView and read by onResume, because initView may run only after the
     * permission result.
     */
    public boolean initialized = false;

    /**
     * A count above zero enables the blue confirm button and shows the bar; zero or less disables
     * it, turns it grey and hides the bar.
     */
    @Override
    public void onPathSelected(final int count, String path, Boolean showActionButton) {
        if (count > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.frm_btn_blue_bg);
            confirmLayout.setVisibility(View.VISIBLE);
            // The count goes into the string's first placeholder wrapped in a font tag, and the
            // path into the second; a count of 3 becomes a blue "3" once rendered by
            // Html.fromHtml.
            String displayText = String.format(getString(R.string.file_selected), "<font color='#3c80e6' size='30'>" + count + "</font>", path);
            selectedText.setText(Html.fromHtml(displayText));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.frm_btn_grey_bg);
            confirmLayout.setVisibility(View.GONE);
        }

        // Unboxed here, so callers must pass a non-null Boolean.
        if (showActionButton) {
            actionText.setVisibility(View.VISIBLE);
        } else {
            actionText.setVisibility(View.GONE);
        }

    }

    /**
     * Can run from onCreate, from the permission result, or from the permission dialog's second
     * button.
     */
    public void initView() {
        pageControl.getNbBar().hideNbBack();
        initialized = true;
        int index;
        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.STORAGE_PERMISSION)) {
            index = 0;
            setTitle(getString(R.string.file_app));
            fragments.add(FileCategoryFragment.newInstance());
        } else {
            tabTitles = new String[]{getString(R.string.file_phone), getString(R.string.file_app)};
            tabIcons = new Object[]{R.mipmap.img_file_local_icon, R.mipmap.img_file_app_icon};

            index = 1;
            // The trailing spaces leave room for the drop-down arrow drawn beside the title.
            setTitle(tabTitles[index] + "  ");
            pageControl.getNbBar().setTitleArrow(true, R.mipmap.img_arrow_black_down);
            fragments.add(LocalFileFragment.newInstance());
            fragments.add(FileCategoryFragment.newInstance());
            // The popup starts with index 1 highlighted, matching the tab opened below.
            titleSwitcher = new ListPopup(getContext(), pageControl.getNbBar().getTitleView(), tabTitles, tabIcons, 1, FileChoose2Activity.this);
        }
        pageControl.getNbBar().showNbRight();
        // The first right-hand text is the cancel action that onNbRight handles as type 0.
        pageControl.getNbBar().getViewHolder().nbRightTexts[0].setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbRightTexts[0].setText(R.string.cancel);

        actionText = (NbTextView) findViewById(R.id.ntv_view);
        confirmLayout = (LinearLayout) findViewById(R.id.ll_choosefile);
        selectedText = (TextView) findViewById(R.id.tv_choosefile);
        confirmButton = (DrawableText) findViewById(R.id.choose_file_confirm_dt);
        viewPager = (EpointViewPager) findViewById(R.id.file_vp);
        // Swiping is off, so tabs change only through the title popup.
        viewPager.setCanSlide(false);
        // Keeps every tab's fragment alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With permission, index 1 opens the app-files tab; without it only one fragment exists,
        // at index 0.
        viewPager.setCurrentItem(index, false);

        actionText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(int position) {
        // Without storage permission initView never fills tabTitles, and the title popup is not
        // created either.
        if (position < tabTitles.length) {
            // The same two trailing spaces as in initView keep room for the title arrow.
            setTitle(tabTitles[position] + "  ");
            titleSwitcher.setSelectedIndex(position);
            viewPager.setCurrentItem(position, false);

            // The event names the newly shown fragment under the key "fragment".
            EventMessage eventMessage = new EventMessage(eventCode);
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("fragment", fragments.get(position));
            eventMessage.params = stringObjectMap;
            EventBus.getDefault().post(eventMessage);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first lets the local file tab go up a folder while its back button is visible, and
        // closes the page only otherwise.
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        // The header back button is what the local file fragment handles to go up a folder, so the
        // hardware back key reuses it.
        if (currentFragment instanceof LocalFileFragment && getNbViewHolder().nbBack.getVisibility() == View.VISIBLE) {
            ((LocalFileFragment) currentFragment).onClick(getNbViewHolder().nbBack);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {   //点击确定，返回数据
            // FileChooseManager takes the current selection from here and finishes the pick for
            // this activity.
            FileChooseManager.getInstance().startPicker(getActivity());
        } else if (v == confirmLayout) {
            // Tapping the summary bar opens the page of already chosen files.
            FileChoosedActivity.launch(this);
        } else if (v == actionText) {
            PhotoPagerLauncher.Builder photoPagerBuilder = PhotoPagerLauncher.builder();
            photoPagerBuilder.setPhotos(FileChooseManager.getInstance().getSelectedPaths());
            photoPagerBuilder.start(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_localfilechoose_activity);

        //重置所有的已选择文件和监听事件列表
        FileChooseManager.getInstance().init(this);
        // The mode defaults to 0 when the extra is absent, as it is for the helpers that pass no
        // extras.
        final int multi = getIntent().getIntExtra("multi", 0);
        FileChooseManager.getInstance().setMultiMode(multi);//设置单选或多选

        boolean fromEjs = getIntent().getBooleanExtra("fromEjs", false);
        FileChooseManager.getInstance().setFromEjs(fromEjs);

        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.STORAGE_PERMISSION)) {
            // initView waits for onRequestPermissionsResult in this branch, so nothing is built
            // yet.
            PermissionUtils.requestPermission(getContext(), PermissionUtils.STORAGE_PERMISSION, PermissionUtils.REQUEST_CODE);
        } else {
            initView();
        }
    }

    @Override
    public void onNbRight(View view, int type) {
        super.onNbRight(view, type);
        // Type 0 is the cancel text set up in initView; other types fall through to the base class
        // only.
        if (type == 0) {   //取消。返回
            finish();
        }
    }

    @Override
    public void onNbTitle(View view) {
        super.onNbTitle(view);
        // titleSwitcher is only created when storage permission was granted, so a title tap
        // without it does nothing.
        if (titleSwitcher != null) {
            titleSwitcher.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the base class.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            try {
                if (PermissionUtils.hasPermission(getContext(), PermissionUtils.STORAGE_PERMISSION)) {
                    initView();
                } else {
                    // The first button sends the user to the app settings and closes the chooser;
                    // the second builds the chooser without the permission.
                    DialogUtils.showPermissionDialog(getContext(), getString(R.string.permission_storage), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.openAppSettings(getActivity());
                            FileChoose2Activity.this.finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the settings prompt still opens the chooser, limited to
                            // the app-files tab because permission is still missing.
                            FileChoose2Activity.this.initView();
                        }
                    });
                }
            } catch (IllegalArgumentException e) {
                // The exception is only printed, so the page stays as it was, possibly without
                // initView having run.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initialized keeps this from running before initView has built the pager and fragments,
        // such as while a permission request is pending.
        if (initialized) {
            // Coming back to the page clears the previous selection and tells the current
            // fragment, through an event, to refresh.
            FileChooseManager.getInstance().reset();
            // The event names the fragment at the pager's current position, so only that tab is
            // asked to refresh.
            EventMessage eventMessage = new EventMessage(eventCode);
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("fragment", fragments.get(viewPager.getCurrentItem()));
            eventMessage.params = stringObjectMap;
            EventBus.getDefault().post(eventMessage);
        }
    }

    /**
     * 打开文件选择页面
     *
     * @param activity
     * @param mode
     * @param fromEjs
     * @param requestCode
     */
    public static void startChooser(Activity activity, int mode, boolean fromEjs, int requestCode) {
        // Any mode other than 1 is treated as single choice (0).
        int multi = 0;
        // Any mode other than 1 stays 0, so 5 opens a single-choice chooser.
        if (mode == 1) {
            multi = mode;
        }

        // Navigation carries the request code, so the result comes back to the calling activity.
        PageRouter.getsInstance().build("/activity/fileChoose2Activity").
                withInt("multi", multi).
                withBoolean("fromEjs", fromEjs).
                navigation(activity, requestCode);
    }

    /**
     * 调用系统文件选择器，如果无法调用，则打开文件选择页面
     *
     * @param fragment    当前调用者
     * @param requestCode 请求code
     */
    public static void startSystemFilePicker(android.app.Fragment fragment, int requestCode) {
        // Takes a framework Fragment, unlike the other helpers; the system picker is tried first.
        try {
            fragment.startActivityForResult(FileUtils.getFileChooseIntent(fragment.getActivity()),
                    requestCode);
        } catch (ActivityNotFoundException e) {
            // The fallback passes no extras, so the chooser opens in single-choice mode with
            // fromEjs false.
            PageRouter.getsInstance().build("/activity/fileChoose2Activity").
                    navigation(fragment, requestCode);
        }
    }

    /**
     * Opens the chooser with no extras from an androidx Fragment, in the same default mode as the
     * fallback above.
     */
    public static void startDefaultChooser(Fragment fragment, int requestCode) {
        PageRouter.getsInstance().build("/activity/fileChoose2Activity").
                navigation(fragment, requestCode);
    }

    /**
     * Same mode rule as startChooser, but the result returns to the given fragment instead of an
     * activity.
     */
    public static void startMutilChooser(Fragment fragment, int mode, boolean fromEjs, int requestCode) {
        int multi = 0;
        if (mode == 1) {
            multi = mode;
        }

        PageRouter.getsInstance().build("/activity/fileChoose2Activity").
                withInt("multi", multi).
                withBoolean("fromEjs", fromEjs).
                navigation(fragment, requestCode);
    }
}
