/*
 * Segment constructors pass taps and subbands to SegmentBase; the two-argument form passes true
 * for both flags.
 */
package codec;

import base.SegmentBase;

public final class Segment extends SegmentBase {
    public Segment(int taps, int subbands) {
        super(taps, subbands, true, true);
    }

    public Segment(int taps, int subbands, boolean swBegin, boolean swEnd) {
        super(null, taps, subbands, swBegin, swEnd);
    }
}
