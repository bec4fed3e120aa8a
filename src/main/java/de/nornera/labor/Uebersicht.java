/*
 * Shows every measurement as a table: a header row with two label cells and one cell per distinct
 * date, then one row per measurement type that has measurements, with its name, its reference
 * range with unit and its value on each date. onCreate loads the sorted distinct dates and the
 * metadata of each type into parallel arrays indexed by row minus one. GridAdapter turns each flat
 * position into a row and column of a grid that is 2 + dateCount wide. It looks up cell values one
 * at a time through LaborDbHelper.findValue on the database, which stays open until onDestroy.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.nornera.labor.pro.R;

public class Uebersicht extends Activity {

    /**
     * Stays open after onCreate because onBindViewHolder queries it for every value cell as it
     * scrolls into view.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Number of distinct dates; the grid has 2 + dateCount columns.
     */
    private int dateCount;
    private int valueCount;
    private String[] dates;
    /**
     * The id, name, unit, decimal place, lower and upper limit arrays are parallel: index k
     * belongs to grid row k + 1.
     */
    private int[] measureIds;
    private String[] names;
    private String[] units;
    private int[] decimalPlaces;
    private double[] lowerLimits;
    private double[] upperLimits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.context = this;
        if (MainActivity.darkTheme) {
            setTheme(R.style.DarkTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uebersicht);
        LaborDbHelper laborDbHelper = new LaborDbHelper(this.context);
        database = laborDbHelper.getReadableDatabase();
        String strQuery = "SELECT DISTINCT(Datum)    FROM Messung ORDER BY Datum";
        Cursor dateCursor = database.rawQuery(strQuery, null);
        this.dateCount = dateCursor.getCount();
        // The join with Messung keeps only types with at least one measurement, and DISTINCT
        // reduces the many matching rows to one per type; the rows come back in Pos order.
        strQuery = "SELECT DISTINCT(Messung.Messwert), Messwert.Name, Einheit.Name, Nachkomma, Unterer, Oberer" +
                   " FROM Messung, Messwert, Einheit" +
                   " WHERE Messung.Messwert = Messwert._id AND " +
                   "  Einheit._id = Messwert.Einheit" +
                   " ORDER BY Pos";
        Cursor valueCursor = database.rawQuery(strQuery, null);
        this.valueCount = valueCursor.getCount();
        this.dates = new String[this.dateCount];
        this.measureIds = new int[this.valueCount];
        this.names = new String[this.valueCount];
        this.units = new String[this.valueCount];
        this.decimalPlaces = new int[this.valueCount];
        this.lowerLimits = new double[this.valueCount];
        this.upperLimits = new double[this.valueCount];
        int i = 0;
        // The counter i advances once per cursor row, so dates fills in ascending date order from
        // index 0.
        for (dateCursor.moveToFirst(); !dateCursor.isAfterLast(); i++) {
            this.dates[i] = dateCursor.getString(0);
            dateCursor.moveToNext();
        }
        int j = 0;
        valueCursor.moveToFirst();
        while (!valueCursor.isAfterLast()) {
            this.measureIds[j] = valueCursor.getInt(0);
            this.names[j] = valueCursor.getString(1);
            this.units[j] = valueCursor.getString(2);
            this.decimalPlaces[j] = valueCursor.getInt(3);
            this.lowerLimits[j] = valueCursor.getDouble(4);
            this.upperLimits[j] = valueCursor.getDouble(5);
            j++;
            valueCursor.moveToNext();
        }
        RecyclerView recyclerView = findViewById(R.id.rvUebersicht);
        // Example: with 3 dates the grid is 5 columns wide, and in onBindViewHolder position 12
        // becomes row 2, column 2, that is the second type's value on the first date.
        final int colCount = 2 + this.dateCount;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, colCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new GridAdapter());
        dateCursor.close();
        valueCursor.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.CellHolder> {

        GridAdapter() {

        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.uebersicht_one_cell, parent, false);
            return new CellHolder(view);
        }

        @Override
        @SuppressLint({"SetTextI18n", "DefaultLocale", "RtlHardcoded"})
        public void onBindViewHolder(CellHolder holder, int position) {
            int colCount = 2 + dateCount;
            int row = position / colCount;
            int col = position % colCount;
            if (row == 0) {
                if (col == 0) {
                    holder.valueText.setText(context.getString(R.string.messwert));
                }
                else if (col == 1) {
                    holder.valueText.setText(context.getString(R.string.referenz));
                }
                else {
                    String strDate = dates[col - 2];
                    // Rearranges the stored value by character position, using 0-4 as the year,
                    // 5-7 as the month and 8-10 as the day, into day.month.year; this needs at
                    // least 10 characters in that layout.
                    String sDate = strDate.substring(8, 10) + "." + strDate.substring(5, 7) + "." + strDate.substring(0, 4);
                    holder.valueText.setText(sDate);
                }
            }
            else {
                if (col == 0) {
                    holder.valueText.setText(names[row - 1]);
                }
                else if (col == 1) {
                    // The reference range uses the row's decimal places and is followed by the
                    // unit name.
                    String referenceRange = ValueFormatter.formatRange(lowerLimits[row -1], upperLimits[row -1], decimalPlaces[row - 1]) + " " + units[row - 1];
                    holder.valueText.setText(referenceRange);
                }
                else {
                    double value = LaborDbHelper.findValue(database, measureIds[row - 1], dates[col - 2]);
                    // Builds a format such as "%.2f" for 2 decimal places. String.format uses the
                    // default locale, so any comma it produces is replaced with a point.
                    String format = "%." + String.format("%d", decimalPlaces[row - 1]) + "f";
                    // The code treats -1 from findValue as no measurement on that date and leaves
                    // the cell empty.
                    if (value != -1) {
                        holder.valueText.setText(String.format(format, value).replace(",", "."));
                    }
                    else {
                        holder.valueText.setText("");
                    }
                }
            }
            // Gravity and typeface are set in every branch because holders are recycled; a reused
            // header cell would otherwise keep its bold style in a data row.
            if (col == 0) {
                holder.valueText.setGravity(Gravity.LEFT);
            }
            else {
                holder.valueText.setGravity(Gravity.CENTER);
            }
            if (row == 0) {
                holder.valueText.setTypeface(null, Typeface.BOLD);
            }
            else {
                holder.valueText.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public int getItemCount() {
            // One header row plus one row per type, times 2 + dateCount columns; for example, 4
            // types and 3 dates give 5 × 5 = 25 cells.
            return (1 + valueCount) * (2 + dateCount);
        }

        public class CellHolder extends RecyclerView.ViewHolder {
            public View cellView;
            TextView valueText;

            CellHolder(View itemView) {
                super(itemView);
                cellView = itemView;
                valueText = itemView.findViewById(R.id.txtWert);
            }
        }
    }
}
