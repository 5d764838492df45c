/*
 * Callback reporting a clicked item's view, its position and an action id.
 */
package app.contact.personnel.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int pos, int actionId);
}
