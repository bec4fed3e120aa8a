/*
 * Prints a report of all recorded measurements as a PDF grid through the Android print framework.
 * The constructor loads every measurement date and every measurement type that has at least one
 * measurement. onLayout works out the page count and page size, onWrite renders the requested
 * pages through drawPage, and onFinish closes the database. Rows are cut into blocks of 66 types,
 * and each block spans a group of pages: the first shows names, reference ranges and the earliest
 * date, and each of the rest shows up to four further dates.
 */
package de.nornera.labor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import de.nornera.labor.pro.R;

import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
@SuppressWarnings({"deprecation", "FieldCanBeLocal"})
public class ReportPrintAdapter extends PrintDocumentAdapter {
	private Context context;
	private SQLiteDatabase database;
	// Parallel arrays indexed by row, in Pos order, with one entry per measurement type.
	private int[] ids;
	private String[] names;
	private String[] units;
	private int[] decimals;
	private double[] lows;
	private double[] highs;
	// Distinct dates in ascending text order; dates[0] is printed on the first page of each group.
	private String[] dates;
	private int rows;
	private int dateCount;
	private int rowBlocks;
	// Pages per row block: one for the names and the first date, then one for every four remaining
	// dates.
	private int pageGroups;
	private PdfDocument pdfDocument;
	private int pageHeight;
	private int pageWidth;

	ReportPrintAdapter(Context context) {
		this.context = context;

		database = (new LaborDbHelper(context)).getReadableDatabase();
		Cursor dateCursor =
				database.rawQuery("SELECT DISTINCT(Datum)    FROM Messung ORDER BY Datum", null);
		// The join with Messung limits the rows to types that have at least one measurement, and
		// DISTINCT removes the repeats this join produces for each type.
		Cursor valueCursor =
				database.rawQuery("SELECT DISTINCT(Messung.Messwert), Messwert.Name, Einheit.Name, "
						+ "Nachkomma, Unterer, Oberer FROM Messung, Messwert, Einheit WHERE "
						+ "Messung.Messwert = Messwert._id AND   Einheit._id = Messwert.Einheit "
						+ "ORDER BY Pos", null);
		dateCount = dateCursor.getCount();
		rows = valueCursor.getCount();
		dates = new String[dateCount];
		ids = new int[rows];
		names = new String[rows];
		units = new String[rows];
		decimals = new int[rows];
		lows = new double[rows];
		highs = new double[rows];

		int i = 0;
		// Each loop fills its array with exactly getCount() entries; on an empty cursor,
		// isAfterLast is true at once and nothing is read.
		dateCursor.moveToFirst();
		while (!dateCursor.isAfterLast()) {
			dates[i++] = dateCursor.getString(0);
			dateCursor.moveToNext();
		}

		i = 0;
		valueCursor.moveToFirst();
		while (!valueCursor.isAfterLast()) {
			ids[i] = valueCursor.getInt(0);
			names[i] = valueCursor.getString(1);
			units[i] = valueCursor.getString(2);
			decimals[i] = valueCursor.getInt(3);
			lows[i] = valueCursor.getDouble(4);
			highs[i++] = valueCursor.getDouble(5);
			valueCursor.moveToNext();
		}
		dateCursor.close();
		valueCursor.close();
	}

	@Override
	public void onFinish() {
		// drawPage reads from the database until the print job ends.
		database.close();
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
	                     CancellationSignal cancellationSignal,
	                     LayoutResultCallback callback,
	                     Bundle extras) {
		// Blocks of 66 rows, rounded up. Example: 66 rows give 1 row block, 67 rows give 2.
		rowBlocks = (rows + 65) / 66;
		// One name page plus one page per four further dates, rounded up. Example: 1 date gives 1,
		// 2 to 5 dates give 2, and 6 dates give 3.
		pageGroups = (dateCount + 2) / 4 + 1;
		pdfDocument = new PrintedPdfDocument(context, newAttributes);

		// Compute the size of the content (bounding box) in points...
		pageHeight = Math.round(newAttributes.getMediaSize().getHeightMils() * 72 / 1000f);
		pageWidth = Math.round(newAttributes.getMediaSize().getWidthMils() * 72 / 1000f);

		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		// With no rows, rowBlocks is 0, so an empty report fails layout instead of printing blank
		// pages.
		if (rowBlocks * pageGroups > 0) {
			PrintDocumentInfo info = new PrintDocumentInfo.Builder("labor.pdf")
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.setPageCount(rowBlocks * pageGroups)
					.build();
			callback.onLayoutFinished(info, true);
		} else {
			callback.onLayoutFailed("Page count is zero.");
		}
	}

