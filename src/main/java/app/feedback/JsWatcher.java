/*
 * Forwards integers that page JavaScript passes to watch on to a listener, or drops them when the
 * listener is null.
 */
package app.feedback;

import android.webkit.JavascriptInterface;

public class JsWatcher {
    private WatchListener listener;

    public JsWatcher(WatchListener listener) {
        this.listener = listener;
    }

    /**
     * Only methods with this annotation are callable from a WebView's JavaScript.
     */
    @JavascriptInterface
    public void watch(int value) {
        if (listener != null) {
            listener.onValue(value);
        }
    }

    public interface WatchListener {
        void onValue(int value);
    }
}
