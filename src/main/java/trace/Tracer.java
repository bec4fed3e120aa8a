package trace;

import android.os.Build;
import android.os.Trace;

public final class Tracer {

    /**
     * Safe way to write a section to the trace.
     *
     * @param key a tag name for the trace section.
     */
    public static void beginTrace(String key) {
        // Trace exists from API 18 (JELLY_BEAN_MR2); older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(key);
        }
    }

    /**
     * Ends the current trace section. The call has no effect on Android versions
     * prior to API v18.
     */
    public static void endTrace() {
        // Must pair with beginTrace on the same thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }
}
