/*
 * Draws a centred row of dots for a pager: one dot for each page set by setSize, with the dot at
 * setPosition darker and full size. setSize and setPosition only store their value and do not ask
 * for a redraw.
 */
package com.zenvidex.mame4droid.zomoroda_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One dot a page, the current page's dot darker and larger. */
public class PageNavigator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private int position;

    public PageNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // This centres the row. With height 40, the radius is 10 and the step is 40. For 3 dots at
        // width 200, the first centre is (200 - 80) / 2 = 60, and the dots sit at 60, 100 and 140.
        float x = (getWidth() - step * (size - 1)) / 2;
        for (int i = 0; i < size; i++) {
            paint.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            // Dots other than the current one are drawn at 60 percent of the radius.
            canvas.drawCircle(x + i * step, getHeight() / 2f, i == position ? radius : radius * 0.6f, paint);
        }
    }
}
