/*
 * Drives the lab report, history, chart and overview screens through their menus, buttons, dialogs
 * and list clicks under Robolectric. It then checks both the views and the values read back
 * through LaborDbHelper. Most tests start from storeReports, so their expectations rest on its
 * three dates and three types. Dialog fields are reached by child index through field. idle is
 * called after selections and clicks so the work they post has run before the screen is read.
 */
package de.nornera.labor;

import static de.nornera.labor.Lab.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.nornera.labor.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/**
 * h800dp gives list views room for every row the tests read; a list view only creates child views
 * for rows that fit, and getChildAt and rows depend on them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ReportScreensTest {

    /** erythrocytes on three dates, haemoglobin on the middle one, haematocrit on the first. */
    private static void storeReports() {
        SQLiteDatabase db = db();
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 1, 5.0, "");
        // This comment is expected later on both the report row and the history row of this value.
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 1, 4.2, "fasting");
        LaborDbHelper.saveMeasurement(db, -1, "2024-06-01", 1, 5.5, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 2, 15.0, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 3, 45, "");
    }

    private static Proben openLabReport() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_proben);
        return follow(main, Proben.class);
    }

    private static View field(AlertDialog dialog, int index) {
        // The dialog's children are addressed by position: in the value dialog 1 is the type
        // spinner, 3 the value, 4 the reference text and 6 the comment.
        return ((ViewGroup) shadowOf(dialog).getView()).getChildAt(index);
    }

    private static double value(String date, long type) {
        // Yields -1 when nothing is stored for that type and date, which the delete check below
        // relies on.
        return LaborDbHelper.findValue(db(), type, date);
    }

    @Test
    public void labReportListsTheNewestDateAndAddsEditsAndDeletesValues() {
        storeReports();
        Proben proben = openLabReport();
        Spinner dates = proben.findViewById(R.id.spnDateSelect);
        // Three distinct dates give three entries, newest first, so index 1 below is the middle
        // date.
        assertEquals(3, dates.getCount());
        assertEquals("01.06.2024", texts(dates.getSelectedView()));
        dates.setSelection(1);
        // idle delivers the selection, so the list is reloaded for the middle date before it is
        // read.
        idle();
        ListView values = proben.findViewById(R.id.lstProben);
        // Row cells are joined with " | "; the comment cell appears only when one is stored.
        assertEquals(Arrays.asList("erythrocytes | 4.20 Mio/µl | ( 4.54 - 5.77 ) | fasting", "haemoglobin | 15.0 g/dl | ( 13.5 - 17.5 )"), rows(values));
        assertEquals("2", ((TextView) proben.findViewById(R.id.txtLocCnt)).getText().toString());

        // Add: only types not yet measured on that date are offered.
        proben.findViewById(R.id.imgButtonAdd).performClick();
        AlertDialog add = dialog();
        Spinner types = (Spinner) field(add, 1);
        // Two types are already measured on this date, so every other type is offered, the first
        // in order selected.
        assertEquals(LaborDbHelper.countMeasurementTypes(db()) - 2, types.getCount());
        assertEquals("haematocrit", texts(types.getSelectedView()));
        assertEquals("(Reference: 40 - 51 %)", ((TextView) field(add, 4)).getText().toString());
        ((EditText) field(add, 3)).setText("47");
        ((EditText) field(add, 6)).setText("ok");
        // The neutral button saves and closes; the positive button, used below, saves and opens
        // the add dialog again for the following type.
        press(add, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(47, value("2024-03-05", 3), 0);
        assertEquals("ok", LaborDbHelper.findComment(db(), 3, "2024-03-05"));

        // Next saves and opens the dialog for the following type.
        proben.findViewById(R.id.imgButtonAdd).performClick();
        AlertDialog next = dialog();
        // With the first three types now measured on this date, the first type offered is the
        // fourth.
        assertEquals("MCH (HbE)", texts(((Spinner) field(next, 1)).getSelectedView()));
        ((EditText) field(next, 3)).setText("30");
        press(next, DialogInterface.BUTTON_POSITIVE);
        assertEquals(30, value("2024-03-05", 4), 0);
        // A new instance is required here, showing that a second dialog opened rather than the
        // first staying up.
        AlertDialog following = dialog();
        assertNotSame(next, following);
        assertEquals("MCV", texts(((Spinner) field(following, 1)).getSelectedView()));
        // Dismissing stores nothing for MCV.
        following.dismiss();

        // Tap edits the value.
        shadowOf(values).performItemClick(0);
        // The stored 4.2 is shown as 4.20, as on its row.
        AlertDialog edit = dialog();
        assertEquals("Edit value", title(edit));
        assertEquals("4.20", ((EditText) field(edit, 3)).getText().toString());
        ((EditText) field(edit, 3)).setText("4.8");
        press(edit, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(4.8, value("2024-03-05", 1), 0);

        // Context menu: delete after confirmation.
        contextMenu(values.getChildAt(1), R.id.action_loeschen);
        // Child 1 is haemoglobin, since after the two saves the rows are erythrocytes,
        // haemoglobin, haematocrit and MCH (HbE). Deleting it turns its value to -1 and the count
        // from 4 to 3.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, value("2024-03-05", 2), 0);
        assertEquals("3", ((TextView) proben.findViewById(R.id.txtLocCnt)).getText().toString());
    }

    @Test
    public void labReportKeepsTheShownDateAfterTheDateListWasOpened() {
        // Two dates, each with a different type; the newer one is shown first.
        LaborDbHelper.saveMeasurement(db(), -1, "2026-12-13", 1, 5.0, "");
        LaborDbHelper.saveMeasurement(db(), -1, "2025-08-02", 2, 15.0, "");
        Proben proben = openLabReport();
        Spinner dates = proben.findViewById(R.id.spnDateSelect);
        // Opened by touch, the date list binds each of its rows; it is closed without a pick.
        new Instrumentation().setInTouchMode(true);
        // In touch mode the click opens the spinner's popup list, and idle lets it bind its rows
        // before it is closed without a pick.
        dates.performClick();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().dismiss();
        proben.findViewById(R.id.imgButtonAdd).performClick();
        AlertDialog add = dialog();
        ((EditText) field(add, 3)).setText("17");
        // The value goes to haemoglobin, the first type not yet measured on the shown date.
        // Afterwards the spinner must still show that date and the list the new row.
        press(add, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("13.12.2026", texts(dates.getSelectedView()));
        assertEquals(Arrays.asList("erythrocytes | 5.00 Mio/µl | ( 4.54 - 5.77 )", "haemoglobin | 17.0 g/dl | ( 13.5 - 17.5 )"), rows(proben.findViewById(R.id.lstProben)));
    }

    private static void pickDate(Proben proben, int year, int month, int day) {
        shadowOf(proben).clickMenuItem(R.id.action_changedate);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // The month is zero-based, as DatePickerDialog takes it, so the calls below pass 0 for
        // January and 6 for July.
        picker.updateDate(year, month, day);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void changeDateMovesTheReportUnlessThatDateHasOne() {
        storeReports();
        Proben proben = openLabReport();
        // The target date already holds a report, so a toast refuses the move and the screen stays
        // open.
        pickDate(proben, 2024, 0, 10);
        assertEquals(proben.getString(R.string.labreportexists), ShadowToast.getTextOfLatestToast());
        assertFalse(proben.isFinishing());
        // The shown newest report moves as a whole: its value is found under the new date, the old
        // date is left empty and the screen finishes.
        pickDate(proben, 2024, 6, 2);
        assertEquals(5.5, value("2024-07-02", 1), 0);
        assertFalse(LaborDbHelper.hasMeasurementsOn(db(), "2024-06-01"));
        assertTrue(proben.isFinishing());
    }

    @Test
    public void deleteRemovesTheWholeReport() {
        storeReports();
        Proben proben = openLabReport();
        ((Spinner) proben.findViewById(R.id.spnDateSelect)).setSelection(1);
        // Index 1 is the middle date, which holds two of the five stored values, so three remain
        // after the delete.
        idle();
        shadowOf(proben).clickMenuItem(R.id.action_delete);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(LaborDbHelper.hasMeasurementsOn(db(), "2024-03-05"));
        assertEquals(3, LaborDbHelper.countMeasurements(db()));
        assertTrue(proben.isFinishing());
    }

    @Test
    public void hintsShowAtNoneAndOneMeasurement() {
        // The extras give day, month and year as stored, with no zero-based shift: month 2 becomes
        // 02, as the check of the saved value shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Proben.class)
                .putExtra("Tag", 3).putExtra("Monat", 2).putExtra("Jahr", 2025);
        Proben proben = org.robolectric.Robolectric.buildActivity(Proben.class, intent).setup().get();
        // A date without values opens the No values hint at once; after the first value is saved,
        // the Reference ranges hint follows.
        assertEquals("No values", title(dialog()));
        proben.findViewById(R.id.imgButtonAdd).performClick();
        AlertDialog add = dialog();
        ((EditText) field(add, 3)).setText("5");
        press(add, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(5, value("2025-02-03", 1), 0);
        assertEquals("Reference ranges", title(dialog()));
    }

    private static String historyTitle(Historie historie) {
        return ((TextView) historie.findViewById(R.id.txtMesswert)).getText().toString();
    }

    private static void step(Historie historie, int button) {
        historie.findViewById(button).performClick();
        // Lets the click's reload finish before the title or cursor is checked.
        idle();
    }

    @Test
    public void historyShowsChangesNewestFirstAndStepsThroughTypes() {
        storeReports();
        MainActivity main = start(MainActivity.class);
        // Row 0 of the main list is erythrocytes, the first type in Pos order.
        shadowOf((ListView) main.findViewById(R.id.lstWerte)).performItemClick(0);
        Historie historie = follow(main, Historie.class);
        assertEquals("erythrocytes", historyTitle(historie));
        assertEquals("Reference: 4.54 - 5.77 Mio/µl", ((TextView) historie.findViewById(R.id.txtReferenz)).getText().toString());
        ListView list = historie.findViewById(R.id.lstProben);
        // Newest first. Every row but the oldest shows the change from the next older value: 5.50
        // - 4.20 = +1.30 and 4.20 - 5.00 = -0.80.
        assertEquals(Arrays.asList(
                "01.06.2024 | 5.50 Mio/µl | +1.30 Mio/µl",
                "05.03.2024 | 4.20 Mio/µl | -0.80 Mio/µl | fasting",
                "10.01.2024 | 5.00 Mio/µl"), rows(list));
        // Row 1, which holds the value below the range and the comment, is expected yellow; row 0
        // is expected to have colour 0.
        assertEquals(Color.YELLOW, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.txtWert).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.txtWert).getBackground()).getColor());
        // Pos order, wrapping at both ends; each step closes the list's previous cursor.
        Cursor shown = ((CursorAdapter) list.getAdapter()).getCursor();
        // Only the three measured types take part. Next goes from erythrocytes to haemoglobin and
        // haematocrit, then wraps to erythrocytes, and previous wraps back to haematocrit.
        step(historie, R.id.imgButtonNext);
        assertEquals("haemoglobin", historyTitle(historie));
        assertTrue(shown.isClosed());
        step(historie, R.id.imgButtonNext);
        step(historie, R.id.imgButtonNext);
        assertEquals("erythrocytes", historyTitle(historie));
        step(historie, R.id.imgButtonPrevious);
        assertEquals("haematocrit", historyTitle(historie));
    }

    @Test
    public void historyFromNameSortedListStepsInNameOrder() {
        storeReports();
        MainActivity main = start(MainActivity.class);
        // The sort button switches the list to name order, where index 2 is haemoglobin, after
        // erythrocytes and haematocrit.
        main.findViewById(R.id.imgButtonSort).performClick();
        idle();
        contextMenu(((ListView) main.findViewById(R.id.lstWerte)).getChildAt(2), R.id.action_historie);
        Historie historie = follow(main, Historie.class);
        assertEquals("haemoglobin", historyTitle(historie));
        // In Pos order, previous would lead to erythrocytes. Reaching haematocrit shows that
        // history keeps the list's name order, and two nexts then wrap past haemoglobin to
        // erythrocytes.
        step(historie, R.id.imgButtonPrevious);
        assertEquals("haematocrit", historyTitle(historie));
        step(historie, R.id.imgButtonNext);
        step(historie, R.id.imgButtonNext);
        assertEquals("erythrocytes", historyTitle(historie));
    }

    /** The stored form of today less amount of the Calendar field. */
    private static String ago(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        // A negative amount rolls back across month and year ends. Locale.ROOT keeps ASCII digits
        // whatever the default locale is, matching the stored form.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }

    private static String daysAgo(int days) {
        return ago(Calendar.DATE, days);
    }

    private static ShadowCanvas draw(Chart chart) {
        View view = chart.findViewById(R.id.vwChart);
        // The chart view must already be laid out, since createBitmap throws on zero width or
        // height; the shadow canvas records each drawn text for reading back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static List<String> drawnTexts(Chart chart) {
        ShadowCanvas shadow = draw(chart);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++)
            texts.add(shadow.getDrawnTextEvent(i).text);
        return texts;
    }

    @Test
    public void chartPlotsThePeriodsValuesAndRemembersThePeriod() {
        SQLiteDatabase db = db();
        // The values are 10, 200 and 800 days old. Each period narrows which of them are drawn,
        // newest first, after the two limits and the title.
        LaborDbHelper.saveMeasurement(db, -1, daysAgo(10), 1, 5.0, "");
        LaborDbHelper.saveMeasurement(db, -1, daysAgo(200), 1, 4.2, "");
        LaborDbHelper.saveMeasurement(db, -1, daysAgo(800), 1, 6.1, "");
        Historie historie = start(Historie.class);
        historie.findViewById(R.id.imgButtonChart).performClick();
        Chart chart = follow(historie, Chart.class);
        assertEquals(Arrays.asList("4.54", "5.77", "erythrocytes (Mio/µl)", "5.00", "4.20", "6.10"), drawnTexts(chart));
        Spinner period = chart.findViewById(R.id.spnTimeSelect);
        period.setSelection(1);
        idle();
        assertEquals(Arrays.asList("4.54", "5.77", "erythrocytes (Mio/µl)", "5.00", "4.20"), drawnTexts(chart));
        period.setSelection(4);
        idle();
        // Period 4 draws nothing at all when no value falls in it, not even the limits or the
        // title.
        assertTrue(drawnTexts(chart).isEmpty());
        period.setSelection(2);
        idle();
        assertEquals(Arrays.asList("4.54", "5.77", "erythrocytes (Mio/µl)", "5.00"), drawnTexts(chart));
        // Reopening the chart shows period 2 again, so the choice is kept between openings.
        historie.findViewById(R.id.imgButtonChart).performClick();
        Chart again = follow(historie, Chart.class);
        assertEquals(2, ((Spinner) again.findViewById(R.id.spnTimeSelect)).getSelectedItemPosition());
    }

    private static Chart openChart() {
        Historie historie = start(Historie.class);
        historie.findViewById(R.id.imgButtonChart).performClick();
        return follow(historie, Chart.class);
    }

    @Test
    public void chartPeriodIncludesItsFirstDay() {
        // One value lies exactly one month back; period 3 must still draw it, so the period's
        // first day counts.
        LaborDbHelper.saveMeasurement(db(), -1, ago(Calendar.MONTH, 1), 1, 4.8, "");
        LaborDbHelper.saveMeasurement(db(), -1, daysAgo(2), 1, 5.0, "");
        Chart chart = openChart();
        ((Spinner) chart.findViewById(R.id.spnTimeSelect)).setSelection(3);
        idle();
        assertEquals(Arrays.asList("4.54", "5.77", "erythrocytes (Mio/µl)", "5.00", "4.80"), drawnTexts(chart));
    }

    @Test
    public void chartKeepsItsScaleWhenDrawnAgain() {
        LaborDbHelper.saveMeasurement(db(), -1, daysAgo(10), 1, 5.0, "");
        LaborDbHelper.saveMeasurement(db(), -1, daysAgo(20), 1, 4.2, "");
        Chart chart = openChart();
        // Drawing twice must put every text at the same height, so a second draw does not rescale.
        ShadowCanvas first = draw(chart), again = draw(chart);
        assertEquals(first.getTextHistoryCount(), again.getTextHistoryCount());
        for (int i = 0; i < first.getTextHistoryCount(); i++)
            assertEquals(first.getDrawnTextEvent(i).y, again.getDrawnTextEvent(i).y, 0);
    }

    @Test
    public void overviewShowsTypesByDates() {
        SQLiteDatabase db = db();
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 1, 5.0, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 1, 4.2, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 2, 15.0, "");
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_uebersicht);
        Uebersicht overview = follow(main, Uebersicht.class);
        // The grid is a header row followed by one row per measured type. Each row has four cells:
        // name, range and one per date, oldest first. Three rows make 12 cells, and a missing
        // value is an empty cell.
        ViewGroup grid = overview.findViewById(R.id.rvUebersicht);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            cells.add(((TextView) grid.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList(
                "Measurement", "Reference", "10.01.2024", "05.03.2024",
                "erythrocytes", "4.54 - 5.77 Mio/µl", "5.00", "4.20",
                "haemoglobin", "13.5 - 17.5 g/dl", "", "15.0"), cells);
    }
}
