/*
 * Two callbacks that bracket a start step: begin and finish.
 */
package app.callback;

public interface StartView {
    void onStartBegin();
    void onStartFinish();

}
