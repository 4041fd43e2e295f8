/*
 * Base screen for a finished session's result: it shows a count, the elapsed time, calories or a
 * link in their place, and a text that slides across. Subclasses supply the numbers through the
 * abstract getters, and the host activity gets button clicks through ResultActions. onCreateView
 * binds the views and then runs setupListeners, which fills every field. onResume then posts
 * SlideInTask, which starts the slide chain run by SlideOutListener and ReverseSlideListener.
 */
package app.result;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.ActionLogger;
import app.analytics.Analytics;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.Locale;

public abstract class ResultFragment extends BaseFragment implements View.OnClickListener {
    protected TextView slideText;
    protected TextView countText;
    protected TextView timeText;
    protected TextView valueText;
    protected TextView actionLink;
    protected TextView linkText;
    protected TextView subtitleText;
    protected Button saveButton;
    protected Button reminderButton;
    protected Button shareButton;
    protected Button saveButtonAlt;
    protected Button shareButtonAlt;
    protected Button reminderButtonAlt;
    protected LinearLayout buttonRow;
    protected LinearLayout compactRow;
    protected View contentView;
    protected TextView unitLabel;
    protected Activity activity;

    /**
     * Set once per view, so the slide-in is posted on the first onResume after the view is built,
     * not on every return to the screen.
     */
    private boolean animationScheduled = false;

    // Switches to the compact button row when the buttons take more than 5/6 of the screen width.
    private void updateButtonVisibility() {
        // The multiplication comes first, so with a 1080 px display the limit is 5400 / 6 = 900.
        // Buttons 320 + 300 + 300 = 920 then switch to the compact row. Nothing here switches
        // back.
        if (saveButton.getWidth() + shareButton.getWidth() + reminderButton.getWidth() > activity.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6) {
            buttonRow.setVisibility(View.GONE);
            compactRow.setVisibility(View.VISIBLE);
        }
    }

