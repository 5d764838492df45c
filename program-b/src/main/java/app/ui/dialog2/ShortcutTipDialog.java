/*
 * Tip dialog, 80% of screen width, explaining adding shortcuts. One button opens system settings
 * and one closes the dialog. A checkbox records, per user, whether to hide this tip.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quaralia.ejs.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.common.AppContext;
import app.common.ConfigStore;
import app.common.util.PermissionUtils;
import app.dialog.BaseDialogFragment;
import app.service2.ServiceLocator;

public class ShortcutTipDialog extends BaseDialogFragment {

    public TextView tipView;
    public AppCompatCheckBox noTipCheckBox;
    public QMUIRoundButton backButton;
    public QMUIRoundButton goSettingButton;

    @Override
    public void configure() {
        layoutRes = R.layout.midevik_shortcut_tip_dialog;
        // Width is a fraction of the screen in pixels, so a 1080-pixel-wide display gives 864.
        width = AppContext.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8f;
    }

    @Override
    public void bindView(View view) {
        TextView titleView = view.findViewById(R.id.tv_title);
        tipView = view.findViewById(R.id.tv_tip);
        noTipCheckBox = view.findViewById(R.id.cb_no_tip);
        backButton = view.findViewById(R.id.qbtn_back);
        goSettingButton = view.findViewById(R.id.qbtn_go_setting);

        // The tip string is formatted with the app name as its argument.
        tipView.setText(getString(R.string.midevik_add_shortcut_tip, getString(R.string.app_name)));

        goSettingButton.setOnClickListener(v -> {
            Context context = getContext();
            if (context != null) {
                PermissionUtils.gotoSettings(context);
            }});

        backButton.setOnClickListener(v -> closeDialog());


        // Stores "1" when checked and "0" when unchecked under a key made of the
        // hide_shortcut_tip_ prefix and the current user's userguid, so each user keeps their own
        // choice.
        noTipCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                ConfigStore.INSTANCE.putString("hide_shortcut_tip_" +
                        ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid"), isChecked ? "1" : "0"));
    }
}
