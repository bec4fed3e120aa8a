/*
 * Checks the printed report. print() clicks the print item on the main screen and splits the text
 * output captured by ShadowPrintManager into pages. Each page keeps its page line first, so the
 * tests compare whole pages or count lines as size() - 1. Data is stored straight through
 * LaborDbHelper, and the page-break tests build it with measureTypes.
 */
package de.nornera.labor;

import static de.nornera.labor.Lab.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.nornera.labor.pro.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.ShadowPrintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /** Prints from the main menu and returns the written pages, each a list of its lines. */
    private static List<List<String>> print() throws IOException {
        shadowOf(start(MainActivity.class)).clickMenuItem(R.id.action_print);
        List<List<String>> pages = new ArrayList<>();
        // A line starting with "page " opens a new list, and every line, that one too, joins the
        // newest list; the output must begin with a page line, or the first get would use index
        // -1.
        for (String line : new String(Files.readAllBytes(ShadowPrintManager.lastOutput.toPath()), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("page "))
                pages.add(new ArrayList<>());
            pages.get(pages.size() - 1).add(line);
        }
        return pages;
    }

    @Test
    public void printDrawsTheReportPages() throws IOException {
        SQLiteDatabase db = db();
        // The name and range are wider than their columns, so the expected lines below show both
        // clipped.
        long longType = LaborDbHelper.insertMeasurementType(db, "Eicosapentaenoic acid in erythrocyte membranes", 18, 1000.25, 2000.75, 2, LaborDbHelper.getMaxPos(db) + 1);
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 1, 5.0, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", longType, 1500, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 1, 4.2, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 2, 15.0, "");
        // Each line reads x, y, weight and text, with rows 12 apart. The first page holds name,
        // reference and the oldest date, and the later date gets a page of its own. Only 4.20,
        // which lies below 4.54, is bold, and haematocrit, never measured, is absent.
        assertEquals(Arrays.asList(
                Arrays.asList("page 0 595 842",
                        "24 24 bold Labor",
                        "24 48 bold Measurement", "324 48 bold Reference", "504 48 bold 10.01.2024",
                        "24 60 normal erythrocytes", "324 60 normal 4.54 - 5.77 Mio/µl", "504 60 normal 5.00",
                        "24 72 normal haemoglobin", "324 72 normal 13.5 - 17.5 g/dl",
                        "24 84 normal Eicosapentaenoic acid in erythrocyte m", "324 84 normal 1000.25 - 2000.75 mmo", "504 84 normal 1500.00"),
                Arrays.asList("page 1 595 842",
                        "24 24 bold Labor",
                        "24 48 bold 05.03.2024",
                        "24 60 bold 4.20",
                        "24 72 normal 15.0")), print());
    }

    private static void measureTypes(int types, int dates) {
        SQLiteDatabase db = db();
        // Gives the first types ids in Pos order the value 1 on days 1 to dates, so types times
        // dates measurements are stored.
        Cursor c = db.rawQuery("SELECT _id FROM Messwert ORDER BY Pos LIMIT " + types, null);
        while (c.moveToNext())
            for (int day = 1; day <= dates; day++)
                LaborDbHelper.saveMeasurement(db, -1, String.format("2024-01-%02d", day), c.getLong(0), 1, "");
        c.close();
    }

    @Test
    public void sixtySixRowsFillOneBlock() throws IOException {
        measureTypes(66, 1);
        assertEquals(1, print().size());
    }

    @Test
    public void theSixtySeventhRowStartsASecondBlock() throws IOException {
        measureTypes(67, 1);
        List<List<String>> pages = print();
        assertEquals(2, pages.size());
        // Title, three headings, then the one row: name, range, value.
        assertEquals(7, pages.get(1).size() - 1);
    }

    @Test
    public void laterDatesGoFourToAPage() throws IOException {
        measureTypes(1, 5);
        assertEquals(2, print().size());
        measureTypes(1, 6);
        List<List<String>> pages = print();
        // With six dates, one sits beside the names, four fill page 1 and the sixth stands alone
        // on page 2 after its page line and title.
        assertEquals(3, pages.size());
        assertEquals("24 48 bold 06.01.2024", pages.get(2).get(2));
        // Title, the date, its value.
        assertEquals(3, pages.get(2).size() - 1);
    }
}
