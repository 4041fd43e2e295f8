/*
 * Draws a square countdown dial with a thin track arc, a thicker progress arc, two small end dots,
 * a pointer dot on the circle at the current angle, and a number in the middle. setSpeed and
 * setElapsedSeconds set the rate and the start time. updateAngle turns these into a negative angle
 * in degrees. onDraw draws with the stored angle and only then recomputes it, so each frame shows
 * the angle from the previous draw. The centre number comes from the CountProvider when one is
 * set.
 */
package app.widget;

import app.feedback.FontCache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.dralavia.sevenminspro.R;

import app.base.StringDecoder;

public class CircleTimerView extends View {
    private Paint paint = null;
    private long startTime;
    /**
     * angularSpeed is in degrees per millisecond. angle is in degrees, zero or negative, and is
     * measured from the top of the circle.
     */
    private float angularSpeed, angle;
    private String text = "";
    private Context context;
    private int size, color;
    private float density, inset, dotRadius;
    private float zoomOutFactor;
    private CountProvider counter;

    public CircleTimerView(Context context) {
        super(context);
    }

    /**
     * Only this constructor creates the paint and the size, inset and dot metrics that onDraw
     * uses, all scaled by display density.
     */
    public CircleTimerView(Context context, int size, int color) {
        this(context);
        this.context = context;
        this.size = size;
        density = this.context.getResources().getDisplayMetrics().density;
        inset = 5.0F * density;
        dotRadius = 4.0F * density;
        this.color = color;
        paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        zoomOutFactor = context.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
    }

    private void updateAngle() {
        long currentTime = System.currentTimeMillis();
        // Example: after setSpeed(60) the speed is 0.006 degrees per ms, so 15 s after startTime
        // the angle is -90.
        angle = (currentTime - startTime) * angularSpeed;
        angle = -angle;
    }

    public void setElapsedSeconds(int elapsed) {
        // Moves the start back by the elapsed time, so the next updateAngle already counts those
        // seconds.
        startTime = System.currentTimeMillis() - 1000L * elapsed;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(2.0F * density);
        paint.setStyle(Paint.Style.STROKE);
        String trackColor = StringDecoder.decode("", "");
        paint.setColor(TextUtils.isEmpty(trackColor) ? color : Color.parseColor(trackColor));
        RectF rectF = new RectF(1.20F * dotRadius, 1.20F * dotRadius, size - 1.20F * dotRadius, size - 1.20F * dotRadius);
        canvas.drawArc(rectF, angle - 90.0F, -angle - 356.0F, false, paint);

        paint.setStyle(Paint.Style.FILL);
        float startDotPointerX = (float) (size / 2 + (size / 2 - inset) * Math.sin(0.06981317007977318D));
        float startDotPointerY = (float) (size / 2 - (size / 2 - inset) * Math.cos(0.06981317007977318D));
        canvas.drawCircle(startDotPointerX, startDotPointerY, 1.0F * density, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        rectF = new RectF(1.20F * dotRadius, 1.20F * dotRadius, size - 1.20F * dotRadius, size - 1.20F * dotRadius);
        canvas.drawArc(rectF, 266.0F, angle + 1.0F, false, paint);
        paint.setStyle(Paint.Style.FILL);
        float endDotPointerX = (float) (size / 2 + (size / 2 - inset) * Math.sin(6.213372137099814D));
        float endDotPointerY = (float) (size / 2 - (size / 2 - inset) * Math.cos(6.213372137099814D));
        canvas.drawCircle(endDotPointerX, endDotPointerY, 1.0F * density, paint);

        paint.setStrokeWidth(0.0F);
        // Using sin for x and minus cos for y puts angle 0 at the top. At -90 degrees sin is -1,
        // so the pointer sits at the left side, inset from the rim.
        float pointerX = (float) (size / 2 + (size / 2 - inset) * Math.sin(angle * Math.PI / 180.0D));
        float pointerY = (float) (size / 2 - (size / 2 - inset) * Math.cos(angle * Math.PI / 180.0D));
        canvas.drawCircle(pointerX, pointerY, dotRadius, paint);

        if (counter != null) {
            text = String.valueOf(counter.getCount());
        }

        paint.setTypeface(FontCache.getInstance().getAssetFont(context));
        paint.setTextSize(50.0F * density * zoomOutFactor);
        paint.setTextAlign(Paint.Align.CENTER);
        float textVertical;
        float textLength = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Shifting the baseline by half of top plus bottom centres the glyph box vertically: with
        // top -40 and bottom 10, the baseline lands 15 px below the centre.
        textVertical = this.size / 2.0F - (fontMetrics.bottom + fontMetrics.top) / 2.0F;
        canvas.drawText(text, this.size / 2.0F, textVertical, paint);
        paint.setTextSize(paint.getTextSize() * 0.7F);

        // This second string is drawn at 70% size with centre alignment, centred on the right end
        // of the number and on the middle line.
        canvas.drawText(StringDecoder.decode("", ""), size / 2.0F + textLength / 2.0F, size / 2.0F, paint);

        // The angle advances only while the number differs from this string. Nothing here calls
        // invalidate, so the pointer moves only when the view is redrawn from outside.
        if (!text.equals(StringDecoder.decode("", ""))) {
            updateAngle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always size by size, whatever the parent offers.
        this.setMeasuredDimension(this.size, this.size);
    }

    public interface CountProvider {

        /**
         * Provides the count written on the timer canvas.
         */
        int getCount();
    }

    public void setCountChangeListener(CountProvider counter) {
        this.counter = counter;
    }

    public void setSpeed(int duration) {
        // Converts a duration in seconds to degrees per millisecond, so one full turn takes the
        // whole duration.
        this.angularSpeed = 360.00F / (duration * 1000);
    }

    public void setWidth(int width) {
        // Changes only the stored size; the view is not measured again here.
        this.size = width;
    }
}
