/*
 * Runs the main screen, which lists the latest Messung of each Messwert and offers filter, sort,
 * add, history, import, export, Excel export, print and theme actions. reloadList builds the list
 * from a raw SQL query and hands the cursor to ValueAdapter, which binds each row and highlights
 * values outside their Unterer/Oberer range. Call order matters: onCreate loads preferences, the
 * theme and file paths; onStart attaches listeners, settles storage permission, reloads the list
 * and refreshes the options menu; onStop detaches most listeners; onDestroy closes the cursor and
 * database. Export uses a create-document picker from TIRAMISU on and fixed files before it, and
 * import uses a picker from KITKAT on; picker results come back through onActivityResult under
 * request codes 123, 456 and 789.
 */
package de.nornera.labor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import backup.ImportCallback;
import de.nornera.labor.pro.R;
import util.AppUtils;
import widgets.PermissionCallback;

import java.io.File;
import java.util.Calendar;

public class MainActivity extends Activity implements PermissionCallback, ImportCallback
{
  /**
   * Active list filter, or null for no filter. It is static and reset to null in onCreate, and
   * reloadList treats an empty string as a request to clear it.
   */
  static String filterText;
  /**
   * Static, like rowHighlightColor, because the static ValueAdapter reads the highlight colour
   * without an activity reference. Read once in onCreate from the "DarkTheme" preference.
   */
  static boolean darkTheme;
  static int rowHighlightColor;

  private SQLiteDatabase database;
  private Context context;
  private SimpleCursorAdapter adapter;
  private ListView listView;
  private ImageView addButton;
  private ImageView filterButton;
  private ImageView sortButton;
  private TextView countView;
  /**
   * True on platforms where no runtime storage check is made, otherwise the result of the onStart
   * permission check. It gates import, export and Excel in updateMenuState.
   */
  private boolean storagePermitted;
  /**
   * Persisted as "PermStorageDeclined" so onStart stops asking again after a denial; cleared when
   * the user picks the get-permissions menu item.
   */
  private boolean permissionDeclined;
  private SharedPreferences preferences;
  /**
   * Together with xlsTableInRows this encodes the three Excel layouts: list (false, any), table in
   * rows (true, true) and table in columns (true, false).
   */
  private boolean xlsFormatTable;
  private boolean xlsTableInRows;
  private boolean sortAlpha;
  /**
   * Fixed labor.xml path below TIRAMISU, used both as the export target and as the import source;
   * null from TIRAMISU on, where pickers supply the URIs.
   */
  private File importFile;
  /**
   * Only assigned below TIRAMISU; showExportDialog reads it only on that branch.
   */
  private File exportFile;
  /**
   * Set when an import file has been picked so that the following onStart skips the no-reports
   * dialog once and resets the flag.
   */
  private boolean importPending;
  /**
   * Holds only the XML ExportTask, so onDestroy can cancel it; Excel and import tasks are not
   * tracked.
   */
  private ExportTask currentTask;
  /**
   * Stays null until onCreateOptionsMenu runs, which is why updateMenuState and the export branch
   * check for null.
   */
  private Menu optionsMenu;

  public MainActivity() { optionsMenu = null; }

  /**
   * Enables or shows menu items from the permission state, the platform level and the number of
   * stored measurements. Items that need data (export, Excel, Proben, Uebersicht, print) are
   * disabled while LaborDbHelper.countMeasurements returns 0. A null menu is ignored, because
   * onStart can run before the menu exists.
   */
  private void updateMenuState(Menu menu)
  {
    if (menu != null)
    {
      if (storagePermitted)
      {
        // From KITKAT on, import opens a picker, so it does not depend on the fixed file; below
        // that it is enabled only if labor.xml already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
          menu.findItem(R.id.action_import).setEnabled(true);
        else
          menu.findItem(R.id.action_import).setEnabled(importFile.exists());
      }
      else
        menu.findItem(R.id.action_import).setEnabled(false);
      menu.findItem(R.id.action_export).setEnabled(storagePermitted && LaborDbHelper.countMeasurements(database) != 0);
      menu.findItem(R.id.action_excel).setEnabled(storagePermitted && LaborDbHelper.countMeasurements(database) != 0);
      menu.findItem(R.id.action_get_permissions).setVisible(!storagePermitted);
      menu.findItem(R.id.action_proben).setEnabled(LaborDbHelper.countMeasurements(database) != 0);
      menu.findItem(R.id.action_uebersicht).setEnabled(LaborDbHelper.countMeasurements(database) != 0);
      menu.findItem(R.id.action_print).setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
      menu.findItem(R.id.action_print).setEnabled(LaborDbHelper.countMeasurements(database) != 0);
    }
  }

