/*
 * Under Robolectric, checks that Tracer's begin and end calls open and then close an Android trace
 * section, seen through the shadow's stack of open sections and its record of closed ones.
 */
package trace;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TracerTest {

    @Test
    public void beginAndEndTraceOpenAndCloseASection() {
        Tracer.beginTrace("export");
        assertEquals("export", ShadowTrace.getCurrentSections().peek());
        Tracer.endTrace();
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertTrue(ShadowTrace.getPreviousSections().contains("export"));
    }
}
