/*
 * Robolectric tests of backup and spreadsheet export and import, driven through the main screen's
 * menu and the document picker. Each test stores a few reports, runs an action, and answers the
 * picker with a file URI in the app's files folder. It then checks the XML or xls cells written,
 * the toasts and dialogs shown, and that the database, dumped as sorted text rows, is unchanged or
 * restored. Tests on SDK 28 cover direct writes to external storage and the share and open
 * intents.
 */
package de.nornera.labor;

import static de.nornera.labor.Lab.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import de.nornera.labor.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Before
    public void runTasksAtOnce() {
        // Every AsyncTask's background work runs inline on the calling thread instead of in an
        // executor pool, so the tests need no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps its roots in a static cache; each test has another storage folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** erythrocytes (4.54 - 5.77) twice, RDW (ery) (less than 14.9), HDL-cholesterol (greater than 40). */
    private static void storeReports() {
        SQLiteDatabase db = db();
        // Dates are stored as year-month-day text, so ordering by Datum in dump sorts them by
        // time.
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 1, 5.0, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 42, 13.0, "");
        // 4.2 lies below the lower limit of 4.54; the spreadsheet test expects this cell to be
        // yellow, with the comment as its note.
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 1, 4.2, "fasting");
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 24, 55, "");
    }

    /**
     * Every unit, type and measurement by name, so that two databases can be compared. Names are
     * trimmed: the import drops the spaces at the ends of a tag's text.
     */
    private static List<String> dump() {
        List<String> rows = new ArrayList<>();
        // The queries order by name, by Pos, and by Datum then Pos rather than by _id, so the dump
        // does not depend on the row ids an import assigns; a row's columns are joined with '|'.
        for (String sql : new String[] {
                "SELECT Name FROM Einheit ORDER BY Name",
                "SELECT TRIM(Messwert.Name), Einheit.Name, Unterer, Oberer, Nachkomma, Pos FROM Messwert, Einheit WHERE Einheit._id = Einheit ORDER BY Pos",
                "SELECT Messwert.Name, Datum, Wert, Kommentar FROM Messung, Messwert WHERE Messwert._id = Messwert ORDER BY Datum, Pos"}) {
            Cursor c = db().rawQuery(sql, null);
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++)
                    row.append(c.getString(i)).append('|');
                rows.add(row.toString());
            }
            c.close();
        }
        return rows;
    }

    /** Answers the document picker that the activity started, with the request code it must have used. */
    private static void pick(Activity activity, int requestCode, Uri uri) {
        // Takes and consumes the recorded request; if the activity started nothing for a result,
        // request is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Delivers RESULT_OK with the chosen URI as data, the reply of a picker; idle() then runs
        // what the activity posted in response.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    private static String read(InputStream in) throws IOException {
        // The stream is closed even when reading fails, and decoding as UTF-8 keeps characters
        // such as µ intact.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static MainActivity exportXml(File target) {
        MainActivity main = start(MainActivity.class);
        // Export starts a create-document request; peek leaves it recorded so that pick can take
        // it next.
        shadowOf(main).clickMenuItem(R.id.action_export);
        assertEquals("labor.xml", shadowOf(main).peekNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TITLE));
        // 789 is the request code the export must use; any other code fails inside pick.
        pick(main, 789, Uri.fromFile(target));
        return main;
    }

    @Test
    public void xmlExportWritesEveryUnitTypeAndMeasurement() throws IOException {
        storeReports();
        File target = file("backup.xml");
        exportXml(target);
        String xml = read(new FileInputStream(target));
        // Counting by split: n occurrences give n + 1 parts, provided the text does not end with
        // the tag, since split drops trailing empty strings. 25 is the number of units seeded at
        // first start.
        assertEquals(25, xml.split("<Einheit>").length - 1);
        assertEquals(LaborDbHelper.countMeasurementTypes(db()), xml.split("<Messwert>").length - 1);
        // The exact indentation is part of the check: six spaces inside a type and eight inside a
        // measurement. Nachkomma 2 matches the two decimals of 4.20 in the main list.
        assertTrue(xml.contains("<Name>erythrocytes</Name>\n      <Unterer>4.54</Unterer>\n      <Oberer>5.77</Oberer>\n      <Nachkomma>2</Nachkomma>\n      <Pos>1</Pos>"));
        assertTrue(xml.contains("<Datum>2024-03-05</Datum>\n        <Wert>4.2</Wert>\n        <Bemerkung>fasting</Bemerkung>"));
        assertEquals(4, xml.split("<Messung>").length - 1);
        assertEquals("File created.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importAfterExportGivesBackTheSameData() throws IOException {
        storeReports();
        SQLiteDatabase db = db();
        // A name containing '<' and a comment containing '&' make the round trip depend on XML
        // escaping in the export and unescaping in the import.
        db.execSQL("UPDATE Messwert SET Name = ? WHERE _id = 42", new Object[] {"A<B"});
        LaborDbHelper.saveMeasurement(db, -1, "2024-06-01", 24, 60, "Ibuprofen & Kaffee");
        List<String> before = dump();
        File target = file("backup.xml");
        MainActivity main = exportXml(target);
        // Children are deleted before parents (measurements, then types, then units), so no row is
        // ever left pointing at a removed one.
        db.execSQL("DELETE FROM Messung");
        db.execSQL("DELETE FROM Messwert");
        db.execSQL("DELETE FROM Einheit");
        // Reloads the main screen by hand, so the counter shows the emptied database before the
        // import.
        main.onListRefresh();
        assertEquals("0", ((TextView) main.findViewById(R.id.txtLocCnt)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_import);
        // 123 is the import's request code; the import then waits for confirmation in a dialog.
        pick(main, 123, Uri.fromFile(target));
        AlertDialog confirm = dialog();
        assertEquals("Restore backup", title(confirm));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Import done.", ShadowToast.getTextOfLatestToast());
        // Equality with the earlier dump shows that every unit, type, limit and measurement came
        // back, including the escaped texts.
        assertEquals(before, dump());
        // Three types have reports (ids 1, 42 and 24), so the counter reads 3.
        assertEquals("3", ((TextView) main.findViewById(R.id.txtLocCnt)).getText().toString());
    }

    private static String importFile(MainActivity main, String xml) throws IOException {
        File source = file("bad.xml");
        // Wraps the fragment in an XML declaration and a Backup root, the frame of an exported
        // file.
        Files.write(source.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Backup>" + xml + "</Backup>").getBytes(StandardCharsets.UTF_8));
        // Runs the import task directly, skipping the picker and the confirmation; the task
        // reports errors as a toast, which this method returns.
        new BackupImportTask(main, main, source.getPath()).execute();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void badBackupFilesEndInTheirMessageAndLeaveTheData() throws IOException {
        storeReports();
        List<String> before = dump();
        MainActivity main = start(MainActivity.class);
        // A complete type body; each case below removes or misplaces one part of it.
        String type = "<Name>m</Name><Unterer>1</Unterer><Oberer>2</Oberer><Nachkomma>0</Nachkomma><Pos>1</Pos>";
        assertEquals("Unknown Tag <Foo>", importFile(main, "<Foo/>"));
        // The unit's Name comes after its Messwert here, so the unit has no name when the type
        // begins, and the import fails even though a name follows.
        assertEquals("Tag <Name> for Einheit empty!", importFile(main, "<Einheit><Messwert>" + type + "</Messwert><Name>u</Name></Einheit>"));
        // Each pass strips one tag and its text from the type, for example Pos, and expects the
        // message that names that tag.
        for (String tag : new String[] {"Unterer", "Oberer", "Nachkomma", "Pos"})
            assertEquals("Tag <" + tag + "> empty!", importFile(main, "<Einheit><Name>u</Name><Messwert>"
                    + type.replaceAll("<" + tag + ">[^<]*</" + tag + ">", "") + "</Messwert></Einheit>"));
        // A measurement without a date, or without a value, fails with the missing tag's name.
        assertEquals("Tag <Datum> empty!", importFile(main, "<Einheit><Name>u</Name><Messwert>" + type + "<Messung><Wert>1</Wert></Messung></Messwert></Einheit>"));
        assertEquals("Tag <Wert> empty!", importFile(main, "<Einheit><Name>u</Name><Messwert>" + type + "<Messung><Datum>2024-01-10</Datum></Messung></Messwert></Einheit>"));
        // No failed import changed the stored data, even where a complete unit and type came
        // before the error.
        assertEquals(before, dump());
    }

    @Test
    public void backupThatCannotBeOpenedLeavesTheData() {
        storeReports();
        List<String> before = dump();
        MainActivity main = start(MainActivity.class);
        // A path that was never written; opening it fails, and the toast carries the file name.
        new BackupImportTask(main, main, file("missing.xml").getPath()).execute();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.xml"));
        assertEquals(before, dump());
    }

    /** Below Android 13: the reports stored, storage granted, the main screen started. */
    private static MainActivity startWithStoragePermission() {
        // Granting before the start means the main screen does not ask for storage at launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storeReports();
        return start(MainActivity.class);
    }

    @Test
    @Config(sdk = 28)
    public void xmlExportBelowAndroid13WritesLaborXmlAndSharesIt() throws IOException {
        MainActivity main = startWithStoragePermission();
        // At this platform level the export writes to external storage directly, with no picker.
        shadowOf(main).clickMenuItem(R.id.action_export);
        File written = new File(Environment.getExternalStorageDirectory(), "Labor/labor.xml");
        assertTrue(read(new FileInputStream(written)).contains("<Bemerkung>fasting</Bemerkung>"));
        AlertDialog share = dialog();
        assertEquals("Send file", title(share));
        press(share, DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/xml", send.getType());
        // The shared URI uses the content scheme, and reading it through the resolver yields
        // exactly the written file.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(read(new FileInputStream(written)), read(main.getContentResolver().openInputStream(uri)));
    }

    /** Picks a layout in the Excel dialog: 0 list, 1 table in rows, 2 table in columns. */
    private static void chooseExcelLayout(MainActivity main, int layout) {
        shadowOf(main).clickMenuItem(R.id.action_excel);
        AlertDialog dialog = dialog();
        // The dialog view's second child is the radio group; its children are the layout choices
        // in order.
        ViewGroup group = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
        ((RadioButton) group.getChildAt(layout)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The sheet's cells as shown, a row a string; "*" marks a yellow cell, "#" its note. */
    private static List<String> grid(File xls) throws IOException {
        List<String> rows = new ArrayList<>();
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls))) {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter();
            for (Row row : sheet) {
                StringBuilder text = new StringBuilder();
                // getLastCellNum is one past the last cell, and missing cells add empty text, so
                // columns keep their places. Trailing empty cells are absent, as in the RDW row of
                // layout 1.
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    HSSFCell cell = (HSSFCell) row.getCell(i);
                    text.append(i == 0 ? "" : "|").append(cell == null ? "" : formatter.formatCellValue(cell));
                    // Yellow means a solid fill with foreground RGB 255, 255, 0; other fills are
                    // not marked.
                    if (cell != null && cell.getCellStyle().getFillPattern() == FillPatternType.SOLID_FOREGROUND
                            && Arrays.equals(new short[] {255, 255, 0}, cell.getCellStyle().getFillForegroundColorColor().getTriplet()))
                        text.append('*');
                    if (cell != null && cell.getCellComment() != null)
                        text.append('#').append(cell.getCellComment().getString().getString());
                }
                rows.add(text.toString());
            }
        }
        return rows;
    }

    private static List<String> exportExcel(int layout) throws IOException {
        MainActivity main = start(MainActivity.class);
        chooseExcelLayout(main, layout);
        // The create-document request carries the xls MIME type, and 456 is the spreadsheet
        // export's request code.
        assertEquals("application/vnd.ms-excel", shadowOf(main).peekNextStartedActivityForResult().intent.getType());
        File target = file("labor" + layout + ".xls");
        pick(main, 456, Uri.fromFile(target));
        return grid(target);
    }

    @Test
    public void excelExportWritesEachLayout() throws IOException {
        storeReports();
        // List layout: one row per measurement, type by type, with dates as day.month.year. A
        // missing limit leaves its cell empty, and only the value below its range is yellow.
        assertEquals(Arrays.asList(
                "Measurement|Date|Value|Lower limit|Upper limit|Unit",
                "erythrocytes|10.01.2024|5|4.54|5.77|Mio/µl",
                "erythrocytes|05.03.2024|4.2*#fasting|4.54|5.77|Mio/µl",
                "RDW (ery)|10.01.2024|13||14.9|%",
                "HDL-cholesterol|05.03.2024|55|40||mg/dl"), exportExcel(0));
        // Rows layout: one row per type and one column per date, oldest first; a type with no
        // value on the later date ends early.
        assertEquals(Arrays.asList(
                "Measurement|Lower limit|Upper limit|Unit|10.01.2024|05.03.2024",
                "erythrocytes|4.54|5.77|Mio/µl|5|4.2*#fasting",
                "RDW (ery)||14.9|%|13",
                "HDL-cholesterol|40||mg/dl||55"), exportExcel(1));
        // Columns layout: the same table transposed, with types across and dates down.
        assertEquals(Arrays.asList(
                "|erythrocytes|RDW (ery)|HDL-cholesterol",
                "Lower limit|4.54||40",
                "Upper limit|5.77|14.9",
                "Unit|Mio/µl|%|mg/dl",
                "10.01.2024|5|13",
                "05.03.2024|4.2*#fasting||55"), exportExcel(2));
        // The last choice is remembered.
        shadowOf(start(MainActivity.class)).clickMenuItem(R.id.action_excel);
        ViewGroup group = (ViewGroup) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(1);
        // Index 2, the columns layout, was the last one used.
        assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
    }

    @Test
    @Config(sdk = 28)
    public void excelExportBelowAndroid13WritesLaborXlsAndOffersOpenAndSend() throws IOException {
        MainActivity main = startWithStoragePermission();
        chooseExcelLayout(main, 0);
        File written = new File(Environment.getExternalStorageDirectory(), "Labor/labor.xls");
        assertEquals("erythrocytes|10.01.2024|5|4.54|5.77|Mio/µl", grid(written).get(1));
        AlertDialog offer = dialog();
        assertEquals("Open or send file", title(offer));
        // Neutral opens the file in a viewer and positive sends it; both intents must point at the
        // same URI.
        press(offer, DialogInterface.BUTTON_NEUTRAL);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(open.getData(), uri);
        // The content behind the shared URI is byte for byte the written file.
        assertArrayEquals(Files.readAllBytes(written.toPath()), main.getContentResolver().openInputStream(uri).readAllBytes());
    }

    /** A document provider that refuses every write, as a storage without access does. */
    public static class DeniedProvider extends ContentProvider {
        /**
         * Only openFile takes part here; the other methods return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Thrown for every URI and mode, the same failure that a write without access
            // produces.
            throw new FileNotFoundException("open failed: EACCES (Permission denied)");
        }
    }

    @Test
    public void deniedWriteShowsTheAccessDialogWithThePath() {
        storeReports();
        // Registers the provider under the authority "denied", so content URIs with that authority
        // resolve to it.
        Robolectric.setupContentProvider(DeniedProvider.class, "denied");
        Uri uri = Uri.parse("content://denied/labor.xml");
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_export);
        // The export's write fails, and an access dialog names the picked location.
        pick(main, 789, uri);
        AlertDialog alert = dialog();
        assertEquals("Functionality disabled", title(alert));
        // The message ends with the URI, in the form AppUtils.handleAccessDenied builds, with the
        // path after a blank line.
        assertTrue(shadowOf(alert).getMessage().toString().endsWith("content://denied/labor.xml"));
        alert.dismiss();
        chooseExcelLayout(main, 0);
        pick(main, 456, uri);
        // A new dialog must appear for the spreadsheet export, not the one dismissed above.
        assertNotSame(alert, dialog());
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("content://denied/labor.xml"));
    }
}
