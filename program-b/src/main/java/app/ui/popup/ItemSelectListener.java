/*
 * Callback that receives the position of the row picked in a popup menu.
 */
package app.ui.popup;

public interface ItemSelectListener {

    void onItemSelected(int i);

}
