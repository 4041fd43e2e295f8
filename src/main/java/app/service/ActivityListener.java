/*
 * Defines four callbacks for one service flow. ServiceHub.start calls onStarted on the bound
 * instance.
 */
package app.service;

/**
 * Told by {@link ServiceHub} how the service flow it runs for an Activity goes.
 */
public interface ActivityListener {
    void onStarted();

    void onPaused();

    void onResumed(int status);

    void onFailed(String message);
}
