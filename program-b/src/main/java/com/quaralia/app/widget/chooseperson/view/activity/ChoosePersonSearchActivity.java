/*
 * Search screen for picking people from the contact directory. onCreate reads the config, the
 * already-chosen users and the disabled ids from the launch intent, and falls back to defaults for
 * any that are missing. Each search sends one paged request through ComponentManager and loads the
 * users into a single reused OUBean that ChoosePersonAdapter renders. Taps update the shared
 * choosedUsers set, and refreshUserStates recomputes every row's selected and canSelect flags from
 * that set. saveSelectionResult puts the set back into the intent as an OK result, and it runs
 * from cancel, finish and back presses. initData lays out search history as wrapping rows of tag
 * views.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.contact.choose.api.ChooseConfig;
import app.choose.util.SelectionUtils;
import app.factory.PoolHolder;
import app.image.util.ViewBackground;
import app.util.LayoutKt;
import app.util.VersionUtils;
import app.component.manager.ComponentManager;
import app.common2.ToastUtils2;
import app.common.util.DensityUtil;
import app.core.network.callback.ResponseCallback;
import app.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@Route(path = "/activity/choosepersonsearch")
public class ChoosePersonSearchActivity extends CommonSearchActivity implements ChooseBaseAdapter.OnItemSelectListener {

    /**
     * Parses the user arrays from search responses.
     */
    public Gson gson = new Gson();
    public ChooseConfig chooseBuilder;
    /**
     * Ids that stay visible but cannot be selected; refreshUserStates matches them against
     * userguid, and also against sequenceid when groups are shown.
     */
    public List<String> unableUserGuids;
    /**
     * Insertion-ordered selection received from the caller, changed by taps and handed back by
     * saveSelectionResult.
     */
    public LinkedHashSet<UserBean> choosedUsers;

    public ChoosePersonAdapter adapter;
    /**
     * One container reused for every search; its userlist is both the adapter's data and the list
     * that onItemSelect indexes by position.
     */
    public OUBean ouBean;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Text button slot 0 acts as cancel, yet it still saves the current selection before
        // finishing, so the caller gets the set even here.
        NbTextView left1TV = getNbViewHolder().textButtons[0];
        left1TV.setText(getString(R.string.cancel));
        left1TV.setVisibility(View.VISIBLE);
        left1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectionResult();
                finish();
            }
        });

        // If a cast fails, the exception is shown as a toast and that field stays null; the null
        // checks below then supply defaults.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("builder")) {
                chooseBuilder = (ChooseConfig) intent.getSerializableExtra("builder");
            }
            if (intent.hasExtra("choosedUser")) {
                choosedUsers = (LinkedHashSet<UserBean>) intent.getSerializableExtra("choosedUser");

            }
            if (intent.hasExtra("unableUserguids")) {
                unableUserGuids = (List<String>) intent.getSerializableExtra("unableUserguids");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showShortToast(e.getMessage());
        }

        if (chooseBuilder == null) {
            // Without an extra, the config comes from ChoosePersonBuilder.fromActivity for this
            // activity.
            chooseBuilder = ChoosePersonActivity.ChoosePersonBuilder.fromActivity(this);
        }
        if (choosedUsers == null) {
            choosedUsers = new LinkedHashSet<>();
        }
        if (unableUserGuids == null) {
            unableUserGuids = new ArrayList<>();
        }

        ouBean = new OUBean();
        // The adapter comes from the shared pool by name and is given the same ouBean, so clearing
        // or filling ouBean.userlist changes what it shows.
        adapter = (ChoosePersonAdapter) PoolHolder.adapterPool.create("ChoosePersonAdapter", this, ouBean, "{ouname}");
        // The adapter flags use the config getters exactly as paired here. isShowSearch also
        // selects the single-pick path in onItemSelect, and in that mode the check boxes are
        // hidden.
        adapter.setOnlyShowOu(chooseBuilder.isShowLoading());
        adapter.setShowOu(chooseBuilder.isShowUser());
        adapter.setHideCheckBox(chooseBuilder.isShowSearch());

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setAdapter(adapter);
        adapter.setSelectListener(this);

        ViewBackground.clearText(pageControl);

        searchRecordView.titleView.setTextSize(14);
        LayoutKt.setMarginDp(searchRecordView.titleView, 0, Gravity.START);

        getNbViewHolder().textButtons[0].setTextColor(ContextCompat.getColor(getContext(), R.color.message_tag_blue_text));
    }

    /**
     * finish is overridden, so this also saves the selection.
     */
    @Override
    public void onNbRight(View rightView, int buttonIndex) {
        super.onNbRight(rightView, buttonIndex);
        finish();
    }

    /**
     * Hides old results and history and shows the footer until the callback for this keyword
     * arrives.
     */
    @Override
    public void onNbSearch(String keyword) {
        super.onNbSearch(keyword);
        pageControl.getStatusPage().hideStatus();
        footerView.setVisibility(View.VISIBLE);
        resultRecyclerView.setVisibility(View.GONE);
        searchRecordView.setVisibility(View.GONE);

        Map<String, String> param = new HashMap<>();

        String method;
        final boolean flag;
        // Contact version 8 uses the combined unit-and-user search, whose users are under
        // "userlist"; other versions read "infolist". flag carries that choice into the callback.
        if (VersionUtils.getContactVersion() == 8) {
            method = "searchOuAndUserByCondition";
            flag = true;
        } else {
            method = "searchContactsWithKeyword";
            flag = false;
        }

        param.put("method", method);
        // Only page 1 with up to 50 results is requested; no further pages are fetched.
        param.put("photourl_optimize", "1");
        param.put("currentpageindex", "1");
        param.put("pagesize", "50");
        param.put("keyword", keyword);
        ComponentManager.getInstance().callActionByName(getContext(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                // ignore responses to a keyword that is no longer current
                if (TextUtils.equals(keyword, searchKeyword)) {
                    resultRecyclerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.GONE);

                    List<UserBean> users;
                    if (flag) {
                        users = gson.fromJson(json.getAsJsonArray("userlist"), new TypeToken<List<UserBean>>() {}.getType());
                    } else {
                        users = gson.fromJson(json.getAsJsonArray("infolist"), new TypeToken<List<UserBean>>() {}.getType());
                    }

                    // A missing array gives null users, which goes through onFailure with a
                    // data-error message instead of clearing the list.
                    if (users != null) {
                        // Flags are set before the list is replaced, so rows found again show
                        // their earlier selection and any disabled state.
                        refreshUserStates(users);

                        ouBean.userlist.clear();
                        ouBean.userlist.addAll(users);

                        adapter.updateData(ouBean);
                        adapter.setKeyword(searchKeyword);
                        adapter.notifyDataSetChanged();

                        if (ouBean.userlist.isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, getString(R.string.search_no_result));
                        } else {
                            pageControl.getStatusPage().hideStatus();
                        }
                    } else {
                        onFailure(-1, getString(R.string.wpl_warn_data_error), null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject exception) {
                // Stale failures are dropped by the same keyword check as responses.
                if (TextUtils.equals(keyword, searchKeyword)) {
                    footerView.setVisibility(View.GONE);
                    pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, getString(R.string.search_no_result));
                    toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onItemSelect(int position, int type, boolean isSelected) {
        // Any tap saves the current keyword into search history.
        searchRecordView.addRecord(searchKeyword);
        UserBean userBean = ouBean.userlist.get(position);
        userBean.selected = isSelected;

        // Single-pick mode: the tapped user is added, the result is saved and the screen closes at
        // once.
        if (chooseBuilder.isShowSearch()) {
            choosedUsers.add(userBean);
            showLoading();
            saveSelectionResult();
            finish();
        } else {
            // Multi-pick mode: after the first change, the cancel button reads confirm; it still
            // saves and finishes.
            getNbViewHolder().textButtons[0].setText(R.string.confirm);
            if (!TextUtils.isEmpty(userBean.userguid)) {// 是人员
                // When isShowUser is set, SelectionUtils.removeSelected is applied to the chosen
                // set before this user is added or removed.
                if (chooseBuilder.isShowUser()) {
                    SelectionUtils.removeSelected(choosedUsers);
                }

                if (isSelected) {
                    choosedUsers.add(userBean);
                } else {
                    choosedUsers.remove(userBean);
                }

                // Recomputes every row of the adapter's current unit, not just the tapped one, so
                // any entries changed above are redrawn too.
                refreshUserStates(adapter.getCurrentOu().userlist);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        footerView.setVisibility(View.GONE);
        ouBean.userlist.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the history tags after the base setup, and returns early if the record views are
     * not available.
     */
    @Override
    public void initData() {
        super.initData();
        if (searchRecordView == null || searchRecordView.recordContainer == null || searchRecordView.titleView == null) {
            return;
        }

        List<String> historyRecords = searchRecordView.records;
        if (historyRecords != null && !historyRecords.isEmpty()) {
            searchRecordView.recordContainer.removeAllViews();

            // An UNSPECIFIED spec measures the row and the tag at their natural width, ignoring
            // parent limits.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            for (String recordText : searchRecordView.records) {
                LinearLayout lastLayout = null; // 每一行使用一个Layout去承载，
                if (searchRecordView.recordContainer.getChildCount() > 0) {
                    lastLayout = (LinearLayout) searchRecordView.recordContainer.getChildAt(searchRecordView.recordContainer.getChildCount() - 1);
                    // 在加入前就必须draw位置和大小
                    lastLayout.measure(spec, spec);
                }

                TextView text = createRecordTextView(recordText);
                text.measure(spec, spec);

                // 判断该行的剩余空间是否能容纳下一个标签
                if (lastLayout == null || text.getMeasuredWidth() + lastLayout.getMeasuredWidth() > searchRecordView.screenWidth - 40) {
                    lastLayout = new LinearLayout(getContext());
                    lastLayout.setOrientation(LinearLayout.HORIZONTAL);
                    lastLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    searchRecordView.recordContainer.addView(lastLayout);
                }
                // Empty records are measured, and can still open a new row, but no tag is added
                // for them.
                if (!TextUtils.isEmpty(recordText)) {
                    lastLayout.addView(text);
                }
            }
            searchRecordView.setVisibility(View.VISIBLE);
        } else {
            searchRecordView.setVisibility(View.GONE);
        }

        // Clearing the history needs confirmation; cancel does nothing.
        searchRecordView.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmCancelWithMessage(ChoosePersonSearchActivity.this,
                        getString(R.string.prompt),
                        getString(R.string.search_clear_all_data), true,
                        (dialog, which) -> searchRecordView.clearHistory(), (dialog, which) -> {});
            }
        });
    }

    /**
     * selected mirrors membership in choosedUsers. When groups are shown, a user is disabled if
     * its userguid or sequenceid is listed or its sequenceid is empty; otherwise only userguid is
     * checked. Example: list ["a"], user guid "b", sequenceid "" gives canSelect false with groups
     * shown and true without.
     */
    public void refreshUserStates(Collection<UserBean> users) {
        for (UserBean user : users) {
            user.selected = choosedUsers.contains(user);
            if (chooseBuilder.isShowGroup()) {
                boolean isUserAble = !unableUserGuids.contains(user.userguid) && !unableUserGuids.contains(user.sequenceid) && !TextUtils.isEmpty(user.sequenceid);
                user.canSelect = isUserAble;
            } else {
                user.canSelect = !unableUserGuids.contains(user.userguid);
            }
        }
    }

    /**
     * Builds one single-line, end-ellipsized history tag with 12dp side margins, 17dp/10dp padding
     * and a 10-pixel bottom margin.
     */
    public TextView createRecordTextView(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int rightPadding = DensityUtil.dpToPx(12);
        params.setMargins(rightPadding, 0, rightPadding, 10);
        TextView tv = new TextView(getContext());
        tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.search_record_item_click));
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColorStateList(this, R.color.search_record_item_textcolor));
        tv.setTextSize(14);
        int leftPadding = DensityUtil.dpToPx(17);
        int bottomPadding = DensityUtil.dpToPx(10);
        tv.setPadding(leftPadding, bottomPadding, leftPadding, bottomPadding);
        tv.setLayoutParams(params);

        LayoutKt.setMarginDp(tv, rightPadding / 3, Gravity.START);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap sends the trimmed tag text to the record listener, if one is set.
                String keyword = ((TextView) v).getText().toString().trim();
                if (searchRecordView.listener != null) {
                    searchRecordView.listener.onRecordClick(keyword);
                }
            }
        });
        return tv;
    }

    /**
     * Extra keys match those read in onCreate; "searchType" and "showSpeech" are not read in this
     * class. The result comes back to activity under requestCode.
     */
    public static void launchChoosePersonSearch(Activity activity,
                                                ChooseConfig builder,
                                                LinkedHashSet<UserBean> choosedUsers,
                                                ArrayList<String> unableguid,
                                                int requestCode,
                                                String showSpeech) {
        PageRouter.getsInstance().build("/activity/choosepersonsearch")
                .withSerializable("builder", builder)
                .withSerializable("choosedUser", choosedUsers)
                .withSerializable("unableUserguids", unableguid)
                .withSerializable("searchType", "")
                .withString("showSpeech", showSpeech)
                .navigation(activity, requestCode);
    }

    /**
     * Every close path through finish writes the result first.
     */
    @Override
    public void finish() {
        saveSelectionResult();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        saveSelectionResult();
        super.onBackPressed();
    }

    /**
     * Reuses the launch intent, so the result also carries the original extras, with "choosedUser"
     * replaced by the current set.
     */
    public void saveSelectionResult() {
        Intent intent = getIntent();
        intent.putExtra("choosedUser", choosedUsers);
        setResult(Activity.RESULT_OK, intent);
    }
}
