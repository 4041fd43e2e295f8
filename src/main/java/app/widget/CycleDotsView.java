/*
 * Draws one circle per id of a daily record, in rows of 14, and styles each circle by whether the
 * record's sessions include that id. The constructor indexes the sessions by exerciseIndex and
 * picks one colour from the record's version. onDraw looks each id up in that map, and onMeasure
 * sizes the height to the number of rows. setData takes the map and colour of a freshly built view
 * for the new record.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dralavia.sevenminspro.R;

import java.util.HashMap;
import java.util.Map;

import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;

public class CycleDotsView extends View {
    private final int columns = 14;//circles per row
    private Paint paint;
    private float gap, radius, gridWidth;
    private DailyRecord data;
    private Map<Integer, ActivityBlock> entriesByDay;
    private int color;

    public CycleDotsView(Context context, DailyRecord data) {
        super(context);
        paint = new Paint();
        entriesByDay = new HashMap<>();//activity data
        gap = 4.0F;
        this.data = data;
        gap = context.getResources().getDisplayMetrics().density * 4.0F;
        gridWidth = 5.0F * (context.getResources().getDisplayMetrics().widthPixels / 7.0F);
        // Fits 14 circles and 17 gaps into five sevenths of the screen width. With 1080 px and
        // density 3, gridWidth is about 771.4, gap is 12 and radius is about 20.3.
        radius = (gridWidth - gap * (float) (columns + 3)) / (float) (2 * columns);
        paint.setAntiAlias(true);

        for (ActivityBlock activity : data.sessions) {
            // A later session with the same exerciseIndex replaces the earlier one.
            entriesByDay.put(activity.exerciseIndex, activity);
        }

        switch (this.data.version) {
            case 1:
                color = context.getResources().getColor(R.color.abs_text);
                break;
            case 2:
                color = context.getResources().getColor(R.color.ass_text);
                break;
            case 3:
                color = context.getResources().getColor(R.color.leg_text);
                break;
            case 5:
                color = context.getResources().getColor(R.color.arm_text);
                break;
            case 6:
                color = context.getResources().getColor(R.color.sleep_text);
                break;
            default:
                color = context.getResources().getColor(R.color.common_text);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < this.data.ids.size(); i++) {
            int col = i % columns;
            int rows = i / columns;
            // The first column starts two gaps in, and each further column moves by one diameter
            // plus one gap. Rows step by the same amount.
            float x = ((col * 2 + 1) * radius) + (col + 2) * gap;
            float y = radius + (radius + gap + radius) * rows;
            paint.setColor(this.color);

            // A session with ranges gets an outlined circle with two vertical bars. A session
            // without ranges gets a filled circle. An id with no session gets a plain outline.
            if (entriesByDay.containsKey(data.ids.get(i))) {
                if (entriesByDay.get(data.ids.get(i)).ranges.size() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(x, y, radius - 0.50F, paint);
                    canvas.drawLine(x - (radius * 0.33333334F), y - (radius * 0.60F), x - (radius * 0.33333334F), y + (radius * 0.60F), paint);
                    canvas.drawLine(x + (radius * 0.33333334F), y - (radius * 0.60F), x + (radius * 0.33333334F), y + (radius * 0.60F), paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, radius - 0.50F, paint);
                }
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, radius - 0.50F, paint);
            }
        }
    }

    public void setData(DailyRecord data) {
        // A view built for the new record gives its session map and colour; the height follows.
        CycleDotsView built = new CycleDotsView(getContext(), data);
        this.data = data;
        entriesByDay = built.entriesByDay;
        color = built.color;
        // The number of ids can change the row count, so the view must be measured again as well
        // as redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(this.gridWidth);
        // Integer division counts the rows below the first: 30 ids give 29 / 14 = 2, so three
        // rows. No ids still give the height of one row.
        int height = Math.round(radius * 2.0F + (radius * 2.0F + this.gap) * ((float) ((this.data.ids.size() - 1) / columns))) + 1;
        super.setMeasuredDimension(width, height);
    }
}
