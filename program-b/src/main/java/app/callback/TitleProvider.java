/*
 * Single getter that returns a title string for whatever implements it.
 */
package app.callback;

public interface TitleProvider {
    String getTitle();
}
