/*
 * Start and stop states that LocationDelegator publishes through observeState.
 */
package app.delegator

enum class TransitionState {
    STARTING,
    STOPPING
}
