/*
 * Abstract base for fragments that redraw a CircleTimerView on a fixed clock. startTimer schedules
 * a java.util.Timer task every 30 ms; the task posts message 5 to a handler, which invalidates
 * drawView. stopTimer and onDestroy cancel the timer, and onDestroy also recycles bitmap when one
 * is set.
 */
package app.calendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.widget.CircleTimerView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimerFragment extends BaseFragment {
    protected CircleTimerView drawView;
    protected Activity activity;
    protected Bitmap bitmap;
    protected boolean paused = false;
    protected Timer timer;
    /**
     * The Timer runs on its own background thread, so redraws are passed through this Handler,
     * which the no-argument constructor binds to the looper of the thread creating the fragment.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5 && drawView != null) {
                drawView.invalidate();
            }

        }
    };

    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        recycleBitmap();

        super.onDestroy();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new one is created each call, and any old
     * one is cancelled first so only one task keeps firing. The first run is immediate and later
     * runs come every 30 ms, about 33 redraws a second.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }

        timer.schedule(new RefreshTask(), 0, 30);
    }

    /**
     * Cancelling and clearing the field lets a later startTimer create a fresh Timer.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public abstract void refreshView();

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(5);
        }
    }
}
