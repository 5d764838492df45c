/*
 * Callback pair that shows an error text and hides it again.
 */
package app.callback;

public interface ErrorView {
    void showErrorText(String string);
    void hideError();
}
