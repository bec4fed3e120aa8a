/*
 * Replaces all units, measurement types and measurements in the database with the contents of an
 * XML backup. The work runs on a background thread while a cancellable spinner dialog is shown.
 * onPreExecute opens the writable database and shows the dialog. doInBackground opens the source,
 * empties the tables and streams the XML through BackupXmlHandler inside one transaction.
 * onPostExecute or onCancelled then closes the database, shows a toast and asks the callback to
 * refresh the list.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import backup.ImportCallback;
import de.nornera.labor.pro.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings({"deprecation", "NullableProblems", "unused", "CanBeFinal"})
class BackupImportTask extends AsyncTask<Void, Integer, String> {
	@SuppressLint("StaticFieldLeak") private Context context;
	// Opened in onPreExecute and closed in onPostExecute or onCancelled, so doInBackground depends
	// on onPreExecute having run first.
	private SQLiteDatabase database;
	private ProgressDialog progressDialog;
	// May be null; when it is set, it is told to refresh after the import ends or is cancelled.
	private ImportCallback callback;
	// An absolute file path when it starts with "/", otherwise a URI string that is given to
	// Uri.parse.
	private String source;

	// SAX handler that writes rows while the document streams in. The expected nesting is Backup >
	// Einheit > Name, Messwert > Name, Unterer, Oberer, Nachkomma, Pos, Messung > Datum, Wert,
	// Bemerkung, and any other tag aborts the parse. A parent row is inserted lazily when its
	// first child begins, so the parent's own fields must appear before its first child element.
	class BackupXmlHandler extends DefaultHandler {
		/**
		 * Each flag is set at the start of its tag and cleared at the end; only inUnit and inValue
		 * are read, to decide which entity a Name belongs to.
		 */
		boolean inUnit;
		boolean inName;
		boolean inValue;
		boolean inLower;
		boolean inUpper;
		boolean inDecimals;
		boolean inPosition;
		boolean inMeasurement;
		boolean inDate;
		boolean inResult;
		boolean inRemark;

		String text;    // Text des aktuellen Tags
		String unitName;
		/**
		 * 0 means the current unit has not been inserted yet; otherwise it holds the row id
		 * returned by insertUnit.
		 */
		long unitId;
		String valueName;
		/**
		 * The limits, decimals and position are kept as raw text and parsed only when the type is
		 * inserted, so a malformed number throws and rolls back the whole import.
		 */
		String lowerLimit;
		String upperLimit;
		String decimals;
		String position;
		/**
		 * 0 until the current type is inserted, then the row id that its measurements reference.
		 */
		long valueId;
		String date;
		String result;
		String remark;

		/**
		 * Only the flags are reset here; the ids start at 0 because doInBackground creates a new
		 * handler for each parse.
		 */
		@Override
		public void startDocument() {
			inUnit = false;
			inName = false;
			inValue = false;
			inLower = false;
			inUpper = false;
			inDecimals = false;
			inPosition = false;
			inMeasurement = false;
			inDate = false;
			inResult = false;
			inRemark = false;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
		                         String qName, Attributes atts) throws SAXException {

			if (qName.equals("Backup")) {
				// Wurzelelement, nichts zu tun
			} else if (qName.equals("Einheit")) {
				inUnit = true;
				// Clearing the id makes the next saveUnit call insert a fresh row for this unit.
				unitName = null;
				unitId = 0;
			} else if (qName.equals("Name")) {
				inName = true;
			} else if (qName.equals("Messwert")) {
				inValue = true;
				valueName = null;
				lowerLimit = null;
				upperLimit = null;
				decimals = null;
				position = null;
				valueId = 0;
				// The unit's Name must already have been read at this point; a Messwert placed
				// before it fails with the empty-name error.
				saveUnit();
			} else if (qName.equals("Unterer")) {
				inLower = true;
			} else if (qName.equals("Oberer")) {
				inUpper = true;
			} else if (qName.equals("Nachkomma")) {
				inDecimals = true;
			} else if (qName.equals("Pos")) {
				inPosition = true;
			} else if (qName.equals("Messung")) {
				inMeasurement = true;
				date = null;
				result = null;
				remark = null;
				// Inserts the enclosing type before its first measurement so the measurement can
				// reference valueId; all five type fields must therefore come before the first
				// Messung.
				saveValue();
			} else if (qName.equals("Datum")) {
				inDate = true;
			} else if (qName.equals("Wert")) {
				inResult = true;
			} else if (qName.equals("Bemerkung")) {
				inRemark = true;
			} else {
				throw new SAXException("Unknown Tag <" + qName + ">");
			}

			// Starting each element with empty text drops the whitespace between tags, so text
			// holds only what follows the latest start tag.
			text = "";
		}

		@Override
		public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException {
			text = text.trim();

			if (qName.equals("Backup")) {
				return;
			} else if (qName.equals("Einheit")) {
				inUnit = false;
				// Inserts a unit that had no Messwert; for any other unit, saveUnit sees a
				// non-zero unitId and does nothing.
				saveUnit();
			} else if (qName.equals("Name")) {
				// Inside Messwert, inValue is still true, so Name is the type's name; directly
				// under Einheit, it is the unit's name.
				if (inUnit && !inValue)
					unitName = text;
				else
					valueName = text;
				inName = false;
			} else if (qName.equals("Messwert")) {
				inValue = false;
				// Inserts a type that had no measurements; otherwise valueId is already set and
				// this is a no-op.
				saveValue();
			} else if (qName.equals("Unterer")) {
				lowerLimit = text;
				inLower = false;
			} else if (qName.equals("Oberer")) {
				upperLimit = text;
				inUpper = false;
			} else if (qName.equals("Nachkomma")) {
				decimals = text;
				inDecimals = false;
			} else if (qName.equals("Pos")) {
				position = text;
				inPosition = false;
			} else if (qName.equals("Messung")) {
				inMeasurement = false;
				// Each Messung inserts one row at its end, after Datum, Wert and the optional
				// Bemerkung have been read.
				saveMeasurement();
			} else if (qName.equals("Datum")) {
				date = text;
				inDate = false;
			} else if (qName.equals("Wert")) {
				result = text;
				inResult = false;
			} else if (qName.equals("Bemerkung")) {
				remark = text;
				inRemark = false;
			} else {
				throw new SAXException("Unknown Tag <" + qName + ">");
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// characters() may deliver one element's text in several chunks, for example around
			// an entity. endElement trims the joined text once.
			text = text + new String(ch, start, length);
		}

		private void saveUnit() throws SAXException {
			// This guard inserts each unit only once, even though saveUnit runs both at the first
			// Messwert start and again at the Einheit end.
			if (unitId == 0) {
				if (unitName == null) throw new SAXException("Tag <Name> for Einheit empty!");
				unitId = LaborDbHelper.insertUnit(database, unitName);
			}
		}

		private void saveValue() throws SAXException {
			if (valueId == 0) {
				if (unitId == 0) throw new SAXException("No <Einheit> for Messwert!");
				if (valueName == null) throw new SAXException("Tag <Name> for Messwert empty!");
				if (lowerLimit == null) throw new SAXException("Tag <Unterer> empty!");
				if (upperLimit == null) throw new SAXException("Tag <Oberer> empty!");
				if (decimals == null) throw new SAXException("Tag <Nachkomma> empty!");
				if (position == null) throw new SAXException("Tag <Pos> empty!");
				// Double.parseDouble and Integer.parseInt throw on bad text; the exception escapes
				// parse, and the catch in doInBackground then ends the transaction without
				// committing.
				valueId = LaborDbHelper.insertMeasurementType(database,
						valueName,
						unitId,
						Double.parseDouble(lowerLimit),
						Double.parseDouble(upperLimit),
						Integer.parseInt(decimals),
						Integer.parseInt(position));
			}
		}

		private void saveMeasurement() throws SAXException {
			if (valueId == 0)
				throw new SAXException("No <Messwert> for Messung!");

			if (date == null)
				throw new SAXException("Tag <Datum> empty!");

			if (result == null)
				throw new SAXException("Tag <Wert> empty!");

			// remark stays null when the Messung has no Bemerkung tag.
			LaborDbHelper.insertMeasurement(database, date, valueId,
					Double.parseDouble(result),
					remark);
		}
	}

	BackupImportTask(Context context, ImportCallback callback, String source) {
		this.context = context;
		this.callback = callback;
		this.source = source;
	}

	@Override
	protected String doInBackground(Void... params) {
		InputStream input;

		// Paths that start with "/" are turned into file URIs, so both kinds of source go through
		// the content resolver.
		if (source.startsWith("/")) {
			try {
				input = context.getContentResolver().openInputStream(Uri.parse("file://" + source));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A non-null return value is shown as the error toast in onPostExecute.
				return e.getMessage();
			}
		} else {
			try {
				input = context.getContentResolver().openInputStream(Uri.parse(source));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return e.getMessage();
			}
		}

		// Tables are emptied only after the input opened successfully, so a missing file leaves
		// existing data untouched. Clearing sqlite_sequence restarts the AUTOINCREMENT ids. A parse
		// error rolls the transaction back, so the old data stays.
		database.beginTransaction();
		database.execSQL("DELETE FROM Einheit");
		database.execSQL("DELETE FROM Messwert");
		database.execSQL("DELETE FROM Messung");
		database.execSQL("DELETE FROM sqlite_sequence");

		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		try {
			// Externe Entitäten nicht auflösen
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = parserFactory.newSAXParser();
			saxParser.parse(input, new BackupXmlHandler());
			// This line is reached only if the whole document parsed, so endTransaction commits;
			// otherwise it rolls back the deletes together with any inserts.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Some exceptions carry no message; falling back to toString keeps the result
			// non-null, so onPostExecute does not mistake a failure for success.
			return e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			database.endTransaction();
			try {
				if (input != null) input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// null tells onPostExecute that the import succeeded.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// The database is closed before the dialog check, so it is closed even when there is no
		// dialog.
		database.close();

		if (progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
		progressDialog = null;

		Toast toast;
		if (result == null) {
			toast = Toast.makeText(context, R.string.importdone, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(context, result, Toast.LENGTH_LONG);
		}
		toast.show();
		if (callback != null) callback.onListRefresh();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null)
			progressDialog.setMessage(context.getString(R.string.importcancelled));

		database.execSQL("DELETE FROM Einheit");
		database.execSQL("DELETE FROM Messwert");
		database.execSQL("DELETE FROM Messung");
		database.execSQL("DELETE FROM sqlite_sequence");

		database.close();

		Toast toast = Toast.makeText(context, context.getString(R.string.importcancelled),
				Toast.LENGTH_LONG);
		toast.show();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (callback != null) callback.onListRefresh();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Opened on the UI thread before doInBackground, which uses it.
		database = (new LaborDbHelper(context)).getWritableDatabase();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(R.string.importt);
		progressDialog.setMessage(context.getString(R.string.import_dialog_message));
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passing false lets the running parse finish rather than interrupting the
						// thread; the cancelled state sends the outcome to onCancelled.
						BackupImportTask.this.cancel(false);
					}
				}
		);
		progressDialog.show();
	}
}
