/*
 * Shared statics for the Robolectric tests. They open the test database, start activities through
 * their full lifecycle, and drive dialogs, buttons, context menus and list rows, calling idle()
 * after each action so that queued main-looper work runs before the test checks results. The text
 * helpers turn a view tree into comparable strings.
 */
package de.nornera.labor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: the app's database, starting screens, dialogs and menus as a user meets them. */
final class Lab {
    static SQLiteDatabase db() {
        // Creates a new helper on every call; each one opens the same database of the test
        // application.
        return new LaborDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void idle() {
        // Runs everything queued on the paused main looper, such as posted task results and
        // dialogs waiting to show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> activityClass) {
        // setup drives create, start, resume and visible, so menus and first dialogs exist on
        // return.
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that `from` asked for, checking that it is of the expected class. */
    static <T extends Activity> T follow(Activity from, Class<T> activityClass) {
        // Consumes the next started intent; if there is none, intent is null and the following
        // line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // Passes the intent on, so the new activity's extras are the ones the caller set.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog dialog) {
        // A missing title comes back as the text "null" instead of an exception.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    static void press(AlertDialog dialog, int which) {
        // getButton is null for a button the dialog lacks, which makes the click throw.
        dialog.getButton(which).performClick();
        idle();
    }

    /** Long-presses a list row; the context menu shows as a dialog. */
    static AlertDialog openContextMenu(View row) {
        row.performLongClick();
        return dialog();
    }

    /** The context menu's item with that id. */
    static MenuItem menuItem(AlertDialog menu, int itemId) {
        return (MenuItem) menu.getListView().getAdapter().getItem(indexOf(menu, itemId));
    }

    private static int indexOf(AlertDialog menu, int itemId) {
        ListAdapter items = menu.getListView().getAdapter();
        // Linear search by id; the first matching position wins.
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItem(i)).getItemId() == itemId)
                return i;
        throw new AssertionError("no menu item " + itemId);
    }

    /** Long-presses a list row and picks the context menu item with that id. */
    static void contextMenu(View row, int itemId) {
        AlertDialog menu = openContextMenu(row);
        shadowOf(menu).clickOnItem(indexOf(menu, itemId));
        idle();
    }

    /** The shown row of a list whose texts begin with the given text. */
    static View row(ViewGroup list, String start) {
        // Searches only rows laid out as children, not every adapter item, and returns the first
        // row whose text begins with start.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).startsWith(start))
                return list.getChildAt(i);
        throw new AssertionError("no row " + start);
    }

    /** The visible texts of every shown row of a list, each row's joined by " | ". */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /**
     * A visible TextView gives its text and a hidden one gives nothing; any other view must be a
     * ViewGroup, whose non-empty parts are joined. Example: a row with name, date, value, range
     * and a gone comment yields four parts.
     */
    static String texts(View view) {
        if (view instanceof TextView)
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        StringBuilder text = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String part = texts(group.getChildAt(i));
            if (!part.isEmpty())
                text.append(text.length() == 0 ? "" : " | ").append(part);
        }
        return text.toString();
    }
}
