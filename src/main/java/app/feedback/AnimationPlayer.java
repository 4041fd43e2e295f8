/*
 * Runs a Runnable that reposts itself on a main-looper Handler. Each run draws the frame at index,
 * moves index on with wrap-around and posts itself again after frameMs. running ends the loop,
 * while paused freezes the picture and the loop keeps ticking. start must come first; stop halts
 * the loop, and release also empties the ImageView.
 */
package app.feedback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dralavia.sevenminspro.R;

import app.health.model.ItemList;
import app.health.model.NamedCount;

/**
 * Shows an exercise's frames one after the other in an ImageView, each for its time: a frame is
 * the drawable of its name, or the placeholder frame where there is none.
 */
public class AnimationPlayer {
    /**
     * Wait used whenever frames is null or empty, in which case the placeholder is redrawn every
     * second.
     */
    private static final int DEFAULT_FRAME_MS = 1000;

    private final Activity activity;
    private final ImageView imageView;
    private final ItemList frames;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private boolean running;
    private boolean paused;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (!paused) {
                showFrame(index);
                // Wraps to 0 after the last frame, e.g. with size 3 it goes 0, 1, 2, 0; with no
                // frames index stays 0.
                index = frames == null || frames.size() == 0 ? 0 : (index + 1) % frames.size();
            }
            handler.postDelayed(this, frameMs(index));
        }
    };

    public AnimationPlayer(Activity activity, ImageView imageView, ItemList frames) {
        this.activity = activity;
        this.imageView = imageView;
        this.frames = frames;
    }

    private int frameMs(int position) {
        if (frames == null || frames.size() == 0) {
            return DEFAULT_FRAME_MS;
        }
        // A count below 1 becomes 1 ms, so postDelayed never gets a zero or negative delay.
        return Math.max(frames.getItem(position).getCount(), 1);
    }

    private void showFrame(int position) {
        int id = 0;
        if (frames != null && frames.size() > 0) {
            NamedCount frame = frames.getItem(position);
            // getIdentifier looks the name up at run time and returns 0 when nothing matches.
            id = activity.getResources().getIdentifier(frame.getName(), "drawable",
                    activity.getPackageName());
        }
        imageView.setImageResource(id != 0 ? id : R.drawable.td_action_frame);
    }

    public void start() {
        running = true;
        index = 0;
        // Clearing pending runs first keeps a second start from running two loops side by side.
        handler.removeCallbacks(nextFrame);
        handler.post(nextFrame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    public void release() {
        stop();
        imageView.setImageDrawable(null);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
