/*
 * Shows one contact's detail page. It inflates the view binding, sets up the nav bar home button
 * and the avatar tap, and hands data work to a presenter taken from the shared presenter pool.
 * Each RefreshView callback passes views to that presenter: onRefreshStart passes the info
 * container for the shortcut menu, and onRefreshEnd passes the name, job and avatar views. An
 * event-bus message with code 24577 re-runs onRefreshStart. The static go overloads open this page
 * with the contact key in the userguid extra.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContactDetail;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;

import app.ui.binding2.ContactDetailBinding;
import app.callback.RefreshView;
import app.factory.PoolHolder;
import app.preview.PhotoPagerLauncher;
import app.ui.feedback.DefaultAvatarDrawable;
import d.j.g.event.EventMessage;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人详情
 */
@Route(path = "/activity/ContactDetailActivity")
public class ContactDetailActivity extends FrmBaseActivity implements RefreshView {
    public ContactDetailBinding binding;
    public IContactDetail.IPresenter presenter;

    @Override
    public void onBackPressed() {
        // Both the hardware back key and the nav bar back end in presenter.finishPage, so closing
        // the page has a single path.
        onNbBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactDetailBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // The guard keeps the activity from registering twice, since EventBus throws when a
        // subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views are wired before the presenter exists. This works because the click lambdas
        // read the presenter field only when tapped, and by then start has already run.
        initView();
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the presenter after the base activity's own teardown and before the event-bus
        // subscription is removed.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNbBack() {
        presenter.finishPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // Only code 24577 is acted on; every other message is ignored. MAIN thread mode means the
        // presenter's view work runs on the UI thread.
        if (24577 == msg.code) {
            onRefreshStart();
        }
    }

    @Override
    public void onRefreshStart() {
        presenter.addShortcutMenu(binding.llInfocontainer);
    }

    @Override
    public void onRefreshEnd() {
        presenter.addUserInfo(binding.tvName, binding.tvOujob, binding.ivHead, binding.tvHead, binding.llInfocontainer);
    }

    public void initView() {
        // The first image button of the nav bar is reused as a home button.
        NbImageView searchBtn = pageControl.getNbBar().getViewHolder().imageButtons[0];
        Glide.with(this).asBitmap().apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).load(R.mipmap.contacts_nav_btn_backhome).into(searchBtn);
        // Removes any tint on the button so the loaded bitmap keeps its own colours.
        searchBtn.clearColorFilter();
        searchBtn.setOnClickListener(view -> PageRouter.getsInstance().build("/activity/mainActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(getActivity()));
        searchBtn.setVisibility(View.VISIBLE);
        pageControl.getNbBar().hideBottomLine();
        binding.infoWater.setBackground(new DefaultAvatarDrawable(getContext(), ""));
        bindAvatarClick();
    }

    public IContactDetail.IPresenter createPresenter() {
        return (IContactDetail.IPresenter) PoolHolder.presenterPool.create("ContactDetailPresenter", pageControl, this);
    }

    public void bindAvatarClick() {
        binding.ivHead.setOnClickListener(view -> {
            // With no head URL, whether null or empty, the tap does nothing.
            String url = presenter.getHeadUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            ArrayList<String> urls = new ArrayList<>();
            urls.add(url);
            // Opens the photo pager with a one-item list at index 0, with a fade exit animation
            // and a matching fade enter passed to overridePendingTransition.
            Intent intent = PhotoPagerLauncher.builder()
                    .setPhotos(urls)
                    .setExitAnim(R.anim.wpl_fade_in, R.anim.wpl_fade_out)
                    .setCurrentItem(0)
                    .build(pageControl.getActivity());
            pageControl.getContext().startActivity(intent);
            pageControl.getActivity().overridePendingTransition(R.anim.wpl_fade_in, R.anim.wpl_fade_out);
        });
    }

    public static void go(Context context, String key) {
        // Defaults sequenceid to null, and the next overload defaults isOffline to 0.
        go(context, key, null);
    }

    public static void go(Context context, String key, String sequenceid) {
        go(context, key, sequenceid, 0);
    }

    public static void go(Context context, String key, String sequenceid, int isOffline) {
        PageRouter.getsInstance().build("/activity/ContactDetailActivity")
                .withString("userguid", key)
                .withString("sequenceid", sequenceid)
                .withInt("isOffline", isOffline)
                .navigation(context);
    }
}
