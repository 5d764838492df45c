/*
 * Runs a message-center screen with a grid of top items above two child pages, one for sessions
 * and one for notices. The presenter gets this fragment as its view. The public methods here pass
 * loaded lists, item changes and removals to whichever child page is attached and to the top
 * adapter. Pull-to-refresh asks the presenter for both kinds of messages, and finishRefresh ends
 * the spinner. After recreation, the child pages are found again in the child fragment manager
 * rather than added a second time.
 */
package app.message.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.v820.main.message.MessageCenterPresenter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.google.gson.JsonObject;

import app.message.im.MessageImFragment;
import app.message.notice.MessageNoticeFragment;
import app.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：上方为置顶消息，下方为IM会话（MessageImFragment）和系统消息（MessageNoticeFragment）两个子页面。
 * The two child pages take the presenter from this fragment (getPresenter) in their
 * onViewCreated, so it is created before they are added.
 */
public class MessageCenterFragment extends BaseFragment {

    public IMainMessage.IPresenter presenter;
    public MessageImFragment imFragment;
    public MessageNoticeFragment noticeFragment;
    public MainMessageTopAdapter topAdapter;
    public CustomRefreshLayout refreshLayout;
    public RecyclerView topRecycler;

    public IMainMessage.IPresenter getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent and handed to setLayout. The method still
        // returns the base class's view, not this root.
        View root = inflater.inflate(R.layout.wpl_message_center_fragment, null, false);
        setLayout(root);
        refreshLayout = root.findViewById(R.id.refresh_message_center);
        topRecycler = root.findViewById(R.id.rv_message_top);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MessageCenterPresenter(pageFrame, this);

        topAdapter = new MainMessageTopAdapter(new ArrayList<>());
        // The tapped position is looked up in the adapter, and a null record is ignored, so the
        // presenter only ever gets a real item.
        topAdapter.setItemClickListener((adapter, v, position) -> {
            Map<String, Object> record = topAdapter.getItem(position);
            if (record != null) {
                presenter.onClickMessageItem(record);
            }
        });
        // The grid has as many columns as the adapter's maxVisibleCount, so one full row shows
        // exactly that many items.
        topRecycler.setLayoutManager(new GridLayoutManager(getContext(), topAdapter.maxVisibleCount));
        topRecycler.setAdapter(topAdapter);
        topRecycler.setNestedScrollingEnabled(false);
        // The adapter starts empty, so the grid begins hidden (GONE) until setTopList or
        // updateTopItem gives it items.
        updateTopVisibility();

        // A pull reloads both tip and IM messages. The spinner keeps running until something calls
        // finishRefresh.
        refreshLayout.setOnRefreshListener(layout -> {
            presenter.updateTipMsg();
            presenter.updateIMMsg();
        });

        // After recreation the child fragment manager restores both children, so they are looked
        // up instead of added. Adding them again would put a second copy in each container.
        if (getChildFragmentManager().findFragmentById(R.id.fl_message_im) == null) {
            imFragment = new MessageImFragment();
            noticeFragment = new MessageNoticeFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_message_im, imFragment)
                    .add(R.id.fl_message_notice, noticeFragment)
                    .commitAllowingStateLoss();
        } else {
            // These casts assume the two containers hold exactly these child types.
            imFragment = (MessageImFragment) getChildFragmentManager().findFragmentById(R.id.fl_message_im);
            noticeFragment = (MessageNoticeFragment) getChildFragmentManager().findFragmentById(R.id.fl_message_notice);
        }
    }

    @Override
    public void initView() {
        // the views are set up in onViewCreated, after the presenter exists
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy can run without onViewCreated having run, in which case there is no presenter
        // to release.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * An empty top list removes the grid from the layout, so it takes no space. One or more items
     * shows it.
     */
    public void updateTopVisibility() {
        topRecycler.setVisibility(topAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 新加载的会话（isIm）或系统消息列表交给对应的子页面
     */
    public void appendMessages(List<Map<String, Object>> list, boolean isIm) {
        // When the target child page is not attached, the list is dropped and nothing is queued
        // for later.
        if (isIm) {
            if (imFragment != null && imFragment.isAdded()) {
                imFragment.onDataLoaded(list);
            }
        } else if (noticeFragment != null && noticeFragment.isAdded()) {
            noticeFragment.setMessages(list);
        }
    }

    public void setTopList(List<Map<String, Object>> topList) {
        // The whole list is replaced and every cell redrawn, then visibility is checked again,
        // because the new list may be empty.
        topAdapter.setDataList(topList);
        topAdapter.notifyDataSetChanged();
        updateTopVisibility();
    }

    public void updateTopItem(Map<String, Object> itemData, boolean top) {
        // The item count can change here, so visibility is checked again afterwards.
        topAdapter.updateItem(itemData, top);
        updateTopVisibility();
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 条目（已读、置顶、通知开关）变化后刷新它所在的列表
     */
    public void onMessageChanged(Map<String, Object> itemData) {
        if (imFragment != null && imFragment.isAdded()) {
            imFragment.updateItem(itemData);
        }
        if (noticeFragment != null && noticeFragment.isAdded()) {
            noticeFragment.updateItemStatus(itemData);
        }
        topAdapter.refreshItem(itemData);
    }

    public void updateItemState(Map<String, Object> itemData) {
        // Redraws the whole IM list. The notice page and the top grid are left as they are.
        if (imFragment != null && imFragment.isAdded()) {
            imFragment.refreshList();
        }
    }

    /**
     * 条目已被删除：从会话、系统消息和置顶列表中移除
     */
    public void onMessageUpdated(Map<String, Object> itemData) {
        if (imFragment != null && imFragment.isAdded()) {
            imFragment.addItem(itemData);
        }
        if (noticeFragment != null && noticeFragment.isAdded()) {
            noticeFragment.updateItem(itemData);
        }
        // updateTopItem checks visibility again, so the grid hides when its last item goes.
        updateTopItem(itemData, false);
    }

    public void refreshAdapters() {
        // Redraws the existing data in all three lists without loading anything new.
        if (imFragment != null && imFragment.isAdded()) {
            imFragment.refreshList();
        }
        // The notice page is checked by whether it has an adapter rather than by isAdded.
        if (noticeFragment != null && noticeFragment.getMessageAdapter() != null) {
            noticeFragment.getMessageAdapter().notifyDataSetChanged();
        }
        topAdapter.notifyDataSetChanged();
    }

    /**
     * IM状态正常：隐藏状态栏并重新加载会话
     */
    public void refreshIm() {
        if (imFragment != null && imFragment.isAdded()) {
            imFragment.hideStatusAndRefresh();
        }
    }

    public void refreshImFragment() {
        // Does the same as refreshIm.
        refreshIm();
    }

    /**
     * IM登录失败
     */
    public void clearMessages() {
        // When the IM child page is not attached, the failure is not passed on.
        if (imFragment != null && imFragment.isAdded()) {
            imFragment.onConnectionError();
        }
    }

    /**
     * 电脑端登录状态
     */
    public void updateJsonData(JsonObject data) {
        // A null status or a detached IM page means nothing happens.
        if (data != null && imFragment != null && imFragment.isAdded()) {
            imFragment.handlePcLoginState(data);
        }
    }
}
