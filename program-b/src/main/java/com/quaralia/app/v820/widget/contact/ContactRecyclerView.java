/*
 * Wraps a RecyclerView of contacts with a floating letter header, a side bar of letters and a
 * large letter overlay. While scrolling, the header shows the letter of the first visible row, and
 * the first row of the next letter group pushes it up as it arrives. The side bar calls setLetter
 * to show the overlay and jump to the first row of that letter. mCurrentPosition, mLetterHeight
 * and mLayoutManager are shared by the scroll listener, updateLetterTitle and setLetter, and
 * mLayoutManager is filled only once the list has scrolled. The side bar letters come from the
 * data present when initViews runs, so only the constructor that takes data builds them.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;

import java.util.ArrayList;
import java.util.List;

public class ContactRecyclerView extends FrameLayout implements SideBarView.LetterTouchListener {

    public RecyclerView recycler_view;
    public TextView tvLetterShow;
    //****悬空布局****
    public LinearLayout llTopTitle = null;
    public TextView tvLetter = null;
    //当前悬空布局的高度
    public int mLetterHeight = 0;
    //当前第一个可见的positon
    public int mCurrentPosition = 0;
    //线性布局管理器
    public LinearLayoutManager mLayoutManager = null;
    public SideBarView sideBarView;

    //data
    public ContactData mData;


    public ContactRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    public ContactRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContactRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ContactRecyclerView(Context context, ContactData data) {
        super(context);
        // setData runs before initViews here so mData is set when the side bar letters are built.
        // Its updateLetterTitle call finds no layout manager and no header view yet, so it changes
        // nothing.
        setData(data);
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wpl_contact_list_layout, this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tvLetterShow = (TextView) findViewById(R.id.tv_letter_show);
        llTopTitle = findViewById(R.id.ll_top_title);
        tvLetter = findViewById(R.id.tv_letter);
        sideBarView = (SideBarView) findViewById(R.id.view_sidebar);

        sideBarView.setLetterTouchListener(this);

        List<String> indexListStr = new ArrayList<>();
        String lastLetter = "";
        // Adds a letter only when it differs from the previous row's letter, so the list must be
        // grouped by letter: rows A, A, B, A yield A, B, A.
        if (mData != null) {
            for (ContactData.ListBean listBean : mData.getList()) {
                if (!lastLetter.equals(listBean.getLetter())) {
                    lastLetter = listBean.getLetter();
                    indexListStr.add(lastLetter);
                }
            }
        }
        sideBarView.setIndexStr(indexListStr.toArray(new String[0]));
        //给RecyclerView-recycler_view添加滚动监听器
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取悬空布局的高
                mLetterHeight = llTopTitle.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fetched on every scroll; the cast requires the list to use a
                // LinearLayoutManager.
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //拿到第一个可见的position的下一个position
                int firstVisibleItemPosition = mCurrentPosition + 1;
                //获取下一个position的View
                View firstVisibleChildView = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
                // Only the row after the header's row is checked, and only if its own letter view
                // is visible, which marks the start of a new letter group. With a 40 px header and
                // that row's top at 25, the header moves to -(40 - 25) = -15, so the incoming
                // letter pushes the old one up.
                if (firstVisibleChildView != null &&
                        firstVisibleChildView.getTop() <= mLetterHeight &&
                        firstVisibleChildView.findViewById(R.id.tv_letter).getVisibility() == VISIBLE) {
                    //下一个View的顶部进入悬空布局区域
                    //移动当前悬空布局
                    //A:到指定位置(一开始0)注意:2者计算方式不能反
                    llTopTitle.setY(-(mLetterHeight - firstVisibleChildView.getTop()));
                } else {
                    //B:一开始不移动
                    llTopTitle.setY(0);
                }

                // When the first visible row changes, the header snaps back to 0 and takes that
                // row's letter, and mCurrentPosition moves forward for the next check.
                if (mCurrentPosition != mLayoutManager.findFirstVisibleItemPosition()) {
                    //立即更新头部字母,在移动过程中
                    llTopTitle.setY(0);
                    updateLetterTitle();
                }
            }
        });
    }

    public void setData(ContactData data) {
        mData = data;
        updateLetterTitle();
    }

    //更新头部字母
    public void updateLetterTitle() {
        //获取当前第一个可见的position
        mCurrentPosition = mLayoutManager == null ? -1 : mLayoutManager.findFirstVisibleItemPosition();
        // Skips the update when there is no layout manager (-1), no rows, or a position past the
        // end of the data.
        if (mData != null && mData.getList().size() > 0 && mCurrentPosition > -1 && mCurrentPosition < mData.getList().size()) {
            if (tvLetter != null) {
                //当前布局title设置为当前第一个的字母显示
                tvLetter.setText(mData.getList().get(mCurrentPosition).getLetter());
            }
        }
    }


    public LinearLayout getLlTopTitle() {
        return llTopTitle;
    }

    public void setLlTopTitle(LinearLayout llTopTitle) {
        this.llTopTitle = llTopTitle;
    }

    public TextView getTvLetter() {
        return tvLetter;
    }


    public int getmLetterHeight() {
        return mLetterHeight;
    }


    public int getmCurrentPosition() {
        return mCurrentPosition;
    }


    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }


    public RecyclerView getRecycler_view() {
        return recycler_view;
    }

    public RecyclerView getRecycler() {
        return recycler_view;
    }

    public ContactData getmData() {
        return mData;
    }

    public TextView getTvLetterShow() {
        return tvLetterShow;
    }

    public SideBarView getSideBarView() {
        return sideBarView;
    }

    @Override
    public void setLetter(String letter) {
        if (TextUtils.isEmpty(letter)) {
            return;
        }
        //该字母首次出现的位置
        tvLetterShow.setText(letter);
        // Only the first character is looked up. The overlay text is set before the lookup, so a
        // letter with no rows is still shown but causes no scroll.
        int position = findLetterPosition(letter.charAt(0));
        if (position == -1) {
            return;
        }
        // The header height is refreshed here because no scroll state change may have happened
        // yet. Offset 0 puts the found row at the very top, under the header.
        updateLetterTitle();
        mLetterHeight = llTopTitle.getHeight();
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Returns the index of the first row whose letter, upper-cased, starts with the given
     * character, or -1 when there is no data or no match. setLetter does not upper-case its own
     * character, so lower-case side bar letters never match.
     */
    public int findLetterPosition(int letter) {
        if (mData == null || mData.getList().size() == 0) {
            return -1;
        }
        for (int i = 0, n = mData.getList().size(); i < n; i++) {
            ContactData.ListBean bean = mData.getList().get(i);
            if (bean.getLetter().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setLetterVisibility(int visibility) {
        tvLetterShow.setVisibility(visibility);
    }
}
