/*
 * Robolectric tests of the main screen. They cover database seeding on first start, the list of
 * latest values per type with range highlighting, and the filter and sort buttons. They also cover
 * the add flow into the report screen, menu enabling, the theme choice, and the storage permission
 * flow on SDK 28. Each test starts MainActivity with Lab.start, acts through views, menus and
 * dialogs, and reads results back from the counter text, list rows, toasts and the database.
 */
package de.nornera.labor;

import static de.nornera.labor.Lab.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.nornera.labor.pro.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String count(Activity activity) {
        // The counter shows the number of rows, or shown / total while a filter is on.
        return ((TextView) activity.findViewById(R.id.txtLocCnt)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.lstWerte);
    }

    /** erythrocytes (Pos 1, 4.54 - 5.77), haemoglobin (Pos 2, 13.5 - 17.5), haematocrit (Pos 3, 40 - 51). */
    private static void storeReports() {
        SQLiteDatabase db = db();
        // Type 1 gets two reports; the later one, 4.2, lies below its range and is the one listed.
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 1, 5.0, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 1, 4.2, "fasting");
        // 17.5 sits exactly on haemoglobin's upper limit.
        LaborDbHelper.saveMeasurement(db, -1, "2024-03-05", 2, 17.5, "");
        LaborDbHelper.saveMeasurement(db, -1, "2024-01-10", 3, 45, "");
    }

    @Test
    public void firstStartSeedsTheDatabaseAndShowsNoReports() {
        MainActivity activity = start(MainActivity.class);
        SQLiteDatabase db = db();
        // A new database holds 25 seeded units and the seeded types, but no measurement.
        assertEquals(25, LaborDbHelper.countUnits(db));
        assertEquals("Mio/µl", LaborDbHelper.getUnitName(db, 1));
        assertEquals("erythrocytes", LaborDbHelper.getMeasurementTypeName(db, 1));
        assertEquals(0, LaborDbHelper.countMeasurements(db));
        assertEquals("Labor (v7.1)", activity.getTitle().toString());
        assertEquals("0", count(activity));
        assertEquals(0, list(activity).getChildCount());
        // With no measurements, the screen opens a dialog titled No lab reports.
        assertEquals("No lab reports", title(dialog()));
    }

    @Test
    @Config(qualifiers = "de")
    public void seededNamesFollowTheDeviceLanguage() {
        // The de qualifier switches resources and the seeded type names come out in German, so
        // seeding reads localized strings.
        start(MainActivity.class);
        assertEquals("Erythrozyten", LaborDbHelper.getMeasurementTypeName(db(), 1));
        assertEquals("Hämoglobin", LaborDbHelper.getMeasurementTypeName(db(), 2));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void mainListShowsTheLatestMeasurementOfEachType() {
        // The tall-screen qualifier lets all three rows be laid out; rows reads only laid-out
        // children.
        storeReports();
        MainActivity activity = start(MainActivity.class);
        assertEquals("3", count(activity));
        // The default order follows Pos. Each type shows its latest report, its value with the
        // type's decimals (4.20, 45), and its comment only when that is not empty.
        assertEquals(Arrays.asList(
                "erythrocytes | 05.03.2024 | 4.20 Mio/µl | ( 4.54 - 5.77 ) | fasting",
                "haemoglobin | 05.03.2024 | 17.5 g/dl | ( 13.5 - 17.5 )",
                "haematocrit | 10.01.2024 | 45 % | ( 40 - 51 )"), rows(list(activity)));
        // Below the range is highlighted; equal to a bound is not.
        assertEquals(Color.YELLOW, background(list(activity).getChildAt(0).findViewById(R.id.txtWert)));
        assertEquals(0, background(list(activity).getChildAt(1).findViewById(R.id.txtWert)));
        // A normal start shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    private static int background(android.view.View view) {
        // The cast requires every value cell to have a ColorDrawable background, even when it is
        // not highlighted; 0 is the transparent colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void filterKeepsMatchingRowsAndClears() {
        storeReports();
        MainActivity activity = start(MainActivity.class);
        ImageView filter = activity.findViewById(R.id.imgButtonFilter);
        // HAEM matches haemoglobin and haematocrit, so matching ignores case; 2 / 3 means two
        // shown out of three.
        filterWith(activity, "HAEM", DialogInterface.BUTTON_POSITIVE);
        assertEquals("2 / 3", count(activity));
        assertEquals(2, list(activity).getChildCount());
        // A second tap clears the filter.
        filter.performClick();
        assertEquals("3", count(activity));
        // "%" is dropped: "HN" matches nothing, where the pattern "H%N" would match haemoglobin.
        filterWith(activity, "H%N", DialogInterface.BUTTON_POSITIVE);
        assertEquals("0 / 3", count(activity));
        filter.performClick();
        // Text that is empty once % is dropped clears the filter, and so does Cancel.
        filterWith(activity, "%", DialogInterface.BUTTON_POSITIVE);
        // filterText is static, so the check reads the activity's state directly; null means no
        // filter.
        assertNull(MainActivity.filterText);
        // Cancel leaves no filter, even with text typed.
        filterWith(activity, "ery", DialogInterface.BUTTON_NEGATIVE);
        assertNull(MainActivity.filterText);
        assertEquals("3", count(activity));
    }

    private static void filterWith(MainActivity activity, String text, int button) {
        activity.findViewById(R.id.imgButtonFilter).performClick();
        // The filter dialog's view is the EditText itself, so its text is set directly.
        AlertDialog ask = dialog();
        ((EditText) shadowOf(ask).getView()).setText(text);
        press(ask, button);
    }

    @Test
    public void sortSwitchesOrderAndIconAndIsRemembered() {
        storeReports();
        MainActivity activity = start(MainActivity.class);
        ImageView sort = activity.findViewById(R.id.imgButtonSort);
        // getCreatedFromResId names the drawable resource the icon came from.
        assertEquals(R.drawable.baseline_format_list_alpha_white_24, shadowOf(sort.getDrawable()).getCreatedFromResId());
        sort.performClick();
        // idle() runs the work the click posted before the rows are read.
        idle();
        assertEquals(R.drawable.baseline_format_list_numbered_white_24, shadowOf(sort.getDrawable()).getCreatedFromResId());
        // Alphabetical order puts haematocrit second, ahead of haemoglobin; Pos order had
        // haemoglobin second.
        assertTrue(rows(list(activity)).get(1).startsWith("haematocrit"));
        // A new activity keeps the order, so the choice is stored beyond a single activity.
        MainActivity next = start(MainActivity.class);
        assertTrue(rows(list(next)).get(1).startsWith("haematocrit"));
        ((ImageView) next.findViewById(R.id.imgButtonSort)).performClick();
        idle();
        assertTrue(rows(list(next)).get(1).startsWith("haemoglobin"));
    }

    @Test
    public void addButtonOpensTheLabReportOfThePickedDate() {
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.imgButtonAdd).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // Months are zero-based in updateDate: 4 is the fifth month, which arrives in the Monat
        // extra as 5.
        picker.updateDate(2024, 4, 17);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        Proben proben = follow(activity, Proben.class);
        assertEquals(17, proben.getIntent().getIntExtra("Tag", 0));
        assertEquals(5, proben.getIntent().getIntExtra("Monat", 0));
        assertEquals(2024, proben.getIntent().getIntExtra("Jahr", 0));
        // The report screen's date spinner selects the picked day, formatted as day.month.year.
        assertEquals("17.05.2024", texts(((android.widget.Spinner) proben.findViewById(R.id.spnDateSelect)).getSelectedView()));
    }

    @Test
    public void menuFollowsTheData() {
        // Without measurements the data actions are disabled; import is not among those checked.
        Menu empty = shadowOf(start(MainActivity.class)).getOptionsMenu();
        for (int id : new int[] {R.id.action_export, R.id.action_excel, R.id.action_proben, R.id.action_uebersicht, R.id.action_print})
            assertFalse(empty.findItem(id).isEnabled());
        LaborDbHelper.saveMeasurement(db(), -1, "2024-01-10", 1, 5.0, "");
        Menu one = shadowOf(start(MainActivity.class)).getOptionsMenu();
        // One measurement enables them all, import included.
        for (int id : new int[] {R.id.action_export, R.id.action_excel, R.id.action_proben, R.id.action_uebersicht, R.id.action_print, R.id.action_import})
            assertTrue(one.findItem(id).isEnabled());
        assertFalse(one.findItem(R.id.action_get_permissions).isVisible());
    }

    private static AlertDialog themeDialog(MainActivity activity, boolean dark) {
        shadowOf(activity).clickMenuItem(R.id.action_selecttheme);
        AlertDialog dialog = dialog();
        // The radio group is the dialog view's first child: index 0 is light and 1 is dark.
        RadioGroup group = (RadioGroup) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        ((RadioButton) group.getChildAt(dark ? 1 : 0)).setChecked(true);
        // The neutral button confirms the choice.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        return dialog;
    }

    @Test
    public void themeChoiceIsSavedAndUsedByTheNextActivity() {
        MainActivity activity = start(MainActivity.class);
        themeDialog(activity, false);
        // Light shows no toast here; dark shows the themehint text.
        assertEquals(0, ShadowToast.shownToastCount());
        themeDialog(activity, true);
        assertEquals(activity.getString(R.string.themehint), ShadowToast.getTextOfLatestToast());
        // Another activity picks up the dark style at creation, and after a restart MainActivity's
        // static darkTheme is set.
        Messwerte next = start(Messwerte.class);
        assertEquals(R.style.DarkTheme, next.getThemeResId());
        MainActivity again = start(MainActivity.class);
        assertTrue(MainActivity.darkTheme);
        assertEquals(R.style.DarkTheme, again.getThemeResId());
    }

    @Test
    @Config(qualifiers = "night")
    public void defaultThemeFollowsSystemNightModeUnlessDisabled() {
        // In night mode the default theme is dark.
        start(MainActivity.class);
        assertTrue(MainActivity.darkTheme);
        // MODE_NIGHT_NO makes AppUtils.isDarkThemeDisabled true, and the next start picks light.
        RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class).setNightMode(UiModeManager.MODE_NIGHT_NO);
        start(MainActivity.class);
        assertFalse(MainActivity.darkTheme);
    }

    @Test
    @Config(sdk = 28, qualifiers = "night")
    public void defaultThemeIsLightWhereDarkThemeIsUnsupported() {
        // SDK 28 is below Q, so isDarkThemeUnsupported is true and night mode is ignored.
        start(MainActivity.class);
        assertFalse(MainActivity.darkTheme);
    }

    private static Intent permissionRequest(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // null when the activity started nothing for a result.
        return request == null ? null : request.intent;
    }

    private static void answer(Activity activity, Intent request, int result) {
        // The reply carries the permission names and grant codes under the platform's
        // request-permission extra keys; Robolectric routes it to onRequestPermissionsResult of
        // the fragment that asked.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    @Test
    @Config(sdk = 28)
    public void refusedStoragePermissionShowsAlertAndIsRemembered() {
        MainActivity activity = start(MainActivity.class);
        // On SDK 28 the first start asks for storage through the platform's permission request
        // activity.
        Intent request = permissionRequest(activity);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // The user refuses.
        answer(activity, request, PackageManager.PERMISSION_DENIED);
        // After the refusal an access alert appears; OK leads on to the no-reports dialog, and
        // import stays disabled.
        AlertDialog alert = dialog();
        assertEquals("Functionality disabled", title(alert));
        press(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals("No lab reports", title(dialog()));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_import).isEnabled());
        // Not asked again at the next start, but again from the menu.
        MainActivity next = start(MainActivity.class);
        // The refusal is kept across starts: there is no request at launch, but the
        // get-permissions item asks again.
        assertNull(permissionRequest(next));
        shadowOf(next).clickMenuItem(R.id.action_get_permissions);
        assertNotNull(permissionRequest(next));
    }

    @Test
    @Config(sdk = 28)
    public void grantAtFirstStartUpdatesTheMainScreen() {
        MainActivity activity = start(MainActivity.class);
        Intent request = permissionRequest(activity);
        // The grant is set in the application before answering, so checks made after the answer
        // find storage allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(activity, request, PackageManager.PERMISSION_GRANTED);
        // After the grant the no-reports dialog shows, import is enabled and the permission item
        // is hidden.
        assertEquals("No lab reports", title(dialog()));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_import).isEnabled());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_get_permissions).isVisible());
    }

    @Test
    @Config(sdk = 28)
    public void grantedStoragePermissionAsksNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start(MainActivity.class);
        // With storage already granted, no request is started.
        assertNull(permissionRequest(activity));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_import).isEnabled());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_get_permissions).isVisible());
    }

    @Test
    public void makersSiteOpensInTheBrowser() {
        MainActivity activity = start(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_nornera);
        // Opening the maker's site starts a VIEW intent with the web address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.nornera.de", intent.getDataString());
    }
}
