/*
 * A custom view that draws a compass indicator. It draws a circle outline plus either an arrow,
 * when the accuracy flag is set, or a filled dot. `onSizeChanged` derives the diameter, paint
 * colour and arrow path, and `onDraw` then uses them around the view's centre. The drawn angle
 * combines `bearing`, `orientation` and `rotation`. The setters only store values and do not
 * request a redraw. Without size constraints the view measures 28 dp square.
 */
package de.alratia.osmlocator.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CompassView extends View
{
    public final Paint paint = new Paint();
    public final Path path = new Path();
    /**
     * 28 dp converted to pixels, for example 56 px at a density of 2.
     */
    public final int defaultSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 28, this.getResources().getDisplayMetrics());
    /**
     * Held in radians and converted to degrees in `onDraw`. `bearing` and `orientation` are used
     * as degrees.
     */
    public float rotation = 0;
    public float bearing = 0;
    public int orientation = 0;
    public boolean accurateEnough = false;
    public int width = 0;
    public int height = 0;
    public int diameter = 0;

    public void setIsAccurateEnough(boolean accurateEnough)
    {
        this.accurateEnough = accurateEnough;
    }

    public void setBearing(float bearing)
    {
        this.bearing = bearing;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public CompassView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Moves the origin to the centre, where the circle and the arrow path are defined.
        canvas.translate(width / 2, height / 2);
        // The angle is bearing − orientation − rotation·360/6.28318. For example, bearing 90,
        // orientation 0 and rotation 1.5708 give about 90 − 90 = 0 degrees.
        canvas.rotate(bearing - this.orientation - (rotation * 360 / 6.28318f));
        this.paint.setStyle(Paint.Style.STROKE);
        // Subtracting 1 keeps the 2-pixel stroke inside the view.
        canvas.drawCircle(0, 0, (diameter / 2f) - 1, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        if (this.accurateEnough)
            canvas.drawPath(this.path, this.paint);
        else
            canvas.drawCircle(0, 0, (diameter / 4f), this.paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An EXACTLY spec takes the given size. AT_MOST caps the default, so a 56 px default with
        // a 40 px limit gives 40. UNSPECIFIED keeps the default.
        int desiredWidth = this.defaultSize;
        int desiredHeight = this.defaultSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY)
        {
            if (widthMode == MeasureSpec.AT_MOST)
            {
                desiredWidth = Math.min(desiredWidth, widthSize);
            }
            else
            {
                desiredWidth = this.defaultSize;
            }
        }
        else
        {
            desiredWidth = widthSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY)
        {
            if (heightMode == MeasureSpec.AT_MOST)
            {
                desiredHeight = Math.min(desiredHeight, heightSize);
            }
            else
            {
                desiredHeight = this.defaultSize;
            }
        }
        else
        {
            desiredHeight = heightSize;
        }
        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        this.width = w;
        this.height = h;
        // The smaller side is used, so a 100×80 view gets a diameter of 80.
        this.diameter = Math.min(w, h);
        // The colour comes from the theme's `textColorSecondary`, with black as the fallback. The
        // typed array is recycled right after reading.
        TypedArray ta = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        int textColor = ta.getColor(0, Color.BLACK);
        ta.recycle();
        this.paint.setAntiAlias(true);
        this.paint.setColor(textColor);
        this.paint.setStrokeWidth(2);
        this.path.reset();
        // The arrow points up (negative y) around the centre. For a diameter of 84 it has its tip
        // at (0, −28), wings at (±21, 21) and a notch at (0, 8.4).
        this.path.moveTo(0, -this.diameter / 2f + this.diameter / 6f);
        this.path.lineTo(-this.diameter * 1 / 4f, this.diameter / 2f - this.diameter / 4f);
        this.path.lineTo(0, this.diameter / 2f - this.diameter / 2.5f);
        this.path.lineTo(this.diameter * 1 / 4f, this.diameter / 2f - this.diameter / 4f);
        this.path.close();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
