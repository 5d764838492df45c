/*
 * Edits which cards belong to one portal tab. Selected cards appear in one list that can be
 * reordered by dragging, and the remaining cards in a second list. The page needs both the
 * portalguid and tabguid extras, which are passed to the presenter; if either is missing it toasts
 * and closes. The presenter hands over both lists through showCards. The nav bar's finish button
 * asks the presenter to save, refreshCards ends the page with RESULT_OK, and the left button ends
 * it with RESULT_CANCELED.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.quaralia.app.R;
import com.quaralia.app.adapter.EditCardManagerAdapter;
import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.impl.IEditCard;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.EditCardActivityBinding;
import app.factory.PoolHolder;
import app.callback.CardView2;
import app.contact.touch.ChooseItemTouchCallback;

import java.util.List;

@Route(path = "/activity/editcard")
public class EditCardActivity extends FrmBaseActivity implements CardView2 {
    public EditCardActivityBinding binding;
    public IEditCard.IPresenter presenter;
    /**
     * Read from the intent in onCreate. Both must be non-empty before the presenter is created.
     */
    public String portalGuid, tabGuid;
    /**
     * Created on the first showCards call and kept after that. The true/false flag passed at
     * creation separates the selected list from the unselected one.
     */
    public EditCardManagerAdapter selectedAdapter, unselectedAdapter;

    public static void start(Fragment fragment, String portalGuid, String tabGuid, int requestCode) {
        // The fragment and requestCode are handed to the router, which pairs with the setResult
        // calls in onNbLeft and refreshCards.
        PageRouter.getsInstance().build("/activity/editcard")
                .withString("portalguid", portalGuid)
                .withString("tabguid", tabGuid)
                .navigation(fragment, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditCardActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        Intent intent = getIntent();
        portalGuid = intent.getStringExtra("portalguid");
        tabGuid = intent.getStringExtra("tabguid");
        // This check runs before createPresenter because the presenter is built from these two
        // values. Returning early leaves presenter null.
        if (TextUtils.isEmpty(portalGuid) || TextUtils.isEmpty(tabGuid)) {
            toast(getString(R.string.params_error));
            finish();
            return;
        }

        presenter = createPresenter();
        initView();
        presenter.start();
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // The finish button only asks the presenter to save. The page stays open until
        // refreshCards is called.
        presenter.saveData();
    }

    public void initView() {
        setTitle(getString(R.string.card_edit_title));
        getNbViewHolder().textButtons[0].setText(getString(R.string.finish));
        getNbViewHolder().textButtons[0].setTextColor(Color.BLACK);
        getNbViewHolder().textButtons[0].setVisibility(View.VISIBLE);

        // A fixed size lets RecyclerView skip re-measuring itself when items change. Nested
        // scrolling is switched off for both lists.
        binding.favList.setHasFixedSize(true);
        binding.favList.setNestedScrollingEnabled(false);

        binding.otherList.setHasFixedSize(true);
        binding.otherList.setNestedScrollingEnabled(false);
    }

    @Override
    public void showCards(List<ICardBean> selectedCards, List<ICardBean> unSelectedCards) {
        // The adapter is built only on the first call. Later calls keep it, so lists passed then
        // are not swapped in. Both adapters share the presenter's click listener.
        if (selectedAdapter == null) {
            selectedAdapter = (EditCardManagerAdapter) PoolHolder.adapterPool.create("EditCardManagerAdapter", pageControl.getContext(), selectedCards, true);
            selectedAdapter.setItemClickListener(presenter.getItemClickListener());
            binding.favList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditCardActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.favList.setLayoutManager(linearLayoutManager);
            binding.favList.setAdapter(selectedAdapter);
        }

        if (unselectedAdapter == null) {
            unselectedAdapter = (EditCardManagerAdapter) PoolHolder.adapterPool.create("EditCardManagerAdapter", pageControl.getContext(), unSelectedCards, false);
            unselectedAdapter.setItemClickListener(presenter.getItemClickListener());
            binding.otherList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditCardActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.otherList.setLayoutManager(linearLayoutManager);
            binding.otherList.setAdapter(unselectedAdapter);
        }

        // The drag helper works over selectedCards and selectedAdapter and is attached only to
        // favList, so only the selected list can be reordered.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ChooseItemTouchCallback<ICardBean>(selectedCards, selectedAdapter, -1));
        mItemTouchHelper.attachToRecyclerView(binding.favList);
    }

    @Override
    public void showCardEmpty() {
        // Both adapters must already exist here, which means showCards has run at least once
        // before this call.
        unselectedAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCards() {
        setResult(RESULT_OK);
        finish();
    }

    public IEditCard.IPresenter createPresenter() {
        return (IEditCard.IPresenter) PoolHolder.presenterPool.create("EditCardPresenter", pageControl, this, portalGuid, tabGuid);
    }
}
