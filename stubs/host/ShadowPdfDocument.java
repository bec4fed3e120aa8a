/*
 * Stand-in for Android's PDF renderer, whose native side Robolectric does not have: pages get
 * ordinary canvases (Robolectric's legacy graphics mode records what they draw), and writeTo writes
 * that drawn text, a page at a time, instead of real PDF. Not a PDF writer.
 */
package host;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject private PdfDocument realDocument;
    private final List<Canvas> canvases = new ArrayList<>();
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        // Native graphics would free these canvases twice and crash the JVM.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE)
            throw new IllegalStateException("PdfDocument stand-in works in legacy graphics mode only");
        // Android returns a native PDF document here; this stub returns a fixed 1, and its other
        // methods ignore the document argument.
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        // Android opens a native PDF page of the given size; this stub ignores the document, size
        // and content box and gives a plain new Canvas.
        return new Canvas().getNativeCanvasWrapper();
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        PdfDocument.Page page = reflector(PdfDocumentReflector.class, realDocument).startPage(pageInfo);
        canvases.add(page.getCanvas());
        pages.add(pageInfo);
        return page;
    }

    /** A line "page n width height" a page, then a line "x y style text" for each text it drew. */
    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < canvases.size(); i++) {
            text.append("page ").append(i).append(' ').append(pages.get(i).getPageWidth())
                    .append(' ').append(pages.get(i).getPageHeight()).append('\n');
            ShadowCanvas canvas = Shadow.extract(canvases.get(i));
            for (int j = 0; j < canvas.getTextHistoryCount(); j++) {
                ShadowCanvas.TextHistoryEvent event = canvas.getDrawnTextEvent(j);
                Typeface typeface = event.paint.getTypeface();
                boolean bold = typeface != null
                        && (((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getStyle() & Typeface.BOLD) != 0;
                text.append((int) event.x).append(' ').append((int) event.y).append(' ')
                        .append(bold ? "bold" : "normal").append(' ')
                        .append(event.text).append('\n');
            }
        }
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo);
    }
}
