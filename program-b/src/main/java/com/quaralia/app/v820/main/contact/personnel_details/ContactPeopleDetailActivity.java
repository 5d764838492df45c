/*
 * Shows one contact's detail page: a header with name, organisation and title, avatar, chat and
 * call actions, a star ("collect") toggle, an optional business-card forward button, and a two-tab
 * pager of info fragments. onCreate builds the view, tabs and group popup, then creates the
 * presenter and asks it to refresh; the loaded bean arrives through updateDetail, which fills the
 * header, seeds the group selection and hands the bean to the pager fragments. The presenter's
 * star results come back through showAddStarSuccess and showDelStarSuccess, which swap the nav
 * icon and can open the group popup. Group submission goes back through presenter.addUserToGroup,
 * and an EventBus message triggers a fresh reload.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.ui.binding2.ContactPeopleDetailBinding;
import app.ui.binding2.PopGroupCollectLayoutBinding;
import app.factory.PoolHolder;
import app.group.adapter.EmptyPeopleDetailCallback;
import app.group.adapter.PeopleDetailToastCallback;
import app.group.adapter.contact.PersonWorkDetailFragment;
import app.group.adapter.text.PersonalInfoFragment;
import app.image.util.BitmapUtils;
import app.image.util.ImageLoader;
import app.image.util.LayoutAnimUtils;
import app.popup.data.IndexCallback;
import app.popup.data.MetricsInfo;
import app.popup.data.PickerConfig;
import app.util.ImPluginManager;
import d.j.g.event.EventMessage;
import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;
import app.phone.CallHelper;
import app.ui.feedback.MessageToast;
import app.ui.popup.ActionSheet;
import app.ui.snackbar.SnackbarBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/contactPeopleDetailActivity")
public class ContactPeopleDetailActivity extends FrmBaseActivity {

    public ContactPeopleDetailBinding binding;

    public ContactPeopleDetailPresenter presenter;


    public ChoiceGroupPopAdapter groupAdapter;
    public PickerConfig tabConfig;
    public PopupWindow groupPopupWindow;

    /**
     * Set to true by the pager listener on any scroll state change; onPageSelected only moves the
     * tab bar once this flag is set.
     */
    public boolean userScrolledPager;

    /**
     * Tab descriptors and their titles for the pager; initTabs fills both with exactly two
     * entries, so the title array length must stay in step with the number of tabs added there.
     */
    public final ArrayList<TabsBean> tabs = new ArrayList<>();
    public final String[] tabTitles = new String[2];

    /**
     * Backing list shared by reference with groupAdapter, so it is cleared and refilled in place
     * rather than replaced; the adapter would keep showing a replaced list.
     */
    public final List<Map<String, String>> groupList = new ArrayList<>();

    public MainPagerAdapter pagerAdapter;

    /**
     * userGuid comes from the launching intent and is what star add/delete use; detailUserGuid is
     * read from the loaded bean and is what group submission uses.
     */
    public String userGuid;
    public String detailUserGuid;
    public ContactPeopleDetailBean detailBean;

    public PopGroupCollectLayoutBinding popupBinding;
    public CompositeDisposable compositeDisposable;

    /**
     * Group guids parsed from the loaded detail; loadGroupList falls back to these only when the
     * adapter has no current selection.
     */
    public List<String> selectedGroupGuids;

    /**
     * Current star state; decides whether the collect button adds or removes, and is flipped by
     * the presenter success callbacks.
     */
    public boolean isStarUser = false;

    /**
     * Builds a full-width, content-height popup with a transparent background and focus, so the
     * content view can receive key events; the MENU key closes it while it is showing and is
     * consumed, other keys pass through.
     */
    public PopupWindow createPopupWindow(View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener((v, keyCode, event) -> {
            // 点击MENU键关闭popupWindow
            if (keyCode == KeyEvent.KEYCODE_MENU && popupWindow.isShowing()) {
                dismissPopup(popupWindow);
                return true;
            }
            return false;
        });
        return popupWindow;
    }

    /**
     * Static accessors used from the anonymous listeners and lifecycle observers below to read and
     * write the activity's state.
     */
    public static boolean isUserScrolledPager(ContactPeopleDetailActivity peopleDetailSQActivity) {
        return peopleDetailSQActivity.userScrolledPager;
    }

    public static boolean setUserScrolledPager(ContactPeopleDetailActivity peopleDetailSQActivity, boolean userScrolledPager) {
        peopleDetailSQActivity.userScrolledPager = userScrolledPager;
        return peopleDetailSQActivity.userScrolledPager;
    }

    public static ContactPeopleDetailBean getDetailBean(ContactPeopleDetailActivity peopleDetailSQActivity) {
        return peopleDetailSQActivity.detailBean;
    }

    /**
     * Renders the header from detailBean, which must be non-null when called; updateDetail only
     * calls it after checking the bean and binding.
     */
    @SuppressLint("SetTextI18n")
    public void bindDetailView() {
        //聊天
        if (!TextUtils.isEmpty(detailBean.getSequenceid()) && !TextUtils.isEmpty(ImPluginManager.getInstance().getPluginType())) {
            // The chat icon is shown only when the contact has a sequence id and an IM plugin type
            // is present; otherwise it is hidden, which also affects the call icon margin below.
            binding.ivMessage.setVisibility(View.VISIBLE);
            // Opens a chat through the component manager, using the plugin type read at click time
            // and the bean's sequence id and display name.
            binding.ivMessage.setOnClickListener(v -> {
                String pluginType = ImPluginManager.getInstance().getPluginType();
                Map<String, String> params = new HashMap<>(4);
                params.put("method", "goChatting");
                params.put("sequenceid", detailBean.getSequenceid());
                params.put("name", detailBean.getDisplayname());
                params.put("usertype", "1");
                ComponentManager.getInstance().callActionWithParams(getContext(), pluginType, "provider",
                        "openNewPage", params, new PeopleDetailToastCallback(ContactPeopleDetailActivity.this));
            });
        } else {
            binding.ivMessage.setVisibility(View.GONE);
        }
        //拨打电话
        pageControl.showLoading();
        // When the chat icon is gone the call icon drops its left margin to 0 so it sits flush;
        // otherwise it keeps a 16dp gap from the chat icon.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.ivCall.getLayoutParams();
        if (binding.ivMessage.getVisibility() == View.GONE) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = BitmapUtils.dpToPx(16.0F);
        }
        binding.ivCall.setVisibility(View.VISIBLE);
        // Collects dialable numbers in order mobile, office, home at click time, so a refreshed
        // bean is used.
        binding.ivCall.setOnClickListener(v -> {
            ActionSheet actionSheet = new ActionSheet(getActivity());
            List<String> telList = new ArrayList<>();
            String mobile = detailBean.getMobile();
            String office = detailBean.getTelephoneoffice();
            String home = detailBean.getTelephonehome();
            // Empty numbers and numbers containing '*' are skipped, so masked values are never
            // offered for dialing.
            if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
                telList.add(mobile);
            }
            if (!TextUtils.isEmpty(office) && !office.contains("*")) {
                telList.add(office);
            }
            if (!TextUtils.isEmpty(home) && !home.contains("*")) {
                telList.add(home);
            }
            final String[] numbers = telList.toArray(new String[0]);
            // Two or more numbers show a chooser sheet, exactly one is dialed directly, none shows
            // a toast. For example a masked mobile plus office and home gives a two-item sheet.
            if (numbers.length > 1) {
                actionSheet.setTitle(getString(R.string.contact_select_num));
                actionSheet.populateItems(numbers);
                actionSheet.setItemClickListener((index, view) -> CallHelper.callNumber(getContext(), numbers[index]));
                actionSheet.showSheet();
            } else if (numbers.length == 1) {
                CallHelper.callNumber(getContext(), numbers[0]);
            } else {
                toast(getString(R.string.contact_no_select_num));
            }
        });
        //发送邮件
        binding.ivEmail.setVisibility(View.GONE);
        //视频
        binding.ivVideo.setVisibility(View.GONE);
        //选择性别图标
        String genderStr = detailBean.getSex();
        // Any sex value other than the compared literal, including null or empty, switches the
        // icon to the girl tag; the matching case keeps the layout's default image.
        if (!TextUtils.equals(genderStr, "男")) {
            binding.ivSex.setImageResource(R.mipmap.img_girl_tag);
        }
        binding.ivSex.setVisibility(View.VISIBLE);
        //ou
        String ouName = "";
        List<ContactPeopleDetailBean.WorkInfo> workInfos = detailBean.getWorkinfos();
        // The organisation name is taken from the first work info only; with no work infos it
        // stays empty.
        if (workInfos != null && workInfos.size() > 0) {
            ouName = workInfos.get(0).getOuname();
        }
        String title = detailBean.getTitle();
        binding.tvName.setText(detailBean.getDisplayname());
        binding.ivOuArrow.setVisibility(View.GONE);
        // Header text: org and title give "org-title", only one of them gives that one alone,
        // neither gives the empty title. For example "Sales" and "Manager" give "Sales-Manager".
        if (TextUtils.isEmpty(ouName)) {
            binding.tvCurOu.setText(title);
            if (TextUtils.isEmpty(title)) {
                binding.ivOuArrow.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(title)) {
                binding.tvCurOu.setText(ouName);
            } else {
                binding.tvCurOu.setText(ouName + "-" + title);
            }
        }
        loadHeadImage(detailBean);
        // Only the exact value "1" marks a starred contact.
        isStarUser = TextUtils.equals(detailBean.getIsstaruser(), "1");

        // With an IM plugin and a sequence id, slot 0 holds the forward button and the collect
        // button goes to slot 1; otherwise collect takes slot 0. initRightButton repeats this test
        // so later icon changes hit the same slot.
        if (ImPluginManager.getInstance().hasPlugin() && detailBean != null && !TextUtils.isEmpty(detailBean.getSequenceid())) {
            // 名片转发
            initTransmitButton();
            // 收藏联系人
            if (isStarUser) {
                initCollectButton(1, R.mipmap.all_btn_collect);
            } else {
                initCollectButton(1, R.mipmap.all_btn_cancelcollection);
            }
        } else {
            if (isStarUser) {
                initCollectButton(0, R.mipmap.all_btn_collect);
            } else {
                initCollectButton(0, R.mipmap.all_btn_cancelcollection);
            }
        }

    }

    /**
     * 设置ViewPager参数
     *
     * @param tabs           tabBar
     * @param currentIndex 当前位置
     */

    public void initViewPager(List<TabsBean> tabs, int currentIndex) {
        // Out-of-range positions fall back to the first tab. With two tabs, -1 or 5 both become 0.
        int index = currentIndex;
        if (currentIndex < 0 || currentIndex > tabs.size() - 1) {
            index = 0;
        }
        // The adapter comes from a pool keyed by name and is built from the tab list; jumping to
        // the index without animation avoids a visible scroll on open.
        pagerAdapter = (MainPagerAdapter) PoolHolder.adapterPool.create("MainPagerAdapter", getSupportFragmentManager(), tabs);
        binding.vpFragment.setAdapter(pagerAdapter);
        binding.vpFragment.setCurrentItem(index, false);
    }

    /**
     * Builds the group chooser popup once at creation; it is shown later from the star-success
     * toast. The submit button starts disabled until enableSubmitButton is called.
     */
    public void initGroupPopup() {
        popupBinding = PopGroupCollectLayoutBinding.inflate(LayoutInflater.from(this), null, false);
        disableSubmitButton();
        // Dismissing the popup by any path fades out the dim mask that showAddStarSuccess faded
        // in.
        groupPopupWindow = createPopupWindow(popupBinding.getRoot());
        //popWindow消失监听
        groupPopupWindow.setOnDismissListener(() -> LayoutAnimUtils.hideWithFade(binding.linMask));
        popupBinding.rvPopList.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        groupAdapter = (ChoiceGroupPopAdapter) PoolHolder.adapterPool.create("ChoiceGroupPopAdapter", pageControl.getContext(), groupList);
        popupBinding.rvPopList.setAdapter(groupAdapter);
        //管理自定义分组
        popupBinding.tvManager.setOnClickListener(v -> {
            PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(getContext());
        });
        // Closes the popup, then sends the adapter's selection as guids joined with a trailing
        // comma; for example guids a and b become "a,b,". A null selection sends nothing, while an
        // empty one sends an empty string.
        popupBinding.tvSub.setOnClickListener(view -> {
            groupPopupWindow.dismiss();
            List<String> selectedList = groupAdapter.getSelectedGroupGuids();
            if (selectedList != null) {
                StringBuilder ss = new StringBuilder();
                for (String guid : selectedList) {
                    ss.append(guid);
                    ss.append(",");
                }
                presenter.addUserToGroup(ss.toString(), detailUserGuid);
            }
        });
        popupBinding.tvCal.setOnClickListener(view -> {
            groupPopupWindow.dismiss();
        });
    }


    /**
     * Builds the two fixed tabs, personal info then work detail, each pointing at a fragment route
     * path.
     */
    public void initTabs() {
        tabTitles[0] = getString(R.string.user_title);
        tabTitles[1] = getString(R.string.work_title);
        tabs.clear();
        TabsBean tabsBean0 = new TabsBean();
        tabsBean0.type = "0";
        tabsBean0.android = "/fragment/personalInfoFragment";
        tabsBean0.name = tabTitles[0];
        tabs.add(tabsBean0);

        TabsBean tabsBean1 = new TabsBean();
        tabsBean1.type = "0";
        tabsBean1.android = "/fragment/personWorkDetailFragment";
        tabsBean1.name = tabTitles[1];
        tabs.add(tabsBean1);

        // With the two entries just added this check holds, so tab data and pager binding always
        // run here; tabConfig is still null on first creation, so setupTabData builds the default
        // config.
        if (tabs.size() > 1 && tabs.size() == tabTitles.length) {
            setupTabData(tabConfig);
            bindTabsAndPager();
        }
    }

    /**
     * Needs tabConfig to be set, so it must run after setupTabData.
     */
    public void bindTabsAndPager() {
        // Keeps every page except the current one alive offscreen; with the default two items the
        // limit is 1, so both fragments stay created and notifyFragments can reach both.
        binding.vpFragment.setOffscreenPageLimit(tabConfig.getItems().size() - 1);
        initViewPager(tabs, tabConfig.getPosition());
        binding.tabCustom.setOnTabSelectListener(new IndexCallback() {
            @Override
            public void onIndexChanged(int index) {
                binding.vpFragment.setCurrentItem(index, false);
            }
        });
        binding.vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tab bar follows pager swipes only when the tab bar is configured visible and a
                // scroll state change has been seen.
                if (tabConfig.isVisible() && isUserScrolledPager(ContactPeopleDetailActivity.this)) {
                    binding.tabCustom.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag, settle or idle transition marks the pager as user-scrolled.
                setUserScrolledPager(ContactPeopleDetailActivity.this, true);
            }
        });
    }

    /**
     * 设置tabLayout
     *
     * @param tabConfig tabBar表单
     */
    public void setupTabData(PickerConfig tabConfig) {
        // A null config gets a default built from the two tab titles, starting on position 0; a
        // supplied config is stored as is. Either way the tab view is then set to the stored
        // config's position.
        if (tabConfig == null) {
            this.tabConfig = new PickerConfig();

            java.util.ArrayList<String> string = new java.util.ArrayList<>(Arrays.asList(tabTitles));
            this.tabConfig.setItems(string);

            MetricsInfo metricsInfo = new MetricsInfo();
            metricsInfo.setStartY(30);
            this.tabConfig.setInfo(metricsInfo);
            this.tabConfig.setMinCount(0);
            this.tabConfig.setSpanCount(17);
            this.tabConfig.setItemHeight(17);
            this.tabConfig.setScrollOffset(80);
            this.tabConfig.setVisible(true);
            this.tabConfig.setPosition(0);
            this.tabConfig.setSelectedIndex(ContextCompat.getColor(getContext(), R.color.black_2e3033));
            this.tabConfig.setMaxCount(ContextCompat.getColor(getContext(), R.color.gray_8a8f99));
        } else {
            this.tabConfig = tabConfig;
        }
        binding.tabCustom.setTabData(this.tabConfig);
        binding.tabCustom.setCurrentTab(this.tabConfig.getPosition());
    }

    /**
     * 加载头像
     */

    public void loadHeadImage(ContactPeopleDetailBean detailBean) {
        // Resolves the photo URL through the common info provider, turns off the avatar animation,
        // then lets the loader choose between the image and a name-based placeholder using the
        // bean's source, background colour and photo-exists flag.
        String peopleName = detailBean.getDisplayname();
        String personImage = detailBean.getPhotourl();
        String imagePathUrl = ServiceLocator.getService(ICommonInfoProvider.class).convertHeadUrl(personImage);
        binding.rlPic.setEnableAnim(false);
        ImageLoader.loadHeadImageAuto(binding.rlPic, peopleName, detailBean.getSrc(), detailBean.getBackgroundcolor(),
                imagePathUrl, detailBean.getPhotoexist());
    }


    /**
     * Clears and refills the shared list in place, then tells the adapter to redraw; groupAdapter
     * must still exist, which holds until onDestroy.
     */
    public void updateGroupList(List<Map<String, String>> groupInfoList) {
        //刷新通讯录分组
        groupList.clear();
        groupList.addAll(groupInfoList);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * The null check lets these be called before the popup binding exists; disabling both blocks
     * clicks and grays the button.
     */
    public void disableSubmitButton() {
        if (popupBinding != null) {
            popupBinding.tvSub.setClickable(false);
            popupBinding.tvSub.setBackgroundResource(R.drawable.wpl_shape_rectangle_gray);
        }
    }

    public void enableSubmitButton() {
        if (popupBinding != null) {
            popupBinding.tvSub.setClickable(true);
            popupBinding.tvSub.setBackgroundResource(R.drawable.wpl_shape_rectangle_blue);
        }
    }


    /**
     * Marks the contact starred, swaps the nav icon to the collected image, and shows a 5-second
     * bottom toast whose action opens the group popup.
     */
    public void showAddStarSuccess() {
        isStarUser = true;
        initRightButton(R.mipmap.all_btn_collect);
        MessageToast messageToast = new MessageToast();
        messageToast.setGravity(Gravity.BOTTOM);
        messageToast.setDuration(5000);
        messageToast.setActionText(getString(R.string.contact_select_group));
        // Opens the popup anchored to the bottom of the content frame and fades in the mask; the
        // popup's dismiss listener fades it out again.
        messageToast.setActionListener(v -> {
            groupPopupWindow.showAtLocation(binding.flContent, Gravity.BOTTOM, 0, 0);
            LayoutAnimUtils.showWithFade(binding.linMask);
        });
        messageToast.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        messageToast.setImageRes(R.mipmap.snackbar_icon_succeed);
        messageToast.setImageVisible(true);
        messageToast.setMessage(getString(R.string.contact_add_star_user_success));
        messageToast.showOn(pageControl);

    }

    /**
     * Marks the contact unstarred, swaps the icon back, and shows a 1-second centred snackbar;
     * unlike adding, no group chooser is offered.
     */
    public void showDelStarSuccess() {
        isStarUser = false;
        initRightButton(R.mipmap.all_btn_cancelcollection);

        SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.setGravity(Gravity.CENTER);
        snackbarBuilder.setImageResId(R.drawable.icon_right);
        snackbarBuilder.setDuration(1000);
        snackbarBuilder.setMessage(getString(R.string.contact_del_star_user_success));
        snackbarBuilder.showOn(pageControl).show();
    }

    public void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Updates only the icon of the collect button's slot; its click listener, set in
     * initCollectButton, reads isStarUser at click time, so it needs no rebinding.
     */
    public void initRightButton(int iconResId) {
        if (ImPluginManager.getInstance().hasPlugin() && detailBean != null && !TextUtils.isEmpty(detailBean.getSequenceid())) {
            getNavButton(1, iconResId);
        } else {
            getNavButton(0, iconResId);
        }
    }

    /**
     * Forwards the contact as a card through the IM plugin's server operation, using the sequence
     * id current at click time.
     */
    public void initTransmitButton() {
        NbImageView imageView = getNavButton(0, R.mipmap.nav_btn_transmit);
        imageView.setOnClickListener(v -> {
            if(detailBean!=null){
                Map<String, String> params = new HashMap<>(2);
                params.put("method", "sendcardmsg");
                params.put("sequenceid", detailBean.getSequenceid());
                ComponentManager.getInstance().callActionWithParams(ContactPeopleDetailActivity.this, ImPluginManager.getInstance().getPluginType(), "provider",
                        "serverOperation", params, new EmptyPeopleDetailCallback(ContactPeopleDetailActivity.this));
            }
        });
    }

    /**
     * One listener serves both directions: it adds the star when the contact is not starred and
     * removes it otherwise, always by the intent's userGuid.
     */
    public void initCollectButton(int isRightButton, int iconResId) {
        NbImageView imageView = getNavButton(isRightButton, iconResId);
        imageView.setOnClickListener(v -> {
            if (!isStarUser) {
                presenter.addStarUser(userGuid);
            } else {
                presenter.deleteStarUser(userGuid);
            }
        });
    }

    /**
     * Marks each group map's "isSelected" as "1" or "0" off the main thread, then refreshes the
     * list on the main thread. The adapter's current selection wins when non-empty; otherwise the
     * guids parsed from the detail are used.
     */
    public void loadGroupList(List<Map<String, String>> groupList) {
        Observable<String> observable = Observable.just(1).map(no -> {
            if (groupList != null) {
                for (Map<String, String> group : groupList) {
                    String groupGuid = group.get("groupguid");
                    group.put("isSelected", "0");
                    List<String> selectedList = groupAdapter.getSelectedGroupGuids();
                    // Every map is first reset to "0", so a group absent from the chosen selection
                    // list ends unselected even if it was selected before.
                    if (selectedList != null && selectedList.size() > 0) {
                        for (String guid : selectedList) {
                            if (TextUtils.equals(groupGuid, guid)) {
                                group.put("isSelected", "1");
                            }
                        }
                    } else if (selectedGroupGuids != null) {
                        for (String guid : selectedGroupGuids) {
                            if (TextUtils.equals(groupGuid, guid)) {
                                group.put("isSelected", "1");
                            }
                        }
                    }
                }
            }
            return "";
        });
        // Subscriptions go into compositeDisposable so onDestroy can cancel a pending main-thread
        // update before the activity is gone.
        Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(no -> updateGroupList(groupList), Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    /**
     * Entry point for a loaded bean. A null bean or missing binding skips the header and group
     * setup but still notifies the fragments.
     */
    public void updateDetail(ContactPeopleDetailBean detailBean) {
        this.detailBean = detailBean;
        if (this.detailBean != null && binding != null) {
            detailUserGuid = this.detailBean.getUserguid();
            ContactPeopleDetailBean.GroupList groupList = detailBean.getGrouplist();
            // This map has no subscribeOn, so it runs synchronously on the calling thread; only
            // the loadGroups call is posted to the main thread, after the checked and original
            // guids are set on the adapter.
            Observable<String> observable = Observable.just(1).map(no -> {
                if (groupList != null) {
                    String groupGuids = groupList.getGroupguids();
                    if (groupGuids != null) {
                        // The comma list is split into a fixed-size list; trailing empty parts are
                        // dropped by split, so "a,b," yields a and b.
                        selectedGroupGuids = Arrays.asList(groupGuids.split(","));
                        groupAdapter.setCheckedGroupGuids(selectedGroupGuids);
                        groupAdapter.setOriginalGroupGuids(selectedGroupGuids);
                    }
                }
                return "";
            });
            // Groups are loaded only after the selection is seeded, so loadGroupList can mark the
            // stored guids as selected.
            Disposable disposable =
                    observable.observeOn(AndroidSchedulers.mainThread()).subscribe(no -> presenter.loadGroups(), Throwable::printStackTrace);
            compositeDisposable.add(disposable);
            bindDetailView();
        }
        // Runs even for a null bean, so fragments get whatever the current bean is.
        notifyFragments();
    }

    /**
     * Hands the current bean to each pager fragment once it reaches STARTED. An observer added to
     * an already started fragment receives ON_START at once, so the bean reaches fragments whether
     * or not they are visible yet.
     */
    public void notifyFragments() {
        if(pagerAdapter!=null){
            List<Fragment> fragments = pagerAdapter.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof PersonalInfoFragment) {
                        PersonalInfoFragment textGroupFragment = (PersonalInfoFragment) fragment;
                        // Each observer removes itself after its first delivery, so repeated
                        // updateDetail calls do not pile up observers; the bean is read at
                        // delivery time, so the latest one is used.
                        textGroupFragment.getLifecycle().addObserver(new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_START)
                            public void onStarted() {
                                textGroupFragment.setDetail(getDetailBean(ContactPeopleDetailActivity.this));
                                textGroupFragment.getLifecycle().removeObserver(this);
                            }
                        });
                    }
                    if (fragment instanceof PersonWorkDetailFragment) {
                        PersonWorkDetailFragment fragment1 = (PersonWorkDetailFragment) fragment;
                        fragment1.getLifecycle().addObserver(new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_START)
                            public void onStarted() {
                                fragment1.setDetail(getDetailBean(ContactPeopleDetailActivity.this));
                                fragment1.getLifecycle().removeObserver(this);
                            }
                        });
                    }
                }

            }
        }

    }


    /**
     * Shows nav bar image button 0 or 1 with the given icon and returns it for a listener; the
     * index must be a valid slot of the nav bar's button array.
     */
    public NbImageView getNavButton(int which, int imageId) {
        NbImageView imageView = getNbViewHolder().imageButtons[which];
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(imageId);
        return imageView;
    }

    /**
     * Order matters: initView creates compositeDisposable and the tabs, initGroupPopup creates
     * groupAdapter, and only then does the presenter start a refresh whose results use both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactPeopleDetailBinding.inflate(LayoutInflater.from(this), null, false);
        setLayout(binding.getRoot());
        initView();
        initGroupPopup();
        initPresenter();
    }

    /**
     * The presenter is created from a pool with the page control and this activity, then
     * immediately asked to load the detail.
     */
    public void initPresenter() {
        presenter = (ContactPeopleDetailPresenter) PoolHolder.presenterPool.create("ContactPeopleDetailPresenter", pageControl, ContactPeopleDetailActivity.this);
        presenter.refreshDetail();
    }


    /**
     * Registers for EventBus once, reads the contact guid from the intent, hides the bottom bar,
     * and prepares the disposable container before any subscription is made.
     */
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        userGuid = getIntent().getStringExtra("userguid");
        setTitle(getString(R.string.personal_detail));
        pageControl.getBottomBar().hide();
        compositeDisposable = new CompositeDisposable();
        initTabs();
    }

    /**
     * Disposes pending streams first, then detaches the presenter and releases the adapter,
     * nulling both so late callbacks see null, and finally unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (groupAdapter != null) {
            groupAdapter.release();
            groupAdapter = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only messages carrying this code trigger a detail reload; the null check covers events
     * arriving after the presenter has been detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        if (eventMessage.code == 3132) {
            if (presenter != null) {
                presenter.refreshDetail();
            }
        }
    }

}
