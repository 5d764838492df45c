package com.belrebex.qoffice.biz.main.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.adapter.ContactsTabAdapter;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.uban.R;

/**
 * The contacts tab (menu type 1/3), also shown on its own by OutsideActivity: the user's card,
 * the search bar and a pager of the organisation's directory, groups, tags and public lines.
 */
public class ContactsTab extends Fragment {

    View back;
    TabLayout tabLayout;
    ViewPager viewPager;
    SimpleDraweeView titleIcon;
    View iconLayout;
    RecyclerView userRecyclerView;
    TextView allBtn;
    TextView mTvSearchHint;
    RollPagerView bannerView;
    TextView gifBannerTv;
    FontIconTextView callIcon;
    AvatarImageView avatar;
    TitleTopBar titleTopBar;

    private Unbinder mUnbinder;
    private ContactsTabAdapter mAdapter;

    public static ContactsTab newInstance(boolean showBack) {
        ContactsTab fragment = new ContactsTab();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_tab, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        boolean showBack = getArguments() != null && getArguments().getBoolean("showBack");
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> getActivity().finish());
        titleTopBar.setTitle(R.string.contacts_tab);
        mTvSearchHint.setText(getResources().getStringArray(R.array.search_hints)[0]);
        avatar.setAvatar(AccountManager.getInstance().getName(), AccountManager.getInstance().getUserId());
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bannerView.setVisibility(View.GONE);
        gifBannerTv.setVisibility(View.GONE);
        mAdapter = new ContactsTabAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.all_btn || id == R.id.title_layout) {
            OrgStructActivity.startActivity(getContext(), AccountManager.getInstance().getCurrentOrgId(), 0,
                    AccountManager.getInstance().getCurrentOrgName());
        } else if (id == R.id.add_friends) {
            NewFriendsActivity.startActivity(getContext());
        } else if (id == R.id.search_layout) {
            SearchActivity.startActivity(getContext(), true, SearchActivity.TYPE_USER, "",
                    AccountManager.getInstance().getOrgIds(), 0L);
        } else if (id == R.id.call_icon) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
        }
    }

    /**
     * Called when the contacts tab is tapped while it is already shown: back to the first page.
     */
    public void clickTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
