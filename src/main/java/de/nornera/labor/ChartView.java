/*
 * Plots dated values as points joined by lines, with shaded bands beyond a lower and an upper
 * limit. Callers reset it, set limits, add samples and then invalidate; each addSample and
 * setLimits widens running day and value ranges that start at sentinels. On the first draw after a
 * reset, expandRange pads those ranges once, and xOf and yOf map days and values into the view's
 * pixel width and height. Paints are set up in the constructor and coloured for the dark or light
 * theme.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import util.AppUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChartView extends View {

    private Canvas canvas = null;
    private int margin = 0;
    private Paint linePaint, rectPaint, pointPaint, textPaint;
    /**
     * Kept in insertion order; onDraw draws a line between each pair of neighbours.
     */
    private List<Sample> samples;
    /**
     * minValue and maxValue are running extremes of samples and included limits; reset sets them
     * so the first included value replaces both.
     */
    private double minValue, maxValue, lowerLimit, upperLimit;
    private int maxDay, minDay;
    /**
     * Guards expandRange so redraws of the same samples do not pad the ranges again.
     */
    private boolean rangeExpanded;
    private int decimals;
    /**
     * Captured at the start of onDraw; xOf and yOf scale against these.
     */
    private int height = 0, width = 0;
    private String title, unit;

    public class Sample {
        private final String date;
        private final double value;

        Sample(String date, double value) {
            this.date = date;
            this.value = value;
        }

        String getDate() {
            return this.date;
        }

        double getValue() {
            return this.value;
        }

    }

    public ChartView(Context context, AttributeSet attributes) {
        super(context, attributes);

        linePaint = new Paint();
        linePaint.setStrokeWidth(3);

        rectPaint = new Paint();
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setTextSize(32);


        rectPaint.setColor(MainActivity.rowHighlightColor);

        if (MainActivity.darkTheme) {
            linePaint.setColor(Color.WHITE);
            pointPaint.setColor(Color.WHITE);
            textPaint.setColor(Color.WHITE);
        } else {
            linePaint.setColor(Color.BLACK);
            pointPaint.setColor(Color.BLACK);
            textPaint.setColor(Color.BLACK);
        }

        this.decimals = 0;
        this.title = "";
        this.unit = "";

        // Initialises samples and sentinels, so an onDraw before any addSample returns early.
        reset();
    }

    /**
     * Conversion of an ISO date string to days since the epoch
     */
    private int toDays(String isoDate) {
        // Expects a four-digit year at positions 0 to 3, month at 5 to 6 and day at 8 to 9, with
        // separators between.
        int year = Integer.parseInt(isoDate.substring(0, 4));
        int month = Integer.parseInt(isoDate.substring(5, 7));
        int date = Integer.parseInt(isoDate.substring(8, 10));

        Calendar cal = new GregorianCalendar(year, month - 1, date);
        // Milliseconds of local midnight since the epoch, truncated to whole days.
        return (int) TimeUnit.DAYS.convert(cal.getTime().getTime(), TimeUnit.MILLISECONDS);
    }

    private void drawLine(String fromDate, double fromValue, String toDate, double toValue) {
        canvas.drawLine(xOf(fromDate), yOf(fromValue), xOf(toDate), yOf(toValue), this.linePaint);
    }

    @SuppressLint("DefaultLocale")
    private void drawPoint(String date, double value) {
        canvas.drawCircle(xOf(date), yOf(value), this.margin, this.pointPaint);

        // For decimals 2 this builds the pattern "%.2f".
        String fmt = "%." + String.format("%d", decimals) + "f";
        // Commas become points for decimal-comma locales; the label sits three margins left of and
        // two margins above the point.
        canvas.drawText(String.format(fmt, value).replace(",","."),xOf(date) - this.margin * 3, yOf(value) - this.margin * 2,	this.textPaint);
    }

    private void drawBar(int fromDay, double fromValue, int toDay, double toValue) {
        // Left and right are pixel x positions as onDraw passes them; top and bottom come from
        // yOf.
        canvas.drawRect(fromDay, yOf(fromValue), toDay, yOf(toValue), this.rectPaint);
    }

    private int xOf(String date) {
        int day = toDays(date);

        // Multiplying before dividing keeps integer precision: minDay 100, maxDay 120, width 1000
        // and day 110 give 10 * 1000 / 20 = 500.
        return (day - minDay) * width / (maxDay - minDay);
    }

    private int yOf(double value) {
        // Larger values sit higher: height 1000, range 0 to 10 and value 2.5 give 1000 - 250 =
        // 750.
        return height - (int) (height * (value - minValue) / (maxValue - minValue));
    }

    public void addSample(String date, double value) {
        samples.add(new Sample(date, value));
        includeDate(date);
        includeValue(value);
    }

    public void reset() {
        samples = new LinkedList<>();
        // Sentinels: any real value or day replaces them, and onDraw tests minDay against 999999
        // to detect an empty chart.
        minValue = 999999;
        maxValue = -999999;
        minDay = 999999;
        maxDay = -999999;
        rangeExpanded = false;
    }

    public void expandRange() {
        // A single day would make the xOf divisor zero; widening by one day each side gives a span
        // of 2.
        if (minDay == maxDay) {
            minDay--;
            maxDay++;
        } else {
            // Integer division: days 100 to 200 give margin 10 and range 90 to 210, while spans
            // under 10 days get no margin.
            int dayMargin = (maxDay - minDay) / 10; // 10 % margin
            minDay = minDay - dayMargin;
            maxDay = maxDay + dayMargin;
        }

        // Values 2 to 12 give margin 1 and range 1 to 13.
        double valueMargin = (maxValue - minValue) / 10; // 10 % margin
        minValue = minValue - valueMargin;
        maxValue = maxValue + valueMargin;
    }

    public void setLabels(String title, String unit) {
        this.title = title;
        this.unit = unit;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setLimits(double lowerLimit, double upperLimit) {
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;

        // A lower limit of 0 or an upper limit of 99999 counts as no limit here and in onDraw, so
        // it neither widens the range nor draws a band.
        if (!AppUtils.isEqual(lowerLimit, 0)) {
            this.includeValue(lowerLimit);
        }
        if (!AppUtils.isEqual(upperLimit, 99999)) {
            this.includeValue(upperLimit);
        }
    }

    /**
     * Set margin limits for X-Axis
     *
     * @param date selected date
     */
    public void includeDate(String date) {
        // Called once per sample through addSample, so the range spans all added dates.
        int day = toDays(date);
        this.minDay = day < this.minDay ? day : this.minDay;
        this.maxDay = day > this.maxDay ? day : this.maxDay;
    }

    /**
     * Set margin limits for Y-Axis
     *
     * @param value selected measurement
     */
    public void includeValue(double value) {
        this.minValue = value < this.minValue ? value : this.minValue;
        this.maxValue = value > this.maxValue ? value : this.maxValue;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No sample since reset leaves minDay at its sentinel, so nothing is scaled or drawn.
        if (AppUtils.isEqual(minDay,999999)) return;

        this.canvas = canvas;

        this.height = this.getHeight();
        this.width = this.getWidth();
        // A view 800 pixels high gives margin 8, used as point radius and text offset.
        this.margin = this.height / 100;

        // Ranges must be widened before any xOf or yOf call below, once per set of samples.
        if (!rangeExpanded) {
            expandRange();
            rangeExpanded = true;
        }
        Sample previous = null;

        // decimals format
        String fmt = "%." + String.format("%d", decimals) + "f";

        // draw limits
        if (!AppUtils.isEqual(lowerLimit, 0)) {
            // Shades from the lower limit down to the padded minimum, the area below the limit.
            drawBar(0, this.lowerLimit, this.width, this.minValue);
            this.canvas.drawText(
                    String.format(fmt, lowerLimit).replace(",","."),
                    this.margin, this.yOf(this.lowerLimit) + this.margin,
                    textPaint);
        }
        if (!AppUtils.isEqual(upperLimit, 99999)) {
            // Shades from the padded maximum down to the upper limit, the area above it.
            drawBar(0, this.maxValue, this.width, this.upperLimit);
            this.canvas.drawText(
                    String.format(fmt, upperLimit).replace(",","."),
                    this.margin, this.yOf(this.upperLimit) + this.margin,
                    textPaint);
        }

        // draw title
        this.canvas.drawText(this.title + " (" + this.unit + ")", this.margin, this.margin * 5, textPaint);

        //
        // Iterate over the sample list object and draw 1 point and 1 line per object
        //
        for (Sample s : samples) {
            // Each sample gets a point; from the second on, a line joins it to the one before.
            drawPoint(s.getDate(), s.getValue());

            if (previous != null) {
                drawLine(previous.getDate(), previous.getValue(), s.getDate(), s.getValue());
            }
            previous = s;
        }
    }

}
