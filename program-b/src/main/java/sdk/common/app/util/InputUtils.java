/*
 * Turns off the long-press and text-selection action menu on a password EditText, so the field
 * offers no copy or cut menu.
 */
package sdk.common.app.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 密码输入框：不提供复制、剪切的长按菜单
 */
public class InputUtils {

    public static void setupPasswordInput(EditText editText) {
        editText.setLongClickable(false);
        // Returning false from onCreateActionMode stops any selection action mode from starting,
        // so the menu never appears, even where selection begins without a long press.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
}
