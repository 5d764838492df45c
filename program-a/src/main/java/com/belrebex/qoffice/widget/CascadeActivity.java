/*
 * Shows a multi-level pick list as tabs over a ViewPager, one page per level. The caller passes a
 * tree of CascadeVo items and an optional path of already chosen titles, and gets the final path
 * back under "cascadeSelected". mSelected holds the chosen title for each level, and transformData
 * derives mList, the item list for each page, from the tree and that path. A pick arrives through
 * the Operation callback, which CascadeAdapter calls on a row tap. The callback trims the path,
 * appends the new title, rebuilds mList, reloads every page and moves ahead. The confirm label is
 * enabled only when the path ends at an item with no children.
 */
package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 级联选择页面
 */

public class CascadeActivity extends AppBaseActivity {
    @BindView(R.id.bg_view)
    View bgView;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(com.belrebex.base.R.id.view_pager)
    ViewPager viewPager;
    private MyViewPagerAdapter mAdapter;

    /**
     * The full tree as received; it is only read here, and it is written back to saved state.
     */
    private List<CascadeVo> mCascadeVoList;
    /**
     * Chosen title per level, with index 0 the top level; the title at index i is looked up in
     * mList.get(i).
     */
    private List<String> mSelected = new ArrayList<>();
    /**
     * One item list per page, rebuilt from scratch by transformData whenever mSelected changes.
     */
    private List<List<CascadeVo>> mList = new ArrayList<>();

    /**
     * Opens the picker with a fixed three-entry sample tree, no preselection and request code 0.
     * Any failure is swallowed silently, including a context that is not an Activity.
     */
    public static void startActivity(Context context){
        String jsonStr = "[\n" +
                "    {\n" +
                "        title: '今天啊啊啊啊啊啊啊啊啊',\n" +
                "        subdata: [\n" +
                "            {\n" +
                "                title: \"9点aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaassssssssssssssssssssssssssssssssssssssssssaaa\",\n" +
                "                subdata: [\n" +
                "                    {\n" +
                "                        title: '1fen'\n" +
                "                    },\n" +
                "                    {\n" +
                "                        title: '2fen'\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                title: \"50分\"\n" +
                "            }\n" +
                "        ]\n" +
                "    },\n" +
                "    {\n" +
                "        title: '明天',\n" +
                "        subdata: [\n" +
                "            {\n" +
                "                title: \"9点\",\n" +
                "                subdata: [\n" +
                "                    {\n" +
                "                        title: '1fen'\n" +
                "                    },\n" +
                "                    {\n" +
                "                        title: '2fen'\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                title: \"50分\"\n" +
                "            }\n" +
                "        ]\n" +
                "    },\n" +
                "    {\n" +
                "        title: '后天',\n" +
                "        subdata: [\n" +
                "            {\n" +
                "                title: \"9点\",\n" +
                "                subdata: [\n" +
                "                    {\n" +
                "                        title: '1fen'\n" +
                "                    },\n" +
                "                    {\n" +
                "                        title: '2fen'\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                title: \"50分\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "]";

