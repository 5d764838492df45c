/*
 * Shows local files split into four tab pages (tab tags 0 to 3) and lets the user switch tabs,
 * search, reverse the sort order, act on one file through a bottom popup, or enter an edit mode to
 * multi-select and delete. A presenter taken from a pool by name holds the data. The activity
 * forwards user actions to it, and it calls back the show* methods declared by FileProgressView.
 * Views and the popup are built before the presenter is created and started, and the first file
 * load waits until storage permission is granted. Selection state is kept in view tags: tvSelect
 * holds a 0/1 all-selected flag and tvSelectedcount holds a running count that the handler
 * adjusts.
 */
package com.quaralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.app.adapter.FileManagePagerView;
import com.quaralia.app.adapter.FileOrderAdapter;
import com.quaralia.app.impl.IFileManage.IPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.FileDownPopupBinding;
import app.ui.binding2.FileManageBinding;
import app.callback.FileProgressView;
import app.common.util.PermissionUtils;
import app.common.file.FileUtils;
import app.service2.ServiceLocator;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;
import app.ui.pager.PagerAdapter;
import app.theme.ContentStatusHolder;
import app.factory.PoolHolder;
import app.popup.OverlayPopup;
import app.util.ImPluginManager;
import app.util.ViewStylesKt;
import app.dialog.DialogUtils;
import app.common.util.ScreenUtils;

import kotlin.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 离线文件管理
 */
@Route(path = "/activity/filemanage")
public class FileManageActivity extends FrmBaseActivity implements FileProgressView, View.OnClickListener, OnItemChildClickListener, OnItemClickListener {
    public FileManageBinding binding;
    public IPresenter presenter;
    /**
     * Built on the first showFileList call and null before it; each entry is a
     * FileManagePagerView, and the code casts them back to that type throughout.
     */
    public List<PagerAdapter.Page> pagerViews;
    public PagerAdapter pagerAdapter;
    public FileOrderAdapter fileOrderAdapter;
    /**
     * One quarter of the screen width, used as the tab indicator width and as the distance per tab
     * for its slide animation.
     */
    public int itemWidth;
    public OverlayPopup popupDialog;
    /**
     * Inflated in initPopup; tvTitle's tag carries the type value that the popup buttons pass back
     * to the presenter.
     */
    public FileDownPopupBinding popupBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FileManageBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        initView();
        initPopup();

        // The listeners set up in initView only reach the presenter when an event fires, so
        // creating it after initView is enough for them.
        presenter = (IPresenter) PoolHolder.presenterPool.create("FileManagePresenter", pageControl, this);
        presenter.start();

