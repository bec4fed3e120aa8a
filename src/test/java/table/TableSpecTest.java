/*
 * Pins the two preset table specs; in both, maxIndex is one below slotCount (128 gives 127, 1024
 * gives 1023).
 */
package table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TableSpecTest {

    @Test
    public void presetsGiveSlotCountAndMaxIndex() {
        assertEquals(128, Presets.SMALL_SPEC.slotCount());
        assertEquals(127, Presets.SMALL_SPEC.maxIndex());
        assertEquals(1024, Presets.LARGE_SPEC.slotCount());
        assertEquals(1023, Presets.LARGE_SPEC.maxIndex());
    }
}
