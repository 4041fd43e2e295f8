/*
 * Aliases for the view and menu item ids used by the 30-day screens. Each field holds the R.id of
 * the same name, so a layout or menu must declare that exact id for a lookup through it to find
 * anything. The list mixes camelCase and underscore ids, which come from different layout files.
 */
package core;

import com.dralavia.sevenminspro.R;

/** View and menu item ids of the 30-day screens. */
public class ViewIds {
    public static final int actionInfo = R.id.actionInfo;
    public static final int actionRestart = R.id.actionRestart;
    /**
     * btnStart and btn_start are two distinct R.id entries, and each matches only views whose
     * layout uses that exact spelling, so they are not interchangeable.
     */
    public static final int btnStart = R.id.btnStart;
    public static final int btn_next = R.id.btn_next;
    public static final int btn_previous = R.id.btn_previous;
    public static final int btn_start = R.id.btn_start;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int gridDays = R.id.gridDays;
    public static final int item_action_count = R.id.item_action_count;
    public static final int item_action_name = R.id.item_action_name;
    public static final int ivDone = R.id.ivDone;
    public static final int ivLevel = R.id.ivLevel;
    public static final int iv_action = R.id.iv_action;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_image = R.id.iv_image;
    public static final int layoutItemContent = R.id.layoutItemContent;
    public static final int layoutLocked = R.id.layoutLocked;
    /**
     * layout_empty and layout_no_data are different ids; swapping one for the other finds nothing
     * in a layout that declares only the other.
     */
    public static final int layout_empty = R.id.layout_empty;
    public static final int layout_no_data = R.id.layout_no_data;
    public static final int layout_video = R.id.layout_video;
    public static final int listLevels = R.id.listLevels;
    public static final int list_actions = R.id.list_actions;
    public static final int list_exercises = R.id.list_exercises;
    public static final int progressBar = R.id.progressBar;
    /**
     * scrollView and scroll_view are two separate ids, so a lookup with the wrong spelling returns
     * no view.
     */
    public static final int scrollView = R.id.scrollView;
    public static final int scroll_view = R.id.scroll_view;
    public static final int tvDayName = R.id.tvDayName;
    public static final int tvDaysLeft = R.id.tvDaysLeft;
    public static final int tvDaysLeftLabel = R.id.tvDaysLeftLabel;
    public static final int tvDescription = R.id.tvDescription;
    public static final int tvLevelName = R.id.tvLevelName;
    public static final int tvLevelProgress = R.id.tvLevelProgress;
    public static final int tvProgressPercent = R.id.tvProgressPercent;
    public static final int tvTip1 = R.id.tvTip1;
    public static final int tvTip2 = R.id.tvTip2;
    public static final int tvTip3 = R.id.tvTip3;
    public static final int tv_action_description = R.id.tv_action_description;
    public static final int tv_action_count = R.id.tv_action_count;
    public static final int tv_action_name = R.id.tv_action_name;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_status = R.id.tv_status;
    public static final int tv_title = R.id.tv_title;
}
