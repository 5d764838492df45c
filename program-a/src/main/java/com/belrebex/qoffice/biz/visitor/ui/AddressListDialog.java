/*
 * Shows a caller-supplied list of addresses as a bottom sheet-style activity over a transparent
 * window. Picking an address returns it to the caller under RESULT_ADDRESS with RESULT_OK. The
 * add-address link opens the address editor, and if a result with request code 1000 comes back OK,
 * its address is passed straight through to the caller. Every close path except that pass-through
 * goes via onBackPressed, which adds the slide-out animation.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.visitor.ui.adapter.AddressAdapter;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorAddOREditAddressActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListDialog extends AppBaseActivity implements AddressAdapter.OnItemClickListener {

    /**
     * The input list is stored under this key; the caller must pass an ArrayList so it can travel
     * as a Serializable extra.
     */
    public static final String PARAM_ADDRESS = "addresses";
    /**
     * The same key is used both for this dialog's result and for reading the address the editor
     * returns.
     */
    public static final String RESULT_ADDRESS = "address";

    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;

    @BindView(R.id.tv_add_address)
    TextView mTvAddAddress;

    private List<String> addresses = new ArrayList<>();
    private AddressAdapter mAddressAdapter;

    public static void startForResult(Activity activity, int requestCode, ArrayList<String> addresses) {
        Intent intent = new Intent(activity, AddressListDialog.class);
        intent.putExtra(PARAM_ADDRESS, addresses);
        activity.startActivityForResult(intent, requestCode);
        // The slide-in animation pairs with the slide-out in onBackPressed.
        activity.overridePendingTransition(R.anim.bottom_anim_dialog_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明的窗口背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundDrawable(null);

        setContentView(R.layout.dialog_select_address);
        ButterKnife.bind(this);

        // This replaces the empty default list with the list from the intent, using an unchecked
        // cast from Serializable.
        addresses = (List<String>) getIntent().getSerializableExtra(PARAM_ADDRESS);

        mAddressAdapter = new AddressAdapter(this, R.layout.address_item, addresses);
        mAddressAdapter.setOnItemClickListener(this);
        mRvAddress.setLayoutManager(new LinearLayoutManager(this));
        mRvAddress.setAdapter(mAddressAdapter);
    }

    /**
     * Tapping the outer container closes the dialog the same way the close icon does.
     */
    @OnClick(R.id.ll_container)
    public void closePage() {
        onBackPressed();
    }

    @OnClick(R.id.img_close)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.tv_add_address)
    public void addAddress() {
        VisitorAddOREditAddressActivity.start(this, true);
    }

    @Override
    public void onItemClick(String address) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, address);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Overridden so the back key, both close controls and an item pick all finish with the
     * slide-out animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.bottom_anim_dialog_out, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves this dialog open on the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 新增地址页面返回
            case 1000:
                String address = data.getStringExtra(RESULT_ADDRESS);
                Intent result = new Intent();
                result.putExtra(RESULT_ADDRESS, address);
                setResult(RESULT_OK, result);
                // This path calls finish() directly, so the slide-out override in onBackPressed is
                // not applied here.
                finish();
                break;
            default:
                break;
        }
    }
}
