/*
 * Gives PageCallback an empty onStart, so subclasses implement only onLoaded and onError.
 */
package app.ui.callback3;

public abstract class AbstractPageCallback implements PageCallback {
    @Override
    public void onStart() {

    }
}
