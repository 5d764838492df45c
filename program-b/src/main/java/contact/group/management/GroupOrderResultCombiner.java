/*
 * Merges the results of two order saves, each a success flag with a message, into one text for the
 * user, taken from the held activity's string resources or from the second result.
 */
package contact.group.management;

import android.util.Pair;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.my_group_management.ContactGroupManagementActivity;

import io.reactivex.functions.BiFunction;

public class GroupOrderResultCombiner implements BiFunction<Pair<Boolean, String>, Pair<Boolean, String>, String> {
    public final ContactGroupManagementActivity activity;

    public GroupOrderResultCombiner(ContactGroupManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(Pair<Boolean, String> pair1, Pair<Boolean, String> pair2) throws Exception {
        String message;
        // Both saves succeeded gives the success text; both failed gives the generic failure text.
        if (pair1.first && pair2.first) {
            message = activity.getString(R.string.contact_order_success);
        } else if (!pair1.first && !pair2.first) {
            message = activity.getString(R.string.contact_order_fail);
        } else if (!pair1.first) {
            message = activity.getString(R.string.contact_my_order_fail);
        } else {
            // Only the second save failed, so its own message is shown unchanged.
            message = pair2.second;
        }
        return message;
    }
}
