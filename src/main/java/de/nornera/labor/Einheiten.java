/*
 * Manages the units stored in the Einheit table. onCreate opens a writable database and binds a
 * cursor-backed list, and refreshList queries it again after every change. showEditDialog handles
 * both adding (id -1) and renaming through LaborDbHelper.saveUnit. A long press opens a context
 * menu for editing or deleting. Click listeners exist only between onStart and onStop, and
 * onDestroy releases the cursor before closing the database, so the database stays open for the
 * whole life of the activity.
 */
package de.nornera.labor;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import de.nornera.labor.pro.R;

public class Einheiten extends Activity {
    private ListView listView;
    private ImageView addButton;
    /**
     * Opened once in onCreate and shared by every query, update and delete here; it is closed only
     * in onDestroy.
     */
    private SQLiteDatabase database;
    /**
     * Starts without a cursor; refreshList swaps in a fresh one after each change.
     */
    private SimpleCursorAdapter adapter; 
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        if (MainActivity.darkTheme) setTheme(R.style.DarkTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einheiten);
        LaborDbHelper dbHelper = new LaborDbHelper(this);
        database = dbHelper.getWritableDatabase();
        listView = findViewById(R.id.lstEinheiten);
        addButton = findViewById(R.id.imgButtonAdd);
        String[] from = new String[]{"Einheit"};
        int[] to = new int[]{R.id.txtEinheit};
        // The cursor is null here; rows appear once refreshList(-1) at the end of onCreate runs
        // the first query.
        adapter = new UnitAdapter(this, R.layout.einheiten_one_line, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
        refreshList(-1);
    }

    /**
     * Tapping a row opens the edit dialog for it; id is the _id column of that cursor row, which
     * is the unit's key.
     */
    private class ItemClickListener implements ListView.OnItemClickListener {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showEditDialog(id);
        }
    }

    /**
     * The add button passes -1, which showEditDialog reads as a new unit.
     */
    private class AddClickListener implements ImageView.OnClickListener {
        @Override public void onClick(View v) {
            showEditDialog(-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swapping in null lets the adapter close the last cursor before the database it reads
        // from is closed.
        adapter.changeCursor(null);
        database.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached here and removed again in onStop, so taps are handled only while
        // the activity is started.
        listView.setOnItemClickListener(new ItemClickListener());
        addButton.setOnClickListener(new AddClickListener());
    }

    @Override
    protected void onStop() {
        super.onStop();
        listView.setOnItemClickListener(null);
        addButton.setOnClickListener(null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lstEinheiten) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.einheiten_cmenu, menu);
            // info.id is the _id of the long-pressed row, the same key the delete action later
            // uses.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            // Deleting is only offered for units that are not in use
            menu.findItem(R.id.action_loeschen).setEnabled(LaborDbHelper.countMeasurementTypesForUnit(database, info.id) == 0);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both actions work on the row id taken from the menu info; any other item is left to the
        // base class.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        final long unitId = info.id;
        switch (item.getItemId()) {
            case R.id.action_bearbeiten:
                showEditDialog(unitId);
                break;
            case R.id.action_loeschen:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setTitle(R.string.deleteeinheit)
                    .setMessage(R.string.deleteeinheit2)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // The id is placed directly into the where clause, and the list is
                            // then queried again with no row to select.
                            database.delete("Einheit", "_id=" + unitId, null);
                            refreshList(-1);
                        }
                    })
                    .setNegativeButton(this.context.getString(R.string.cancel),  new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                builder.create().show();
                break;
        }
        // The base result is returned even when one of the two items was handled here.
        return super.onContextItemSelected(item);
    }

    /**
     * unitId -1 opens an empty field for a new unit; any other id preloads the stored name. The
     * save button passes the text to saveUnit and answers a result of -1 with the einheitexists
     * message. Empty input is refused with the noname message and nothing is saved.
     */
    private void showEditDialog(final long unitId) {
        String title;
        String currentName;
        if (unitId != -1) {
            title = this.context.getString(R.string.editeinheit);
            currentName = LaborDbHelper.getUnitName(database, unitId);
        }
        else {
            title = this.context.getString(R.string.neweinheit);
            currentName = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        final EditText editText = new EditText(this.context);
        editText.setText(currentName);
        editText.setPadding(25,25,25,25);
        EditTextHelper.configureEditText(editText);
        builder.setTitle(title)
            .setView(editText)
            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    String name = editText.getText().toString();
                    if (!name.equals("")) {
                        if (unitId == -1) {
                            // For a new unit the returned id is passed on so the list can scroll
                            // to it; if it is -1, the refresh selects nothing.
                            long newID = LaborDbHelper.saveUnit(database, -1, name);
                            if (newID == -1) Toast.makeText(context, R.string.einheitexists, Toast.LENGTH_LONG).show();
                            refreshList(newID);
                        }
                        else {
                            if (LaborDbHelper.saveUnit(database, unitId, name) == -1) 
                                Toast.makeText(context, R.string.einheitexists, Toast.LENGTH_LONG).show();
                            refreshList(-1);
                        }
                    }
                    else Toast.makeText(context, R.string.noname, Toast.LENGTH_LONG).show();
                }
            })
            .setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        AlertDialog dialog = builder.create();
        dialog.show();
    }              

    /**
     * Queries all units again, sorted case-insensitively, and scrolls to the row with selectID
     * unless it is -1. Example: if new id 7 lands at position 3 of the sorted list, the loop stops
     * there and calls setSelection(3); an id that is not found leaves the position unchanged.
     */
    private void refreshList(long selectID) {
        // The cursor adapter needs the _id column, and the alias Einheit matches the from column
        // given in onCreate.
        String sql = "SELECT _id, Einheit.Name AS Einheit FROM Einheit ORDER BY LOWER(Einheit)";
        Cursor cursor = database.rawQuery(sql, null);
        // changeCursor closes the previous cursor, so a refresh does not leave the old query open.
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();
        if (selectID != -1) {
            for (int position = 0; position < adapter.getCount(); position++) {
                // getItemAtPosition returns the adapter's cursor moved to that row, and column 0
                // is _id.
                Cursor result = (Cursor)listView.getItemAtPosition(position);
                if (result.getLong(0) == selectID) {
                    listView.setSelection(position);
                    return;
                }
            }
        }
    }              

    /**
     * Caches the row's text view in a ViewHolder tag so bindView does not search the layout each
     * time a row is reused. There is a single view type, so any row can be recycled for any
     * position.
     */
    private class UnitAdapter extends SimpleCursorAdapter {
        private UnitAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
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
            View view = inflater.inflate(R.layout.einheiten_one_line, parent, false);
            viewHolder.textView = view.findViewById(R.id.txtEinheit);
            view.setTag(viewHolder);
            return view;
        }

        @Override public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            // Column 1 is the unit name, aliased as Einheit in refreshList.
            String unitName = cursor.getString(1);
            viewHolder.textView.setText(unitName); 
        }
    }

    private class ViewHolder {
        TextView textView;
    }
}
