/*
 * Shows the stored measurements of one measurement type, newest first, with each value's change
 * from the one before it and out-of-range rows highlighted. The type id arrives as the Messwert
 * intent extra (default 1). loadValues reads the type's name, unit, limits and decimals into
 * fields that HistoryAdapter.bindView formats with, so it must run before rows are bound. It runs
 * in onStart and again whenever the previous or next button switches the type through
 * LaborDbHelper, with SortAlpha passed along for the order. The chart button opens Chart for the
 * current type.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import de.nornera.labor.pro.R;

public class Historie extends Activity {
	private TextView titleView;
	private TextView referenceView;
	private ImageView nextButton;
	private ImageView previousButton;
	private ImageView chartButton;
	private SQLiteDatabase database;
	/**
	 * Set by loadValues and compared in bindView against every row's value.
	 */
	private double lowerLimit;
	private double upperLimit;
	private String unit;
	/**
	 * Number of decimal places used for both the value column and the difference column.
	 */
	private int decimals;
	private long measurementTypeId;
	private boolean sortAlpha;
	private SimpleCursorAdapter adapter; 
	private Context context;

	@SuppressLint("SetTextI18n")
    private void loadValues() {
		String measurementTypeName = LaborDbHelper.getMeasurementTypeName(database, measurementTypeId);
		unit = LaborDbHelper.getUnitName(database, LaborDbHelper.getMeasurementTypeUnit(database, measurementTypeId));
	    lowerLimit = LaborDbHelper.getLowerLimit(database, measurementTypeId);
	    upperLimit = LaborDbHelper.getUpperLimit(database, measurementTypeId);
	    decimals = LaborDbHelper.getDecimals(database, measurementTypeId);
		titleView.setText(measurementTypeName);
	    referenceView.setText(context.getString(R.string.referenz) + ": " + ValueFormatter.formatRange(lowerLimit, upperLimit, decimals) + " " + unit);
	    // Column 3 holds the value of the preceding measurement, used for the difference
	    String sql = "SELECT _id, Datum, Wert, (SELECT Wert AS Letzter" +
                     "  FROM Messung AS m3" +
                     "  WHERE Datum = (SELECT MAX(Datum)" +
                     "                 FROM Messung AS m2" +
                     "                 WHERE m2.Datum < m1.Datum" +
                     "                 AND Messwert=" + measurementTypeId + ")" +
                     "  AND Messwert=" + measurementTypeId + "), Kommentar FROM Messung AS m1 WHERE Messwert=" + measurementTypeId + " ORDER BY Datum DESC";
        Cursor cursor = database.rawQuery(sql, null);
        // changeCursor closes the cursor of the type shown before.
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    context = this;
	    if (MainActivity.darkTheme) setTheme(R.style.DarkTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historie);
		// Without the extra, type id 1 is shown.
		measurementTypeId = getIntent().getLongExtra("Messwert", 1);
        sortAlpha = getIntent().getBooleanExtra("SortAlpha", false);
		// This activity only reads, so a readable database is enough.
		database = new LaborDbHelper(this).getReadableDatabase();
		titleView = findViewById(R.id.txtMesswert);
		referenceView = findViewById(R.id.txtReferenz);
		ListView listView = findViewById(R.id.lstProben);
		String[] from = new String[]{"Datum", "Wert"};
		int[] to = new int[]{R.id.txtDatum, R.id.txtWert};
		// Starts without a cursor; the first query runs in loadValues from onStart, so returning
		// from the chart also reloads the data.
		adapter = new HistoryAdapter(this, R.layout.werte_one_line, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		listView.setAdapter(adapter);
		previousButton = findViewById(R.id.imgButtonPrevious);
		chartButton = findViewById(R.id.imgButtonChart);
		nextButton = findViewById(R.id.imgButtonNext);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadValues();
		// One listener class serves both navigation buttons and tells them apart by the clicked
		// view.
		previousButton.setOnClickListener(new NavigationClickListener());
		chartButton.setOnClickListener(new ChartClickListener());
		nextButton.setOnClickListener(new NavigationClickListener());
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    previousButton.setOnClickListener(null);
	    chartButton.setOnClickListener(null);
	    nextButton.setOnClickListener(null);
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The last cursor is closed through the adapter before its database is closed.
	    adapter.changeCursor(null);
	    database.close();
	}

	private class NavigationClickListener implements View.OnClickListener {
	    @Override public void onClick(View v) {
	    	// measurementTypeId is changed first so that loadValues reads everything for the new
	    	// type.
	    	if (v == previousButton) measurementTypeId = LaborDbHelper.previousMeasurementType(database, measurementTypeId, sortAlpha);
	    	else measurementTypeId = LaborDbHelper.nextMeasurementType(database, measurementTypeId, sortAlpha);
	    	loadValues();
	    }
	}

	private class ChartClickListener implements View.OnClickListener {
	    @Override public void onClick(View v) {
	        Intent intent = new Intent(context, Chart.class);
	        // After navigation this is the type currently shown, not necessarily the one the
	        // activity was started with.
	        intent.putExtra("Messwert", measurementTypeId);
	        startActivity(intent);
	    }
	}

	/**
	 * Row views keep their four text views in a ViewHolder tag; with one view type, any row can be
	 * reused for any position.
	 */
	private class HistoryAdapter extends SimpleCursorAdapter {
		private HistoryAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}

		@Override public int getItemViewType(int position) {
			return 0;
		}

		@Override public int getViewTypeCount() {
			return 1;
		}

		@Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.werte_one_line, parent, false);
			viewHolder.dateView = view.findViewById(R.id.txtDatum);
			viewHolder.valueView = view.findViewById(R.id.txtWert);
			viewHolder.referenceView = view.findViewById(R.id.txtReferenz);
			viewHolder.commentView = view.findViewById(R.id.txtComment);
			view.setTag(viewHolder);
			return view;
		}

		@SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder viewHolder = (ViewHolder)view.getTag();
			String dateString = cursor.getString(1);
			double value = cursor.getDouble(2);
			String comment = cursor.getString(4);
			// With decimals 2 this builds %.2f; the later replace turns a locale decimal comma
			// into a point.
			String format = "%." + String.format("%d", decimals) + "f";
            // Expects Datum to begin in yyyy-mm-dd form and reorders those characters into
            // dd.mm.yyyy.
            viewHolder.dateView.setText(dateString.substring(8,10) + "." + dateString.substring(5,7) + "." + dateString.substring(0,4));
			viewHolder.valueView.setText(String.format(format, value).replace(",", ".") + " " + unit);
			// The oldest measurement has NULL here and gets an empty difference, which also clears
			// text left on a recycled row.
			if (!cursor.isNull(3)) {
			    double lastValue = cursor.getDouble(3);
                // The + flag shows a sign for rises too: 6.2 - 5.0 with one decimal gives +1.2.
                format = "%+." + String.format("%d", decimals) + "f";
			    viewHolder.referenceView.setText(String.format(format, value - lastValue).replace(",", ".") + " " + unit);
			}
			else viewHolder.referenceView.setText("");
            // Rows without a comment hide the view; the else branch shows it again because the row
            // may be recycled from a hidden one.
            if (comment == null) viewHolder.commentView.setVisibility(View.GONE);
			else {
                viewHolder.commentView.setVisibility(View.VISIBLE);
                viewHolder.commentView.setText(comment);
            }
			// The comparison is strict, so a value equal to a limit is not highlighted: with
			// limits 3.5 and 5.0, 3.5 stays plain and 5.1 is highlighted.
			if ((value < lowerLimit) || (value > upperLimit)) {
                viewHolder.dateView.setBackgroundColor(MainActivity.rowHighlightColor);
                viewHolder.valueView.setBackgroundColor(MainActivity.rowHighlightColor);
                viewHolder.referenceView.setBackgroundColor(MainActivity.rowHighlightColor);
                viewHolder.commentView.setBackgroundColor(MainActivity.rowHighlightColor);
            }
            else {
                // Transparent resets the highlight on recycled rows.
                viewHolder.dateView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.valueView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.referenceView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.commentView.setBackgroundColor(Color.TRANSPARENT);
            }
		}
	}

	private class ViewHolder {
		TextView dateView;
		TextView valueView;
		TextView referenceView;
		TextView commentView;
	}
}