    private void startSlideAnimation() {
        if (animationScheduled) return;
        animationScheduled = true;
        // The 500 ms delay lets the first layout pass finish, so slideText.getWidth() in
        // SlideInTask returns the measured width.
        slideText.postDelayed(new SlideInTask(this), 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This replaces the value onAttach stored with whatever getActivity() returns now.
        activity = getActivity();
        View view = inflater.inflate(LayoutIds.fragmentResult, null);
        // The order matters: setupListeners uses every bound view and calls the subclass getters,
        // so bindViews and the onViewsBound hook must run before it.
        bindViews(view);
        onViewsBound();
        setupListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startSlideAnimation();
    }

    protected void bindViews(View view) {
        slideText = view.findViewById(ResourceIds.slideText);
        countText = view.findViewById(ResourceIds.countText);
        timeText = view.findViewById(ResourceIds.timeText);
        valueText = view.findViewById(ResourceIds.valueText);
        actionLink = view.findViewById(ResourceIds.actionLink);
        linkText = view.findViewById(ResourceIds.linkText);
        subtitleText = view.findViewById(ResourceIds.subtitleText);
        saveButton = view.findViewById(ResourceIds.saveButton);
        shareButton = view.findViewById(ResourceIds.shareButton);
        reminderButton = view.findViewById(ResourceIds.reminderButton);
        saveButtonAlt = view.findViewById(ResourceIds.saveButtonAlt);
        shareButtonAlt = view.findViewById(ResourceIds.shareButtonAlt);
        reminderButtonAlt = view.findViewById(ResourceIds.reminderButtonAlt);
        buttonRow = view.findViewById(ResourceIds.buttonRow);
        compactRow = view.findViewById(ResourceIds.compactRow);
        contentView = view.findViewById(ResourceIds.contentView);
        unitLabel = view.findViewById(ResourceIds.unitLabel);
    }

    /**
     * Calories are shown only when both elapsed time and weight are non-zero; otherwise an
     * underlined link takes the value's place. source is passed to ActionLogger as its last
     * argument.
     */
    public void loadResult(String source) {
        float weight = getWeight();
        long duration = getElapsedMillis();
        getDurationMillis();
        // Exact comparisons, so any non-zero weight, however small, counts as present.
        if (duration == 0 || weight == 0.0f) {
            valueText.setVisibility(View.GONE);
            linkText.setVisibility(View.VISIBLE);
            // The link text is underlined through HTML <u> tags, while actionLink is underlined
            // through its paint flag.
            linkText.setText(Html.fromHtml("<u>" + activity.getString(StringIds.missingCaloriesLink) + "</u>"));
            actionLink.getPaint().setUnderlineText(true);
            actionLink.setText(activity.getString(StringIds.actionWithoutCalories));
        } else {
            linkText.setVisibility(View.GONE);
            valueText.setVisibility(View.VISIBLE);
            double calories = getCalories();
            Log.e("-cal--", calories + "--");
            // The double is concatenated as it is, so 250.0 shows as "250.0" and 12.345 as
            // "12.345", with no rounding.
            valueText.setText("" + calories);
            actionLink.getPaint().setUnderlineText(false);
            actionLink.setText(activity.getString(StringIds.actionWithCalories));
            // This event is logged only when calories are shown.
            ActionLogger.log(activity, "\u4f53\u68c0\u5355", "\u5361\u8def\u91cc\u5237\u65b0\u6570", source);
        }
    }

    /**
     * This value is only checked against zero in loadResult to decide whether calories can be
     * shown.
     */
    protected abstract long getElapsedMillis();

    /**
     * This is called only after elapsed time and weight have both been found non-zero.
     */
    protected abstract double getCalories();

    /**
     * Hook that runs after every view is bound and before listeners and texts are set; it does
     * nothing by default.
     */
    protected void onViewsBound() {
    }

    protected void setupListeners() {
        // The pre-draw listener fires once, when the three buttons have real widths, and then
        // removes itself. Returning false skips that frame, so the row chosen by
        // updateButtonVisibility is what gets drawn.
        saveButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateButtonVisibility();
                saveButton.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // The main and the compact buttons share this one listener, and onClick routes them by
        // view id.
        saveButton.setOnClickListener(this);
        saveButtonAlt.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareButtonAlt.setOnClickListener(this);
        reminderButton.setOnClickListener(this);
        reminderButtonAlt.setOnClickListener(this);
        actionLink.setOnClickListener(this);
        linkText.setOnClickListener(this);

        // The text starts invisible, and the slide animations fade it in. Clearing the flag lets a
        // newly built view post its own slide-in.
        slideText.setAlpha(0.0f);
        animationScheduled = false;
        subtitleText.setText(getTitleText());

        updateSummary(getCount(), getDurationMillis());
        loadResult("From \u7ed3\u679c\u9875");
    }

    protected abstract String getTitleText();

    protected abstract float getWeight();

    /**
     * This text replaces the layout's text only on the second slide-in, in ReverseSlideListener.
     */
    protected abstract String getSlideText();

    protected abstract int getCount();

    protected abstract long getDurationMillis();

    /**
     * A count of 0 or 1 gets the singular unit and only 2 or more gets the plural. The time is
     * shown as minutes and seconds, and minutes go past 59: 125300 ms gives 125 s, "02:05", while
     * 3725000 ms gives "62:05". Locale.ENGLISH keeps the digits ASCII.
     */
    public void updateSummary(int count, long durationMillis) {
        countText.setText(String.valueOf(count));
        if (count > 1) {
            unitLabel.setText(StringIds.unitPlural);
        } else {
            unitLabel.setText(StringIds.unitSingular);
        }
        long totalSeconds = durationMillis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        timeText.setText(String.format(Locale.ENGLISH, "%02d", minutes) + ":"
                + String.format(Locale.ENGLISH, "%02d", seconds));
    }

    @Override
    public void onClick(View view) {
        // When the activity does not implement ResultActions, a click only logs the analytics
        // events.
        int id = view.getId();
        if (id == ResourceIds.saveButton || id == ResourceIds.saveButtonAlt) {
            if (activity instanceof ResultActions) {
                ((ResultActions) activity).onSaveAndExit();
            }
            ActionLogger.log(activity, "\u7ed3\u679c\u9875", "\u8fd0\u52a8\u7ed3\u675f\u5f39\u7a97\u70b9\u51fbsave and exit", "");
            Analytics.getInstance().trackEvent("\u7ed3\u679c\u9875-\u8fd0\u52a8\u7ed3\u675f\u5f39\u7a97\u70b9\u51fbsave and exit");
        } else if (id == ResourceIds.reminderButton || id == ResourceIds.reminderButtonAlt) {
            // In this branch the events are logged before the callback, while the other branches
            // log after it.
            ActionLogger.log(activity, "\u7ed3\u679c\u9875", "\u8fd0\u52a8\u7ed3\u675f\u8bbe\u7f6ereminder", "");
            Analytics.getInstance().trackEvent("\u7ed3\u679c\u9875-\u8fd0\u52a8\u7ed3\u675f\u8bbe\u7f6ereminder");
            if (activity instanceof ResultActions) {
                ((ResultActions) activity).onReminderClick();
            }
        } else if (id == ResourceIds.shareButton || id == ResourceIds.shareButtonAlt) {
            if (activity instanceof ResultActions) {
                ((ResultActions) activity).onShareClick();
            }
            ActionLogger.log(activity, "\u7ed3\u679c\u9875", "\u8fd0\u52a8\u7ed3\u675f\u5f39\u7a97\u70b9\u51fbshare", "");
            Analytics.getInstance().trackEvent("\u7ed3\u679c\u9875-\u8fd0\u52a8\u7ed3\u675f\u5f39\u7a97\u70b9\u51fbshare");
        } else if (id == ResourceIds.linkText || id == ResourceIds.actionLink) {
            if (activity instanceof ResultActions) {
                ((ResultActions) activity).onTopCardClick();
            }
            ActionLogger.log(activity, "\u7ed3\u679c\u9875", "\u70b9\u51fb\u9876\u90e8\u5361\u8def\u91cc", "");
            Analytics.getInstance().trackEvent("\u7ed3\u679c\u9875-\u70b9\u51fb\u9876\u90e8\u5361\u8def\u91cc");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This gives the field a value before onCreateView runs.
        this.activity = activity;
    }

    /**
     * The host activity implements this to handle the four kinds of click. Each pair of main and
     * compact buttons maps to one method, and both link texts map to onTopCardClick.
     */
    public interface ResultActions {
        void onSaveAndExit();

        void onReminderClick();

        void onShareClick();

        void onTopCardClick();
    }
}
