/*
 * Shows the user's tags in a vertical RecyclerView and opens the tag editor for a tapped tag.
 * onCreateView inflates the list and hands TagAdapter the shared mTags list, with this fragment as
 * its MoreAction listener. It then subscribes to the tag request, and each delivery refills mTags
 * in place and redraws. The subscription is kept in mLoad and disposed in onDestroyView, so a late
 * reply no longer reaches the adapter.
 */
package com.belrebex.qoffice.biz.tag.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.tag.AddOrEditTagActivity;
import com.belrebex.qoffice.biz.tag.list.adapter.TagAdapter;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab's tags: "new tag", then the user's tags from the server with the count of
 * colleagues each carries; a tapped tag opens for editing.
 */
public class TagListFragment extends Fragment implements TagAdapter.MoreAction {

    /**
     * Handed to the adapter once; onCreateView only clears and refills it and never assigns a new
     * list.
     */
    private final List<TagGroupVO> mTags = new ArrayList<>();
    private Disposable mLoad;

    public static TagListFragment newInstance(boolean select) {
        TagListFragment fragment = new TagListFragment();
        Bundle args = new Bundle();
        args.putBoolean("select", select);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_tag_list, container, false);
        TagAdapter adapter = new TagAdapter(getContext(), mTags, this);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // On error mTags is left unchanged, so the list shows whatever it held before.
        mLoad = ServiceManager.getInstance().getContactRelativeManager().getTags().subscribe(tags -> {
            mTags.clear();
            mTags.addAll(tags);
            adapter.notifyDataSetChanged();
        }, e -> {
        });
        return list;
    }

    @Override
    public void onItemClickListener(TagGroupVO tag) {
        // The tag is put as the intent's "tag" extra only when TagGroupVO is Serializable;
        // otherwise the editor opens with no tag.
        AddOrEditTagActivity.startActivity(getContext(), tag);
    }

    @Override
    public void onItemLongClickListener(TagGroupVO tag) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the pending request's callback from refilling the list after the view is
        // gone.
        if (mLoad != null) {
            mLoad.dispose();
        }
    }
}
