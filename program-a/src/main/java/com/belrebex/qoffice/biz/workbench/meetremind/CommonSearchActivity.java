/*
 * Lets the user tick members out of a pool passed in the intent, filter them by name and return
 * the ticks. The picks live in mSelected, keyed by uid and kept apart from the filtered rows in
 * mShown, so filtering never drops a pick. show() rebuilds the list for the filter text and
 * re-ticks rows from mSelected. Confirm returns every pick, shown or not, as "selectList", which
 * selected(Intent) turns back into MemberVo.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.MemberAble;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks members out of a pool (searchable by name); the picked ones go back as "selectList".
 */
public class CommonSearchActivity extends SwipeBackActivity {

    /**
     * The whole pool; without it, onCreate finishes at once and returns no result.
     */
    private List<PinyinMemberAble> mMembers;
    /** The picked members, in the order picked, by uid. */
    private final java.util.LinkedHashMap<String, PinyinMemberAble> mSelected = new java.util.LinkedHashMap<>();
    /**
     * Holds the member of each current row, index for index, so a clicked position maps straight
     * to a member.
     */
    private final List<PinyinMemberAble> mShown = new ArrayList<>();
    private ListView mListView;

    public static void startActivity(Activity activity, List<PinyinMemberAble> members, List<PinyinMemberAble> selected, int requestCode) {
        Intent intent = new Intent(activity, CommonSearchActivity.class);
        IntentWrapper.putExtra(intent, "members", members);
        IntentWrapper.putExtra(intent, "selected", selected);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks out of the organization's colleagues. */
    public static void startActivity(Activity activity, List<? extends MemberAble> selected, int requestCode) {
        // Both lists are turned into MemberVo holding only uid and name before they are sent.
        startActivity(activity, toPinyin(ServiceManager.getInstance().getTeamScheduleManager().getOrgMembers()), toPinyin(selected), requestCode);
    }

    /**
     * A null list gives an empty one; no field other than uid and name is carried over.
     */
    public static List<PinyinMemberAble> toPinyin(List<? extends MemberAble> members) {
        List<PinyinMemberAble> list = new ArrayList<>();
        if (members != null) {
            for (MemberAble m : members) {
                MemberVo vo = new MemberVo();
                vo.setUid(m.getUid());
                vo.setName(m.getName());
                list.add(vo);
            }
        }
        return list;
    }

    /** The picked members of a result, as MemberVo. */
    public static ArrayList<MemberVo> selected(Intent data) {
        ArrayList<MemberVo> list = new ArrayList<>();
        // No data or no "selectList" extra gives an empty list.
        List<PinyinMemberAble> picked = data == null ? null : IntentWrapper.getExtra(data, "selectList");
        if (picked != null) {
            for (PinyinMemberAble m : picked) {
                MemberVo vo = new MemberVo();
                vo.setUid(m.getUid());
                vo.setName(m.getName());
                list.add(vo);
            }
        }
        return list;
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_common_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMembers = IntentWrapper.getExtra(getIntent(), "members");
        List<PinyinMemberAble> selected = IntentWrapper.getExtra(getIntent(), "selected");
        if (mMembers == null) {
            // Finishes before any result is set, so the caller sees a cancel.
            finish();
            return;
        }
        if (selected != null) {
            for (PinyinMemberAble m : selected) {
                // Seeding by uid collapses duplicates among the incoming picks.
                mSelected.put(m.getUid(), m);
            }
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.wb_select_member);
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText(com.belrebex.base.R.string.confirm);
        setOnClickListener(rightTv, v -> {
            Intent data = new Intent();
            // Copies the picks into a new list in the order they were picked, including those
            // hidden by the current filter.
            IntentWrapper.putExtra(data, "selectList", new ArrayList<>(mSelected.values()));
            setResult(RESULT_OK, data);
            finish();
        });
        setOnClickListener(findViewById(R.id.back), v -> onBackPressed());
        mListView = findViewById(R.id.list_view);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            PinyinMemberAble m = mShown.get(position);
            // In multiple-choice mode the ListView toggles the row's check before this listener
            // runs, so the checked state is already the new one.
            if (mListView.isItemChecked(position)) {
                mSelected.put(m.getUid(), m);
            } else {
                mSelected.remove(m.getUid());
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so blank input shows everyone.
                show(s.toString().trim());
            }
        });
        show("");
    }

    private void show(String key) {
        mShown.clear();
        List<String> names = new ArrayList<>();
        for (PinyinMemberAble m : mMembers) {
            // A case-sensitive substring match; members without a name show only while the filter
            // is empty.
            if (key.isEmpty() || (m.getName() != null && m.getName().contains(key))) {
                mShown.add(m);
                names.add(m.getName());
            }
        }
        // A new adapter clears the ListView's checks, so the loop below restores them from
        // mSelected.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mShown.size(); i++) {
            mListView.setItemChecked(i, mSelected.containsKey(mShown.get(i).getUid()));
        }
    }
}
