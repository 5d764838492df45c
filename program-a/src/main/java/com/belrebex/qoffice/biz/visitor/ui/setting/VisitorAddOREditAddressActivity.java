/*
 * Adds one visit address by appending it to the address list of the stored visit configuration and
 * sending the whole list with setVisitAddressList. The screen is started for a result with request
 * code 1000. On success that result holds the new address; on failure the screen stays open and a
 * toast shows the error.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.qoffice.biz.visitor.ui.AddressListDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Adds a visit address (request code 1000); the result carries it as AddressListDialog's
 * RESULT_ADDRESS.
 */
public class VisitorAddOREditAddressActivity extends SwipeBackActivity {

    public static void start(Activity activity, boolean isAdd) {
        Intent intent = new Intent(activity, VisitorAddOREditAddressActivity.class);
        intent.putExtra("isAdd", isAdd);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_simple);
        ((TextView) findViewById(R.id.visitor_simple_title)).setText(R.string.visitor_address_add);
        EditText input = findViewById(R.id.visitor_simple_input);
        findViewById(R.id.visitor_simple_btn).setOnClickListener(v -> save(input.getText().toString().trim()));
    }

    private void save(String address) {
        // An empty entry returns without any message.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        VisitConf conf = SharePrefsManager.getInstance().getBean("SP_VISIT_CONF", VisitConf.class);
        // A new list is built, so the configuration's own list is left unchanged. With no stored
        // configuration, the list sent holds only the new address.
        ArrayList<String> addresses = conf == null ? new ArrayList<>() : new ArrayList<>(conf.getAddressList());
        // Duplicates are not checked: adding "A" to ["A", "B"] sends ["A", "B", "A"].
        addresses.add(address);
        mCompositeSubscription.add(new VisitorManager().setVisitAddressList(addresses)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> {
                    Intent data = new Intent();
                    data.putExtra(AddressListDialog.RESULT_ADDRESS, address);
                    setResult(RESULT_OK, data);
                    finish();
                }, throwable -> ErrorCodeUtil.handleVisitor(throwable, (code, msg) -> ToastUtil.show(this, msg))));
    }
}