  /**
   * Lets the user pick the light or dark theme and saves the choice under "DarkTheme". The theme
   * is applied only in onCreate, so the change takes effect the next time the activity is created,
   * which the toast announces.
   */
  private void showThemeDialog()
  {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final LinearLayout form = new LinearLayout(this);
    form.setOrientation(LinearLayout.VERTICAL);
    form.setPadding(25, 16,0, 16);
    final RadioGroup radioGroup = new RadioGroup(this);
    radioGroup.setPadding(0, 10, 0, 0);
    final RadioButton lightButton = new RadioButton(this);
    lightButton.setText(R.string.lighttheme);
    radioGroup.addView(lightButton);
    final RadioButton darkButton = new RadioButton(this);
    darkButton.setText(R.string.darktheme);
    radioGroup.addView(darkButton);
    if (darkTheme)
      darkButton.setChecked(true);
    else
      lightButton.setChecked(true);
    form.addView(radioGroup);
    builder.setTitle(R.string.select_theme).setView(form).
            setNeutralButton(R.string.save, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int whichButton)
              {
                // Compared before darkTheme is overwritten, so the hint appears only when the
                // selection actually changed.
                final boolean hint = (darkTheme != darkButton.isChecked());
                darkTheme = darkButton.isChecked();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("DarkTheme", darkTheme);
                editor.apply();
                if (hint)
                  Toast.makeText(context, R.string.themehint, Toast.LENGTH_LONG).show();
                dialog.cancel();
              }
            });
    builder.create().show();
  }

  /**
   * Shows an informational dialog only when the database holds no measurements; otherwise it does
   * nothing.
   */
  private void showNoReportsDialog()
  {
    if (LaborDbHelper.countMeasurements(database) == 0)
    {
      final AlertDialog.Builder b = new AlertDialog.Builder(context);
      b.setTitle(R.string.nolabreports).setMessage(R.string.nolabreportsmsg).
              setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int id)
                {
                  dialog.cancel();
                }
              }).setOnCancelListener(new DialogInterface.OnCancelListener()
      {
        public void onCancel(DialogInterface dialog)
        {
          dialog.dismiss();
        }
      });
      AlertDialog help = b.create();
      help.show();
    }
  }

  /**
   * Import confirmation for platforms below KITKAT, which read the fixed labor.xml. If the file
   * has disappeared by the time the user confirms, the positive button does nothing.
   */
  private void showImportDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.doimport);
    builder.setMessage(R.string.importmsg);

    builder.setPositiveButton(R.string.importt, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        if (importFile.exists())
        {
          BackupImportTask task = new BackupImportTask(context, MainActivity.this, importFile.toString());
          task.execute();
        }
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
      }
    });

    builder.show();
  }

  /**
   * Opens the system content chooser under request code 123. The type is left as any so that the
   * chooser accepts EXTRA_MIME_TYPES, which narrows the choice to text/xml; onActivityResult
   * handles the result.
   */
  private void chooseImportFile()
  {
    Intent chooseFile;
    Intent intent;
    chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
    chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
    chooseFile.setType("*/*");
    chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"text/xml"});
    intent = Intent.createChooser(chooseFile, "Open folder");
    startActivityForResult(intent, 123);
  }

  /**
   * Asks the system to create a document under the given name, starting in the public Documents
   * directory. Request code 789 means the XML backup and gets text/xml; any other code, in
   * practice 456, gets the Excel type, and onActivityResult dispatches on the same code.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void createDocument(String fileName, int requestCode)
  {
    String mimetype;
    if (requestCode == 789)
      mimetype = "text/xml";
    else
      mimetype = "application/vnd.ms-excel";
    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType(mimetype);

    intent.putExtra(Intent.EXTRA_TITLE, fileName);
    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {mimetype});
    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
            Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)));

    startActivityForResult(intent, requestCode);
  }

  /**
   * Called back after an import finishes: the empty filter clears any active filter, and the menu
   * is refreshed because the measurement count may have changed.
   */
  @Override
  public void onListRefresh()
  {
    reloadList("");
    updateMenuState(optionsMenu);
  }

  /**
   * Records and persists the denial so onStart will not request the permission again. The positive
   * button cancels the dialog, and cancelling runs the cancel listener, so the no-reports dialog
   * follows the denial notice either way.
   */
  @Override
  public void onStoragePermissionDenied(int code)
  {
    storagePermitted = false;
    permissionDeclined = true;

    // Alert
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.disabled_functionality).setMessage(R.string.nostoragepermission).
            setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
              }
            }).setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface dialog)
      {
        showNoReportsDialog();
      }
    });

    final Dialog alert = builder.create();
    
    alert.show();

    SharedPreferences.Editor preferencesEditor = preferences.edit();
    preferencesEditor.putBoolean("PermStorageDeclined", permissionDeclined);
    preferencesEditor.apply();
  }

  /**
   * Rebuilds the list cursor. A null filter keeps the current filterText, an empty string clears
   * it, and any other text becomes the new filter, so sort toggles pass null to keep filtering
   * while clear actions pass "". The old cursor is closed by changeCursor, and the count label is
   * updated last.
   */
  @SuppressLint("DefaultLocale")
  public void reloadList(String filter)
  {
    if (filter != null)
    {
      if (filter.equals(""))
        filterText = null;
      else
        filterText = filter;
    }
    final String sort;
    if (sortAlpha)
      sort = "ORDER BY UPPER(Messwert.Name);";
    else
      sort = "ORDER BY Pos;";
    // Latest measurement of every value
    final String query = "SELECT m1._id AS _id, Datum, Messwert.Name AS Blutwert, Wert, Einheit.Name AS Einheit, Unterer, Oberer, Nachkomma, m1.Messwert, Kommentar " +
            "FROM Messung AS m1, Messwert, Einheit " +
            "WHERE Datum = (SELECT MAX(Datum)                " +
            "               FROM Messung AS m2                " +
            "               WHERE m2.Messwert = m1.Messwert) " +
            "AND Messwert._id = m1.Messwert " +
            "AND Einheit._id = Messwert.Einheit " + sort;
    // The unfiltered query always runs first because its row count is the total shown in the
    // label.
    Cursor measures = database.rawQuery(query, null);
    final int totalCount = measures.getCount();
    int shownCount = totalCount;

    // A second query runs only when filtering. totalCount stays the unfiltered total, so 3 matches
    // among 12 values show as "3 / 12", and an unfiltered list shows just "12".
    if (filterText != null)
    {
      final String filterQuery = "SELECT m1._id AS _id, Datum, Messwert.Name AS Blutwert, Wert, Einheit.Name AS Einheit, Unterer, Oberer, Nachkomma, m1.Messwert, Kommentar " +
              "FROM Messung AS m1, Messwert, Einheit " +
              "WHERE Datum = (SELECT MAX(Datum)                " +
              "               FROM Messung AS m2                " +
              "               WHERE m2.Messwert = m1.Messwert) " +
              "AND Messwert._id = m1.Messwert " +
              "AND Einheit._id = Messwert.Einheit " +
              "AND Blutwert LIKE ? " +
              sort;
      // The unfiltered cursor is closed here because only the filtered one goes to the adapter.
      measures.close();
      measures = database.rawQuery(filterQuery, new String[] {"%" + filterText + "%"});
      shownCount = measures.getCount();
    }
    adapter.changeCursor(measures);
    adapter.notifyDataSetChanged();
    if (shownCount != totalCount)
      countView.setText(String.format("%d / %d", shownCount, totalCount));
    else
      countView.setText(String.format("%d", shownCount));
  }
  
  /**
   * Lets the user choose one of three Excel layouts, preselecting the saved one, and stores the
   * choice before exporting. From TIRAMISU on, the file location comes from a create-document
   * picker (code 456) and the export starts in onActivityResult; below that, the export writes
   * straight to the fixed labor.xls.
   */
  public void showExportDialog()
  {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final LinearLayout form = new LinearLayout(this);
    form.setOrientation(LinearLayout.VERTICAL);
    form.setPadding(25, 0,0, 0);
    final TextView prompt = new TextView(this);
    prompt.setText(R.string.filelayout);
    prompt.setTypeface(null, Typeface.BOLD);
    prompt.setPadding(10, 32, 25, 0);
    form.addView(prompt);
    final RadioGroup radioGroup = new RadioGroup(this);
    radioGroup.setPadding(0, 10, 0, 32);
    final RadioButton listButton = new RadioButton(this);
    listButton.setText(R.string.filelist);
    radioGroup.addView(listButton);
    final RadioButton tableRowsButton = new RadioButton(this);
    tableRowsButton.setText(R.string.filetablerows);
    radioGroup.addView(tableRowsButton);
    final RadioButton tableColsButton = new RadioButton(this);
    tableColsButton.setText(R.string.filetablecols);
    radioGroup.addView(tableColsButton);
    if (xlsFormatTable)
    {
      if (xlsTableInRows)
        tableRowsButton.setChecked(true);
      else
        tableColsButton.setChecked(true);
    }
    else
      listButton.setChecked(true);
    form.addView(radioGroup);
    
    builder.setTitle("Excel-Export").setView(form).
      setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.dismiss();
        }
      }).
      setPositiveButton("Export", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int whichButton)
        {
          // Rows selected gives (true, true), columns gives (true, false) and list gives (false,
          // false); these are the two flags the export task and the next dialog read.
          xlsFormatTable = (tableRowsButton.isChecked() || tableColsButton.isChecked());
          xlsTableInRows = tableRowsButton.isChecked();
          SharedPreferences.Editor editor = preferences.edit();
          editor.putBoolean("XlsFormatTable", xlsFormatTable);
          editor.putBoolean("XlsTableInRows", xlsTableInRows);
          editor.apply();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            createDocument("labor.xls", 456);
          else
          {
            ExcelExportTask task = new ExcelExportTask(context, xlsFormatTable, xlsTableInRows, exportFile.toString());
            task.execute();
          }
        }
      });

    Dialog importAlert = builder.create();
    importAlert.show();      
  }

  /**
   * Dispatches picker results by request code: 123 is an import file, 456 an Excel target and 789
   * an XML export target. For 456 and 789 only a null Intent stops the task, and the URI string
   * from getDataString is passed on as the file name.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 123)
    {
      if (resultCode == RESULT_OK)
      {
        // Set before the null check, so even a failed pick suppresses the next no-reports dialog.
        importPending = true;
        if (data == null)
        {
          Toast.makeText(context, "Internal error (No data).", Toast.LENGTH_LONG).show();
          return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.doimport);
        builder.setMessage(R.string.importmsg);

        builder.setPositiveButton(R.string.importt, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // The chosen document's URI string stands in for a file path here, unlike the
            // pre-KITKAT path that passes importFile.
            BackupImportTask task = new BackupImportTask(context, MainActivity.this, data.getDataString());
            task.execute();
          }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.cancel();
          }
        });
        builder.show();
      }
      return;
    }
    if (requestCode == 456)
    {
      if (data == null)
        return;
      final ExcelExportTask task = new ExcelExportTask(context, xlsFormatTable, xlsTableInRows, data.getDataString());
      task.execute();
    }
    else if (requestCode == 789)
    {
      if (data == null)
        return;
      // Stored in currentTask so that onDestroy can cancel the export.
      currentTask = new ExportTask(context, data.getDataString());
      currentTask.execute();
    }
  }

  /**
   * Opens the history for the long-pressed row, in the same way as ItemClickListener does for a
   * tap. The item position comes from the AdapterContextMenuInfo, and super is always called, so
   * its result is what is returned.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.action_historie)
    {
      Intent intent = new Intent(context, Historie.class);

      Cursor c = (Cursor) adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
      // Column 8 of the list query is m1.Messwert, and the current sort mode is passed along.
      intent.putExtra("Messwert", c.getLong(8));
      intent.putExtra("SortAlpha", sortAlpha);
      startActivity(intent);
    }
    return super.onContextItemSelected(item);
  }

  /**
   * The theme and highlight colour are chosen before super.onCreate and setContentView, since a
   * theme set later would not apply to the inflated layout. The adapter starts with no cursor; the
   * first cursor arrives from reloadList in onStart.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    context = this;
    preferences = getPreferences(Context.MODE_PRIVATE);
    // The default is dark only when the system is in night mode and AppUtils reports dark theme as
    // neither disabled nor unsupported; a saved "DarkTheme" value overrides this default.
    boolean defDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            && !AppUtils.isDarkThemeDisabled(context) && !AppUtils.isDarkThemeUnsupported(context);
    darkTheme = preferences.getBoolean("DarkTheme", defDark);
    if (darkTheme)
    {
      setTheme(R.style.DarkTheme);
      // A dark yellow keeps highlighted rows readable on the dark background, where plain yellow
      // is used in the light theme.
      rowHighlightColor = Color.rgb(96, 96, 0);
    }
    else
      rowHighlightColor = Color.YELLOW;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    this.setTitle(this.getString(R.string.app_name) + " (v7.1)");
    filterText = null;
    LaborDbHelper databaseHelper = new LaborDbHelper(this);
    database = databaseHelper.getWritableDatabase();
    listView = findViewById(R.id.lstWerte);
    // ValueAdapter overrides bindView and fills every view itself, so these column and id arrays
    // do not decide what each row shows.
    String[] columns = new String[] {"Datum", "Messwert", "Wert", "Einheit", "Unterer", "Oberer", "Nachkomma"};
    int[] fields = new int[] {R.id.txtDatum, R.id.txtMesswert, R.id.txtWert, R.id.txtReferenz,0, 0, 0};

    adapter = new ValueAdapter(this, R.layout.main_one_line, null, columns, fields, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    listView.setAdapter(adapter);
    registerForContextMenu(listView);

    addButton = findViewById(R.id.imgButtonAdd);
    filterButton = findViewById(R.id.imgButtonFilter);
    sortButton = findViewById(R.id.imgButtonSort);
    countView = findViewById(R.id.txtLocCnt);
    permissionDeclined = preferences.getBoolean("PermStorageDeclined", false);
    xlsFormatTable = preferences.getBoolean("XlsFormatTable", true);
    xlsTableInRows = preferences.getBoolean("XlsTableInRows", true);

    sortAlpha = preferences.getBoolean("SortAlpha", false);
    // The icon shows the sort order the next tap will switch to: the numbered icon while sorted
    // alphabetically, and the alphabetical icon while sorted by Pos.
    if (sortAlpha)
      sortButton.setImageResource(R.drawable.baseline_format_list_numbered_white_24);
    else
      sortButton.setImageResource(R.drawable.baseline_format_list_alpha_white_24);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      importFile = null;
    else
    {
      File dir;
      
      // From R on, the files live in a Labor folder under the public Documents directory, and
      // before R under the external storage root.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
      else
        dir = Environment.getExternalStorageDirectory();
      dir = new File(dir, "Labor");      
      importFile = new File(dir, "labor.xml");
      exportFile = new File(dir, "labor.xls");
    }
    importPending = false;
    currentTask = null;
  }

  /**
   * Inflates the row context menu only for the measurement list; other views get just the default
   * handling from super.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    if (v.getId() == R.id.lstWerte) 
    {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.main_cmenu, menu);
    }
    super.onCreateContextMenu(menu, v, menuInfo);
  }

  /**
   * Keeps the menu in optionsMenu so that later events (permission results, imports, exports) can
   * update item states without waiting for the menu to be rebuilt.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main_menu, menu);
    optionsMenu = menu;
    updateMenuState(menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * changeCursor(null) closes the adapter's current cursor before the database it came from is
   * closed.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    adapter.changeCursor(null);
    database.close();
    if (currentTask != null)
      currentTask.cancel(true);
  }

  /**
   * Returns true for each handled item and false for any other id.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean bRetVal = false;
    
    Intent intent;
    switch (item.getItemId())
    {
      case R.id.action_messwerte:
        intent = new Intent(this, Messwerte.class);
        startActivity(intent);
        bRetVal = true;
        break;
      case R.id.action_einheiten:
        intent = new Intent(this, Einheiten.class);
        startActivity(intent);
        bRetVal = true;
        break;
      case R.id.action_export:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
          createDocument("labor.xml", 789);
        else
        {
          // Below TIRAMISU the XML export writes to the same labor.xml that the pre-KITKAT import
          // reads.
          currentTask = new ExportTask(context, importFile.toString());
          currentTask.execute();
        }
        // After an export the backup file exists, so the import item follows only the permission
        // state from here on.
        if (optionsMenu != null)
          optionsMenu.findItem(R.id.action_import).setEnabled(storagePermitted);
        bRetVal = true;
        break;
      case R.id.action_get_permissions:
        permissionDeclined = false;
        AppUtils.requestPermission(context, 1, this);
        bRetVal = true;
        break;
      case R.id.action_import:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
          chooseImportFile();
        else
          showImportDialog();
        bRetVal = true;
        break;
      case R.id.action_excel:
        showExportDialog();
        bRetVal = true;
        break;
      case R.id.action_proben:
        intent = new Intent(this, Proben.class);
        // Zero for Tag, Monat and Jahr is passed instead of a date from the picker used by
        // AddClickListener.
        intent.putExtra("Tag", 0);
        intent.putExtra("Monat", 0);
        intent.putExtra("Jahr", 0);
        startActivity(intent);
        bRetVal = true;
        break;
      case R.id.action_uebersicht:
        intent = new Intent(this, Uebersicht.class);
        startActivity(intent);
        bRetVal = true;
        break;
      case R.id.action_selecttheme:
        showThemeDialog();
        bRetVal = true;
        break;
      case R.id.action_print:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
          PrintManager printManager = (PrintManager)getSystemService(Context.PRINT_SERVICE);
          printManager.print(getString(R.string.app_name), new ReportPrintAdapter(this), null);
        }
        bRetVal = true;
        break;
      case R.id.action_nornera:
        AppUtils.openNorneraSite(context);
        bRetVal = true;
    }
    return bRetVal;
  }

  /**
   * Listeners are attached here and removed in onStop, so they are active only while the activity
   * is visible.
   */
  @Override
  protected void onStart() 
  {
    int sdkVersion = Build.VERSION.SDK_INT;
    super.onStart();
    addButton.setOnClickListener(new AddClickListener());
    filterButton.setOnClickListener(new FilterClickListener());
    sortButton.setOnClickListener(new SortClickListener());
    listView.setOnItemClickListener(new ItemClickListener());
    // A runtime check is made only from M up to below TIRAMISU; other levels are treated as
    // permitted without asking. A request is sent only if the user has not declined before.
    if (sdkVersion < Build.VERSION_CODES.TIRAMISU && sdkVersion >= Build.VERSION_CODES.M)
    {
      if (sdkVersion >= Build.VERSION_CODES.M)
      {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
          storagePermitted = false;
          if (!permissionDeclined)
            AppUtils.requestPermission(context, 1, this);
        }
        else
          storagePermitted = true;
      }
    }
    else
      storagePermitted = true;
    // Null keeps whatever filter is active, so returning from another screen does not drop it.
    reloadList(null);
    // While a permission request is outstanding, the menu update and the no-reports dialog wait.
    // onStoragePermissionDenied shows that dialog after its own; a grant runs onStart again.
    if (storagePermitted || permissionDeclined)
    {
      updateMenuState(optionsMenu);
      if (!importPending)
        showNoReportsDialog();
      else
        importPending = false;
    }
  }

  /**
   * Detaches the item, add and filter listeners that onStart attaches; the sort listener is
   * replaced on the next onStart.
   */
  @Override
  protected void onStop()
  {
    super.onStop();
    listView.setOnItemClickListener(null);
    addButton.setOnClickListener(null);
    filterButton.setOnClickListener(null);
  }

  /**
   * Caches the row's text views in the view tag so bindView does not look them up again for each
   * recycled row.
   */
  private static class ViewHolder
  {
    public TextView date;
    public TextView name;
    public TextView value;
    public TextView reference;
    public TextView comment;
  }

  /**
   * Binds rows from the list query by column index (1 Datum, 2 Blutwert, 3 Wert, 4 Einheit, 5
   * Unterer, 6 Oberer, 7 Nachkomma, 9 Kommentar), so the column order of both queries in
   * reloadList must not change.
   */
  private static class ValueAdapter extends SimpleCursorAdapter
  {
    private ValueAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags)
    {
      super(context, layout, c, from, to, flags);
    }

    /**
     * A single view type means each recycled view came from newView and carries a ViewHolder tag.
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

    @Override
    @SuppressLint({ "DefaultLocale", "SetTextI18n" })
    public void bindView(View v, Context context, Cursor c)
    {
      ViewHolder holder = (ViewHolder)v.getTag();
      String date = c.getString(1);
      // Nachkomma sets the number of decimal places: with 2 the format is "%.2f", so 5.236 shows
      // as "5.24".
      int dec = c.getInt(7);
      String format = "%." + String.format("%d", dec) + "f";
      double measurement = c.getDouble(3);
      double lowerRef = c.getDouble(5);
      double upperRef = c.getDouble(6);
      String comment = c.getString(9);
          
      holder.name.setText(c.getString(2));
      // Reads the year from characters 0–3, the month from 5–6 and the day from 8–9, and shows
      // them as day.month.year; Datum must be at least ten characters long.
      holder.date.setText(date.substring(8, 10) + "." + date.substring(5, 7) + "." + date.substring(0, 4));
      // String.format uses the default locale, which may write a decimal comma; the replace turns
      // it back into a point.
      holder.value.setText(String.format(format, measurement).replace(",", ".") + " " + c.getString(4));
      holder.reference.setText("( " + ValueFormatter.formatRange(lowerRef, upperRef, dec) + " )");
      if (comment == null)
        holder.comment.setVisibility(View.GONE);
      else
      {
        holder.comment.setVisibility(View.VISIBLE);
        holder.comment.setText(comment);
      }
      // Inclusive range: with Unterer 3.5 and Oberer 5.0, the value 5.0 is not highlighted but 5.2
      // is.
      if ((measurement < lowerRef) || (measurement > upperRef))
      {
        holder.date.setBackgroundColor(rowHighlightColor);
        holder.name.setBackgroundColor(rowHighlightColor);
        holder.value.setBackgroundColor(rowHighlightColor);
        holder.reference.setBackgroundColor(rowHighlightColor);
        holder.comment.setBackgroundColor(rowHighlightColor);
      }
      else
      {
        // Rows are recycled, so the highlight must be cleared explicitly.
        holder.date.setBackgroundColor(Color.TRANSPARENT);
        holder.name.setBackgroundColor(Color.TRANSPARENT);
        holder.value.setBackgroundColor(Color.TRANSPARENT);
        holder.reference.setBackgroundColor(Color.TRANSPARENT);
        holder.comment.setBackgroundColor(Color.TRANSPARENT);
      }
    }
    
    /**
     * Creates the row view with its ViewHolder tag, which bindView depends on.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
      ViewHolder holder = new ViewHolder();
      View v = LayoutInflater.from(context).inflate(R.layout.main_one_line, parent, false);
      holder.date = v.findViewById(R.id.txtDatum);
      holder.name = v.findViewById(R.id.txtMesswert);
      holder.value = v.findViewById(R.id.txtWert);
      holder.reference = v.findViewById(R.id.txtReferenz);
      holder.comment = v.findViewById(R.id.txtComment);
      v.setTag(holder);
      return v;
    }
  }

  /**
   * Toggles between ordering by Pos and alphabetical ordering by name, swaps the icon, reloads
   * with the current filter kept and saves the choice as "SortAlpha".
   */
  private class SortClickListener implements View.OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      sortAlpha = ! sortAlpha;
      if (sortAlpha)
        sortButton.setImageResource(R.drawable.baseline_format_list_numbered_white_24);
      else
        sortButton.setImageResource(R.drawable.baseline_format_list_alpha_white_24);
      reloadList(null);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("SortAlpha", sortAlpha);
      editor.apply();
    }
  }
      
  /**
   * Works as a toggle: with a filter active, a tap clears it; otherwise the tap opens a text
   * dialog. Cancelling the dialog also reloads with no filter.
   */
  private class FilterClickListener implements View.OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      if (filterText != null)
        reloadList("");
      else
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);
        input.setText("");
        EditTextHelper.configureEditText(input);
        input.setPadding(25, 25, 25, 25);
        builder.setTitle(R.string.filtertitle).setView(input).
                setPositiveButton(R.string.filterok, new DialogInterface.OnClickListener()
                {
                  public void onClick(DialogInterface dialog, int whichButton)
                  {
                    // % is removed so the typed text cannot add its own wildcard to the LIKE
                    // pattern; text that is empty after this clears the filter.
                    String filter = input.getText().toString().replace("%", "");
                    if (!filter.equals(""))
                      reloadList(filter);
                    else
                      reloadList("");
                  }
                }).
                setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                    reloadList("");
                    dialog.dismiss();
                  }
                });
        Dialog filterAlert = builder.create();
        filterAlert.show();      
      }
    }
  }

  /**
   * Opens a date picker set to today and starts Proben for the chosen date.
   */
  private class AddClickListener implements View.OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      final Calendar today = Calendar.getInstance();
      DatePickerDialog pickDate = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
      {
        // The guard makes every call after the first one for this dialog return at once, so at
        // most one Proben screen starts per dialog.
        boolean dateSelected = false;

        public void onDateSet(DatePicker dpdView, int nYear, int nMonth, int nDay)
        {
          if (dateSelected)
            return;
          dateSelected = true;
          Intent intent = new Intent(MainActivity.this, Proben.class);
          intent.putExtra("Tag", nDay);
          // DatePicker months start at 0, so 1 is added to give the calendar month number to
          // Proben.
          intent.putExtra("Monat", nMonth + 1);
          intent.putExtra("Jahr", nYear);
          startActivity(intent);
        }
      }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
      pickDate.setTitle(MainActivity.this.getString(R.string.datelabreport));
      pickDate.show();
    }
  }
  
  /**
   * Opens Historie for the tapped row's Messwert (column 8 of the list query) and passes the
   * current sort mode along.
   */
  private class ItemClickListener implements AdapterView.OnItemClickListener
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      Intent intent = new Intent(context, Historie.class);

      Cursor c = (Cursor) adapter.getItem(position);
      intent.putExtra("Messwert", c.getLong(8));
      intent.putExtra("SortAlpha", sortAlpha);

      startActivity(intent);
    }
  }
}
