/*
 * Draws a compass rose scaled to the smaller side of the view: a white ring, 24 ticks, the labels
 * "N", "E", "S" and "W", and, when enabled, a red and blue needle. The rose is rotated by bearing,
 * which moves one degree per frame toward targetBearing, and onDraw keeps calling invalidate until
 * the two match. Both setters store the given angle shifted by 180 degrees. All sizes are set in
 * onSizeChanged, in units of one thirty-fifth of the smaller side, so drawing needs a layout pass
 * first.
 */
package com.jaldedex.livetracking.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {
    /**
     * Current drawn rotation in degrees, stepped toward targetBearing and kept in 0..360 by
     * updateBearing.
     */
    private int bearing;
    private int targetBearing;
    private int direction;
    private Paint paintWhite;
    private Paint paintText;
    private Paint paintRed;
    private Paint paintRedLight;
    private Paint paintBlue;
    private Paint paintBlueLight;
    private Rect textRect = new Rect();
    private int centerX;
    private int centerY;
    private int textY;
    private int textXIparraldea;
    private int textXEkialdea;
    private int textXHegoaldea;
    private int textXMendebaldea;
    private int radio;
    private int maxSize;
    private int lineIndex;
    private String iparraldea = "N";
    private String ekialdea = "E";
    private String hegoaldea = "S";
    private String mendebaldea = "W";
    private Path redPath;
    private Path redLightPath;
    private Path bluePath;
    private Path blueLightPath;
    private int lineEndY;
    private int lineEndYShort;
    /**
     * Only controls whether the needle is drawn.
     */
    private boolean enabled;

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paintWhite = new Paint();
        paintWhite.setColor(Color.parseColor("#FFFFFF"));
        paintWhite.setStyle(Paint.Style.STROKE);
        paintWhite.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(Color.parseColor("#FFFFFF"));
        paintText.setAntiAlias(true);

        paintRed = new Paint();
        paintRed.setColor(Color.parseColor("#FF0000"));
        paintRed.setAntiAlias(true);
        paintRedLight = new Paint();
        paintRedLight.setAntiAlias(true);
        paintRedLight.setColor(Color.parseColor("#FF5A5A"));

        paintBlue = new Paint();
        paintBlue.setAntiAlias(true);
        paintBlue.setColor(Color.parseColor("#0000FF"));
        paintBlueLight = new Paint();
        paintBlueLight.setAntiAlias(true);
        paintBlueLight.setColor(Color.parseColor("#5A5AFF"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxSize = Math.min(w, h);
        // The ring radius is half the side minus half the stroke width, so the stroke stays inside
        // the view. For a 350 px square: unit 10, radius 175 - 5 = 170, text size 58, stroke width
        // 10.
        radio = maxSize / 2 - maxSize / 35 / 2;

        centerX = w / 2;
        centerY = h / 2;

        paintText.setTextSize(maxSize / 6);

        paintWhite.setStrokeWidth(maxSize / 35);

        // Each label is centred on centerX using its own measured width.
        paintText.getTextBounds(iparraldea, 0, iparraldea.length(), textRect);
        textXIparraldea = centerX - textRect.width() / 2;

        paintText.getTextBounds(hegoaldea, 0, hegoaldea.length(), textRect);
        textXHegoaldea = centerX - textRect.width() / 2;

        paintText.getTextBounds(ekialdea, 0, ekialdea.length(), textRect);
        textXEkialdea = centerX - textRect.width() / 2;

        paintText.getTextBounds(mendebaldea, 0, mendebaldea.length(), textRect);
        textXMendebaldea = centerX - textRect.width() / 2;

        // textY uses the height of the last label measured, so all four share one baseline, 4
        // units inside the top edge plus that height; for 350 px that is centerY - 175 + 40 +
        // height.
        textY = centerY - maxSize / 2 + (maxSize / 35) * 4 + textRect.height();

        // The four triangles share the centre point and the vertical axis. The red halves point up
        // to 3 units below the top edge and the blue halves point down, each 2 units wide to the
        // right or left, so the darker and lighter paints split each needle along its axis.
        redPath = new Path();
        redPath.moveTo(centerX, centerY);
        redPath.lineTo(centerX + 2 * (maxSize / 35), centerY);
        redPath.lineTo(centerX, centerY - maxSize / 2 + 3 * (maxSize / 35));
        redPath.lineTo(centerX, centerY);

        redLightPath = new Path();
        redLightPath.moveTo(centerX, centerY);
        redLightPath.lineTo(centerX - 2 * (maxSize / 35), centerY);
        redLightPath.lineTo(centerX, centerY - maxSize / 2 + 3 * (maxSize / 35));
        redLightPath.lineTo(centerX, centerY);

        bluePath = new Path();
        bluePath.moveTo(centerX, centerY);
        bluePath.lineTo(centerX + 2 * (maxSize / 35), centerY);
        bluePath.lineTo(centerX, centerY + maxSize / 2 - 3 * (maxSize / 35));
        bluePath.lineTo(centerX, centerY);

        blueLightPath = new Path();
        blueLightPath.moveTo(centerX, centerY);
        blueLightPath.lineTo(centerX - 2 * (maxSize / 35), centerY);
        blueLightPath.lineTo(centerX, centerY + maxSize / 2 - 3 * (maxSize / 35));
        blueLightPath.lineTo(centerX, centerY);

        // Long ticks end 3 units in from the edge and short ones 2 units, e.g. 30 px and 20 px for
        // a 350 px square.
        lineEndY = centerY - maxSize / 2 + 3 * (maxSize / 35);
        lineEndYShort = centerY - maxSize / 2 + 2 * (maxSize / 35);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stepping happens inside onDraw, so the rose advances one degree per frame. The
        // invalidate at the end requests the next frame until bearing equals targetBearing.
        updateBearing();

        canvas.drawCircle(centerX, centerY, radio, paintWhite);

        canvas.rotate(bearing, centerX, centerY);

        // 24 ticks 15° apart make a full turn, each from the ring inwards; every third tick
        // (every 45°) is long. The loop leaves the canvas back at the bearing rotation.
        for (lineIndex=0; lineIndex < 24; ++lineIndex) {
            if (lineIndex % 3 == 0)
                canvas.drawLine(centerX, centerY - maxSize / 2, centerX, lineEndY, paintWhite);
            else
                canvas.drawLine(centerX, centerY - maxSize / 2, centerX, lineEndYShort, paintWhite);
            canvas.rotate(15, centerX, centerY);
        }

        canvas.drawText(iparraldea, textXIparraldea, textY, paintText);
        // Each quarter turn places the next label; after four turns the canvas is back at the
        // bearing rotation.
        canvas.rotate(90, centerX, centerY);
        canvas.drawText(ekialdea, textXEkialdea, textY, paintText);
        canvas.rotate(90, centerX, centerY);
        canvas.drawText(hegoaldea, textXHegoaldea, textY, paintText);
        canvas.rotate(90, centerX, centerY);
        canvas.drawText(mendebaldea, textXMendebaldea, textY, paintText);
        canvas.rotate(90, centerX, centerY);
        if (enabled) {
            // Undoing the bearing rotation leaves the needle upright in the view's frame, with red
            // pointing up, while the rose beneath it turns.
            canvas.rotate(-bearing, centerX, centerY);
            canvas.drawPath(redPath, paintRed);
            canvas.drawPath(redLightPath, paintRedLight);
            canvas.drawPath(bluePath, paintBlue);
            canvas.drawPath(blueLightPath, paintBlueLight);
        }
        if (bearing != targetBearing)
            invalidate();
    }

    /**
     * Steps one degree in the shorter direction around the circle, e.g. from 350 to 10 it goes up
     * through 360, and stays once at the target. The result is wrapped into 0..360.
     */
    private void updateBearing() {
        if (bearing != targetBearing) {
            if (bearing > targetBearing)
                if (bearing - targetBearing > 180)
                    direction = 1;
                else
                    direction = -1;
            else if (targetBearing - bearing > 180)
                direction = -1;
            else
                direction = 1;
        } else
            direction = 0;
        // Wrapping turns 361 into 1 and -1 into 359; 360 itself is kept.
        bearing += direction;
        if (bearing > 360)
            bearing = bearing - 360;
        else if (bearing < 0)
            bearing = bearing + 360;
    }

    /**
     * Jumps straight to the new angle without animating. The value is shifted by 180 degrees, e.g.
     * 90 gives 270 and 200 gives 20, and bearing is set to it. A redraw is requested only if the
     * drawn angle changes.
     */
    public void setBearing(int bearing) {
        if (bearing > 180)
            this.targetBearing = bearing - 180;
        else
            this.targetBearing = bearing + 180;
        if (targetBearing != this.bearing)
            invalidate();
        this.bearing = targetBearing;
    }

    /**
     * Same 180-degree shift as setBearing, but only the target changes, so onDraw turns the rose
     * toward it one degree per frame, taking the shorter way round.
     */
    public void setTargetBearing(int bearing) {
        if (bearing > 180)
            this.targetBearing = bearing - 180;
        else
            this.targetBearing = bearing + 180;
        if (this.bearing != targetBearing)
            invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Redraws only on a change; the flag is read solely in onDraw, to show or hide the needle.
        if (enabled != this.enabled)
            invalidate();
        this.enabled = enabled;
    }
}
