/*
 * Writes every unit, measurement type and measurement in the database into one XML backup on a
 * background thread, while a cancellable progress dialog shows how far it has got. onPreExecute
 * opens the readable database and shows the dialog. doInBackground sizes the progress bar from row
 * counts and then walks the units, each unit's measurement types and each type's measurements as
 * nested elements. It returns null on success or an error text. onPostExecute (or onCancelled)
 * closes the database and the dialog, then either offers to share the written file or shows a
 * toast. The constructor picks the target by API level: a fixed file below TIRAMISU, the content
 * URI passed in from TIRAMISU on.
 */
package de.nornera.labor;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import de.nornera.labor.pro.R;
import util.AppUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;

/**
 * Exports all data to XML file
 */
class ExportTask extends AsyncTask<Void, Integer, String> {

    /**
     * Fixed backup file used below TIRAMISU; null from TIRAMISU on, and onPostExecute and
     * onCancelled use that null to tell the two storage modes apart.
     */
    private final File outputFile;
    /**
     * Content URI that is written from TIRAMISU on; below that it is only used for the
     * access-denied message and to pull a file name for the toast.
     */
    private final String fileUriString;
    private ProgressDialog progressDialog;
    /**
     * Opened in onPreExecute and closed in onPostExecute or onCancelled, so it is open for the
     * whole of doInBackground.
     */
    private SQLiteDatabase database;
    private Context context;

    /**
     * Initializes the task to export the database.
     * @param context The caller context for dialog
     * @param fileUriString Absolute file uri in string format
     */
    ExportTask(Context context, String fileUriString) {
        super();
        this.context = context;
        this.fileUriString = fileUriString;
        // From TIRAMISU the caller supplies the target URI, so no file or folder is prepared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            outputFile = null;
        }
        else {
            File file;
            // From R the file goes under the public Documents directory, and on older versions
            // under the root of external storage; either way it ends up as Labor/labor.xml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            }
            else {
                file = Environment.getExternalStorageDirectory();
            }
            File folder = new File(file, "Labor");
            outputFile = new File(folder, "labor.xml");
            // The folder is created up front so that the FileWriter opened later in doInBackground
            // has a parent directory to write into.
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
    }

