/*
 * Fills the result page from the thirty-day plan rather than from a regular workout. After the
 * parent loads settings, it takes today's finish items and uses the first one. If there are none,
 * it uses the last finish item overall. That item supplies exerciseTime and is added to the
 * history. The number of today's items becomes workoutTimes and is stored in settings.
 */
package com.dralavia.sevenminspro.frag;

import android.util.Log;
import android.view.View;

import com.dralavia.sevenminspro.data.HistoryManager;
import com.dralavia.sevenminspro.data.SettingsStore;
import com.cylalor.thirtydaylib.ThirtyDayManager;
import com.cylalor.thirtydaylib.model.ActionFinishItem;
import com.cylalor.thirtydaylib.utils.DateHelper;

import java.util.List;

public class ThirtyDayResultFragment extends ResultFragment {

    public static ThirtyDayResultFragment newInstance() {
        return new ThirtyDayResultFragment();
    }

    @Override
    protected void initData() {
        super.initData();
        //需要计算用时间，获取最后一天的任务完成日期

        long currentTimeMillis = System.currentTimeMillis();
        List<ActionFinishItem> actionFinishItems = ThirtyDayManager.getInstance(activity.getApplicationContext())
                .getFinishItems(DateHelper.getDayStartTime(currentTimeMillis));
        ActionFinishItem last30Action;
        // If today has no finish items, the last finish item from any day is used instead.
        if (actionFinishItems.size() >= 1) {
            last30Action = actionFinishItems.get(0);
        } else {
            last30Action = ThirtyDayManager.getInstance(activity.getApplicationContext()).getLastFinishItem();
        }
        Log.v("ThirtyDayResultFragment", "" + last30Action);
        Log.v("ThirtyDayResultFragment", "" + ThirtyDayManager.getInstance(activity.getApplicationContext()).getFinishInfo(last30Action.getLevel(),
                last30Action.getDay(),
                last30Action.getIndex()));
        // The item's time is divided by 1000, so 420000 becomes 420.
        exerciseTime = last30Action.getTime() / 1000;
        exerciseCount = 0;


        // When today has no items this is 0, and saveMood then marks nothing unless the final
        // history entry has type 4.
        workoutTimes = actionFinishItems.size();
        SettingsStore.putInt(activity, "LAST_DAY_DOING_30DAY_TIMES", workoutTimes);

        // 将记忆加入记录
        HistoryManager.addThirtyDayHistory(activity, last30Action);
    }

    @Override
    protected String getPageName() {
        return "30天运动结果输入界面";
    }

    @Override
    protected void updateExtraView() {
        // Hidden here, while ResultFragment's version leaves the view untouched.
        extraView.setVisibility(View.GONE);
    }
}