	@SuppressLint("DefaultLocale")
	private void drawPage(PdfDocument.Page page, int pageNumber) {
		int leading = pageHeight / 70;

		Canvas canvas = page.getCanvas();
		Paint headerPaint = new Paint();
		headerPaint.setColor(Color.BLACK);
		headerPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
		Paint textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
		textPaint.setTextSize(leading);
		headerPaint.setTextSize((int) (leading * 1.5));
		String title = context.getString(R.string.app_name);
		canvas.drawText(title, leading * 2, leading * 2, headerPaint);
		headerPaint.setTextSize(leading);
		// pageNumber / pageGroups is the row block and pageNumber % pageGroups the page within its
		// group. With pageGroups 3, page 4 is row block 1 (rows 66 to 131) and group page 1.
		if (pageNumber % pageGroups == 0) {
			title = context.getString(R.string.messwert);
			canvas.drawText(title, leading * 2, leading * 4, headerPaint);
			title = context.getString(R.string.referenz);
			canvas.drawText(title, leading * 27, leading * 4, headerPaint);
			title = dates[0];
			// Reorders a yyyy-MM-dd style prefix into dd.MM.yyyy, so each date needs at least ten
			// characters.
			title =
					title.substring(8, 10) + "." + title.substring(5, 7) + "." + title.substring(0, 4);
			canvas.drawText(title, leading * 42, leading * 4, headerPaint);

			for (int line = 0; line <= 65; line++) {
				// Stops at the last row, so the final row block may hold fewer than 66 rows.
				if (pageNumber / pageGroups * 66 + line + 1 > rows) {
					break;
				}
				final int offset = pageNumber / pageGroups * 66 + line;
				if (names[offset].length() > 38) {
					canvas.drawText(names[offset].substring(0, 38), leading * 2, leading * (5 + line),
							textPaint);
				} else {
					canvas.drawText(names[offset], leading * 2, leading * (5 + line), textPaint);
				}
				title = ValueFormatter
						.formatRange(lows[offset], highs[offset], decimals[offset]) + " " +
						units[offset];
				if (title.length() > 21)
					title = title.substring(0, 21);
				canvas.drawText(title, leading * 27, leading * (5 + line), textPaint);

				// A result of -1 leaves the cell empty.
				double value = LaborDbHelper.findValue(database, ids[offset], dates[0]);
				if (value != -1) {
					// The format follows the default locale, so any decimal comma is turned into a
					// point; values outside the reference range are drawn with the bold header
					// paint.
					String format = "%." + String.format("%d", decimals[offset]) + "f";
					if (value < lows[offset] || value > highs[offset]) {
						canvas.drawText(String.format(format, value).replace(",", "."), leading * 42,
								leading * (5 + line), headerPaint);
					} else {
						canvas.drawText(String.format(format, value).replace(",", "."), leading * 42,
								leading * (5 + line), textPaint);
					}
				}
			}
		} else {
			for (int date = 0; date <= 3; date++) {
				// Group page k shows dates 4(k-1)+1 to 4(k-1)+4, skipping dates[0], which sits on
				// the name page; the loop stops after the last date.
				if ((pageNumber % pageGroups - 1) * 4 + date + 1 >= dateCount)
					break;
				title = dates[(pageNumber % pageGroups - 1) * 4 + date + 1];
				title = title.substring(8, 10) + "." + title.substring(5, 7) + "." +
						title.substring(0, 4);
				// Date columns start at 2 leadings and are 12 leadings apart.
				canvas.drawText(title, leading * (date * 12 + 2), leading * 4, headerPaint);
			}

			for (int line = 0; line <= 65; line++) {
				if (pageNumber / pageGroups * 66 + line + 1 > rows) {
					break;
				}
				final int offset = pageNumber / pageGroups * 66 + line;
				for (int date = 0; date <= 3; date++) {
					if ((pageNumber % pageGroups - 1) * 4 + date + 1 >= dateCount)
						break;
					double value = LaborDbHelper.findValue(database, ids[offset],
							dates[(pageNumber % pageGroups - 1) * 4 + date + 1]);
					if (value != -1) {
						String format = "%." + String.format("%d", decimals[offset]) + "f";
						if (value < lows[offset] || value > highs[offset]) {
							canvas.drawText(String.format(format, value).replace(",", "."),
									leading * (date * 12 + 2), leading * (5 + line), headerPaint);
						} else {
							canvas.drawText(String.format(format, value).replace(",", "."),
									leading * (date * 12 + 2), leading * (5 + line), textPaint);
						}
					}
				}
			}
		}
	}

	@Override
	public void onWrite(final PageRange[] pageRanges,
	                    final ParcelFileDescriptor destination,
	                    final CancellationSignal cancellationSignal,
	                    final WriteResultCallback callback) {
		// Iterate over each page of the document,
		// check if it's in the output range.
		for (int i = 0; i < rowBlocks * pageGroups; i++) {
			// Check to see if this page is in the output range.
			if (!isInRange(pageRanges, i)) {
				// If not, then continue to next page.
				continue;
			}
			// Create the page.
			PdfDocument.PageInfo pageInfo =
					new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
			PdfDocument.Page page = pdfDocument.startPage(pageInfo);
			// Check for cancellation.
			if (cancellationSignal.isCanceled()) {
				// The document is closed on cancel, so a later write relies on onLayout creating a
				// new one.
				callback.onWriteCancelled();
				pdfDocument.close();
				pdfDocument = null;
				return;
			}
			// Draw page content for printing.
			drawPage(page, i);
			// Rendering is complete, so page can be finalized.
			pdfDocument.finishPage(page);
		}
		try {
			// Only the pages started above are written, so the PDF holds just the requested
			// ranges.
			pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
		} catch (IOException e) {
			callback.onWriteFailed(e.toString());
			return;
		} finally {
			pdfDocument.close();
			pdfDocument = null;
		}
		callback.onWriteFinished(pageRanges);
	}

	private boolean isInRange(PageRange[] ranges, int pageNumber) {
		for (PageRange range : ranges) {
			// Both ends are inclusive and zero-based, matching the page index passed to PageInfo.
			if ((pageNumber >= range.getStart()) && (pageNumber <= range.getEnd())) {
				return true;
			}
		}
		return false;
	}
}
