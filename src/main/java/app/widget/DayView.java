/*
 * Draws one calendar cell for a DayStamp. It paints a white square, a grey disc when the stamp
 * matches the device date read at construction, a green ring when the stamp's isToday flag is set,
 * up to four coloured activity dots below the middle, and the day number. setData must supply the
 * stamp before the first draw. The four-argument constructor supplies the cell size and background
 * bounds that drawing and measuring use. The day number is green for the selected month and grey
 * otherwise.
 */
package app.widget;

import app.feedback.FontCache;
import app.health.model.DayStamp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dralavia.sevenminspro.R;

import java.util.Calendar;

public class DayView extends View {

    private Context context;
    private Paint paint;
    private DayStamp data;
    private float margin = 2.00F;
    private Rect bounds = null;
    private int year, month, today, cellWidth, cellHeight, selectedMonth;
    private float density;

    public DayView(Context context, int cellWidth, int cellHeight, int selectedMonth) {
        this(context, selectedMonth);
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        bounds = new Rect(0, 0, cellWidth, cellHeight);
    }

    public DayView(Context context, int selectedMonth) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
        paint.setTypeface(FontCache.getInstance().getSecondarySystemFont(context));
        margin = context.getResources().getDimension(R.dimen.calendar_magin);
        Calendar calendar = Calendar.getInstance();
        // today, month and year are read once here, so a view kept past midnight still marks the
        // old date. Calendar.MONTH counts from zero, so the month checks hold only if DayStamp
        // months use the same count.
        today = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        density = context.getResources().getDisplayMetrics().density;
        this.selectedMonth = selectedMonth;
    }


    public DayStamp getData() {
        return data;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw background
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.0F);
        canvas.drawRect(bounds, paint);

        //semi filled background of today
        if (data.day == today && data.month == month && data.year == year) {
            paint.setColor(0xffe5e5e5);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cellWidth / 2, cellHeight / 2, (cellWidth / 2) - margin, paint);
        }

        //outline a flagged day
        if (data.isToday) {
            paint.setColor(0xff00a650);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density * 1.00F);
            canvas.drawCircle(cellWidth / 2, cellHeight / 2, (cellWidth / 2 - margin), paint);
        }

        paint.setStrokeWidth(0.0F);
        paint.setStyle(Paint.Style.FILL);

        //draw dots
        if (data.record != null) {
            int cEvents = 0, aEvents = 0, sEvents = 0, lEvents = 0, dotCount = 0;

            // Versions 1 and 2 each get their own counter, versions 3, 5 and 6 share the leg
            // counter, and every other version counts as common.
            for (int i = 0; i < data.record.records.size(); i++) {
                int type = data.record.records.get(i).version;
                switch (type) {
                    case 1: // abs
                        aEvents++;
                        break;
                    case 2: // ass
                        sEvents++;
                        break;
                    case 3: // leg-coloured types
                    case 5:
                    case 6:
                        lEvents++;
                        break;
                    default:
                        cEvents++;
                        break;
                }
            }

            // Sets up four dot slots around the centre. With cellWidth 100, margin 6 and density
            // 2, the radius is 4 and the slots sit at x 29, 43, 57 and 71. The dot row sits twice
            // the margin plus the radius below the middle.
            float innerRadius = 2.00F * density, dotInterval = margin,
                    leftPlace = ((cellWidth / 2) - margin / 2 - innerRadius) - dotInterval - innerRadius * 2,
                    middleLeftPlace = ((cellWidth / 2) - margin / 2 - innerRadius),
                    middleRightPlace = ((cellWidth / 2) + margin / 2 + innerRadius),
                    rightPlace = ((cellWidth / 2) + margin / 2 + innerRadius) + dotInterval + innerRadius * 2,
                    dotY = cellHeight / 2 + margin * 2 + innerRadius;

            // Each category that has events takes the next free slot in the fixed order common,
            // abs, ass, leg. The row therefore fills from the left and is not centred: a day with
            // only leg events shows one dot at the leftmost slot.
            if (cEvents != 0) {
                paint.setColor(context.getResources().getColor(R.color.common_text));
                canvas.drawCircle(leftPlace, dotY, innerRadius, paint);
                dotCount++;
            }

            if (aEvents != 0) {
                paint.setColor(context.getResources().getColor(R.color.abs_text));
                if (dotCount == 0) {
                    canvas.drawCircle(leftPlace, dotY, innerRadius, paint);
                } else {
                    canvas.drawCircle(middleLeftPlace, dotY, innerRadius, paint);
                }

                dotCount++;
            }

            if (sEvents != 0) {
                paint.setColor(context.getResources().getColor(R.color.ass_text));
                if (dotCount == 0) {
                    canvas.drawCircle(leftPlace, dotY, innerRadius, paint);
                } else if (dotCount == 1) {
                    canvas.drawCircle(middleLeftPlace, dotY, innerRadius, paint);
                } else {
                    canvas.drawCircle(middleRightPlace, dotY, innerRadius, paint);
                }
                dotCount++;
            }

            // The leg dot is the last one drawn, so dotCount is not raised after it.
            if (lEvents != 0) {
                paint.setColor(context.getResources().getColor(R.color.leg_text));
                if (dotCount == 0) {
                    canvas.drawCircle(leftPlace, dotY, innerRadius, paint);
                } else if (dotCount == 1) {
                    canvas.drawCircle(middleLeftPlace, dotY, innerRadius, paint);
                } else if (dotCount == 2) {
                    canvas.drawCircle(middleRightPlace, dotY, innerRadius, paint);
                } else {
                    canvas.drawCircle(rightPlace, dotY, innerRadius, paint);
                }
            }
        }

        String date = String.valueOf(data.day);

        if (selectedMonth == data.month) {
            paint.setColor(0xff00a650);
        } else {
            paint.setColor(0xffbebebe);
        }

        paint.setTextSize(context.getResources().getDimension(R.dimen.calendar_date));
        // Subtracting half the measured width centres the number horizontally. cellHeight / 2 is
        // the baseline, so the digits sit above the middle and the dots below it.
        canvas.drawText(date, cellWidth / 2 - paint.measureText(date) / 2, cellHeight / 2, paint);
    }

    public void setData(DayStamp data) {
        this.data = data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed at the cell size given to the four-argument constructor; the
        // two-argument constructor leaves both at zero.
        this.setMeasuredDimension(cellWidth, cellHeight);
    }
}
