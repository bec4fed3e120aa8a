/*
 * Stand-in for Android's print spooler, which Robolectric does not have: PrintManager.print drives
 * the adapter as the spooler does (start, layout on A4, write of all pages into a file in the
 * app's cache, finish) and keeps that file for a test to read. Not the real print service.
 */
package host;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrintManager.class)
public class ShadowPrintManager {
    /** The document that the last print wrote, or null when its layout or write failed. */
    public static File lastOutput;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        Context context = RuntimeEnvironment.getApplication();
        // Android's spooler lays out with the settings picked in its print dialog; this stub
        // ignores the attributes argument and always uses A4, 300 dpi, no margins and color.
        PrintAttributes a4 = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .build();
        final boolean[] done = new boolean[1];
        lastOutput = null;
        adapter.onStart();
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                done[0] = true;
            }
        }, null);
        if (done[0]) {
            File file = new File(context.getCacheDir(), printJobName + ".pdf");
            try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
                adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                lastOutput = file;
                            }
                        });
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        adapter.onFinish();
        // Returns null, where Android returns a PrintJob for the job it queued.
        return null;
    }
}
