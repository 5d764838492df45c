/*
 * Shows the contact book's dimensions as a vertical stack of collapsible sections, above fixed
 * rows for devices, my groups and external contacts. initView builds the binding from
 * onViewCreated. onActivityCreated then creates the presenter and starts loading, and
 * pull-to-refresh asks the presenter to load again. onDimensionsLoaded hands a list to
 * renderDimensions, which rebuilds every section. Each section header toggles its organisation
 * list with animations, and tapping an organisation opens the next department page. A shared
 * main-thread handler re-enables headers after the expand animation and is cleared in onDestroy.
 */
package app.contact.main.dimension;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.address_book.address_book.DimensionAdapter;
import com.quaralia.app.v820.main.contact.address_book.address_book.NewContactPresenter;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.ui.binding2.ContactDimensionBinding;
import app.ui.binding2.NewContactBinding;
import app.util.ImPluginManager;
import app.ui.fragment.BaseFragment;

import app.factory.PoolHolder;
import app.image.util.LayoutAnimUtils;
import app.image.util.ViewBackground;
import app.popup.ViewMeasureHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fragment/newContactFragment")
public class NewContactFragment extends BaseFragment implements View.OnClickListener {
    public NewContactBinding binding;
    public NewContactPresenter presenter;
    /**
     * Created on the first expand and reused afterwards. The only work posted to it is the delayed
     * re-enabling of a header click, which onDestroy removes.
     */
    public Handler handler;//维度点击handler

    /**
     * 创建Presenter
     */
    public NewContactPresenter createPresenter() {
        // The presenter pool builds the instance by the name "NewContactPresenter", passing the
        // root view and this fragment. The cast throws if the pool returns another type.
        return (NewContactPresenter) PoolHolder.presenterPool.create("NewContactPresenter", rootView, this);
    }

