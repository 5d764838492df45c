/*
 * Lets the user choose which cards of one portal are shown and in what order. Shown and hidden
 * cards are read from shared preferences under a key ending in the portal id, and editing moves
 * cards between two lists. Changes are written back only when the complete button is tapped, so
 * leaving by back discards them. Saving also sets a per-portal edited flag and posts an
 * EventEditPortal for the portal page.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.eventbus.EventEditPortal;
import com.belrebex.qoffice.biz.homepage.adapter.EditPortalAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.EditPortalVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑门户（卡片的显示与顺序）：显示的卡片可拖动排序或移除，隐藏的卡片可加回；完成后按门户存下，门户页重新排列
 */
public class EditPortalActivity extends AppBaseActivity implements EditPortalAdapter.EditPortalListener {
    private long mPortalId;
    private EditPortalVo mEditVo;
    private final List<AppPortalElementVo> mShowElements = new ArrayList<>();
    private final List<AppPortalElementVo> mHideElements = new ArrayList<>();
    private EditPortalAdapter mShowAdapter;
    private EditPortalAdapter mHideAdapter;
    private ItemTouchHelper mTouchHelper;

    public static void startActivity(Context context, long portalId) {
        Intent intent = new Intent(context, EditPortalActivity.class);
        intent.putExtra("portal_id", portalId);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_portal_a23b_edit_portal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Defaults to -1 when no id is passed, and that value then forms the preference keys like
        // any other id.
        mPortalId = getIntent().getLongExtra("portal_id", -1);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.portal_a23b_edit_portal);
        TextView complete = findViewById(R.id.right_tv);
        complete.setText(R.string.complete);
        complete.setOnClickListener(v -> save());

        // 门户页每次加载都按门户存下当前显示和隐藏的卡片
        mEditVo = SharePrefsManager.getInstance().getBean("portal_edit_elements" + mPortalId, EditPortalVo.class);
        // With nothing stored yet, a new vo is made, so both lists start empty and saving writes a
        // new entry.
        if (mEditVo == null) {
            mEditVo = new EditPortalVo();
            mEditVo.setPortalId(mPortalId);
        }
        if (mEditVo.getShowElements() != null) {
            mShowElements.addAll(mEditVo.getShowElements());
        }
        if (mEditVo.getHideElements() != null) {
            mHideElements.addAll(mEditVo.getHideElements());
        }

        RecyclerView rvShow = findViewById(R.id.rv_show);
        rvShow.setLayoutManager(new LinearLayoutManager(this));
        mShowAdapter = new EditPortalAdapter(this, R.layout.item_portal_a23b_edit_portal, mShowElements,
                EditPortalAdapter.TYPE_SHOW, viewHolder -> mTouchHelper.startDrag(viewHolder), this);
        rvShow.setAdapter(mShowAdapter);
        // Dragging is wired to the shown list only; the hidden list has neither a drag callback
        // nor a touch helper.
        mTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mShowAdapter));
        mTouchHelper.attachToRecyclerView(rvShow);

        RecyclerView rvHide = findViewById(R.id.rv_hide);
        rvHide.setLayoutManager(new LinearLayoutManager(this));
        mHideAdapter = new EditPortalAdapter(this, R.layout.item_portal_a23b_edit_portal, mHideElements,
                EditPortalAdapter.TYPE_HIDE, null, this);
        rvHide.setAdapter(mHideAdapter);
    }

    @Override
    public void onRemovePortal(AppPortalElementVo element) {
        // Moving rather than copying keeps a card in one list at a time, and it joins the end of
        // the hidden list.
        mShowElements.remove(element);
        mHideElements.add(element);
        mShowAdapter.notifyDataSetChanged();
        mHideAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPortal(AppPortalElementVo element) {
        // A card added back goes after the current shown order.
        mHideElements.remove(element);
        mShowElements.add(element);
        mShowAdapter.notifyDataSetChanged();
        mHideAdapter.notifyDataSetChanged();
    }

    private void save() {
        // Copies are stored so the vo does not share the lists the adapters keep changing.
        mEditVo.setShowElements(new ArrayList<>(mShowElements));
        mEditVo.setHideElements(new ArrayList<>(mHideElements));
        SharePrefsManager.getInstance().setBean("portal_edit_elements" + mPortalId, mEditVo);
        // Set only here, so the flag marks portals whose layout has been saved at least once.
        SharePrefsManager.getInstance().putBoolean("portal_is_edit" + mPortalId, true);
        // Posted after the preferences are written, so a subscriber that reads them gets the new
        // order.
        EventBus.getDefault().post(new EventEditPortal(mPortalId));
        finish();
    }
}
