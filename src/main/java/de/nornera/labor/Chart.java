/*
 * Shows a chart of stored readings for one measurement type, chosen by the launching intent.
 * onCreate opens a readable database, gives the ChartView its decimals and labels, and fills a
 * period spinner whose last choice is kept in shared preferences. The spinner listener is attached
 * in onStart and removed in onStop. Each selection computes a start date, stores the choice,
 * resets the chart, sets its limits, queries matching rows newest first and asks the view to
 * redraw. The database stays open for the activity's life and is closed in onDestroy.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import de.nornera.labor.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class Chart extends Activity {

    private Context context;
    private LaborDbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Row id of the measurement type; it filters the Messung query and selects the limits,
     * decimals and labels.
     */
    private long measurementTypeId;
    private ChartView chartView;
    private Spinner periodSpinner;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.context = this;

        // Dark Theme
        if (MainActivity.darkTheme) setTheme(R.style.DarkTheme);

        // setTheme runs before super.onCreate and setContentView so the chosen theme applies to
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        dbHelper = new LaborDbHelper(context);
        database = dbHelper.getReadableDatabase();

        Intent intent = getIntent();
        // Falls back to type 1 when the intent carries no such extra.
        measurementTypeId = intent.getLongExtra("Messwert", 1);

        chartView = findViewById(R.id.vwChart);
        periodSpinner = findViewById(R.id.spnTimeSelect);

        chartView.setDecimals(LaborDbHelper.getDecimals(database, measurementTypeId));
        chartView.setLabels(
                LaborDbHelper.getMeasurementTypeName(database, measurementTypeId),
                LaborDbHelper.getUnitName(database, LaborDbHelper.getMeasurementTypeUnit(database, measurementTypeId)));

        // get Preferences
        prefs = getSharedPreferences("de.nornera.labor.MainActivity", MODE_PRIVATE);

        // The indices must match the switch cases in PeriodListener: 0 all, 1 year, 2 quarter, 3
        // month, 4 week.
        List<String> periodList = new ArrayList<String>();
        periodList.add(0, getString(R.string.allvalues));
        periodList.add(1, getString(R.string.lastyear));
        periodList.add(2, getString(R.string.lastquarter));
        periodList.add(3, getString(R.string.lastmonth));
        periodList.add(4, getString(R.string.lastweek));

        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, periodList);

        periodSpinner.setAdapter(periodAdapter);
        // Restores the stored choice before any listener is attached, using index 0 when nothing
        // was saved yet.
        periodSpinner.setSelection(prefs.getInt("Period",0));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop means selections only query the database while
        // the activity is started.
        periodSpinner.setOnItemSelectedListener(new PeriodListener());
    }

    @Override
    protected void onStop() {
        super.onStop();
        periodSpinner.setOnItemSelectedListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener was already removed in onStop, so no selection can reach the closed
        // database.
        database.close();
    }

    class PeriodListener implements AdapterView.OnItemSelectedListener {
        @SuppressLint("DefaultLocale")
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Calendar cal = Calendar.getInstance();

            // ArrayAdapter ids equal positions, so the cases follow periodList order; any other id
            // leaves cal at the current date.
            switch ((int) id) {
                // Reaches back to year 1900, so the filter admits rows dated from then on.
                case 0: cal =  new GregorianCalendar(1900, 0, 1); break;
                case 1: cal.add(Calendar.YEAR, -1); break;
                case 2: cal.add(Calendar.MONTH, -3); break;
                case 3: cal.add(Calendar.MONTH, -1); break;
                case 4: cal.add(Calendar.DATE, -7); break;
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Period", (int) id);
            // apply stores the choice in the background, so onCreate restores this period next
            // time.
            editor.apply();

            // The chart is cleared first, then limits widen the value range before samples are
            // added.
            chartView.reset();
            chartView.setLimits(LaborDbHelper.getLowerLimit(database, measurementTypeId), LaborDbHelper.getUpperLimit(database, measurementTypeId));

            // Zero-padded ISO text compares correctly as a string against Datum. Calendar months
            // are 0-based, hence the +1.
            String fromDate = String.format(
                    "%04d-%02d-%02d",
                    cal.get(Calendar.YEAR),
                    (cal.get(Calendar.MONTH) + 1),
                    cal.get(Calendar.DATE));

            // Rows come newest first, so ChartView joins neighbouring samples in descending date
            // order.
            Cursor c = database.rawQuery(
                    "SELECT _id, Datum, Wert FROM Messung WHERE Messwert=" + measurementTypeId + " AND Datum >= '" + fromDate + "'" +
                            "ORDER BY Datum DESC", null);
            // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and the view keeps its sentinel day range.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                chartView.addSample(c.getString(1), c.getDouble(2));
                c.moveToNext();
            }
            c.close();
            // Schedules onDraw, which reads the samples and ranges collected above.
            chartView.invalidate();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
