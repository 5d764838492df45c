/*
 * Load listener with start and success callbacks; the nested adapter leaves onStart empty.
 */
package app.ui.callback3;

public interface LoadListener {
    void onStart();

    void onSuccess();

    abstract class LoadListenerAdapter implements LoadListener {
        @Override
        public void onStart() {
        }
    }
}
