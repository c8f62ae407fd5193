/*
 * An ImageView that draws the compass image rotated to follow a heading given in radians and
 * prints the rounded angle at its centre; setDirection stores the heading and asks for a redraw.
 */
package org.zalbetro.phongthuy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class CompassView extends ImageView {
    float direction = 0;
    Paint paint = new Paint();

    public CompassView(Context context){
        super(context);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setTextSize(30);

        setImageResource(R.drawable.compass);
        setKeepScreenOn(true);
    }

    @Override
    public void onDraw(Canvas c) {
        int width = getWidth();
        int height = getHeight();

        final float full = 6.28318f;
        // Radians become negated degrees, so a heading of 1.5708 gives -90 and the image turns
        // against the heading.
        float degree = Math.round(-direction * 360.0f / full);

        setBackgroundColor(Color.BLACK);
        c.rotate(degree, width / 2, height / 2);

        super.onDraw(c);

        c.drawText(degree + " o", width / 2, height / 2, paint);
    }

    public void setDirection(float dir) {
        direction = dir;
        invalidate();
    }
}
