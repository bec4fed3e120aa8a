/*
 * Shows, adds, edits and deletes the measurements stored for one lab date. onCreate opens the
 * database and fills a date spinner from the distinct Messung dates. Selecting a date runs
 * reloadValues, which sets the shared labDate from that row and requeries the value list. The add
 * button, a row tap and the context menu's edit entry all open showValueDialog, which saves
 * through LaborDbHelper and then calls reloadValues again. The options menu moves or deletes every
 * row of labDate and closes the screen. The database stays open from onCreate to onDestroy.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.nornera.labor.pro.R;

public class Proben extends Activity
{
    /**
     * Set to the activity itself in onCreate; used by the dialogs, adapters and toasts that need a
     * Context.
     */
    private Context context;

    /**
     * Opened once in onCreate and closed in onDestroy, after both adapters have released their
     * cursors.
     */
    private SQLiteDatabase database;
    /**
     * Feeds the date spinner; its rows carry _id, the displayed Datum and the sortable DatSort in
     * column 2.
     */
    private SimpleCursorAdapter dateAdapter;
    /**
     * Feeds the value list; it starts with no cursor and gets one from each reloadValues call.
     */
    private SimpleCursorAdapter valueAdapter;

    private ListView valueList;
    private TextView countView;
    private ImageView addButton;

    /**
     * Current report date in yyyy-MM-dd form, matching Messung.Datum; reloadValues overwrites it
     * from the selected spinner row.
     */
    private String labDate;
    /**
     * Spinner position from the last save in the value dialog, reused so that a new dialog opens
     * on the next unrecorded measurement type.
     */
    private int lastSpinnerPosition;

    /**
     * Caches the four text views of a list row so bindView does not look them up again for every
     * recycled row.
     */
    private static class ValueViewHolder
    {
        TextView nameView;
        TextView valueView;
        TextView referenceView;
        TextView commentView;
    }

    /**
     * The intent extras default to 0, so a year of 0 means no date was passed; the spinner then
     * lists only dates that already have measurements.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        context = this;

        if (MainActivity.darkTheme)
            setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_proben);

        // Werte aus dem Intent lesen
        int day = getIntent().getIntExtra("Tag", 0);
        int month = getIntent().getIntExtra("Monat", 0);
        int year = getIntent().getIntExtra("Jahr", 0);

        database = new LaborDbHelper(context).getWritableDatabase();

        // Zero-padded so the string matches how Datum is stored and compared in every query below;
        // months and days below ten get a leading zero.
        labDate = String.format("%04d-%02d-%02d", year, month, day);

        Spinner spinner = findViewById(R.id.spnDateSelect);
        String[] fromColumns = { "Datum" };
        int[] toViews = { android.R.id.text1 };
        String SQL;

        // Stored dates are shown as dd.MM.yyyy, while DatSort keeps the sortable form. In SQLite
        // SUBSTR(Datum, 0, 5) yields the first four characters, the year. The extra row carries
        // _id 2, unlike every Messung row (_id 1), so the loop below can find the date passed in
        // even if it has no measurements yet. Its Messung rows are left out, so it is listed once.
        if (year != 0)
            SQL = "SELECT DISTINCT 1 AS _id, SUBSTR(Datum, 9, 2) || '.' || SUBSTR(Datum, 6, 2) || '.' || SUBSTR(Datum, 0, 5) AS Datum, Datum AS DatSort FROM Messung WHERE Datum <> ? " +
                  "UNION " +
                  "SELECT 2 AS _id, '" + String.format("%02d.%02d.%4d", day, month, year) + "' AS Datum, '" + labDate + "' AS DatSort ";
        else
            SQL = "SELECT DISTINCT 1 AS _id, SUBSTR(Datum, 9, 2) || '.' || SUBSTR(Datum, 6, 2) || '.' || SUBSTR(Datum, 0, 5) AS Datum, Datum AS DatSort FROM Messung ";

        // DatSort sorts by year, month and day, so the newest date comes first and is the default
        // selection when no date was passed.
        SQL += "ORDER BY DatSort DESC;";

        // Only the first branch has a ? placeholder, so the argument array is supplied only in
        // that case.
        Cursor cursor = database.rawQuery(SQL, year != 0 ? new String[] { labDate } : null);
        // The adapter takes ownership of the cursor; onDestroy closes it through
        // changeCursor(null).
        dateAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, cursor, fromColumns, toViews, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dateAdapter);

        // Selects the row the query tagged with _id 2, so the screen opens on the date from the
        // intent rather than on the newest date.
        if (year != 0)
        {
            for (int i = 0; i < dateAdapter.getCount(); i++)
            {
                if (((Cursor)spinner.getItemAtPosition(i)).getLong(0) == 2)
                {
                    spinner.setSelection(i);
                    break;
                }
            }
        }

        // The listener is attached after the initial selection, and reloadValues runs when the
        // spinner reports the selection. That is what fills the value list, which has no cursor
        // until then.
        spinner.setOnItemSelectedListener(new DateSelectedListener());

        valueList = findViewById(R.id.lstProben);

        // Pos has to be in the projection because reloadValues selects it. bindView is overridden
        // below, so the from/to mapping does not decide what is shown.
        String[] valueColumns = { "Messwert", "Wert", "Einheit", "Unterer", "Oberer", "Nachkomma", "Pos" };
        int[] toLayout = { R.id.txtMesswert, R.id.txtWert, R.id.txtReferenz, 0, 0, 0, 0 };
        valueAdapter = new ValueAdapter(this, R.layout.proben_one_line, null, valueColumns, toLayout, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        valueList.setAdapter(valueAdapter);

        registerForContextMenu(valueList);

        addButton = findViewById(R.id.imgButtonAdd);
        countView = findViewById(R.id.txtLocCnt);

        // Starts at the first spinner entry the first time the value dialog opens.
        lastSpinnerPosition = 0;
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Listeners are attached here and removed in onStop, so taps only reach the dialogs while
        // the activity is visible.
        addButton.setOnClickListener(new AddClickListener());
        valueList.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.proben_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Only the value list gets the edit/delete menu.
        if (v.getId() == R.id.lstProben)
            getMenuInflater().inflate(R.menu.proben_cmenu, menu);

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The list cursor aliases Messung._id as _id, so this id is the measurement row to edit or
        // delete.
        final long id = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).id;

        switch (item.getItemId())
        {
            case R.id.action_bearbeiten:
                showValueDialog(id);
                break;
            case R.id.action_loeschen:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(R.string.deletewert)
                       .setMessage(R.string.deletewert2)
                       .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int which)
                           {
                               // The id is a long taken from the list, so the built where clause
                               // holds only a number.
                               database.delete("Messung", "_id=" + id, null);
                               // -1 asks reloadValues not to move the selection; it also refreshes
                               // the count and the hint dialogs.
                               reloadValues(-1);
                           }
                       })
                       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int id)
                           {
                               dialog.dismiss();
                           }
                       });

                AlertDialog dialog = builder.create();
                dialog.show();

                break;
            }
        }

        // Both handled cases still fall through to the superclass result.
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_changedate:
            {
                // labDate is always yyyy-MM-dd, so characters 0–3 are the year, 5–6 the month and
                // 8–9 the day.
                int day   = Integer.valueOf(labDate.substring(8, 10));
                int month = Integer.valueOf(labDate.substring(5,  7));
                int year  = Integer.valueOf(labDate.substring(0, 4));

                // DatePicker months run from 0 to 11, so the stored month is passed minus one and
                // the picked month is read back plus one.
                DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
                {
                    // Keeps the move from running twice if onDateSet is delivered more than once
                    // for one dialog.
                    boolean dispatched = false;

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth)
                    {
                        // Listener nur einmal ausführen
                        if (dispatched)
                            return;

                        dispatched = true;

                        // Datum aktualisieren
                        String newLabDate = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);

                        // Ist an dem ausgewählten Tag bereits ein LaborReport vorhanden?
                        if (LaborDbHelper.hasMeasurementsOn(database, newLabDate))
                        {
                            // Moving the report would merge two reports, so the move is refused
                            // and the screen stays open.
                            Toast.makeText(context, R.string.labreportexists, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Datum des aktuellen LaborReports aktualisieren
                        database.execSQL("UPDATE Messung SET Datum='" + newLabDate + "' WHERE Datum='" + labDate + "'");

                        // The spinner still holds the old date, so the screen is closed instead of
                        // requeried.
                        Proben.this.finish();
                    }
                }, year, month-1, day);

                dpd.setTitle(getString(R.string.datelabreport));
                dpd.show();

                break;
            }
            case R.id.action_delete:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(R.string.deletelabreport)
                       .setMessage(R.string.deletelabreport2)
                       .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int id)
                           {
                               // Removes every measurement of the report, not only the visible
                               // selection. Finishing afterwards keeps the screen from showing a
                               // date that no longer exists.
                               database.delete("Messung", "Datum = '" + labDate + "'", null);

                               finish();
                           }
                       })
                       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int id)
                           {
                               dialog.dismiss();
                           }
                       });

                AlertDialog dialog = builder.create();
                dialog.show();

                break;
            }
            default:
                // Unhandled menu items go back to the framework.
                return false;
        }

        return true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Counterpart of onStart; detaching keeps these listeners from firing while the activity
        // is stopped.
        addButton.setOnClickListener(null);
        valueList.setOnItemClickListener(null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // changeCursor(null) closes each adapter's current cursor. Doing it before
        // database.close() means no cursor outlives the connection.
        valueAdapter.changeCursor(null);
        dateAdapter.changeCursor(null);
        database.close();
    }

    /**
     * Requeries the value list for the selected spinner date. If idToSelect is not -1, it scrolls
     * to the row with that Messung _id. It also shows hint dialogs and updates the count label.
     */
    private void reloadValues(long idToSelect)
    {
        // Column 2 is DatSort, the yyyy-MM-dd form, so labDate always follows the spinner and not
        // the intent.
        labDate = ((Cursor)((Spinner) findViewById(R.id.spnDateSelect)).getSelectedItem()).getString(2);    // Datum wieder von der ausgewählten Zeile abfragen

        // Column order is 0 _id, 1 Messwert, 2 Wert, 3 Einheit, 4 Unterer, 5 Oberer, 6 Nachkomma,
        // 7 Pos, 8 Kommentar; ValueAdapter.bindView reads by these indices. Any change here must
        // be mirrored there.
        Cursor cursor = database.rawQuery("SELECT Messung._id AS _id, Messwert.Name AS Messwert, Wert, Einheit.Name AS Einheit, Unterer, Oberer, Nachkomma, Pos, Kommentar " +
                                          "FROM Messung, Messwert, Einheit " +
                                          "WHERE Messwert._id = Messung.Messwert " +
                                          "AND Einheit._id = Messwert.Einheit " +
                                          "AND Datum = '" + labDate + "' " +
                                          "ORDER BY Pos", null);
        // changeCursor closes the previous cursor, so repeated reloads do not leak cursors.
        valueAdapter.changeCursor(cursor);
        valueAdapter.notifyDataSetChanged();

        if (idToSelect != -1)
        {
            // A linear scan over the new rows; if the id is not found, the list position is left
            // unchanged.
            for (int i = 0; i < valueAdapter.getCount(); i++)
            {
                Cursor selectionCursor = (Cursor)valueList.getItemAtPosition(i);

                if (selectionCursor.getLong(0) == idToSelect)
                {
                    valueList.setSelection(i);

                    break;
                }
            }
        }

        // Je nach Zustand der Messwerte einen Hinweis anzeigen

        int measurementCount = LaborDbHelper.countMeasurements(database);

        // Depending on the count, a hint dialog is shown: 0 and 1 each get their own message, and
        // any other count shows nothing.
        if (measurementCount == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog alertDialog;
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            };

            builder.setTitle(R.string.nowerte)
                   .setMessage(R.string.nowertemdg)
                   .setNeutralButton(R.string.ok, clickListener);

            alertDialog = builder.create();
            alertDialog.show();
        }
        else if (measurementCount == 1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog alertDialog;
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            };

            builder.setTitle(R.string.refrange)
                   .setMessage(R.string.checkref)
                   .setNeutralButton(R.string.ok, clickListener);

            alertDialog = builder.create();
            alertDialog.show();
        }

        // Shows the number of measurements for this date only, taken from the cursor just loaded.
        countView.setText(String.format("%d", cursor.getCount()));
    }

    /**
     * Binds each measurement row by hand so the value is formatted with the type's decimal places
     * and out-of-range rows are highlighted.
     */
    private class ValueAdapter extends SimpleCursorAdapter
    {
        private ValueAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags)
        {
            super(context, layout, c, from, to, flags);
        }

        @SuppressLint({ "SetTextI18n", "DefaultLocale" })
        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            ValueViewHolder holder = (ValueViewHolder) view.getTag();

            // Nachkomma sets the decimals, for example 2 builds the format "%.2f", so a value of
            // 5.5 prints as 5.50.
            int nachkomma = cursor.getInt(6);
            String formatstring = "%." + String.format("%d", nachkomma) + "f";
            double wert = cursor.getDouble(2);
            double unterer = cursor.getDouble(4);
            double oberer = cursor.getDouble(5);
            String kommentar = cursor.getString(8);

            holder.nameView.setText(cursor.getString(1));
            // String.format uses the default locale, which may print a decimal comma. Replacing it
            // keeps a dot, so 5,50 becomes 5.50.
            holder.valueView.setText(String.format(formatstring, wert).replace(",", ".") + " " + cursor.getString(3));
            holder.referenceView.setText("( " + ValueFormatter.formatRange(unterer, oberer, nachkomma) + " )");

            // Only a null comment hides the line; an empty string keeps it visible but blank.
            if (kommentar == null)
                holder.commentView.setVisibility(View.GONE);
            else
            {
                holder.commentView.setVisibility(View.VISIBLE);
                holder.commentView.setText(kommentar);
            }

            // The bounds count as in range: with 10 and 20, a value of 20 is not highlighted, but
            // 20.1 is.
            if ((wert < unterer) || (wert > oberer))
            {
                holder.nameView.setBackgroundColor(MainActivity.rowHighlightColor);
                holder.valueView.setBackgroundColor(MainActivity.rowHighlightColor);
                holder.referenceView.setBackgroundColor(MainActivity.rowHighlightColor);
                holder.commentView.setBackgroundColor(MainActivity.rowHighlightColor);
            }
            else
            {
                // Rows are recycled, so the transparent branch must reset colours a previous
                // in-range binding may have left on the views.
                holder.nameView.setBackgroundColor(Color.TRANSPARENT);
                holder.valueView.setBackgroundColor(Color.TRANSPARENT);
                holder.referenceView.setBackgroundColor(Color.TRANSPARENT);
                holder.commentView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Inflates the row without attaching it, because the list attaches it itself, and stores
         * the holder that bindView reads via getTag.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            ValueViewHolder holder = new ValueViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.proben_one_line, parent, false);

            holder.nameView = view.findViewById(R.id.txtMesswert);
            holder.valueView = view.findViewById(R.id.txtWert);
            holder.referenceView = view.findViewById(R.id.txtReferenz);
            holder.commentView = view.findViewById(R.id.txtComment);

            view.setTag(holder);

            return view;
        }

        /**
         * Every row uses the same layout, so one view type is enough for recycling.
         */
        @Override
        public int getViewTypeCount()
        {
            return 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            return 0;
        }
    }

    /**
     * idToEdit -1 opens an empty "new" dialog with Save and Next buttons. Any other id edits that
     * Messung row and shows Save only. Both paths save through LaborDbHelper.saveMeasurement and
     * refresh the list.
     */
    @SuppressLint("DefaultLocale")
    public void showValueDialog(long idToEdit)
    {
        // Variablen setzen

        String dialogTitle;
        String preselValueText;
        String commentText;
        // Stays -1 for a new entry, which picks the first spinner query and the position-restore
        // branch below.
        long measurementTypeId = -1;

        if (idToEdit != -1)
        {
            dialogTitle = context.getString(R.string.editwert);
            measurementTypeId = LaborDbHelper.getMeasurementTypeId(database, idToEdit);
            int decimals = LaborDbHelper.getDecimals(database, measurementTypeId);
            // Uses the type's decimal count so the edit field shows the value as the list does,
            // for example 3 decimals give "%.3f".
            String formatstring = "%." + String.format("%d", decimals) + "f";
            double measurementValue = LaborDbHelper.getMeasurementValue(database, idToEdit);
            preselValueText = String.format(formatstring, measurementValue).replace(",", ".");
            commentText = LaborDbHelper.getMeasurementComment(database, idToEdit);
        }
        else
        {
            dialogTitle = context.getString(R.string.newwert);
            preselValueText = "";
            commentText = "";
        }

        // OK/Abbruch-Dialog anzeigen

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(25, 25, 25, 25);

        TextView typeHeader = new TextView(context);
        typeHeader.setText(R.string.messwert);
        typeHeader.setPadding(15, 0, 15, 0);
        linearLayout.addView(typeHeader);

        // SpinnerTextView mit "nicht zugeordneten" Messwerten

        final Spinner spMeasurementType = new Spinner(context);

        String[] fromColumns = { "Name" };
        int[] toViews = { android.R.id.text1 };

        String SQL;

        // Offers only types with no measurement on labDate yet, so one type cannot be entered
        // twice for a date. In edit mode, the edited row's own type is added back so it stays
        // selectable.
        if (measurementTypeId == -1)
            SQL = "SELECT Messwert._id AS _id, Messwert.Name AS Name, Pos, Einheit.Name AS Einheit, Unterer, Oberer, Nachkomma FROM Messwert, Einheit " +
                  "WHERE NOT EXISTS (SELECT * FROM Messung WHERE Datum = '" + labDate + "' AND Messwert = Messwert._id) " +
                  "AND Einheit._id = Messwert.Einheit ";
        else
            SQL = "SELECT Messwert._id AS _id, Messwert.Name AS Name, Pos, Einheit.Name AS Einheit, Unterer, Oberer, Nachkomma FROM Messwert, Einheit " +
                  "WHERE (NOT EXISTS (SELECT * FROM Messung WHERE Datum = '" + labDate + "' AND Messwert = Messwert._id) " +
                  "OR Messwert._id=" + measurementTypeId + ") " +
                  "AND Einheit._id = Messwert.Einheit ";

        SQL += "ORDER BY Pos;";

        // Spinner column order is 0 _id, 1 Name, 2 Pos, 3 Einheit, 4 Unterer, 5 Oberer, 6
        // Nachkomma, which differs from the value list.
        Cursor spinnerCursor = database.rawQuery(SQL, null);
        final SimpleCursorAdapter spinnerAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, spinnerCursor, fromColumns, toViews, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMeasurementType.setAdapter(spinnerAdapter);

        if (measurementTypeId == -1)
        {
            // Clamps the saved position to the list. For example, with position 4 left from before
            // and three types remaining, the last entry, position 2, is chosen.
            if (lastSpinnerPosition < spMeasurementType.getCount())
                spMeasurementType.setSelection(lastSpinnerPosition);
            else
                spMeasurementType.setSelection(spMeasurementType.getCount() - 1);
        }
        else
        {
            // Spinner item ids are Messwert._id, so this finds the edited row's type.
            for (int i = 0; i < spinnerAdapter.getCount(); i++)
            {
                if (spMeasurementType.getItemIdAtPosition(i) == measurementTypeId)
                {
                    spMeasurementType.setSelection(i);
                    break;
                }
            }
        }

        final TextView referenceText = new TextView(context);

        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads unit and range from the adapter's cursor at its current row to show the
                // reference range under the value field.
                Cursor cursor = spinnerAdapter.getCursor();
                String unit = cursor.getString(3);
                double unterer = cursor.getDouble(4);
                double oberer = cursor.getDouble(5);
                int nachkomma = cursor.getInt(6);
                referenceText.setText("(" + context.getString(R.string.referenz) + ": " + ValueFormatter.formatRange(unterer, oberer, nachkomma) + " " + unit + ")");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                referenceText.setText("");
            }
        };

        spMeasurementType.setOnItemSelectedListener(onItemSelectedListener);

        linearLayout.addView(spMeasurementType);

        TextView valueHeader = new TextView(context);
        valueHeader.setText(R.string.wert);
        valueHeader.setPadding(15, 25, 15, 0);
        linearLayout.addView(valueHeader);

        final EditText etNewValue = new EditText(context);
        etNewValue.setText(preselValueText);
        // Opens a numeric keypad with a decimal point; the text is parsed with Double.parseDouble
        // on save.
        etNewValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etNewValue.setPadding(15, 0, 15, 0);
        linearLayout.addView(etNewValue);

        referenceText.setText("");
        referenceText.setPadding(15, 0, 15, 0);
        linearLayout.addView(referenceText);

        TextView commentHeader = new TextView(context);
        commentHeader.setText(R.string.comment);
        commentHeader.setPadding(15, 25, 15, 0);
        linearLayout.addView(commentHeader);

        final EditText etComment = new EditText(context);
        etComment.setText(commentText);
        EditTextHelper.configureEditText(etComment);
        etComment.setPadding(15, 0, 15, 0);
        linearLayout.addView(etComment);

        builder.setTitle(dialogTitle)
               .setView(linearLayout)
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dialog, int id)
                   {
                       dialog.dismiss();
                   }
               })
               .setNeutralButton(R.string.save, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dialog, int id)
                   {
                       long selectedId;

                       // Remembered so the next new-value dialog opens at the same position.
                       lastSpinnerPosition = spMeasurementType.getSelectedItemPosition();

                       // Eingabe des Benutzers lesen

                       double valueToSave;

                       try
                       {
                           valueToSave = Double.parseDouble(etNewValue.getText().toString());
                       }
                       catch (NumberFormatException e)
                       {
                           // Empty or unparsable input is stored as 0 instead of aborting the
                           // save.
                           valueToSave = 0;
                       }

                       String commentToSave = etComment.getText().toString();

                       // Wert speichern

                       if (idToEdit == -1)
                       {
                           // For a new row, the id returned by saveMeasurement is handed on so the
                           // list scrolls to the row.
                           selectedId = LaborDbHelper.saveMeasurement(database, -1, labDate, spMeasurementType.getSelectedItemId(), valueToSave, commentToSave);
                           reloadValues(selectedId);
                       }
                       else
                       {
                           LaborDbHelper.saveMeasurement(database, idToEdit, labDate, spMeasurementType.getSelectedItemId(), valueToSave, commentToSave);
                           reloadValues(-1);
                       }
                   }
               });

        if (idToEdit == -1)
        {
            // Next saves and reopens the dialog at the same position. The saved type drops out of
            // the query, so that position now holds the following type. With types A, B, C and B
            // at 1, the new list is A, C and position 1 is C.
            builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener()
            {
               public void onClick(DialogInterface dialog, int id)
               {
                   long measurementID;

                   lastSpinnerPosition = spMeasurementType.getSelectedItemPosition();

                   // Eingabe des Benutzers lesen

                   double valueToSave;

                   try
                   {
                       valueToSave = Double.parseDouble(etNewValue.getText().toString());
                   }
                   catch (NumberFormatException e)
                   {
                       valueToSave = 0;
                   }

                   String commentToSave = etComment.getText().toString();

                   // Wert speichern und Dialog für den nächsten Wert anzeigen

                   measurementID = LaborDbHelper.saveMeasurement(database, -1, labDate, spMeasurementType.getSelectedItemId(), valueToSave, commentToSave);
                   reloadValues(measurementID);
                   showValueDialog(-1);
               }
           });
        }

        // Runs however the dialog closes and closes the type cursor, which is opened anew for each
        // dialog.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialog)
            {
                spinnerAdapter.changeCursor(null);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The id is the row's Messung._id, so a tap opens the edit dialog for that
            // measurement.
            showValueDialog(id);
        }
    }

    private class AddClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // -1 opens the dialog for a new measurement on the current date.
            showValueDialog(-1);
        }
    }

    /**
     * Each spinner change, including the first one after onCreate, reloads the list for the chosen
     * date.
     */
    public class DateSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            reloadValues(-1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }
}