        // Without storage permission the first updateFiles call is deferred to
        // onRequestPermissionsResult; otherwise files load straight away.
        if (!PermissionUtils.checkPermission(getContext(), PermissionUtils.PERMISSION_STORAGE)) {
            PermissionUtils.requestPermission(getContext(), PermissionUtils.PERMISSION_STORAGE, PermissionUtils.REQUEST_CODE_STORAGE);
        } else {
            presenter.updateFiles();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_CODE_STORAGE) {
            try {
                // Permission state is read again instead of inspecting grantResults. On refusal,
                // the dialog's first action opens app settings and closes this screen, and the
                // second still loads files with whatever access exists.
                if (PermissionUtils.checkPermission(getContext(), PermissionUtils.PERMISSION_STORAGE)) {
                    presenter.updateFiles();
                } else {
                    DialogUtils.showPermissionDialog(getContext(), getString(com.quaralia.ui.R.string.permission_storage), (dialog, which) -> {
                        PermissionUtils.openAppSettings(getActivity());
                        finish();
                    }, (dialog, which) -> {
                        presenter.updateFiles();
                    });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void initView() {
        getNbViewHolder().nbLeftText.setText(getString(R.string.cancel));
        // For example, a 1080 px wide screen gives 270 px per tab.
        itemWidth = ScreenUtils.getScreenWidth(FileManageActivity.this) / 4;

        getNbViewHolder().customRightLayout.setVisibility(View.GONE);

        binding.vp.setCanSlide(false);
        binding.viewSlide.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        ViewStylesKt.tintBackground(binding.rlSearch.keywordInput, R.color.main_fragment_grey_background, 15.5f);
        binding.rlSearch.keywordInput.setCursorVisible(false);
        // On finger-up the touch starts a search and returns true to consume the event, so the
        // cursor-less field works as a search button rather than a text input.
        binding.rlSearch.keywordInput.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                presenter.searchFile(false);
                return true;
            }
            return false;
        });
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        // The voice icon appears only when the "speech" plugin is enabled, and it starts the same
        // search with the voice flag set.
        if (commonInfoProvider.pluginEnable("speech")) {
            binding.rlSearch.voiceIcon.setVisibility(View.VISIBLE);
            binding.rlSearch.voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.searchFile(true);
                }
            });
        } else {
            binding.rlSearch.voiceIcon.setVisibility(View.GONE);
        }

        // Each pair is a label with a value: 1 for ascending and 0 for descending.
        List<Pair> list = new LinkedList<>();
        list.add(new Pair(getString(R.string.myfile_order_aesc), 1));
        list.add(new Pair(getString(R.string.myfile_order_desc), 0));
        fileOrderAdapter = (FileOrderAdapter) PoolHolder.adapterPool.create("FileOrderAdapter", this, list);
        fileOrderAdapter.setOnItemSelected((view, data) -> {
            toggleOrderList();

            // After closing the list, the presenter reverses the order only when the view handed
            // back by the adapter is GONE; the lambda returns null as its result value.
            if (view.getVisibility() == View.GONE) {
                presenter.reverseList();
            }
            return null;
        });
        binding.rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvOrder.setAdapter(fileOrderAdapter);

        // Tab tags are the page indexes that onClick passes to changeTab; tvSelect and
        // tvSelectedcount start at 0, meaning not all selected and nothing selected.
        binding.tvSelect.setTag(0);
        binding.tvWord.setTag(0);
        binding.tvMedia.setTag(1);
        binding.tvZip.setTag(2);
        binding.tvOther.setTag(3);
        binding.tvSelectedcount.setTag(0);
        binding.tvSelect.setOnClickListener(this);
        binding.btnDel.setOnClickListener(this);
        binding.tvWord.setOnClickListener(this);
        binding.tvMedia.setOnClickListener(this);
        binding.tvZip.setOnClickListener(this);
        binding.tvOther.setOnClickListener(this);
        binding.rlSearch.rightIcon.setOnClickListener(this);
        binding.rlSearch.keywordInput.setOnClickListener(this);
    }

    @Override
    public void showFileList(List<List<File>> list, int position) {
        if (pagerAdapter == null) {
            pagerViews = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                FileManagePagerView view = new FileManagePagerView(pageControl);
                view.setupAdapter(handler, list.get(i), FileManageActivity.this, FileManageActivity.this);
                pagerViews.add(view);
            }
            pagerAdapter = new PagerAdapter(pagerViews);
            binding.vp.setOffscreenPageLimit(list.size() - 1);
            binding.vp.setAdapter(pagerAdapter);
        } else {
            for (int i = 0; i < list.size(); i++) {
                ((FileManagePagerView) pagerViews.get(i)).getAdapter().notifyDataSetChanged();
            }
        }

        for (int i = 0; i < list.size(); i++) {
            ContentStatusHolder pageHelper = ((FileManagePagerView) pagerViews.get(i)).getPageHelper();
            // An empty list shows the placeholder icon and empty text for that page; any other
            // list hides the placeholder.
            if (list.get(i).isEmpty()) {
                pageHelper.setButtonText(R.mipmap.load_icon_zwsj, getString(R.string.myfile_empty));
            } else {
                pageHelper.hide();
            }
        }
    }

    @Override
    public void showFileDone() {
        getNbViewHolder().nbLeftText.setVisibility(View.GONE);
        pageControl.getNbBar().showLeftIcon();
        binding.tvPrompt.setVisibility(View.GONE);
        binding.rlAction.setVisibility(View.GONE);
        for (PagerAdapter.Page pageItem : pagerViews) {
            FileManagePagerView pagerView = (FileManagePagerView) pageItem;
            pagerView.getAdapter().setEditMode(false);
            pagerView.getAdapter().setAllChecked(false);
        }

        binding.tvSelectedcount.setTag(0);
        binding.tvSelectedcount.setText(getString(R.string.myfile_selected_count, 0));
        binding.tvSelect.setTag(0);
        binding.tvSelect.setCompoundDrawableRes(R.mipmap.img_unchecked_btn, 2, -1, -1);
    }

    @Override
    public void showFileResult(boolean isAllSelected, int pagePosition) {
        FileManageAdapter adapter = ((FileManagePagerView) pagerViews.get(pagePosition)).getAdapter();
        if (!isAllSelected) {
            binding.tvSelect.setCompoundDrawableRes(R.mipmap.img_unchecked_btn, 2, -1, -1);
            adapter.setAllChecked(false);
        } else {
            binding.tvSelect.setCompoundDrawableRes(R.mipmap.img_checked_btn, 2, -1, -1);
            adapter.setAllChecked(true);
        }
    }

    @Override
    public void showUploadStatus(int oldPos, int newPos, int selectedCount) {
        binding.viewSlide.clearAnimation();
        float startX = binding.viewSlide.getTranslationX();
        // The end position always works out to newPos * itemWidth, whatever translation is
        // current. With width 270, old 1, new 3 and startX 200, endX = 540 + (270 - 200) = 610, so
        // the target is 200 + 610 = 810 = 3 * 270. A half-finished earlier animation therefore
        // still ends on the right tab.
        float endX = (newPos - oldPos) * itemWidth + (oldPos * itemWidth - startX);
        ObjectAnimator tabAnimator = ObjectAnimator.ofFloat(binding.viewSlide, "translationX", startX, startX + endX);
        tabAnimator.setDuration(200);
        tabAnimator.start();

        int normalColor = androidx.core.content.ContextCompat.getColor(pageControl.getContext(), R.color.gray_8a8f99);
        int checkedColor = androidx.core.content.ContextCompat.getColor(pageControl.getContext(), R.color.black_2e3033);
        binding.tvWord.setTextColor(normalColor);
        binding.tvMedia.setTextColor(normalColor);
        binding.tvZip.setTextColor(normalColor);
        binding.tvOther.setTextColor(normalColor);
        // All tabs are first reset to gray, then the new one is darkened; a position outside 0 to
        // 3 leaves every tab gray.
        switch (newPos) {
            case 0:
                binding.tvWord.setTextColor(checkedColor);
                break;
            case 1:
                binding.tvMedia.setTextColor(checkedColor);
                break;
            case 2:
                binding.tvZip.setTextColor(checkedColor);
                break;
            case 3:
                binding.tvOther.setTextColor(checkedColor);
                break;
        }

        binding.vp.setCurrentItem(newPos, false);

        // In edit mode the select-all flag and icon are re-synced to the new page's own
        // all-checked state, because each page keeps its checks separately.
        FileManageAdapter adapter = ((FileManagePagerView) pagerViews.get(newPos)).getAdapter();
        if (adapter.isEditMode()) {
            binding.tvSelect.setTag(adapter.isAllChecked() ? 1 : 0);
            showFileResult((Integer) binding.tvSelect.getTag() != 0, newPos);
        }
    }

    @Override
    public void showFileProgress(String title, int type) {
        if (popupBinding != null) {
            // The type is stored on the title so the popup buttons can later pass it to popDel,
            // clickRename or popShare. The icon is chosen from the title by FileUtils.
            popupBinding.tvTitle.setTag(type);
            popupBinding.tvTitle.setText(title);
            com.bumptech.glide.Glide.with(FileManageActivity.this).load(FileUtils.getFileIcon(title)).into(popupBinding.ivTitle);
        }
        if (popupDialog != null) {
            popupDialog.showAtBottom();
        }
    }

    @Override
    public void showFileError(String title) {
        // An empty or null title falls back to the default offline-file title.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.offline_file) : title);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvWord || v == binding.tvMedia || v == binding.tvZip || v == binding.tvOther) {
            // The tab's tag set in initView is its page index.
            int newPosition = (int) v.getTag();
            presenter.changeTab(newPosition);
        } else if (v == binding.btnDel) {
            List<File> files = new ArrayList<>();
            // Delete gathers checked files from every page, not only the visible one, so
            // selections made on other tabs are removed too.
            for (PagerAdapter.Page pageItem : pagerViews) {
                files.addAll(((FileManagePagerView) pageItem).getAdapter().getCheckedFiles());
            }
            if (files.isEmpty()) {
                toast(getString(R.string.myfile_delete_empty));
            } else {
                presenter.deleteFiles(files);
            }
        } else if (v == binding.tvSelect) {
            // Flips the 0/1 flag and asks the presenter to select all when the previous state was
            // 0, or to clear all when it was 1.
            int status = (int) binding.tvSelect.getTag();
            binding.tvSelect.setTag(status == 0 ? 1 : 0);
            presenter.selectAll(status == 0);
        } else if (v == binding.rlSearch.rightIcon) {
            toggleOrderList();
        } else if (v == binding.flOrderList) {
            toggleOrderList();
        }
    }

    public void toggleOrderList() {
        // When the list is showing, both views fade out over 250 ms, and the list becomes
        // INVISIBLE and the icon resets only when the fade ends. Until then the list still counts
        // as visible.
        if (binding.flOrderList.getVisibility() == View.VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(binding.rvOrder, "alpha", 1.0f, 0.7f, 0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(binding.flOrderList, "alpha", 1.0f, 0.7f, 0f);
            animatorSet.playTogether(animator1, animator3);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.flOrderList.setVisibility(View.INVISIBLE);
                    binding.rlSearch.rightIcon.setImageResource(R.mipmap.all_btn_rankdown_normal);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.setDuration(250).start();
        } else {
            // The list is made visible before animating so the fade-in and the slide down from
            // -100 px over 500 ms can be seen; the icon switches immediately.
            binding.flOrderList.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(binding.flOrderList, "alpha", 0f, 0.7f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(binding.rvOrder, "alpha", 0f, 0.7f, 1.0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(binding.rvOrder, "translationY", -100f, 0);
            animatorSet.playTogether(animator1, animator2, animator3);
            animatorSet.setDuration(500).start();
            binding.flOrderList.setVisibility(View.VISIBLE);
            binding.rlSearch.rightIcon.setImageResource(R.mipmap.doc_btn_rankdown_normal_clicked);
        }
    }

    public void initPopup() {
        popupBinding = FileDownPopupBinding.inflate(getLayoutInflater());
        // The share row appears only when the IM plugin manager reports a plugin.
        if (ImPluginManager.getInstance().hasPlugin()) {
            popupBinding.rlShare.setVisibility(View.VISIBLE);
        } else {
            popupBinding.rlShare.setVisibility(View.GONE);
        }
        popupBinding.rlDel.setOnClickListener(v -> {
            // The popup is dismissed right after the confirmation opens, not after the user
            // answers. The delete runs only on confirm, and only if showFileProgress has stored an
            // Integer type; before that the tag is null.
            DialogUtils.showConfirmCancelWithMessage(FileManageActivity.this, getString(R.string.prompt), getString(R.string.myfile_delete_confirm), true, (dialog, which) -> {
                Object tag = popupBinding.tvTitle.getTag();
                if (tag instanceof Integer) {
                    Integer type = (Integer) tag;
                    presenter.popDel(type);
                }
            }, (dialog, which) -> {

            });
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        });
        popupBinding.rlDelAll.setOnClickListener(v -> {
            // Delete-all does not delete anything itself; it switches every page into multi-select
            // edit mode.
            enterEditMode();
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        });
        popupBinding.rlRename.setOnClickListener(v -> {
            Object tag = popupBinding.tvTitle.getTag();
            if (tag instanceof Integer) {
                Integer type = (Integer) tag;
                presenter.clickRename(type);
            }
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        });
        popupBinding.rlShare.setOnClickListener(v -> {
            Object tag = popupBinding.tvTitle.getTag();
            if (tag instanceof Integer) {
                Integer type = (Integer) tag;
                presenter.popShare(type);
            }
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        });
        popupBinding.btCancel.setOnClickListener(v -> {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        });
        // The popup is created last, from the root of the binding whose listeners were attached
        // above.
        popupDialog = new OverlayPopup(getActivity(), popupBinding.getRoot());
    }

    // 选中状态变化时更新已选数量与全选状态
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int oldCount = (int) binding.tvSelectedcount.getTag();
            if (msg.arg1 < 0) {
                binding.tvSelect.setTag(0);
                binding.tvSelect.setCompoundDrawableRes(R.mipmap.img_unchecked_btn, 2, -1, -1);
            }
            int newCount = oldCount + msg.arg1;
            FileManageAdapter adapter = ((FileManagePagerView) pagerViews.get(presenter.getPageIndex())).getAdapter();
            if (adapter.isAllChecked()) {
                binding.tvSelect.setTag(1);
                binding.tvSelect.setCompoundDrawableRes(R.mipmap.img_checked_btn, 2, -1, -1);
            }
            binding.tvSelectedcount.setTag(newCount);
            binding.tvSelectedcount.setText(getString(R.string.myfile_selected_count, newCount));
        }
    };

    @Override
    public void onItemClick(RecyclerView.Adapter holder, View itemView, int position) {
        // A null tag is treated as an empty string, so only a view tagged "more" opens the item
        // menu; any other click opens the file.
        Object tag = itemView.getTag() == null ? "" : itemView.getTag();
        if (TextUtils.equals(tag.toString(), "more")) {
            presenter.clickMore(position);
        } else {
            presenter.clickFile(position);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter holder, View itemView, int position) {
        // The child-click callback is routed to the presenter's long-click handling.
        presenter.longClickFile(position);
    }

    public void enterEditMode() {
        // Making nbLeftText visible doubles as the edit-mode marker that onBackPressed checks.
        getNbViewHolder().nbLeftText.setVisibility(View.VISIBLE);
        pageControl.getNbBar().hideNbBack();
        binding.tvPrompt.setVisibility(View.VISIBLE);
        binding.rlAction.setVisibility(View.VISIBLE);
        for (PagerAdapter.Page pageItem : pagerViews) {
            ((FileManagePagerView) pageItem).getAdapter().setEditMode(true);
        }
    }

    @Override
    public void onBackPressed() {
        // While in edit mode, back only leaves edit mode; otherwise the screen closes normally.
        if (getNbViewHolder().nbLeftText.getVisibility() == View.VISIBLE) {
            showFileDone();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        showFileDone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a "resultData" extra hands a folder to the
        // presenter. The file list is refreshed after every result, whatever the code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("resultData")) {
                String newFolder = data.getStringExtra("resultData");
                presenter.returnSelected(newFolder);
            }
        }
        presenter.updateFiles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending selection-count messages are dropped so none reach the views after the
            // screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void go(Context context) {
        // Opens the screen with no extras and no result expected.
        PageRouter.getsInstance().build("/activity/filemanage").navigation(context);
    }

    public static void go(Activity activity, int requestCode) {
        // The result-returning overloads pass empty folder and name strings to the four-argument
        // versions, which set isSelect to true.
        go(activity, "", "", requestCode);
    }

    public static void go(Fragment fragment, int requestCode) {
        go(fragment, "", "", requestCode);
    }

    public static void go(Context context, String defaultFolder, String defaultName) {
        // Passes a folder and title but no isSelect flag, and expects no result.
        PageRouter.getsInstance().build("/activity/filemanage")
                .withString("path", defaultFolder)
                .withString("title", defaultName)
                .navigation(context);
    }

    public static void go(Activity activity, String defaultFolder, String defaultName, int requestCode) {
        PageRouter.getsInstance().build("/activity/filemanage")
                .withBoolean("isSelect", true)
                .withString("path", defaultFolder)
                .withString("title", defaultName)
                .navigation(activity, requestCode);
    }

    public static void go(Fragment fragment, String defaultFolder, String defaultName, int requestCode) {
        PageRouter.getsInstance().build("/activity/filemanage")
                .withBoolean("isSelect", true)
                .withString("path", defaultFolder)
                .withString("title", defaultName)
                .navigation(fragment, requestCode);
    }
}
