/*
 * Multi-select picker for branches and users of one organization, returning both as lists to the
 * caller of startActivityForResult. Selection state lives in two id-keyed maps shared with the
 * root SelectMultiFragment. Fragments are shown one at a time in a single container, earlier ones
 * kept on a stack that back navigation pops. The search bar swaps the title for an input field,
 * and it drives a shared SearchMultiFragment pushed onto that stack.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.Freeza;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.fragment.SearchMultiFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectMultiFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SelectMultiActivity extends SwipeBackActivity {

    /**
     * The org id travels as the orgId extra; onCreate reads it back with 0 as the default, so a
     * missing extra opens organization 0.
     */
    public static void startActivity(Activity activity, long orgId, int reqCode) {
        Intent intent = new Intent(activity, SelectMultiActivity.class);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, reqCode);
    }

    @BindView(R.id.btn_confirm)
    CustomizedButton mConfirmBtn;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.et_search)
    EditText mSearchTextView;
    @BindView(R.id.img_delete)
    ImageView mSearchCloseView;
    @BindView(R.id.search)
    View mSearchView;
    @BindView(R.id.et_search_layout)
    View mSearchLayout;

    /**
     * Latest pending search runnable, kept so a newer keystroke can cancel it on the shared
     * handler before it runs.
     */
    private SearchTask      mSearchTask;
    private FragmentManager mFragmentManager;
    /**
     * Fragments hidden by addFragment, most recent on top; onBackPressed and fragmentPop restore
     * them in reverse order.
     */
    private Stack<Fragment> stack = new Stack<>();
    /**
     * Created lazily on the first search and reused afterwards, so identity checks against
     * mCurrentFragment and the stack top keep working.
     */
    private SearchMultiFragment mSearchFragment;

    /**
     * Selected branches and users keyed by id. These map instances go to the first fragment
     * through setData, confirmBack reads their sizes and confirm returns them.
     */
    private Map<Long, IBranchVo> mSelectedBranchMap = new HashMap<>();
    private Map<Long, IUserVo> mSelectedUserMap = new HashMap<>();

    private long mOrgId;

    private Fragment mCurrentFragment;

    @Override
    public int provideLayout() {
        return R.layout.activity_select_multi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mOrgId = getIntent().getLongExtra("orgId", 0);
        initView();

        mFragmentManager = getSupportFragmentManager();
        // The root fragment gets the same map instances, so any changes it makes to them are what
        // confirm and confirmBack later read.
        SelectMultiFragment fragment = SelectMultiFragment.newInstance(mOrgId, 0);
        fragment.setData(mSelectedUserMap, mSelectedBranchMap);
        addFragment(fragment);
    }

    private void initView() {
        AppCommonUtils.disableCopyAndPaste(mSearchTextView);
        String orgName = AccountManager.getInstance().getOrgNameByOid(mOrgId);
        if (!TextUtils.isEmpty(orgName)) {
            mTitleView.setText(orgName);
        }

        mSearchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each non-empty change cancels the previous pending SearchTask and schedules a
                // new one 50 ms later, so typing "abc" quickly leaves only the task for "abc" to
                // run.
                if (s.length() > 0) {
                    if (mSearchTask != null) {
                        Freeza.getInstance().getHandler().removeCallbacks(mSearchTask);
                    }
                    mSearchTask = new SearchTask(s.toString());
                    Freeza.getInstance().getHandler().postDelayed(mSearchTask, 50);
                    mSearchCloseView.setVisibility(View.VISIBLE);
                } else {
                    // Emptied text hides the clear icon and resets the search fragment with no
                    // data and an empty key.
                    mSearchCloseView.setVisibility(View.GONE);
                    clearSearch();
                }
            }
        });

        // Enter with non-empty text only hides the keyboard on key release; returning false lets
        // the EditText still handle the key itself.
        mSearchTextView.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
                        !mSearchTextView.getText().toString().equals("")) {
                    hideKeyBoard();
                }
            }
            return false;
        });
    }

    @OnClick(R.id.back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.search)
    void onSearch() {
        // Opening search swaps the title and search icon for the input field, then clearSearch
        // brings the search fragment forward with empty results.
        mTitleView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.GONE);
        CommonUtils.showSoftKeyBoard(this, mSearchTextView);
        clearSearch();
    }

    @OnClick(R.id.img_delete)
    void onClearText() {
        mSearchTextView.setText("");
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        Intent data = new Intent();
        IntentWrapper.putExtra(data, "userList", new ArrayList<>(mSelectedUserMap.values()));
        IntentWrapper.putExtra(data, "branchList", new ArrayList<>(mSelectedBranchMap.values()));
        setResult(RESULT_OK, data);
        finish();
    }

    private void clearSearch() {
        handleSearchResult(null, "");
    }

    @Override
    public void onBackPressed() {
        // With the search bar open, back first closes it and restores the title; it goes on to pop
        // the stack only if the search fragment was showing, otherwise this press just closes the
        // bar.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mTitleView.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
            mSearchTextView.setText("");
            mSearchView.setVisibility(View.VISIBLE);
            hideKeyBoard();
            if (mCurrentFragment != mSearchFragment) {
                return;
            }
        }
        if (stack.size() > 0) {
            replaceFragment(stack.pop());
        } else {
            confirmBack();
        }
    }

    private void confirmBack() {
        // Nothing selected finishes at once; otherwise a dialog asks first, and confirming
        // finishes without calling setResult, so no selection lists reach the caller.
        if (mSelectedUserMap.size() <= 0 && mSelectedBranchMap.size() <= 0) {
            finish();
        } else {
            CommonDialog dialog = new CommonDialog(this, () -> {
                finish();
            });
            dialog.setTitle(getString(R.string.cancel_select_hint));
            dialog.show();
        }
    }

    /**
     * The outgoing fragment is pushed before the swap so back can return to it; on the very first
     * call mCurrentFragment is null and the stack stays empty.
     */
    private void addFragment(Fragment fragment) {

        Fragment currentFragment = mCurrentFragment;
        if (currentFragment != null) {
            stack.add(currentFragment);
        }
        replaceFragment(fragment);
    }

    /**
     * mCurrentFragment is updated before committing so identity checks see the new fragment at
     * once; commitAllowingStateLoss lets the swap run even after state has been saved.
     */
    private void replaceFragment(Fragment fragment) {
        mCurrentFragment = fragment;
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.select_peopel_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Hands data and key to the search fragment, then refreshes it in place if current, pops back
     * to it when it tops a stack of more than one entry, else pushes it. Example: from the root
     * with an empty stack, onSearch pushes the root (size 1) and shows search; back then pops the
     * root.
     */
    private void handleSearchResult(List<ViewItem> data, String key) {
        if (mSearchFragment == null) {
            mSearchFragment = SearchMultiFragment.getInstance();
        }
        mSearchFragment.setData(data, key);
        if (mCurrentFragment == mSearchFragment) {
            mSearchFragment.notifyChange();
        } else {
            if (stack.size() > 1 && mSearchFragment == stack.peek()) {
                fragmentPop();
            } else {
                addFragment(mSearchFragment);
            }
        }
    }

    private void bottomRefresh() {
    }

    private void fragmentPop() {
        replaceFragment(stack.pop());
    }

    class SearchTask implements Runnable {
        private String key;

        public SearchTask(String key) {
            this.key = key;

        }

        @Override
        public void run() {
            ArrayList<Long> list = new ArrayList<>();
            list.add(mOrgId);
        }
    }
}
