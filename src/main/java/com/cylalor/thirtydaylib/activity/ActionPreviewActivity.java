/*
 * Shows the exercises of a list one at a time, animating each exercise's frame images and letting
 * the user step through the list. initData takes the list and start index from the intent, or a
 * saved index after recreation. showCurrentAction then loads the current exercise's asset image
 * paths, texts and video button. startSlideshow runs a Timer whose task only posts message 0;
 * frameHandler shows frame slideIndex on the main thread and advances it, wrapping to the first
 * frame. Bitmaps are cached per path in bitmapCache, which getBitmap and clearBitmapCache share
 * under the activity's lock. Swipes and the previous and next buttons move currentIndex within the
 * list's bounds.
 */
package com.cylalor.thirtydaylib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.analytics.EventHelper;
import app.data.model.ExerciseConfig;
import app.util.DayProgressUtils;
import app.util.Toaster;
import resources.ResourceSetup;
import startup.ActivityInit;
import ui.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.Glide;
import core.LayoutIds;
import core.StringIds;
import core.ViewIds;

import actions.ActionInfo;
import pages.ActionRepository;

import base.BaseActivity;

public class ActionPreviewActivity extends BaseActivity {
    /**
     * The exercise on screen. Once initData has run it equals actionList.get(currentIndex),
     * because the index is clamped back whenever a step would leave the list.
     */
    private ExerciseConfig currentAction;
    private int currentIndex;
    private GestureDetector gestureDetector;
    private ImageView imageView;
    /**
     * True when the activity is recreated from saved state; the saved "pos" then wins over the
     * intent's.
     */
    private boolean isRestored;
    private TextView subtitleText;
    private TextView titleText;
    private ScrollView scrollView;
    private LinearLayout videoButton;
    /**
     * Set first in onDestroy, so frames still queued in frameHandler are ignored.
     */
    private boolean isDestroyed = false;
    /**
     * Index into imagePaths of the next frame to show; startSlideshow resets it to 0.
     */
    private int slideIndex = 0;
    private ArrayList<String> imagePaths = new ArrayList();
    private ArrayList<ExerciseConfig> actionList = new ArrayList();
    private HashMap<String, Bitmap> bitmapCache = new HashMap();
    /**
     * Timer period in milliseconds, taken from the current exercise by setDelayFromAction.
     */
    private int frameDelay = 1000;
    private Timer slideTimer;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage may touch the
     * ImageView even though the Timer posts from its own thread.
     */
    private Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (!ActionPreviewActivity.this.isDestroyed) {
                // Wraps once past the last frame: with three paths it shows 0, 1 and 2, then index
                // 3 resets to 0. With no paths the index stays at 0, getBitmap fails on the empty
                // list and returns null, and nothing is drawn.
                if (ActionPreviewActivity.this.slideIndex > ActionPreviewActivity.this.imagePaths.size() - 1) {
                    ActionPreviewActivity.this.slideIndex = 0;
                }
                try {
                    Bitmap bitmap = ActionPreviewActivity.this.getBitmap(ActionPreviewActivity.this.slideIndex);
                    // A recycled bitmap can't be drawn, so it is skipped.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        ActionPreviewActivity.this.imageView.setImageBitmap(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ActionPreviewActivity.this.slideIndex++;
            }
        }
    };

    /**
     * Recycles every cached bitmap and then empties the map. Being synchronized with getBitmap
     * keeps a frame from being put in the map while it is being cleared.
     */
    private synchronized void clearBitmapCache() {
        try {
            for (String path : this.bitmapCache.keySet()) {
                Bitmap bitmap = this.bitmapCache.get(path);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            this.bitmapCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached bitmap for the frame's path, loading it from assets when it is missing or
     * recycled. An out-of-range index or a failed load is printed and gives null instead of
     * throwing.
     */
    private synchronized Bitmap getBitmap(int index) {
        Bitmap bitmap = null;
        try {
            String path = this.imagePaths.get(index);
            bitmap = this.bitmapCache.get(path);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = DayProgressUtils.loadAssetBitmap(this, path);
                this.bitmapCache.put(path, bitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Feeds every touch on the image to gestureDetector. Returning true keeps the later move and
     * up events of the gesture coming to this view, and a fling needs them.
     */
    class TouchListener implements View.OnTouchListener {
        TouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ActionPreviewActivity.this.gestureDetector.onTouchEvent(motionEvent);
            return true;
        }
    }

    /**
     * Moves one exercise forward. Past the end the index is put back and a toast shown: with five
     * exercises, index 4 becomes 5, returns to 4, and nothing else changes.
     */
    private void showNext() {
        this.currentIndex++;
        if (this.currentIndex > this.actionList.size() - 1) {
            this.currentIndex = this.actionList.size() - 1;
            Toaster.show(this, getString(StringIds.boundary_reached));
            return;
        }
        this.currentAction = this.actionList.get(this.currentIndex);
        showCurrentAction();
    }

    /**
     * Mirror of showNext at the front: index 0 goes to -1 and back to 0, with the same toast.
     */
    private void showPrevious() {
        this.currentIndex--;
        if (this.currentIndex < 0) {
            this.currentIndex = 0;
            Toaster.show(this, getString(StringIds.boundary_reached));
            return;
        }
        this.currentAction = this.actionList.get(this.currentIndex);
        showCurrentAction();
    }

    private void showCurrentAction() {
        if (this.currentAction != null) {
            // The delay must be set before startSlideshow, which schedules the timer with it.
            // imagePaths must also be replaced before the first frame is posted.
            setDelayFromAction(this.currentAction);
            this.imagePaths = DayProgressUtils.listAssetFiles(this, DayProgressUtils.toSlug(this.currentAction.imagePath));
            startSlideshow();
            DayProgressUtils.setTextOrEmpty(this.titleText, this.currentAction.title);
            ActionInfo actionInfo = ActionRepository.getInstance(this).actionMap.get(this.currentAction.id);
            // Description, video button, title and the view event change only when
            // ActionRepository has info for this id; otherwise the previous exercise's description
            // stays on screen.
            if (actionInfo != null) {
                DayProgressUtils.setTextOrEmpty(this.subtitleText, actionInfo.description);
                // The video button appears only when the exercise has a non-empty video path.
                if (TextUtils.isEmpty(actionInfo.videoPath)) {
                    this.videoButton.setVisibility(View.GONE);
                } else {
                    this.videoButton.setVisibility(View.VISIBLE);
                }
                // Only the title changes here: setupToolbar adds the status bar inset, once.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(this.currentAction.title);
                }
                EventHelper.logEventWithDetail(this, "ActionPreviewActivity", this.currentAction.id + "-" + this.currentAction.title);
            }
        }
    }

    private void setDelayFromAction(ExerciseConfig exerciseConfig) {
        // Used as the Timer period in milliseconds. It must be positive, because Timer.schedule
        // rejects a period of zero or less, so an unset frame time falls back to one second.
        this.frameDelay = exerciseConfig.restDurationMs > 0 ? exerciseConfig.restDurationMs : 1000;
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            // Fling limits. The finger may drift at most 100 dp vertically, converted to pixels
            // with dpToPx, and its horizontal speed must exceed 50 pixels per second.
            private float offsetDp = 100.0f;
            private float velocityThreshold = 50.0f;

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
                // A fling that moves further up or down than the limit is not treated as
                // horizontal and is ignored. At density 3 the limit is 300 px, so a drift of 250
                // px still counts but 350 px doesn't.
                if (Math.abs(motionEvent.getY() - motionEvent2.getY()) > DayProgressUtils.dpToPx(ActionPreviewActivity.this, this.offsetDp)) {
                    return false;
                }
                // A leftward fling, starting right of where it ends, goes to the next exercise; a
                // rightward one goes to the previous.
                if (motionEvent.getX() > motionEvent2.getX() && Math.abs(velocityX) > this.velocityThreshold) {
                    ActionPreviewActivity.this.showNext();
                }
                if (motionEvent.getX() < motionEvent2.getX() && Math.abs(velocityX) > this.velocityThreshold) {
                    ActionPreviewActivity.this.showPrevious();
                }
                return true;
            }
        });
    }

    /**
     * A cancelled Timer can't schedule again, so a new one is made on every call.
     */
    public void startSlideshow() {
        if (this.slideTimer == null) {
            this.slideTimer = new Timer();
        } else {
            this.slideTimer.cancel();
            this.slideTimer = new Timer();
        }
        // Drops frames queued by the old timer so they don't advance the new slideIndex.
        this.frameHandler.removeMessages(0);
        this.imageView.setImageResource(android.R.color.transparent);
        this.slideIndex = 0;
        // An initial delay of 0 shows the first frame at once, then one frame every frameDelay
        // milliseconds.
        this.slideTimer.schedule(new PreviewTimerTask(), 0, this.frameDelay);
        this.imageView.setImageResource(android.R.color.transparent);
    }

    /**
     * The timer is nulled after cancelling, so the next startSlideshow creates a new one.
     */
    public void stopSlideshow() {
        if (this.slideTimer != null) {
            this.slideTimer.cancel();
            this.slideTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Reads the index saved under "pos" by onSaveInstanceState. isRestored then keeps initData
        // from overwriting it with the intent's value.
        if (bundle != null) {
            this.isRestored = true;
            this.currentIndex = bundle.getInt("pos");
        }
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        // The order of steps matters. isDestroyed blocks further frames and the timer stops
        // posting, so cached bitmaps can then be recycled without one being put on screen.
        this.isDestroyed = true;
        stopSlideshow();
        Glide.get(this).clearMemory();
        clearBitmapCache();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("pos", this.currentIndex);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void bindViews() {
        this.titleText = findViewById(ViewIds.tv_action_name);
        this.subtitleText = findViewById(ViewIds.tv_action_description);
        this.imageView = findViewById(ViewIds.iv_action);
        this.videoButton = findViewById(ViewIds.layout_video);
        this.scrollView = findViewById(ViewIds.scroll_view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_action_preview;
    }

    @Override
    public String getPageTitle() {
        return "动作语言页面";
    }

    @Override
    public void initData() {
        ActivityInit.init(this);
        ResourceSetup.init(this);
        // "action_list" must be present and "pos" inside its range, because get below throws
        // otherwise. AllExerciseActivity sends both.
        this.actionList = (ArrayList) getIntent().getSerializableExtra("action_list");
        if (!this.isRestored) {
            this.currentIndex = getIntent().getIntExtra("pos", 0);
        }
        initGestureDetector();
        this.currentAction = this.actionList.get(this.currentIndex);
        showCurrentAction();
        // Looks up the video path again at click time and opens it with openInYoutube. Nothing
        // happens when the repository has no info for the id.
        this.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActionPreviewActivity.this.currentAction != null) {
                    EventHelper.logEventWithDetail(ActionPreviewActivity.this, "ActionPreviewActivity", "点击看视频-" + ActionPreviewActivity.this.currentAction.title);
                    ActionInfo actionInfo = ActionRepository.getInstance(ActionPreviewActivity.this).actionMap.get(ActionPreviewActivity.this.currentAction.id);
                    if (actionInfo != null) {
                        DayProgressUtils.openInYoutube(ActionPreviewActivity.this, actionInfo.videoPath);
                    }
                }
            }
        });
        this.imageView.setOnTouchListener(new TouchListener());
        findViewById(ViewIds.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventHelper.logEventWithDetail(ActionPreviewActivity.this, "ActionPreviewActivity", "点击上一个");
                ActionPreviewActivity.this.showPrevious();
            }
        });
        findViewById(ViewIds.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventHelper.logEventWithDetail(ActionPreviewActivity.this, "ActionPreviewActivity", "点击下一个");
                ActionPreviewActivity.this.showNext();
            }
        });
    }

    @Override
    public void setupToolbar() {
        // The title is set only if currentAction is already known when the toolbar is set up.
        if (this.currentAction != null) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(this.currentAction.title);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                StatusBarUtils.setStatusBarStyle(this, false);
                StatusBarUtils.applyStatusBarInset(this.toolbar);
            }
        }
    }

    public class PreviewTimerTask extends TimerTask {
        public PreviewTimerTask() {
        }

        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only posts message 0 and leaves all view work
            // to frameHandler.
            ActionPreviewActivity.this.frameHandler.sendEmptyMessage(0);
        }
    }
}
