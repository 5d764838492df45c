/*
 * Shows the admins of an organization or department as swipeable cards, from which the user can
 * phone or chat with an admin or ask to become one. The static startActivity overloads put the org
 * id and one of several option sets into the intent: department ids, a caller code, a preset admin
 * list, or preset chat texts. onCreate reads these and builds the footer, then either shows the
 * passed admins or loads them. An empty load result replaces this screen with ApplyAdminActivity.
 * The inner TubatuAdapter fills each card and wires its call and chat actions to the activity's
 * from and mContentMap.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.DialogItem;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recycleadapter.RecyclingPagerAdapter;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IUserVo;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RouterUri(path = "/app/contactAdmin")
public class ContactAdminActivity extends SwipeBackActivity {
    /**
     * Intent key for a group id. It is read only when the recommend button is tapped while a
     * department is set.
     */
    public static final String GROUPID = "groupid";

    /**
     * Intent key for a serialized List<UserVo> of admins. When it is present, no admin query runs.
     */
    private static final String EXTRA_PARAM_ADMINS = "dept_admins";
    public static final String UID = "uid";
    public static final String DEPT_IDS = "deptIds";
    /**
     * Intent key for the caller code, whose values are the FROM_* constants. When it is absent the
     * code reads as -1, which matches none of them.
     */
    public static final String FROM = "info_error";
    public static final String DEPT_ID = "deptId";
    public static final String ORG_ID = "orgId";
    /**
     * Organization id. It is read only after the intent has been checked to contain ORG_ID.
     */
    private long orgId;
    public static final int FROM_INFOERROR = 1;//信息纠错
    public static final int FROM_ROOM_MANAGER = 2;//管理会议室的页面
    public static final int FROM_FARE_MANAGER = 3;//费用管理
    public static final int FROM_WAGE = 4; //薪资
    /**
     * Department id. 0, the default when DEPT_ID is absent, selects organization-level admins.
     */
    private long deptId;
    private String uid;
    private List<Long> deptIds;
    /**
     * 聊天时可选的预置文案，key 为显示文字，value 为发送内容
     */
    private HashMap<String, String> mContentMap;
    @BindView(R.id.back)
    FontIcon back;

    @BindView(com.belrebex.base.R.id.bt_recommend)
    TextView btRecommend;
    @BindView(com.belrebex.base.R.id.current_tv)
    TextView currentTv;
    @BindView(sansec.saas.R.id.title)
    TextView mTitle;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager viewpager;
    @BindView(com.belrebex.base.R.id.btn_service)
    TextView btnService;
    /**
     * Admin list passed in the intent. When it is null, getManagerUser fetches the admins.
     */
    private List<UserVo> mUserVos;
    private Map<Long, UserVo> userVoMap = new HashMap();
    /**
     * Caller code from the intent, -1 when absent. It selects the footer, the admin query and how
     * the chat action on each card behaves.
     */
    private int from;

    /**
     * deptIds is cast to Serializable for the intent, so the list passed in must be a serializable
     * implementation such as ArrayList, or the cast throws.
     */
    public static void startActivity(Context context, long orgId, List<Long> deptIds, int from) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_IDS, (Serializable) deptIds);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    /**
     * uid is read only when from is FROM_WAGE. There it is parsed as a long to look up one user in
     * the local contact database.
     */
    public static void startActivity(Context context, int from, long orgId, String uid) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(UID, uid);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    /**
     * With no caller code, department or admin list, onCreate falls through to the organization
     * admin query.
     */
    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        context.startActivity(intent);
    }

    /**
     * A passed adminList is shown directly and no query runs.
     */
    public static void startActivity(Context context, long orgId, List<UserVo> adminList) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) adminList);
        context.startActivity(intent);
    }

    /**
     * map holds preset chat texts, with the shown text as key and the sent text as value. Its
     * iteration order sets the order of the choices in the chat dialog.
     */
    public static void startActivity(Context context, long orgId, List<UserVo> adminList, LinkedHashMap<String, String> map) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) adminList);
        intent.putExtra("content", map);
        context.startActivity(intent);
    }

    /**
     * A nonzero deptId also switches the title to the department admin title.
     */
    public static void startActivity(Context context, long orgId, long deptId, List<UserVo> adminList) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_ID, deptId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) adminList);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long orgId, long deptId, List<UserVo> adminList, LinkedHashMap<String, String> map) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_ID, deptId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) adminList);
        intent.putExtra("content", map);
        context.startActivity(intent);
    }

    /**
     * groupid is stored so that the recommend button can later pass it on to ApplyAdminActivity.
     */
    public static void startActivity(Context context, long groupid, long orgId, long deptId, List<UserVo> adminList) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(GROUPID, groupid);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_ID, deptId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) adminList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before buildFooterView, because that method reads bound
        // fields such as btRecommend and currentTv.
        setContentView(com.belrebex.base.R.layout.activity_contacts_manager);
        ButterKnife.bind(this);
        deptId = getIntent().getLongExtra(DEPT_ID, 0L);
        uid = getIntent().getStringExtra(UID);
        from = getIntent().getIntExtra(FROM, -1);
        deptIds = (List<Long>) getIntent().getSerializableExtra(DEPT_IDS);
        mContentMap = (HashMap<String, String>) getIntent().getSerializableExtra("content");

        buildFooterView(from);
        // Without an org id nothing can be queried, so the screen closes at once.
        if (!getIntent().hasExtra(ORG_ID)) {
            finish();
            return;
        }
        orgId = getIntent().getLongExtra(ORG_ID, -1L);
        mUserVos = (List<UserVo>) getIntent().getSerializableExtra(EXTRA_PARAM_ADMINS);
        // 0 is the default for a missing DEPT_ID, so only an explicit nonzero department changes
        // the title.
        if (deptId != 0) {
            setDeptUI();
        }
        // A passed admin list takes priority over every query, even when a caller code is also
        // set.
        if (mUserVos != null) {
            initView(mUserVos);
        } else {
            getManagerUser();
        }
    }

    private void setDeptUI() {
        mTitle.setText(getString(com.belrebex.base.R.string.contact_dept_admin_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses an admin source by caller code and department, then shows the result or hands over
     * to the apply screen. The progress dialog is shown first and is hidden on the local path,
     * when a result arrives, and on error.
     */
    private void getManagerUser() {
        this.showProgressDialog();
        Observable<List<UserVo>> observable;

        // For FROM_WAGE the admin is one user read synchronously from the local database by uid.
        // An unknown uid leaves the pager without an adapter, and unlike the remote path it does
        // not open the apply screen.
        if(from == FROM_WAGE){
            UserVo usderVo=DatabaseManager.getInstance().getContactManager().getUserInfo(orgId,Long.valueOf(uid));
            List<UserVo> list=new ArrayList<>();
            if(usderVo != null){
                list.add(usderVo);
            }
            this.hideProgressDialog();
            if (!CollectionsUtil.isEmpty(list)) {
                initView(list);
            }
            return;
        }else if (from == FROM_INFOERROR) {
            observable = ServiceManager.getInstance().getContactManager().getDeptAdminsByDeptIds(orgId, deptIds, 10);
        } else if (from == FROM_ROOM_MANAGER) {
            observable = ServiceManager.getInstance().getContactManager().getAdminByRole(orgId, 9, false, 10);
        }else if (from == FROM_FARE_MANAGER) {
            observable = ServiceManager.getInstance().getContactManager().getAdminByRole(orgId, 8, true, 10);
        } else if (deptId == 0) {
            observable = ServiceManager.getInstance().getContactManager().getOrgAdminsByOrgId(orgId, 10);
        } else {
            observable = ServiceManager.getInstance().getContactManager().getDeptAdminsByDeptId(orgId, deptId, 10);
        }

        mCompositeSubscription.add(observable
                .compose(TransformUtils.<List<UserVo>>schedule())
                .subscribeWith(new DisposableObserver<List<UserVo>>() {
                    @Override
                    public void onNext(List<UserVo> result) {
                        hideProgressDialog();
                        // An empty result means there is no admin to show. This screen finishes
                        // and ApplyAdminActivity opens for the organization.
                        if (!CollectionsUtil.isEmpty(result)) {
                            initView(result);
                        } else {
                            finish();
                            ApplyAdminActivity.startActivity(ContactAdminActivity.this, orgId);
                        }
                    }

                    // On a failed query the progress dialog is hidden.
                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * Sets up the three-item footer for the meeting-room and wage callers; every other caller only
     * gets the recommend button made visible. These footer views are not bound fields, so they are
     * looked up with findViewById.
     */
    private void buildFooterView(int from) {
        FontIcon iconView1 = findViewById(com.belrebex.base.R.id.icon1);
        FontIcon iconView2 = findViewById(com.belrebex.base.R.id.icon2);
        FontIcon iconView3 = findViewById(com.belrebex.base.R.id.icon3);
        TextView tv1 = findViewById(com.belrebex.base.R.id.name1);
        TextView tv2 = findViewById(com.belrebex.base.R.id.name2);
        TextView tv3 = findViewById(com.belrebex.base.R.id.name3);
        TextView tv4 = findViewById(com.belrebex.base.R.id.footer_tip_tv);

        if (from == FROM_ROOM_MANAGER) {
            // INVISIBLE keeps the recommend button's space in the layout, while the wage branch
            // uses GONE, which removes it.
            btRecommend.setVisibility(View.INVISIBLE);
            iconView1.setText(com.belrebex.base.R.string.icon_font_huiyishi_mian);
            iconView2.setText(com.belrebex.base.R.string.icon_font_shixiang);
            iconView3.setText(com.belrebex.base.R.string.icon_font_guanli);
            tv1.setText(com.belrebex.uban.R.string.meeting_room_footer_create);
            tv2.setText(com.belrebex.uban.R.string.meeting_room_footer_info);
            tv3.setText(com.belrebex.uban.R.string.meeting_room_footer_manager);
            tv4.setText(com.belrebex.uban.R.string.room_admin_duty);
        } else if (from == FROM_WAGE) {
            // The page counter is hidden for wage, where getManagerUser yields at most one admin.
            currentTv.setVisibility(View.GONE);
            tv4.setVisibility(View.VISIBLE);
            btRecommend.setVisibility(View.GONE);
            iconView1.setText(com.belrebex.base.R.string.icon_font_xinzihesuan);
            iconView2.setText(com.belrebex.base.R.string.icon_font_xinchoutiaozheng);
            iconView3.setText(com.belrebex.base.R.string.icon_font_hongbao);
            tv1.setText(com.belrebex.uban.R.string.wage_footer_1);
            tv2.setText(com.belrebex.uban.R.string.wage_footer_2);
            tv3.setText(com.belrebex.uban.R.string.wage_footer_3);
        } else {
            btRecommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives uList to the pager and keeps the counter text in the form current/total in step with
     * the selected page. For example, selecting position 2 of 5 shows "3/5".
     */
    private void initView(List<UserVo> uList) {

        final List<UserVo> list = uList;
        // The true argument makes ViewPager draw pages in reverse drawing order while
        // ScalePageTransformer transforms them.
        viewpager.setPageTransformer(true, new ScalePageTransformer());
        viewpager.setAdapter(new TubatuAdapter(this, uList));

        currentTv.setText(new StringBuilder().append("1/").append(list.size()).toString());
        // Keeps three pages on each side of the current one alive, so nearby cards are not rebuilt
        // while swiping.
        viewpager.setOffscreenPageLimit(3);


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentTv.setText(new StringBuilder().append((position + 1)).append("/").append(list.size()).toString());

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Back closes the screen and the service button calls the assistant. The recommend button
     * opens ApplyAdminActivity for the department when deptId is positive, and otherwise for the
     * organization. Only the organization case logs a click event.
     */
    @Override
    @OnClick({R.id.back,
            com.belrebex.base.R.id.btn_service,
            com.belrebex.base.R.id.bt_recommend})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();

        } else if (id == com.belrebex.base.R.id.btn_service) {
            AppCommonUtils.callAssistant(this);

        } else if (id == com.belrebex.base.R.id.bt_recommend) {
            if (deptId > 0) {
                // GROUPID defaults to 0 here, and only a positive value selects the overload that
                // takes a group.
                long groupid = getIntent().getLongExtra(GROUPID, 0);
                if (groupid > 0) {
                    ApplyAdminActivity.startActivity(this, groupid, orgId, deptId);
                } else {
                    ApplyAdminActivity.startActivity(this, orgId, deptId);
                }
            } else {
                ApplyAdminActivity.startActivity(this, orgId);
                DataClick.onEvent(EventConstant.contacts_contactadmin_ra_click);
            }
        }
    }

    /**
     * Creates a conversation with the admin and opens it by the returned id. The conversation name
     * joins the user's own name and the admin's with "&", giving for example "A&B". On failure,
     * the base callback's error handling runs first and then the dialog is hidden.
     */
    private void startSecurity(UserVo userVo) {
        ArrayList<IUserVo> list = new ArrayList<>();
        list.add(userVo);
        showProgressDialog();
        String name = AccountManager.getInstance().getName() + "&" + userVo.getName();
        ServiceManager.getInstance().getConversationManager().createConversation(list, name, 1, 0L, new DefaultCallback<String>(this) {
            @Override
            public void onDataSuccess(String conversationId) {
                hideProgressDialog();
                ChatDetailActivity.startActivity(mContext, conversationId, 2);
            }

            @Override
            public void onException(int error, String errorMsg) {
                super.onException(error, errorMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * Pager adapter that turns each UserVo into an admin card. RecyclingPagerAdapter hands back
     * old card views, so getView must reset every value it sets.
     */
    public class TubatuAdapter extends RecyclingPagerAdapter {


        private final Activity mContext;
        private List<UserVo> mList = new ArrayList<UserVo>();

        public TubatuAdapter(Activity context, List<UserVo> list) {
            mList = list;
            mContext = context;
        }

        /**
         * Chat choice dialog built most recently. Each DialogItem dismisses it through this field,
         * so it is assigned before the dialog is shown.
         */
        private ListDialog dialog = null;

        @Override
        public View getView(int posittion, View view, ViewGroup arg2) {
            final UserVo userVo = mList.get(posittion);
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(mContext, com.belrebex.base.R.layout.contacts_manager_card,
                        null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.imgAvatar.setAvatar(userVo.name, userVo.uid + "");
            holder.tvName.setText(userVo.name);
            // Empty text is written explicitly so that a recycled card does not keep the
            // department or title of the admin it showed before.
            if (TextUtils.isEmpty(userVo.departName)) {
                holder.tvDepartment.setText("");
            } else {
                holder.tvDepartment.setText(userVo.departName);
            }
            if (TextUtils.isEmpty(userVo.title)) {
                holder.tvPosition.setText("");
            } else {
                holder.tvPosition.setText(userVo.title);
            }
            // Listeners are replaced on every bind so they act on this position's userVo, not on
            // one from an earlier use of the view.
            holder.chatLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // For wage, the click is logged and startSecurity creates the secure
                    // conversation; preset texts are not consulted.
                    if (from == FROM_WAGE) {
                        DataClick.onEvent(EventConstant.contacts_contactadmin_chat_click);
                        startSecurity(userVo);
                    } else {
                        DataClick.onEvent(EventConstant.contacts_contactadmin_chat_click);
                        String[] strings = null;
                        // With exactly one preset text, the chat opens at once with that entry's
                        // value as its content. With two or more, their keys are collected into
                        // strings, in map iteration order, for a choice dialog. An empty map
                        // leaves strings empty, so no dialog is built.
                        if (mContentMap != null) {
                            int i = 0;
                            strings = new String[mContentMap.size()];
                            for (Map.Entry<String, String> entry : mContentMap.entrySet()) {
                                if (mContentMap.size() == 1) {
                                    ChatDetailActivity.startActivity(mContext, userVo.uid + "", userVo.name, 1, entry.getValue());
                                    return;
                                }
                                strings[i] = entry.getKey();
                                i++;
                            }
                        }
                        // Each item shows one key. When tapped, it looks up that key's value in
                        // mContentMap, dismisses the dialog and opens the chat with that value as
                        // content.
                        if (strings != null && strings.length > 0) {
                            List<DialogItem> mcontent = new ArrayList<>();
                            for (final String key : strings) {
                                mcontent.add(new DialogItem() {
                                    @Override
                                    public void onClick() {
                                        String summay = "";
                                        String s = getShowText();
                                        if (mContentMap != null) {
                                            summay = mContentMap.get(s);
                                        }
                                        dialog.dismiss();
                                        ChatDetailActivity.startActivity(mContext, userVo.uid + "",
                                                userVo.name, 1, summay);
                                    }

                                    @Override
                                    public String getShowText() {
                                        return key;
                                    }
                                });
                            }
                            // A new dialog is built on every tap, and the field is overwritten so
                            // the items dismiss the most recent dialog.
                            dialog = new ListDialog(mContext, mcontent, false);
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            // Returning here stops the plain chat below from also opening.
                            return;
                        }
                    }
                    ChatDetailActivity.startActivity(mContext, userVo.uid + "", userVo.name, 1);
                }
            });
            holder.callLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    DataClick.onEvent(EventConstant.contacts_contactadmin_ra_click);
                    // Without a mobile number the call is refused with a toast instead of dialing.
                    if (TextUtils.isEmpty(userVo.mobile)) {
                        toast(com.belrebex.uban.R.string.wage_call_admin_error);
                        return;
                    }
                    AppCommonUtils.doAPhoneCall(mContext, userVo.mobile, userVo.name, String.valueOf(userVo.uid));
                }
            });
            // from is fixed for the activity, so every card on one screen gets the same chat icon
            // and label.
            if (from == FROM_WAGE) {
                holder.chatIcon.setImageResource(com.belrebex.base.R.drawable.btn_chat_admin_security);
                holder.chatTv.setText(com.belrebex.base.R.string.security_chat);
            }
            return view;
        }


        @Override
        public int getCount() {


            // One page per admin; an empty list gives a pager with no pages.
            return mList.size();
        }

        /**
         * Holds one card's views. ButterKnife fills them from the card root once, when the card is
         * first inflated.
         */
        class ViewHolder {
            @BindView(com.belrebex.base.R.id.img_avatar)
            AvatarImageView imgAvatar;
            @BindView(com.belrebex.base.R.id.tv_name)
            TextView tvName;
            @BindView(com.belrebex.base.R.id.department_tv)
            TextView tvDepartment;
            @BindView(com.belrebex.base.R.id.position_tv)
            TextView tvPosition;
            @BindView(com.belrebex.base.R.id.call_layout)
            LinearLayout callLayout;
            @BindView(com.belrebex.base.R.id.chat_layout)
            LinearLayout chatLayout;
            @BindView(com.belrebex.base.R.id.chat_icon)
            ImageView chatIcon;
            @BindView(com.belrebex.base.R.id.chat_tv)
            TextView chatTv;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }


        }
    }

}
