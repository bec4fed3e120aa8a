/*
 * Exercises the type and unit lists. Measurement types are added, edited, moved and deleted
 * through Messwerte, and units are added, renamed and deleted through Einheiten. Each action goes
 * through the screen's button, list tap or context menu and then its dialog. Results are read back
 * from the database through LaborDbHelper or typeId, and refusals are checked by the toast text.
 * Rows are matched as displayed: a type as position and name joined by " | ", a unit by its name.
 */
package de.nornera.labor;

import static de.nornera.labor.Lab.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import de.nornera.labor.pro.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets the lists lay out every row the tests read or open a context menu on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TypesAndUnitsTest {

    private static Messwerte openTypes() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_messwerte);
        return follow(main, Messwerte.class);
    }

    private static Einheiten openUnits() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_einheiten);
        return follow(main, Einheiten.class);
    }

    /** Fills the type dialog: decimals, range kind, bounds and name, in the order a user would. */
    private static void fill(AlertDialog dialog, String name, int decimals, int kind, String lower, String upper) {
        View form = shadowOf(dialog).getView();
        ((Spinner) form.findViewById(R.id.spnNachkomma)).setSelection(decimals);
        // Selections reach their listener through the main looper, so idle lets the decimals
        // choice be handled before the bounds and name are set.
        idle();
        ((RadioButton) form.findViewById(kind)).setChecked(true);
        ((EditText) form.findViewById(R.id.edtVon)).setText(lower);
        ((EditText) form.findViewById(R.id.edtBis)).setText(upper);
        ((EditText) form.findViewById(R.id.edtName)).setText(name);
    }

    private static void addType(Messwerte types, String name, int decimals, int kind, String lower, String upper) {
        types.findViewById(R.id.imgButtonAdd).performClick();
        AlertDialog dialog = dialog();
        fill(dialog, name, decimals, kind, lower, upper);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static long typeId(String name) {
        android.database.Cursor c = db().rawQuery("SELECT _id FROM Messwert WHERE Name = ?", new String[] {name});
        // Yields -1 when no type has that name; the name is passed as a query argument rather than
        // joined into the SQL.
        long id = c.moveToFirst() ? c.getLong(0) : -1;
        c.close();
        return id;
    }

    @Test
    public void typesAreListedByPosAndAddedAfterTheLast() {
        Messwerte types = openTypes();
        ListView list = types.findViewById(R.id.lstMesswerte);
        // Positions start at 1 and the list follows them, so the first three rows are fixed;
        // subList leaves out any later types.
        assertEquals(Arrays.asList("1 | erythrocytes", "2 | haemoglobin", "3 | haematocrit"), rows(list).subList(0, 3));
        int count = LaborDbHelper.countMeasurementTypes(db());
        assertEquals(count, list.getCount());
        int lastPos = LaborDbHelper.getMaxPos(db());

        types.findViewById(R.id.imgButtonAdd).performClick();
        AlertDialog dialog = dialog();
        View form = shadowOf(dialog).getView();
        ((Spinner) form.findViewById(R.id.spnEinheit)).setSelection(1);
        // Unit index 1 is fl, the second unit in the list. With one decimal, the lower bound 30.06
        // is stored as 30.1, as asserted below.
        fill(dialog, "Vitamin D", 1, R.id.radVonBis, "30.06", "100");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        long id = typeId("Vitamin D");
        // A new type gets the highest position plus one.
        assertEquals(lastPos + 1, LaborDbHelper.getPos(db(), id));
        assertEquals(30.1, LaborDbHelper.getLowerLimit(db(), id), 0);
        assertEquals(100, LaborDbHelper.getUpperLimit(db(), id), 0);
        assertEquals(1, LaborDbHelper.getDecimals(db(), id));
        assertEquals("fl", LaborDbHelper.getUnitName(db(), LaborDbHelper.getMeasurementTypeUnit(db(), id)));

        // A less-than range leaves the lower bound empty and stores 0, and the greater-than case
        // below leaves the upper bound empty and stores 99999.
        addType(types, "Lipase", 0, R.id.radKleiner, "", "60");
        assertEquals(0, LaborDbHelper.getLowerLimit(db(), typeId("Lipase")), 0);
        addType(types, "Albumin", 0, R.id.radGroesser, "35", "");
        assertEquals(99999, LaborDbHelper.getUpperLimit(db(), typeId("Albumin")), 0);
        assertEquals(count + 3, LaborDbHelper.countMeasurementTypes(db()));
    }

    @Test
    public void rangeKindHidesTheUnusedBound() {
        Messwerte types = openTypes();
        types.findViewById(R.id.imgButtonAdd).performClick();
        View form = shadowOf(dialog()).getView();
        ((RadioButton) form.findViewById(R.id.radKleiner)).setChecked(true);
        // Less-than hides the lower bound. Choosing greater-than shows it again, hides the upper
        // bound and unchecks less-than, as in one radio group.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.edtVon).getVisibility());
        ((RadioButton) form.findViewById(R.id.radGroesser)).setChecked(true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.edtVon).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.edtBis).getVisibility());
        assertFalse(((RadioButton) form.findViewById(R.id.radKleiner)).isChecked());
    }

    @Test
    public void incompleteOrExistingTypesAreRefused() {
        Messwerte types = openTypes();
        int count = LaborDbHelper.countMeasurementTypes(db());
        // Each case lists name, range kind, lower, upper and the expected toast. In turn: no name,
        // no upper for less-than, no lower for greater-than, a range missing its upper, and a name
        // already used.
        Object[][] cases = {
                {"", R.id.radVonBis, "1", "2", R.string.noname},
                {"A", R.id.radKleiner, "1", "", R.string.noupper},
                {"B", R.id.radGroesser, "", "2", R.string.nolower},
                {"C", R.id.radVonBis, "1", "", R.string.noref},
                {"MCV", R.id.radVonBis, "1", "2", R.string.messwertexists}};
        for (Object[] c : cases) {
            // Each case opens a fresh add dialog; the count check after the loop shows that none
            // was stored.
            addType(types, (String) c[0], 0, (Integer) c[1], (String) c[2], (String) c[3]);
            assertEquals(types.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(count, LaborDbHelper.countMeasurementTypes(db()));
    }

    @Test
    public void tapEditsATypeInPlace() {
        Messwerte types = openTypes();
        // Tapping row 0 opens the edit dialog for type 1, filled with its stored values.
        shadowOf((ListView) types.findViewById(R.id.lstMesswerte)).performItemClick(0);
        AlertDialog dialog = dialog();
        View form = shadowOf(dialog).getView();
        assertEquals("erythrocytes", ((EditText) form.findViewById(R.id.edtName)).getText().toString());
        assertEquals("4.54", ((EditText) form.findViewById(R.id.edtVon)).getText().toString());
        ((EditText) form.findViewById(R.id.edtName)).setText("red cells");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Only the name changes, while the id, position and lower bound stay, so the edit updates
        // the type rather than adding one.
        assertEquals("red cells", LaborDbHelper.getMeasurementTypeName(db(), 1));
        assertEquals(1, LaborDbHelper.getPos(db(), 1));
        assertEquals(4.54, LaborDbHelper.getLowerLimit(db(), 1), 0);
    }

    private static void moveTo(Messwerte types, String row, int pos) {
        // Finds the row by its shown text. The spinner lists positions from 1, so index pos - 1
        // selects position pos.
        contextMenu(row(types.findViewById(R.id.lstMesswerte), row), R.id.action_position);
        AlertDialog dialog = dialog();
        ((Spinner) shadowOf(dialog).getView()).setSelection(pos - 1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void positionDialogMovesATypeAndTheOthersCloseUp() {
        Messwerte types = openTypes();
        moveTo(types, "1 | erythrocytes", 3);
        SQLiteDatabase db = db();
        // Moving type 1 from position 1 to 3 moves the two between up, 2 and 3 becoming 1 and 2,
        // while 4 is untouched.
        assertEquals(Arrays.asList(3, 1, 2, 4), Arrays.asList(LaborDbHelper.getPos(db, 1), LaborDbHelper.getPos(db, 2), LaborDbHelper.getPos(db, 3), LaborDbHelper.getPos(db, 4)));
        // Its row now reads 3 | erythrocytes, and moving it back to 1 restores the first order.
        moveTo(types, "3 | erythrocytes", 1);
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(LaborDbHelper.getPos(db, 1), LaborDbHelper.getPos(db, 2), LaborDbHelper.getPos(db, 3), LaborDbHelper.getPos(db, 4)));
    }

    @Test
    public void deleteRemovesTheTypeWithItsMeasurements() {
        LaborDbHelper.saveMeasurement(db(), -1, "2024-01-10", 2, 15.0, "");
        LaborDbHelper.saveMeasurement(db(), -1, "2024-01-10", 1, 5.0, "");
        Messwerte types = openTypes();
        int count = LaborDbHelper.countMeasurementTypes(db());
        contextMenu(row(types.findViewById(R.id.lstMesswerte), "2 | haemoglobin"), R.id.action_loeschen);
        // Deleting haemoglobin also removes its measurement, leaving one of two, and haematocrit
        // moves from position 3 to 2 to close the gap.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(count - 1, LaborDbHelper.countMeasurementTypes(db()));
        assertEquals(1, LaborDbHelper.countMeasurements(db()));
        assertEquals(2, LaborDbHelper.getPos(db(), 3));
        assertEquals(Arrays.asList("1 | erythrocytes", "2 | haematocrit"), rows(types.findViewById(R.id.lstMesswerte)).subList(0, 2));
    }

    private static void nameDialog(AlertDialog dialog, String name) {
        ((EditText) shadowOf(dialog).getView()).setText(name);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void unitsAreAddedAndRenamedUnlessEmptyOrExisting() {
        Einheiten units = openUnits();
        ListView list = units.findViewById(R.id.lstEinheiten);
        // Units are listed by name, so fl is row 1 although its id is 5.
        assertEquals(Arrays.asList("%", "fl", "g/dl", "g/l"), rows(list).subList(0, 4));
        shadowOf(list).performItemClick(1);
        AlertDialog rename = dialog();
        assertEquals("fl", ((EditText) shadowOf(rename).getView()).getText().toString());
        // Changing only the case of fl is accepted.
        nameDialog(rename, "fL");
        assertEquals("fL", LaborDbHelper.getUnitName(db(), 5));
        contextMenu(row(list, "fL"), R.id.action_bearbeiten);
        // Renaming to a name already taken is refused, and the old name is kept.
        nameDialog(dialog(), "%");
        assertEquals(units.getString(R.string.einheitexists), ShadowToast.getTextOfLatestToast());
        assertEquals("fL", LaborDbHelper.getUnitName(db(), 5));

        units.findViewById(R.id.imgButtonAdd).performClick();
        nameDialog(dialog(), "mmol/24h");
        // One added unit brings the starting 25 to 26; the empty and the existing name below leave
        // it there.
        assertEquals(26, LaborDbHelper.countUnits(db()));
        units.findViewById(R.id.imgButtonAdd).performClick();
        nameDialog(dialog(), "");
        assertEquals(units.getString(R.string.noname), ShadowToast.getTextOfLatestToast());
        units.findViewById(R.id.imgButtonAdd).performClick();
        nameDialog(dialog(), "g/dl");
        assertEquals(units.getString(R.string.einheitexists), ShadowToast.getTextOfLatestToast());
        assertEquals(26, LaborDbHelper.countUnits(db()));
    }

    @Test
    public void onlyUnusedUnitsCanBeDeleted() {
        LaborDbHelper.insertUnit(db(), "kg");
        Einheiten units = openUnits();
        ListView list = units.findViewById(R.id.lstEinheiten);
        // % is used by a type's range, so its delete item is disabled; this menu is dismissed
        // before the next one opens.
        AlertDialog menu = openContextMenu(row(list, "%"));
        assertFalse(menuItem(menu, R.id.action_loeschen).isEnabled());
        menu.dismiss();
        assertTrue(menuItem(openContextMenu(row(list, "kg")), R.id.action_loeschen).isEnabled());
        contextMenu(row(list, "kg"), R.id.action_loeschen);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // kg was added on top of the starting units, so deleting it returns the count to 25 and
        // removes its row.
        assertEquals(25, LaborDbHelper.countUnits(db()));
        assertEquals(-1, rows(list).indexOf("kg"));
    }
}
