/*
 * Lists the measurement types stored in the Messwert table in the order of their Pos column, and
 * lets the user add, edit, reorder and delete them through dialogs. refreshList runs the query and
 * gives a fresh cursor to MesswertCursorAdapter, which fills each row with its position and name;
 * every dialog that changes data ends by calling refreshList. A tap on a row or on the add image
 * opens showEditDialog (id -1 means a new entry), and the context menu offers position change,
 * edit and delete. The database handle lives from onCreate to onDestroy, and click listeners are
 * attached only between onStart and onStop. The edit dialog keeps its widgets and bound values in
 * instance fields that its local listener classes read and write.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.nornera.labor.pro.R;

import java.util.ArrayList;
import java.util.List;

public class Messwerte extends Activity {

    /**
     * Writable handle opened in onCreate and closed in onDestroy; every query and update in this
     * activity goes through it.
     */
    private SQLiteDatabase database;

    private ListView messwertList;
    private ImageView addButton;

    /**
     * Its cursor is replaced on each refreshList and set to null in onDestroy before the database
     * closes.
     */
    private SimpleCursorAdapter adapter;

    /**
     * The activity itself, kept so anonymous listeners can build dialogs and toasts with it.
     */
    private Context context;

    /**
     * Inflates the context menu only for long-presses on the measurement list; other views get
     * only what the superclass adds.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lstMesswerte) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.messwerte_cmenu, menu);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The pressed row's id is its _id column, because the list cursor selects _id. It is final
        // so the delete confirmation listener can still use it later.
        final long id = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).id;
        switch (item.getItemId()) {
            case R.id.action_position:
                showPositionDialog(id);
                break;
            case R.id.action_bearbeiten:
                showEditDialog(id);
                break;
            case R.id.action_loeschen:
                // Deleting asks for confirmation first; nothing is removed until the positive
                // button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder
                        .setTitle(R.string.deletemesswert)
                        .setMessage(R.string.deletemesswert2)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position must be read before the row is deleted.
                                // Measurements that refer to the type go first, then the type
                                // itself, then rows below it move up to close the gap, e.g.
                                // deleting Pos 3 of 5 turns 4 and 5 into 3 and 4.
                                int pos = LaborDbHelper.getPos(database, id);
                                database.delete("Messung", "Messwert=" + id, null);
                                database.delete("Messwert", "_id=" + id, null);
                                database.execSQL("UPDATE Messwert SET Pos = Pos - 1 WHERE Pos > " + String.valueOf(pos));
                                refreshList(-1);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
                break;
        }
        // The superclass result is returned for every item, handled or not.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so dialogs built later are tied to this activity.
        context = this;
        // The theme has to be set before super.onCreate and setContentView to apply to this
        // screen.
        if(MainActivity.darkTheme) {
            setTheme(R.style.DarkTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messwerte);

        // The helper is only used to open the database; the handle is kept in the field.
        LaborDbHelper dbHelper = new LaborDbHelper(this);
        database = dbHelper.getWritableDatabase();

        messwertList = findViewById(R.id.lstMesswerte);
        addButton = findViewById(R.id.imgButtonAdd);

        // Column-to-view mapping for the list rows; bindView in MesswertCursorAdapter fills the
        // same two views itself through the ViewHolder.
        String[] from = new String[] {"Pos", "Messwert"};
        int[] to = new int[] { R.id.txtPos, R.id.txtMesswert };

        // The cursor starts out null and is supplied by refreshList.
        adapter = new MesswertCursorAdapter(this, R.layout.messwerte_one_line, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        messwertList.setAdapter(adapter);

        // Needed so that a long-press on a list row reaches onCreateContextMenu.
        registerForContextMenu(messwertList);
        // First fill of the list, with no row to scroll to.
        refreshList(-1);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attached here and removed in onStop, so taps only act while the screen is visible.
        messwertList.setOnItemClickListener(new ItemClickListener());
        addButton.setOnClickListener(new AddClickListener());
    }

    @Override
    protected void onStop() {
        super.onStop();

        messwertList.setOnItemClickListener(null);
        addButton.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the list cursor before the database it reads from is closed.
        adapter.changeCursor(null);
        database.close();
    }

    @SuppressLint("DefaultLocale")
    private void showPositionDialog(final long messwertId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final Spinner spinner = new Spinner(context);
        List<String> items = new ArrayList<>();
        // Each entry reads "position: name", e.g. "1: " followed by the name stored at Pos 1; the
        // count is queried again on every loop test.
        for(int i = 0; i < LaborDbHelper.countMeasurementTypes(database); i++) {
            items.add(i, String.format("%d: %s", i + 1, LaborDbHelper.getNameByPos(database, i + 1)));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        spinner.setAdapter(adapter);

        // Read once when the dialog opens and used by the save listener.
        final int currentPos = LaborDbHelper.getPos(database, messwertId);
        // Spinner indices start at 0 and Pos at 1, so Pos 3 is index 2.
        spinner.setSelection(currentPos - 1);

        builder
                .setTitle(R.string.changepos)
                .setView(spinner)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For this ArrayAdapter the item id equals the spinner index, so adding 1
                        // gives the target Pos.
                        int targetPos = (int) spinner.getSelectedItemId() + 1;
                        // Moving down: e.g. from 2 to 5, rows at 3, 4, 5 become 2, 3, 4 and the
                        // moved row takes 5. If the positions are equal nothing is written and the
                        // list is not refreshed.
                        if(currentPos < targetPos) {
                            database.execSQL("UPDATE Messwert SET Pos = Pos - 1 WHERE Pos > " + String.valueOf(currentPos) + " AND Pos <= " +  String.valueOf(targetPos));
                            database.execSQL("UPDATE Messwert SET Pos = " + String.valueOf(targetPos) + " WHERE _id=" + messwertId);
                            refreshList(messwertId);
                        } else if(currentPos > targetPos) {
                            // Moving up: e.g. from 5 to 2, rows at 2, 3, 4 become 3, 4, 5 and the
                            // moved row takes 2.
                            database.execSQL("UPDATE Messwert SET Pos = Pos + 1 WHERE Pos >= " +  String.valueOf(targetPos) + " AND Pos < " + String.valueOf(currentPos));
                            database.execSQL("UPDATE Messwert SET Pos = " + String.valueOf(targetPos) + " WHERE _id=" + messwertId);
                            refreshList(messwertId);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Widgets and values of the edit dialog, kept as fields so the local listener classes can
     * share them; each showEditDialog call overwrites them.
     */
    EditText lowerBoundInput;
    EditText upperBoundInput;
    RadioButton smallerRadio;
    RadioButton rangeRadio;
    RadioButton greaterRadio;
    /**
     * Bounds use markers: a lower bound of 0 means "below the upper bound", an upper bound of
     * 99999 means "above the lower bound", and -1 stands for an empty field in the dialog.
     */
    double lowerBound;
    double upperBound;
    long decimals;

    @SuppressLint({"InflateParams", "DefaultLocale"})
    private void showEditDialog(final long id) {
        View layout = getLayoutInflater().inflate(R.layout.alert_messwert, null);

        // Control-Elemente
        final Spinner unitSpinner = layout.findViewById(R.id.spnEinheit);
        final Spinner decimalsSpinner = layout.findViewById(R.id.spnNachkomma);
        final EditText nameInput = layout.findViewById(R.id.edtName);
        smallerRadio = layout.findViewById(R.id.radKleiner);
        rangeRadio = layout.findViewById(R.id.radVonBis);
        greaterRadio = layout.findViewById(R.id.radGroesser);
        lowerBoundInput = layout.findViewById(R.id.edtVon);
        upperBoundInput = layout.findViewById(R.id.edtBis);

        // Wenn ID != -1, dann Bearbeiten des Messwerts, sonst neuen Messwert anlegen
        final String dialogTitle;
        // Defaults for a new type: empty name, unit 0, two decimals and both bounds empty.
        String name = "";
        long unit = 0;
        if (id != -1) {
            dialogTitle = context.getString(R.string.editmesswert);
            name = LaborDbHelper.getMeasurementTypeName(database, id);
            unit = LaborDbHelper.getMeasurementTypeUnit(database, id);
            decimals = LaborDbHelper.getDecimals(database, id);
            lowerBound = LaborDbHelper.getLowerLimit(database, id);
            upperBound = LaborDbHelper.getUpperLimit(database, id);
        } else {
            dialogTitle = context.getString(R.string.newmesswert);
            decimals = 2;
            lowerBound = -1;
            upperBound = -1;
        }

        nameInput.setText(name);
        EditTextHelper.configureEditText(nameInput);

        String[] from = new String[]{"Name"};
        int[] to = new int[]{android.R.id.text1};

        // Units are sorted case-insensitively; this cursor belongs to unitAdapter and is released
        // in the dismiss listener.
        Cursor cursor = database.rawQuery("SELECT _id, Name FROM Einheit ORDER BY LOWER(Name)", null);
        SimpleCursorAdapter unitAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, cursor, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);

        // Selects the entry whose _id matches the stored unit; if none matches, the spinner keeps
        // its default selection.
        for (int i = 0; i < unitAdapter.getCount(); i++) {
            if (unitSpinner.getItemIdAtPosition(i) == unit) {
                unitSpinner.setSelection(i);
                break;
            }
        }

        // Choices 0 to 3; each index equals its number of decimals, so setSelection with the
        // decimals value picks the right entry.
        List<String> items = new ArrayList<>();
        items.add(0, "0");
        items.add(1, "1");
        items.add(2, "2");
        items.add(3, "3");
        ArrayAdapter<String> decimalsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        decimalsSpinner.setAdapter(decimalsAdapter);
        decimalsSpinner.setSelection((int) decimals);

        // Intervallgrenzen
        if (lowerBound == 0) {
            smallerRadio.setChecked(true);
            lowerBoundInput.setVisibility(View.INVISIBLE);
        } else if (upperBound == 99999) {
            greaterRadio.setChecked(true);
            upperBoundInput.setVisibility(View.INVISIBLE);
        } else {
            rangeRadio.setChecked(true);
        }

        // Marker values are turned into -1 here so their fields show empty below.
        if (lowerBound == 0) {
            lowerBound = -1;
        }
        if (upperBound == 99999) {
            upperBound = -1;
        }

        // E.g. 2 decimals gives "%.2f". String.format uses the default locale, so a comma
        // separator is replaced by a dot to keep the text readable by Double.parseDouble: 3.5 may
        // format as "3,50" and becomes "3.50".
        String formatString = "%." + String.format("%d", decimals) + "f";
        if (lowerBound != -1) {
            lowerBoundInput.setText(String.format(formatString, lowerBound).replace(",", "."));
        } else {
            lowerBoundInput.setText("");
        }
        if (upperBound != -1) {
            upperBoundInput.setText(String.format(formatString, upperBound).replace(",", "."));
        } else {
            upperBoundInput.setText("");
        }

        // Reformats the non-empty bound fields to the newly chosen precision and stores the parsed
        // values in the fields; text that does not parse becomes 0 for the lower bound and 99999
        // for the upper.
        class DecimalsListener implements AdapterView.OnItemSelectedListener {
            @SuppressLint("DefaultLocale")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                // The item id equals the spinner index, which equals the number of decimals.
                decimals = (int) itemId;

                String formatString = "%." + String.format("%d", decimals) + "f";
                String editContent = lowerBoundInput.getText().toString();
                if (!editContent.equals("")) {
                    try {
                        lowerBound = Double.parseDouble(editContent);
                    } catch (Exception e) {
                        lowerBound = 0;
                    }
                    lowerBoundInput.setText(String.format(formatString, lowerBound).replace(",", "."));
                }
                editContent = upperBoundInput.getText().toString();
                if (!editContent.equals("")) {
                    try {
                        upperBound = Double.parseDouble(editContent);
                    } catch (Exception e) {
                        upperBound = 99999;
                    }
                    upperBoundInput.setText(String.format(formatString, upperBound).replace(",", "."));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }
        decimalsSpinner.setOnItemSelectedListener(new DecimalsListener());

        // Shows only the fields the checked mode uses and reformats their text to the current
        // precision, with the same fallbacks for unparseable text as DecimalsListener.
        class RangeTypeListener implements CompoundButton.OnCheckedChangeListener {
            @SuppressLint("DefaultLocale")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one radio also fires an unchecked event for the one being cleared; only
                // the checked event is handled.
                if (!isChecked) return;

                String formatString = "%." + String.format("%d", decimals) + "f";
                String editContent;
                if (buttonView == smallerRadio) {
                    lowerBoundInput.setVisibility(View.INVISIBLE);
                    upperBoundInput.setVisibility(View.VISIBLE);
                    editContent = upperBoundInput.getText().toString();
                    if (!editContent.equals("")) {
                        try {
                            upperBound = Double.parseDouble(editContent);
                        } catch (Exception e) {
                            upperBound = 99999;
                        }
                        upperBoundInput.setText(String.format(formatString, upperBound).replace(",", "."));
                    }
                } else if (buttonView == greaterRadio) {
                    lowerBoundInput.setVisibility(View.VISIBLE);
                    upperBoundInput.setVisibility(View.INVISIBLE);
                    editContent = lowerBoundInput.getText().toString();
                    if (!editContent.equals("")) {
                        try {
                            lowerBound = Double.parseDouble(editContent);
                        } catch (Exception e) {
                            lowerBound = 0;
                        }
                        lowerBoundInput.setText(String.format(formatString, lowerBound).replace(",", "."));
                    }
                } else {
                    lowerBoundInput.setVisibility(View.VISIBLE);
                    upperBoundInput.setVisibility(View.VISIBLE);
                    editContent = lowerBoundInput.getText().toString();
                    if (!editContent.equals("")) {
                        try {
                            lowerBound = Double.parseDouble(editContent);
                        } catch (Exception e) {
                            lowerBound = 0;
                        }
                        lowerBoundInput.setText(String.format(formatString, lowerBound).replace(",", "."));
                    }
                    editContent = upperBoundInput.getText().toString();
                    if (!editContent.equals("")) {
                        try {
                            upperBound = Double.parseDouble(editContent);
                        } catch (Exception e) {
                            upperBound = 99999;
                        }
                        upperBoundInput.setText(String.format(formatString, upperBound).replace(",", "."));
                    }
                }
            }
        }

        // The listener acts only on which button fired, so each radio gets its own instance of the
        // same behaviour.
        smallerRadio.setOnCheckedChangeListener(new RangeTypeListener());
        rangeRadio.setOnCheckedChangeListener(new RangeTypeListener());
        greaterRadio.setOnCheckedChangeListener(new RangeTypeListener());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder
                .setTitle(dialogTitle)
                .setView(layout)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name shows a toast and nothing is saved.
                        String name = nameInput.getText().toString();
                        if(name.equals("")) {
                            Toast.makeText(context, R.string.noname, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // These locals shadow the fields and are parsed fresh from the text; an
                        // empty or unparseable field stays -1.
                        double lowerBound = -1;
                        double upperBound = -1;

                        try {
                            lowerBound = Double.parseDouble(lowerBoundInput.getText().toString());
                        }catch (Exception e) {
                            // OK, Standardwert: -1
                        }
                        try {
                            upperBound = Double.parseDouble(upperBoundInput.getText().toString());
                        }catch (Exception e) {
                            // OK, Standardwert: -1
                        }

                        // "Smaller than" needs an upper bound and forces the lower to 0; "greater
                        // than" needs a lower bound and forces the upper to 99999; a range needs
                        // both. A missing value shows a toast and nothing is saved.
                        if(smallerRadio.isChecked()) {
                            if(upperBound == -1) {
                                Toast.makeText(context, R.string.noupper, Toast.LENGTH_LONG).show();
                                return;
                            }
                            lowerBound = 0;
                        } else if(greaterRadio.isChecked()) {
                            if(lowerBound == -1) {
                                Toast.makeText(context, R.string.nolower, Toast.LENGTH_LONG).show();
                                return;
                            }
                            upperBound = 99999;
                        } else {
                            if(lowerBound == -1 || upperBound == -1) {
                                Toast.makeText(context, R.string.noref, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        long unitId = unitSpinner.getSelectedItemId();
                        long decimals = decimalsSpinner.getSelectedItemId();

                        String formatString = "%." + String.format("%d", decimals) + "f";
                        // Rounds each bound to the chosen decimals by formatting and parsing
                        // again, e.g. 4.567 with 2 decimals gives "4.57" and then 4.57; the
                        // markers 0 and 99999 come through unchanged.
                        lowerBound = Double.parseDouble(String.format(formatString, lowerBound).replace(",", "."));
                        upperBound = Double.parseDouble(String.format(formatString, upperBound).replace(",", "."));

                        // A new type is appended after the highest position. A row id of -1 from
                        // the save means it was not stored and the toast reports that the name
                        // exists; refreshList then selects nothing.
                        if (id == -1) {
                            int maxPos = LaborDbHelper.getMaxPos(database);
                            long rowID = LaborDbHelper.saveMeasurementType(database, -1, name, unitId, lowerBound, upperBound, decimals, maxPos + 1);
                            if (rowID == -1) {
                                Toast.makeText(context, R.string.messwertexists, Toast.LENGTH_LONG).show();
                            }
                            refreshList(rowID);
                        } else {
                            // Editing keeps the type's current position.
                            int pos = LaborDbHelper.getPos(database, id);
                            long rowID = LaborDbHelper.saveMeasurementType(database, id, name, unitId, lowerBound, upperBound, decimals, pos);
                            if (rowID == -1) {
                                Toast.makeText(context, R.string.messwertexists, Toast.LENGTH_LONG).show();
                            }
                            refreshList(-1);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // However the dialog closes, the unit cursor is released here.
                        unitAdapter.changeCursor(null);
                    }
                });

        builder.create().show();
    }

    /**
     * Queries all types ordered by Pos and swaps the cursor in; CursorAdapter.changeCursor closes
     * the previous one. If selectId is not -1, the list scrolls to the row whose _id matches it.
     */
    private void refreshList(long selectId) {
        Cursor cursor = database.rawQuery("SELECT _id, Pos, Messwert.Name AS Messwert " +
                        "FROM Messwert ORDER BY Pos", null);
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();

        if(selectId != -1) {
            for(int i = 0; i < adapter.getCount(); i++) {
                // The item is the adapter's cursor moved to row i; column 0 is _id from the query
                // above.
                Cursor  aktCursor = (Cursor) messwertList.getItemAtPosition(i);
                if(aktCursor.getLong(0) == selectId) {
                    messwertList.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * A tap passes the row's _id to the edit dialog.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showEditDialog(id);
        }
    }

    /**
     * Passing -1 makes showEditDialog create a new type.
     */
    private class AddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showEditDialog(-1);
        }
    }

    /**
     * Inflates each row once in newView and stores its text views in a ViewHolder tag, so bindView
     * only sets text; bindView relies on newView having set the tag.
     */
    private static class MesswertCursorAdapter extends SimpleCursorAdapter {

        private MesswertCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();

            // Column 1 is Pos and column 2 the name alias Messwert, in the order of the
            // refreshList query.
            holder.posText.setText(String.format("%d", cursor.getLong(1)));
            holder.messwertText.setText(cursor.getString(2));
        }

        /**
         * Every row uses the same layout, so there is a single view type 0 and a count of 1.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.messwerte_one_line, parent, false);

            holder.posText = view.findViewById(R.id.txtPos);
            holder.messwertText = view.findViewById(R.id.txtMesswert);

            view.setTag(holder);
            return view;
        }
    }

    /**
     * Holds the row's two text views so bindView does not have to look them up on every bind.
     */
    private static class ViewHolder {
        TextView posText;
        TextView messwertText;
    }
}
