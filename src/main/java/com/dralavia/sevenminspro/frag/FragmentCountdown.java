/*
 * Abstract base for countdown screens. A java.util.Timer fires every 30 ms on its own thread, and
 * each tick sends message 5 to a handler, which invalidates countdownView on the thread that
 * created the handler. Subclasses assign countdownView and implement refreshCountdown. startTimer
 * begins the ticks; stopTimer or onDestroy ends them, and onDestroy also recycles the last bitmap
 * loaded from assets.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dralavia.sevenminspro.data.PrefHelper;
import com.dralavia.sevenminspro.utils.LanguageUtil;
import com.dralavia.sevenminspro.view.CountView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public abstract class FragmentCountdown extends BaseFragment {
    /**
     * Ticks that arrive before countdownView is assigned are dropped, because the view is redrawn
     * only when it is set.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    if (countdownView != null) {
                        countdownView.invalidate();
                    }
                    break;

                default:
                    break;
            }
        }

    };
    protected boolean running = false;
    protected Timer timer;
    protected CountView countdownView;
    protected Bitmap bitmap;
    protected Activity activity;


    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        } else {
            // Any earlier timer is cancelled first so only one tick source runs; a cancelled Timer
            // cannot be scheduled again, so a new one is created.
            timer.cancel();
            timer = new Timer();
        }
        // Starts with no delay and then ticks every 30 ms.
        timer.schedule(new CountdownTask(), 0, 30);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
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


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            LanguageUtil.setLanguage(activity, PrefHelper.getInt(activity, "langage_index", -1));
        }
    }

    protected Bitmap loadBitmap(String path) {
        try {
            InputStream in = getActivity().getAssets().open(path);
            try {
                // The field keeps the latest decoded image so onDestroy can recycle it; after an
                // IOException, whatever bitmap was held before is returned.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


    public abstract void refreshCountdown();

    // Posts a redraw of the countdown view every tick
    public class CountdownTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(5);
        }

    }
}