    @Override
    protected String doInBackground(Void... v) {
        String error = null;
        BufferedWriter writer = null;

        try {
            // The three counts are summed into the progress maximum; each measurement, each
            // measurement type and each unit advances progress by one. For example, 2 units, 3
            // types and 10 measurements give a maximum of 15.
            int unitCount = LaborDbHelper.countUnits(database);
            int measurementTypeCount = LaborDbHelper.countMeasurementTypes(database);
            int measurementCount = LaborDbHelper.countMeasurements(database);
            int progress = 0;
            int total = unitCount + measurementTypeCount + measurementCount;
            if (progressDialog != null) {
                progressDialog.setMax(total);
            }

            //Writer setzen
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Below TIRAMISU the fixed file is overwritten directly; from TIRAMISU on, the
                // stream comes from the ContentResolver for the URI passed in.
                writer = new BufferedWriter(new FileWriter(outputFile));
            }
            else {
                OutputStream outputStream = context.getContentResolver().openOutputStream(Uri.parse(fileUriString));
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                writer = new BufferedWriter(outputStreamWriter);
            }
            writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            writer.append("\n");
            writer.append("<Backup xmlns=\"Laborwerte\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"Laborwerte http://schemas.example/laborwerte.xsd\">\n");

            //Einheiten-Liste
            Cursor cursorUnits = database.rawQuery("SELECT * FROM Einheit ORDER BY Name;", null);
            // Units are visited in name order; column 0 is the id used to select the unit's
            // measurement types and column 1 is its name.
            cursorUnits.moveToFirst();
            while (!cursorUnits.isAfterLast()) {
                // Cancellation is only checked once per unit, so a unit that has already started
                // is written out completely first. Returning here leaves the document without its
                // closing tag; the finally block still closes the writer, and onCancelled deletes
                // the partial file in file mode.
                if (this.isCancelled()) {
                    cursorUnits.close();
                    return null;
                }
                writer.append("\n");
                writer.append("  <Einheit>\n");
                writer.append("\n");
                // Names and comments pass through htmlEncode so that characters such as < or &
                // cannot break the XML; numbers and dates are written unescaped.
                writer.append("    <Name>" + TextUtils.htmlEncode(cursorUnits.getString(1)) + "</Name>\n");

                //Messwerte (einer Einheit) einlesen
                String strQuery = "SELECT * FROM Messwert WHERE Einheit=" + cursorUnits.getLong(0) + " ORDER BY Pos;";
                Cursor cursorMeasurementTypes = database.rawQuery(strQuery, null);
                cursorMeasurementTypes.moveToFirst();
                while (!cursorMeasurementTypes.isAfterLast()) {
                    writer.append("\n");
                    writer.append("    <Messwert>\n");
                    writer.append("\n");
                    writer.append("      <Name>" + TextUtils.htmlEncode(cursorMeasurementTypes.getString(1)) + "</Name>\n");
                    writer.append("      <Unterer>" + cursorMeasurementTypes.getDouble(3) + "</Unterer>\n");
                    writer.append("      <Oberer>" + cursorMeasurementTypes.getDouble(4) + "</Oberer>\n");
                    writer.append("      <Nachkomma>" + cursorMeasurementTypes.getInt(5) + "</Nachkomma>\n");
                    writer.append("      <Pos>" + cursorMeasurementTypes.getInt(6) + "</Pos>\n");

                    //Messungen einlesen
                    strQuery = "SELECT * FROM Messung WHERE Messwert=" + cursorMeasurementTypes.getLong(0) + " ORDER BY Datum;";
                    Cursor cursorMeasurements = database.rawQuery(strQuery, null);
                    cursorMeasurements.moveToFirst();

                    //Datensatz Messung
                    while (!cursorMeasurements.isAfterLast()) {
                        String strComment = cursorMeasurements.getString(4);
                        writer.append("\n");
                        writer.append("      <Messung>\n");
                        writer.append("        <Datum>" + cursorMeasurements.getString(1) + "</Datum>\n");
                        writer.append("        <Wert>" + cursorMeasurements.getDouble(3) + "</Wert>\n");
                        // A null comment leaves out the Bemerkung element entirely instead of
                        // writing an empty one.
                        if (strComment != null) {
                            writer.append("        <Bemerkung>" + TextUtils.htmlEncode(strComment) + "</Bemerkung>\n");
                        }
                        writer.append("      </Messung>\n");

                        progress++;
                        publishProgress(progress);
                        cursorMeasurements.moveToNext();
                    }
                    cursorMeasurements.close();
                    writer.append("\n");
                    writer.append("    </Messwert>\n");

                    // A type counts toward progress only after all of its measurements, and a unit
                    // only after all of its types.
                    progress++;
                    publishProgress(progress);
                    cursorMeasurementTypes.moveToNext();
                }
                cursorMeasurementTypes.close();

                writer.append("\n");
                writer.append("  </Einheit>\n");

                progress++;
                publishProgress(progress);
                cursorUnits.moveToNext();
            }

            //Fuss XML
            writer.append("\n");
            writer.append("</Backup>\n");
            // On success the unit cursor is closed only here, after the footer has been written.
            cursorUnits.close();
        }
        catch (FileNotFoundException ex) {
            // Messages containing EACCES are reduced to the marker "EACCES", which onPostExecute
            // maps to the access-denied handling; any other message is passed on as it is.
            if (!ex.getMessage().contains("EACCES")) {
                ex.printStackTrace();
                error = ex.getMessage();
            }
            else {
                ex.printStackTrace();
                error = "EACCES";
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Falls back to toString when there is no message, so the result stays non-null; a
            // null result would be read as success.
            error = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }
        finally {
            try {
                if (writer != null) {
                    // Flushing in finally makes buffered content reach the target even after a
                    // cancel or a failure. An IOException here replaces any error recorded
                    // earlier.
                    writer.flush();
                    writer.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                error = ex.getMessage();
            }
        }

        // Null means success. A cancelled run also returns null, but AsyncTask then calls
        // onCancelled instead of onPostExecute.
        return error;
    }

    /**
     * java.nio.file.Paths, used below, exists only from API 26 (O).
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    protected void onPostExecute(String error) {
        java.nio.file.Path path;
        AlertDialog.Builder builder;

        super.onPostExecute(error);
        // The database is closed before the dialog check, so it gets closed even when there is no
        // dialog left to dismiss.
        database.close();
        if (progressDialog == null) { return; }
        progressDialog.dismiss();
        progressDialog = null;

        //Fehlertreatment
        if (error != null) {
            if (error.equals("EACCES")) {
                // Reports the file path in file mode and the URI string otherwise.
                AppUtils.handleAccessDenied(context, outputFile != null ? outputFile.getAbsolutePath() : fileUriString);
            }
            else {
                Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
                toast.show();
            }
            return;
        }

        //Die Oberfläche informieren
        if ((outputFile != null) && (outputFile.exists())) {
            builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.share)
                   .setMessage(context.getResources().getString(R.string.file) + " \"" + outputFile + "\" " +
                               context.getResources().getString(R.string.created) + "\n\n" +
                               context.getResources().getString(R.string.sharefile))
                   .setPositiveButton(R.string.send_ok,
                                      new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              //File mit FileProvider freigeben
                                              Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                              // FileProvider turns the private file into a content
                                              // URI. The authority string must match a provider
                                              // registered under the package name plus
                                              // ".provider", or getUriForFile throws.
                                              shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                                                                                               context,
                                                                                                               context.getPackageName() + ".provider",
                                                                                                               outputFile));
                                              shareIntent.setType("text/xml");
                                              // Without this flag the receiving app could not read
                                              // the content URI.
                                              shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                              try {
                                                  // Failures such as having no app that handles the
                                                  // send are turned into the no_app toast instead of
                                                  // crashing.
                                                  context.startActivity(shareIntent);
                                              }
                                              catch (Exception ex) {
                                                  Toast toast = Toast.makeText(context, R.string.no_app,
                                                                               Toast.LENGTH_LONG);
                                                  toast.show();
                                              }
                                          }
                                      })
                   .setNegativeButton(R.string.cancel,
                                      new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              dialog.dismiss();
                                          }
                                      });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else {
            String filename = "";
            Toast toast;
            // From TIRAMISU the toast names no file; below that the name is taken from the last
            // path segment of fileUriString. A URISyntaxException leaves the name empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                toast = Toast.makeText(context, context.getResources().getString(R.string.file) + " " +
                                       context.getResources().getString(R.string.created), Toast.LENGTH_LONG);
            }
            else {
                try {
                    path = Paths.get(new URI(fileUriString).getPath());
                    filename = path.getFileName().toString();
                }
                catch (URISyntaxException ex) {
                    ex.printStackTrace();
                }
                toast = Toast.makeText(context, context.getResources().getString(R.string.file) + " " + filename + " " +
                                               context.getResources().getString(R.string.created), Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Only updates that carry exactly one value are applied, and only while the dialog exists.
        if ((progressDialog != null) && (progress != null) && (progress.length == 1)) {
            progressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Runs instead of onPostExecute after cancel, so the database has to be closed here as
        // well.
        database.close();

        //Dialog informieren
        if (progressDialog != null) {
            progressDialog.setMessage(context.getString(R.string.export_dialog_cancel_message));
        }

        //Datei loeschen
        if ((outputFile != null) && (outputFile.exists())) {
            outputFile.delete();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground, which depends on the database opened here.
        LaborDbHelper laborDbHelper = new LaborDbHelper(context);
        database = laborDbHelper.getReadableDatabase();

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Backup");
        progressDialog.setMessage(context.getString(R.string.writingdata));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                 context.getString(R.string.cancel),
                                 new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel(false) does not interrupt the background thread; the export
                            // stops at the next per-unit isCancelled check.
                            ExportTask.this.cancel(false);
                        }
                    });
        progressDialog.show();
    }
}
