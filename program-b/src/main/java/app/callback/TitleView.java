/*
 * Single callback that sets a view's title text from a string.
 */
package app.callback;

public interface TitleView {
    void setTitleText(String title);
}