    //收起按钮动画
    public void collapseArrow(ImageView iv_dimension) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) iv_dimension.getDrawable();
        // Rotates the arrow's current bitmap, not the original resource, so the two arrow methods
        // stay in step only while calls alternate. renderDimensions applies +90 once, an expand
        // applies -90 back to the resource orientation, and a collapse applies +90 again. The
        // drawable must be a BitmapDrawable or the cast throws.
        Bitmap bitmap = LayoutAnimUtils.rotateBitmap(-90, bitmapDrawable.getBitmap());
        iv_dimension.setImageBitmap(bitmap);
    }

    //展开按钮动画
    public void expandArrow(ImageView iv_dimension) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) iv_dimension.getDrawable();
        Bitmap bitmap = LayoutAnimUtils.rotateBitmap(90, bitmapDrawable.getBitmap());
        iv_dimension.setImageBitmap(bitmap);
    }

    //收起通讯录下面的动画
    public void collapseDimension(RecyclerView rv_dimension, int tempPosition) {
        int postIndex;
        // Rows after tempPosition are the ones the expand animation moves. Their running view
        // animations are cleared before the list hides, and the hiding itself is not animated.
        for (postIndex = tempPosition + 1; postIndex < binding.llDimension.getChildCount(); postIndex++) {
            View childView = binding.llDimension.getChildAt(postIndex);
            if (childView != null) {
                childView.clearAnimation();
            }
        }
        rv_dimension.setVisibility(View.GONE);
    }

    public void expandDimension(ContactDimensionBinding item, int tempPosition) {
        RecyclerView rv_dimension = item.rvDimension;
        rv_dimension.clearAnimation();
        rv_dimension.setVisibility(View.VISIBLE);
        // Header taps are blocked while the slide runs. They are re-enabled 300 ms later, matching
        // the animator duration, so a second tap cannot start a collapse mid-animation.
        item.linContactDimension.setClickable(false);
        // The list is measured after being made visible. Each later section then slides down by
        // that many pixels: a 240 px list makes every following row start at translationY -240 and
        // reach 0 over 300 ms.
        int mMeasuredHeight = ViewMeasureHelper.measureHeight(rv_dimension);
        Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wpl_fade_in);
        LayoutAnimationController controller = new LayoutAnimationController(fadeAnimation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each organisation row starts fading in 0.1 of the animation's duration after the
        // previous one, in list order.
        controller.setDelay(0.1f);
        rv_dimension.setLayoutAnimation(controller);
        for (int postIndex = tempPosition + 1; postIndex < binding.llDimension.getChildCount(); postIndex++) {
            View childView = binding.llDimension.getChildAt(postIndex);
            if (childView != null) {
                childView.clearAnimation();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(childView, "translationY", -mMeasuredHeight, 0f);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(() -> item.linContactDimension.setClickable(true), 300);
    }

    public void stopRefreshing() {
        if (binding.customRefreshLayout != null) {
            binding.customRefreshLayout.finishRefresh();
        }
    }

    public void renderDimensions(List<DimensionBean> beanList) {
        Context context = getContext();
        // All sections are removed and rebuilt on every call, so a section's child index in
        // llDimension equals its list index i. The expand and collapse code uses that index as
        // tempPosition to find the rows below a section.
        if (binding.llDimension != null) {
            binding.llDimension.removeAllViews();
            for (int i = 0, size = beanList.size(); i < size; i++) {
                DimensionBean dimensionBean = beanList.get(i);
                ContactDimensionBinding item = ContactDimensionBinding.inflate(LayoutInflater.from(context), null, false);
                item.tvDimensionName.setText(dimensionBean.getTitle());
                item.ivDimension.setImageResource(R.mipmap.msg_btn_shrink);
                expandArrow(item.ivDimension);
                final int tempPosition = i;
                item.linContactDimension.setOnClickListener(v -> {
                    // The list's visibility is the only expand state. GONE means collapsed, and
                    // any other value counts as expanded.
                    if (item.rvDimension.getVisibility() == View.GONE) {
                        expandDimension(item, tempPosition);
                        collapseArrow(item.ivDimension);
                    } else {
                        collapseDimension(item.rvDimension, tempPosition);
                        expandArrow(item.ivDimension);
                    }
                });
                // The adapter comes from the adapter pool under the key "DimensionAdapter" and
                // shows this dimension's organisation list.
                DimensionAdapter dimensionAdapter = (DimensionAdapter) PoolHolder.adapterPool.create("DimensionAdapter", context, dimensionBean.getOulists());
                item.rvDimension.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
                item.rvDimension.setAdapter(dimensionAdapter);
                item.rvDimension.setHasFixedSize(true);
                dimensionAdapter.setItemClickListener((parent, view, position) -> {
                    // Builds a two-step path for the next page: first the dimension itself with an
                    // empty ouGuid, then the tapped organisation. Both steps have clicking
                    // disabled and carry the dimension guid.
                    ArrayList<OuClickBean> mClickList = new ArrayList<>();
                    OuClickBean ouClick = new OuClickBean();
                    ouClick.setEnableClick(false);
                    ouClick.setOuName(dimensionBean.getTitle());
                    ouClick.setOuGuid("");
                    ouClick.setDimensionguid(dimensionBean.getDimensiongguid());
                    mClickList.add(ouClick);
                    OuClickBean ouClick2 = new OuClickBean();
                    ouClick2.setEnableClick(false);
                    DimensionBean.ouList ou2 = dimensionBean.getOulists().get(position);
                    // A null organisation entry adds nothing and opens no page.
                    if (ou2 != null) {
                        ouClick2.setOuName(ou2.getOuname());
                        ouClick2.setOuGuid(ou2.getOuguid());
                        ouClick2.setDimensionguid(dimensionBean.getDimensiongguid());
                        mClickList.add(ouClick2);
                        PageRouter.getsInstance().build("/activity/nextDepartmentActivity")
                                .withParcelableArrayList("mClickList", mClickList)
                                .withString("ouGuid", ou2.getOuguid())
                                .withString("dimensionguid", dimensionBean.getDimensiongguid())
                                .withString("title", ou2.getOuname())
                                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                                .navigation(getContext());

                    }
                });
                binding.llDimension.addView(item.getRoot());
            }
        }
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = NewContactBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        rootView.getNavBar().hide();
        ViewBackground.clearText(rootView);
        //显示外部联系人
        if ("1".equals(getString(R.string.contact_showoutcontact))) {
            binding.clContactExternal.setVisibility(View.VISIBLE);
        }
        // The device and my-group rows depend on the IM plugin, and their visibility is set
        // explicitly in both cases.
        if (!ImPluginManager.getInstance().hasPlugin()) {
            binding.clContactDevice.setVisibility(View.GONE);
            binding.clContactMyGroup.setVisibility(View.GONE);
        } else {
            binding.clContactDevice.setVisibility(View.VISIBLE);
            binding.clContactMyGroup.setVisibility(View.VISIBLE);
        }

        binding.customRefreshLayout.setEnableRefresh(true);
        // The listener reads presenter only when a pull happens, so it relies on onActivityCreated
        // having created the presenter.
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> presenter.loadDimensions());
        binding.clContactMyGroup.setOnClickListener(this);
        binding.clContactDevice.setOnClickListener(this);
        binding.clContactExternal.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView (from onViewCreated) has made the binding; the presenter starts loading after it.
        presenter = createPresenter();
        presenter.loadDimensions();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_contact_device) {
            presenter.startChat(); //设备管理
        } else if (id == R.id.cl_contact_my_group) {
            presenter.openMyChatGroups();//我的群组
        }
    }


    public void onDimensionsLoaded(List<DimensionBean> dimensions) {
        // Replaces every section with the given list. It changes views, so it must run on the main
        // thread.
        renderDimensions(dimensions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null) rootView = null;
        if (handler != null) {
            // Removing pending callbacks keeps the delayed setClickable from running on a header
            // of a destroyed view. The presenter is released before its reference is cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
