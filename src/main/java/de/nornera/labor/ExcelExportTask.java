/*
 * Exports the lab measurements stored in SQLite to an .xls workbook with Apache POI, off the UI
 * thread, and reports the outcome in a dialog or toast. It follows the AsyncTask order:
 * onPreExecute opens the database and shows a progress dialog, doInBackground builds the sheet and
 * writes it, and onPostExecute or onCancelled closes the database and handles the result. The
 * workbook takes one of three layouts, chosen by tableLayout and transposed: a flat list with one
 * row per measurement, a grid with dates down and measurands across, or the reverse. Values
 * outside a measurand's [Unterer, Oberer] range get a yellow fill, and stored comments become cell
 * notes. On Android 13 and later the workbook goes to the content URI passed in; on older versions
 * it goes to a fixed labor.xls file, which the user can then open or share.
 */
package de.nornera.labor;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFCreationHelper;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import de.nornera.labor.pro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.AppUtils;
import org.apache.poi.ss.usermodel.FillPatternType;

class ExcelExportTask extends AsyncTask<Void, Integer, String> {
    /**
     * Used for strings, dialogs, the content resolver and starting activities, both on the worker
     * thread and on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Null until onPreExecute opens it; closed again by onPostExecute or onCancelled.
     */
    private SQLiteDatabase database;
    /**
     * Null on Android 13 and later, where output goes through fileUri instead; later code tests it
     * for null to tell which path was used.
     */
    private final File file;
    private final String fileUri;
    /**
     * Null before onPreExecute and after dismissal; every use checks for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until applyHighlightStyle has run on the workbook being built.
     */
    private HSSFCellStyle highlightStyle;
    private boolean tableLayout;
    private boolean transposed;