        try {
            List<CascadeVo> cascadeVoList = CommonUtils.parseJson(jsonStr, new TypeToken<List<CascadeVo>>(){});
            startActivity((Activity) context, cascadeVoList, null, 0);
        } catch (Exception e) {
        }
    }

    /**
     * The result reaches the caller's onActivityResult under this requestCode; selected may be
     * null to start with an empty path.
     */
    public static void startActivity(Activity activity, List<CascadeVo> list, List<String> selected, int requestCode){
        Intent intent = new Intent(activity, CascadeActivity.class);
        IntentWrapper.putExtra(intent, "cascadeVoList", list);
        IntentWrapper.putExtra(intent, "selected", selected);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_cascade);

        // The window is stretched to full width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);

        // The intent's lists can be read once only, so a recreated activity takes them from its saved state.
        mCascadeVoList = savedInstanceState != null ? (List<CascadeVo>) savedInstanceState.getSerializable("cascadeVoList") : (List<CascadeVo>) IntentWrapper.getExtra(getIntent(), "cascadeVoList");
        List<String> selected = savedInstanceState != null ? savedInstanceState.getStringArrayList("selected") : (List<String>) IntentWrapper.getExtra(getIntent(), "selected");

        // Without a tree there is nothing to show, so the activity closes without setting a
        // result. Passing this check also guarantees mList has at least the top page, which
        // waitSelect relies on.
        if (CollectionsUtil.isEmpty(mCascadeVoList)){
            finish();
            return;
        }

        if (CollectionsUtil.isNotEmpty(selected)){
            mSelected.addAll(selected);
        }

        // mList must exist before the adapter is attached, because getCount reads its size.
        transformData();

        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(1);

        tabLayout.setupWithViewPager(viewPager);

        // Tapping the backdrop behaves like back, closing without RESULT_OK.
        setOnClickListener(bgView, v -> {
            onBackPressed();
        });

        // The path is returned as it stands; this is reachable only while updateRightBtn has the
        // label enabled.
        setOnClickListener(confirmTv, v -> {
            Intent intent = new Intent();
            IntentWrapper.putExtra(intent, "cascadeSelected", mSelected);
            setResult(RESULT_OK, intent);
            finish();
        });

        updateRightBtn();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast requires the received list to be Serializable. mSelected is copied into an
        // ArrayList because putStringArrayList takes that type.
        outState.putSerializable("cascadeVoList", (Serializable) mCascadeVoList);
        outState.putStringArrayList("selected", new ArrayList<>(mSelected));
    }

    private void updateRightBtn(){
        if (waitSelect()){
            confirmTv.setEnabled(false);
        } else {
            confirmTv.setEnabled(true);
        }
    }

    /**
     * Returns true while the pick is incomplete. With the sample tree, path [明天] gives pages [top,
     * children of 明天], and 2 > 1, so it is incomplete. Path [明天, 50分] gives 2 pages and 2 titles,
     * and 50分 has no subdata, so it is complete. Path [明天, 9点] adds a third page, so 3 > 2 and it
     * is still incomplete.
     */
    private boolean waitSelect(){
        if (mList.size() > mSelected.size()){
            return true;
        }

        // At this point mSelected has at least as many entries as mList, which holds at least the
        // top page, so both last indexes are valid.
        List<CascadeVo> list = mList.get(mList.size()-1);
        CascadeVo vo = CascadeVo.getCascadeVo(list, mSelected.get(mSelected.size()-1));
        // A last title not found in the last page is removed from the path, and the pick counts as
        // incomplete; mList itself is not rebuilt here.
        if (vo == null){ //数据错误
            mSelected.remove(mSelected.size()-1);
            return true;
        }

        return CollectionsUtil.isNotEmpty(vo.getSubdata());
    }

    Operation operation = new Operation() {
        @Override
        public void onSelect(int position, String title) {
            // Choosing again the title already chosen on this page changes nothing and keeps the
            // current page.
            if (position < mSelected.size() && StringUtils.equals(title, mSelected.get(position))){
                return;
            }

            // A pick on an earlier page discards that level and every deeper one before appending.
            // For example, path [今天, 9点…, 1fen] and a pick of 明天 on page 0 leaves [明天].
            if (position < mSelected.size()){
                for (int i = mSelected.size()-1; i >= position; i--){
                    mSelected.remove(i);
                }

                mSelected.add(title);
            } else {
                mSelected.add(title);
            }

            transformData();

            // Because getItemPosition returns POSITION_NONE, this recreates every page with its
            // new list and selection.
            mAdapter.notifyDataSetChanged();

            updateRightBtn();

            int next = position+1;
            // Moves on to the next level, or stays on the last page when the pick ended at a leaf.
            // In the example above, mList becomes [top, children of 明天] and the pager goes to page
            // 1.
            viewPager.setCurrentItem(next >= mList.size()? mList.size()-1 : next);
        }
    };

    /**
     * Walks the tree along mSelected. The top list is page 0, and each chosen title that has
     * children adds those children as the next page. A title that is not found leaves the current
     * list in place for the next lookup, and a leaf adds no page. So mList never has more than one
     * page beyond the number of chosen titles.
     */
    private void transformData(){
        mList.clear();

        List<CascadeVo> list = mCascadeVoList;
        if (CollectionsUtil.isNotEmpty(list)){
            mList.add(list);
        }

        for (String title : mSelected) {
            CascadeVo vo = CascadeVo.getCascadeVo(list, title);
            if (vo != null){
                list = vo.getSubdata();
                if (CollectionsUtil.isNotEmpty(list)){
                    mList.add(list);
                }
            }
        }

    }

    public interface Operation {
        void onSelect(int position, String title);
    }

    private class MyViewPagerAdapter extends FragmentStatePagerAdapter{
        MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages beyond the chosen path show the 请选择 (please choose) prompt as their tab text.
            if (position >= mSelected.size()){
                return "请选择";
            }

            return mSelected.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own list and its chosen title, or null when that level has no
            // choice yet.
            return CascadeFragment.newInstance(mList.get(position), position >= mSelected.size()? null : mSelected.get(position), position, operation);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