    /**
     * fileName is kept as a URI string. Below Android 13 the target is always <Documents or
     * storage root>/Labor/labor.xls, and the Labor folder is created here if it is missing.
     */
    ExcelExportTask(Context context, boolean tableLayout, boolean transposed, String fileName) {
        this.context = context;
        this.tableLayout = tableLayout;
        this.transposed = transposed;
        this.fileUri = fileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            file = null;
        } else {
			File dir;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            } else {
                dir = Environment.getExternalStorageDirectory();
            }
            File path = new File(dir, "Labor");
            file = new File(path, "labor.xls");
            if (!path.exists()) {
                path.mkdirs();
            }
        }
    }

    /**
     * Must run before any cell is styled, because a style belongs to the workbook that created it;
     * doInBackground calls it right after creating the workbook.
     */
    private void applyHighlightStyle(HSSFWorkbook workbook) {
        // Palette slot 10 is overwritten with yellow, and highlightStyle fills from that slot. The
        // index in setFillForegroundColor must stay equal to this one.
        workbook.getCustomPalette().setColorAtIndex((short) 10, (byte) Color.red(Color.YELLOW), (byte) Color.green(Color.YELLOW), (byte) Color.blue(Color.YELLOW));
        highlightStyle = workbook.createCellStyle();
        highlightStyle.setFillForegroundColor((short) 10);
        highlightStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    @Override
    protected String doInBackground(Void... params) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        applyHighlightStyle(workbook);
        // The sheet takes the app name as its title.
        HSSFSheet sheet = workbook.createSheet(context.getString(R.string.app_name));
        int count = 0;
        HSSFRow row;
        HSSFCell cell;
        String comment;
        HSSFRichTextString richComment;
        HSSFComment cellComment;
        // One drawing patriarch per sheet; every cell comment below is created from it.
        HSSFPatriarch drawing = sheet.createDrawingPatriarch();

        // fmt parses the stored date strings, while dateCellStyle sets how the resulting date
        // cells are displayed.
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        HSSFCreationHelper createHelper = workbook.getCreationHelper();
        HSSFCellStyle dateCellStyle = workbook.createCellStyle();
        dateCellStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd.MM.yyyy"));

        if (tableLayout) {
            // dateCursor yields one distinct date per row, sorted. measurandCursor returns id,
            // name, unit name, Unterer and Oberer in columns 0–4, ordered by Pos.
            Cursor dateCursor = database.rawQuery("SELECT DISTINCT(Datum)    " + "FROM Messung " + "ORDER BY Datum", null);
            Cursor measurandCursor = database.rawQuery("SELECT DISTINCT(Messung.Messwert), Messwert.Name, Einheit.Name, Unterer, Oberer " + "FROM Messung, Messwert, Einheit " + "WHERE Messung.Messwert = Messwert._id AND " + "  Einheit._id = Messwert.Einheit " + "ORDER BY Pos", null);
            int dateCount = dateCursor.getCount();
            int measurandCount = measurandCursor.getCount();
            // Both grid layouts visit every date/measurand pair once, so 3 dates and 5 measurands
            // give a maximum of 15 progress steps.
            int total = dateCount * measurandCount;

            if (progressDialog != null) {
                progressDialog.setMax(total);
            }
            // Transposed grid: row 0 holds headers and one date per column, and each later row is
            // one measurand.
            if (transposed) {
                row = sheet.createRow(count);
                row.createCell(0).setCellValue(context.getString(R.string.messwert));
                row.createCell(1).setCellValue(context.getString(R.string.unterer));
                row.createCell(2).setCellValue(context.getString(R.string.oberer));
                row.createCell(3).setCellValue(context.getString(R.string.einheit));
                // Date columns start at index 4, after the four fixed columns.
                count = 4;

                dateCursor.moveToFirst();
                while (dateCursor.isAfterLast() == false) {
                    try {
                        Date date;
                        date = fmt.parse(dateCursor.getString(0));
                        cell = row.createCell(count);
                        cell.setCellStyle(dateCellStyle);
                        cell.setCellValue(date);
                    } catch (ParseException e) {
                        // An unparsable date leaves its header cell empty, but count still
                        // advances, so each header stays aligned with the column the inner loop
                        // writes to.
                        e.printStackTrace();
                    }
                    count++;
                    dateCursor.moveToNext();
                }

                measurandCursor.moveToFirst();
                // Measurand rows start at row 1, right below the header row.
                count = 1;
                int progress = 0;
                // Messwerte durchlaufen = 1. Spalte der Tabelle
                while (measurandCursor.isAfterLast() == false) {
                    row = sheet.createRow(count);
                    row.createCell(0).setCellValue(measurandCursor.getString(1));
					double lower = measurandCursor.getDouble(3);
					double upper = measurandCursor.getDouble(4);
					// A lower bound of exactly 0 and an upper bound of exactly 99999 are left
					// blank in the sheet.
					if (lower != 0)
                    	row.createCell(1).setCellValue(lower);
					if (upper != 99999)
                    	row.createCell(2).setCellValue(upper);
                    row.createCell(3).setCellValue(measurandCursor.getString(2));
                    // dateCursor is rewound for each measurand, and column restarts at 4 to match
                    // the header columns.
                    dateCursor.moveToFirst();
                    int column = 4;
                    // Datum durchlaufen
                    while (dateCursor.isAfterLast() == false) {
                        // A result of -1 leaves the cell missing, and no comment lookup is done
                        // for that pair.
                        double wert = LaborDbHelper.findValue(database, measurandCursor.getLong(0), dateCursor.getString(0));
                        if (wert != -1) {
                            cell = row.createCell(column);

							// Values outside [lower, upper] get the yellow fill from highlightStyle.
							// The bounds read from the cursor are compared as stored, even when
							// they are not written to the sheet (0 and 99999 below).
							if (wert < lower || wert > upper) {
								cell.setCellStyle(highlightStyle);
							}

                            cell.setCellValue(wert);

                            comment = LaborDbHelper.findComment(database, measurandCursor.getLong(0), dateCursor.getString(0));
                            if (!comment.equals("")) {
                                richComment = createHelper.createRichTextString(comment);
                                // Every note uses the same anchor, a box spanning columns 0–3 and
                                // rows 0–3. The note's position does not follow its cell.
                                HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short) 0, 0, (short) 3, 3);
                                cellComment = drawing.createCellComment(anchor);
                                cellComment.setString(richComment);
                                cell.setCellComment(cellComment);
                            }
                        }
                        dateCursor.moveToNext();
                        column++;
                        // Progress counts pairs that have no value as well, so it ends exactly at
                        // total.
                        progress++;
                        publishProgress(progress);
                    }
                    measurandCursor.moveToNext();
                    count++;
                }
                // dateCursor is closed inside each grid branch, while measurandCursor is closed
                // once after both.
                dateCursor.close();
            } else {
                // Normal grid: rows 0–3 hold the measurand name, Unterer, Oberer and Einheit per
                // column from column 1, and each following row is one date.
                int column = 1;
                measurandCursor.moveToFirst();
                row = sheet.createRow(0);
                // Messwerte durchlaufen = 1. Zeile der Tabelle
                column = 1;
                while (measurandCursor.isAfterLast() == false) {
                    row.createCell(column).setCellValue(measurandCursor.getString(1));
                    measurandCursor.moveToNext();
                    column++;
                }
                // Every header row walks measurandCursor from the start. Column n therefore
                // refers to the same measurand in all rows.
                measurandCursor.moveToFirst();
                row = sheet.createRow(1);
                row.createCell(0).setCellValue(context.getString(R.string.unterer));
                column = 1;
                while (measurandCursor.isAfterLast() == false) {
					double lower = measurandCursor.getDouble(3);
					if (lower != 0)
	                    row.createCell(column).setCellValue(lower);
                    measurandCursor.moveToNext();
                    column++;
                }
                measurandCursor.moveToFirst();
                row = sheet.createRow(2);
                row.createCell(0).setCellValue(context.getString(R.string.oberer));
                column = 1;
                while (measurandCursor.isAfterLast() == false) {
					double upper = measurandCursor.getDouble(4);
					if (upper != 99999)
						row.createCell(column).setCellValue(upper);
                    measurandCursor.moveToNext();
                    column++;
                }
                measurandCursor.moveToFirst();
                row = sheet.createRow(3);
                row.createCell(0).setCellValue(context.getString(R.string.einheit));
                column = 1;
                while (measurandCursor.isAfterLast() == false) {
                    row.createCell(column).setCellValue(measurandCursor.getString(2));
                    measurandCursor.moveToNext();
                    column++;
                }
                // Reihe anlegen
                count = 3;
                int progress = 0;
                // Datum durchlaufen
                dateCursor.moveToFirst();
                while (dateCursor.isAfterLast() == false) {
                    row = sheet.createRow(++count);
                    try {
                        Date date;
                        date = fmt.parse(dateCursor.getString(0));
                        cell = row.createCell(0);
                        cell.setCellStyle(dateCellStyle);
                        cell.setCellValue(date);
                    } catch (java.text.ParseException e) {
                        // On a parse failure the row still exists and still gets its values, just
                        // without a date in column 0.
                        e.printStackTrace();
                    }
                    // measurandCursor is rewound for each date, and column restarts at 1, so the
                    // values line up with the header columns built above.
                    measurandCursor.moveToFirst();
                    // Messwerte durchlaufen = Spalten ab der 2. Spalte
                    column = 1;
                    while (measurandCursor.isAfterLast() == false) {
                        double wert = LaborDbHelper.findValue(database, measurandCursor.getLong(0), dateCursor.getString(0));
                        if (wert != -1) {
							// Here the bounds are read only when a value exists, because they are
							// needed only for the highlight check.
							double lower = measurandCursor.getDouble(3);
							double upper = measurandCursor.getDouble(4);
                            cell = row.createCell(column);

							// For example, with lower 4.0 and upper 10.0, a value of 12.5 is
							// highlighted, while 4.0 and 10.0 are not.
							if (wert < lower || wert > upper) {
								cell.setCellStyle(highlightStyle);
							}

                            cell.setCellValue(wert);

                            comment = LaborDbHelper.findComment(database, measurandCursor.getLong(0), dateCursor.getString(0));
                            if (!comment.equals("")) {
                                richComment = createHelper.createRichTextString(comment);
                                HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short) 0, 0, (short) 3, 3);
                                cellComment = drawing.createCellComment(anchor);
                                cellComment.setString(richComment);
                                cell.setCellComment(cellComment);
                            }
                        }
                        column++;
                        progress++;
                        measurandCursor.moveToNext();
                        publishProgress(progress);
                    }
                    dateCursor.moveToNext();
                }
                dateCursor.close();
            }
            measurandCursor.close();
        } else {
            // Flat layout: one row per stored measurement, with progress counted per row against
            // countMeasurements.
            int measurementCount = LaborDbHelper.countMeasurements(database);

            if (progressDialog != null) {
                progressDialog.setMax(measurementCount);
            }

            row = sheet.createRow(0);
            row.createCell(0).setCellValue(context.getString(R.string.messwert));
            row.createCell(1).setCellValue(context.getString(R.string.date));
            row.createCell(2).setCellValue(context.getString(R.string.wert));
            row.createCell(3).setCellValue(context.getString(R.string.unterer));
            row.createCell(4).setCellValue(context.getString(R.string.oberer));
            row.createCell(5).setCellValue(context.getString(R.string.einheit));

            // Sorting by Pos and then Datum keeps all rows of one measurand together, in date
            // order.
            final String sql = "SELECT Messwert.Name, Datum, Messung.Wert, Einheit.Name, Unterer, Oberer, Kommentar "
                    + "FROM   Messung, Messwert, Einheit "
                    + "WHERE  Messwert._id = Messung.Messwert AND    Einheit._id = Messwert.Einheit "
                    + "ORDER BY Pos, Datum;\n";
            Cursor cursor = database.rawQuery(sql, null);
            count = 1;
            int progress = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                row = sheet.createRow(count);
                row.createCell(0).setCellValue(cursor.getString(0));
                try {
                    Date date;
                    date = fmt.parse(cursor.getString(1));
                    cell = row.createCell(1);
                    cell.setCellStyle(dateCellStyle);
                    cell.setCellValue(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This layout always writes the value, because the query returns only existing
                // measurements. The range check uses the raw bounds, so an Unterer of 0 never
                // triggers a highlight for non-negative values.
                double lower = cursor.getDouble(4);
                double upper = cursor.getDouble(5);
                double wert = cursor.getDouble(2);
                cell = row.createCell(2);
                // Normbereich prüfen
                if (wert < lower || wert > upper) {
                    cell.setCellStyle(highlightStyle);
                }

                cell.setCellValue(wert);

                // Here a note is skipped only when the column is NULL; an empty string would still
                // create an empty note.
                comment = cursor.getString(6);
                if (comment != null) {
                    richComment = createHelper.createRichTextString(comment);
                    HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0, (short) 0, 0, (short) 3, 3);
                    cellComment = drawing.createCellComment(anchor);
                    cellComment.setString(richComment);
                    cell.setCellComment(cellComment);
                }

				// The bounds are written after the value cell, and 0 and 99999 are left blank, as
				// in the grid layouts.
				if (lower != 0)
					row.createCell(3).setCellValue(lower);
				if (upper != 99999)
					row.createCell(4).setCellValue(upper);

                row.createCell(5).setCellValue(cursor.getString(3));
                count++;
                progress++;
                publishProgress(progress);
            }
            cursor.close();
        }

        // A null return means success; any other return is an error text that onPostExecute shows.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try (OutputStream os = context.getContentResolver().openOutputStream(Uri.parse(fileUri))) {
                    workbook.write(os);
                }
            } else {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    workbook.write(fos);
                }
            }
            return null;
        } catch (FileNotFoundException e) {
            // A FileNotFoundException whose message contains EACCES is reduced to that marker, so
            // onPostExecute can route it to the access-denied handler instead of a toast.
            boolean eacces = e.getMessage().contains("EACCES");
            e.printStackTrace();
            if (eacces)
                return "EACCES";
            return e.getMessage();

        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to toString() so that the caller never receives null for a failure, since
            // null would read as success.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        database.close();
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
        if (error != null) {
            if (error.equals("EACCES")) {
                // Shows the real file path when one exists, otherwise the content URI string.
                AppUtils.handleAccessDenied(context, file != null ? file.getAbsolutePath() : fileUri);
            } else {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        } else {
            // Only the pre–Android 13 path produces a File, so the open/share dialog appears only
            // there.
            if (file != null && file.exists()) {
                // Datei erzeugt. Weitere Maßnahmen anbieten.
                String msg = context.getResources().getString(R.string.file) + " \"" + file + "\" " + context.getResources().getString(R.string.created) + "\n\n" + context.getResources().getString(R.string.opensharefile);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.openshare).setMessage(msg).setNeutralButton(R.string.open_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The file is shared through FileProvider under the authority
                        // "<package>.provider" with read permission granted. That authority has to
                        // match the provider the app declares.
                        Uri doc = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                        intent.setDataAndType(doc, "application/vnd.ms-excel");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show();
                        }
                    }
                }).setPositiveButton(R.string.send_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent sendIntent = new Intent();

                        sendIntent.setAction(Intent.ACTION_SEND);
                        // Sharing uses the same provider URI and read grant as opening, passed as
                        // EXTRA_STREAM.
                        Uri doc = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, doc);
                        sendIntent.setType("application/vnd.ms-excel");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(sendIntent);
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast toast;

                // With a content URI no file name is shown, just the "created" message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    toast = Toast.makeText(context, context.getResources().getString(R.string.file) + " " + context.getResources().getString(R.string.created), Toast.LENGTH_LONG);
                } else {
                    String fileName;
                    try {
                        // Takes the last path segment of fileUri as the shown name; if fileUri is
                        // not a valid URI, the name is left empty.
                        fileName = Paths.get(new URI(fileUri).getPath()).getFileName().toString();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        fileName = "";
                    }
                    toast = Toast.makeText(context, context.getResources().getString(R.string.file) + " " + fileName + " " + context.getResources().getString(R.string.created), Toast.LENGTH_LONG);
                }

                toast.show();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progressDialog == null)
            return;
        if (progress != null && progress.length == 1)
            progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        database.close();
        if (progressDialog != null) {
            progressDialog.setMessage(context.getString(R.string.export_dialog_cancel_message));
        }
        // Deletes any file written on the pre–Android 13 path, so that a cancelled export leaves
        // no labor.xls behind.
        if (file != null && file.exists()) {
            file.delete();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        database = new LaborDbHelper(context).getReadableDatabase();

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Excel Export");
        progressDialog.setMessage(context.getString(R.string.writingdata));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets only the cancelled flag without interrupting the worker; the
                        // cleanup happens in onCancelled.
                        cancel(false);
                    }
                });

        progressDialog.show();
    }
}
