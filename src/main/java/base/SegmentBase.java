/*
 * Holds a segment's settings in final fields that a subclass constructor sets once. The shorter
 * constructor passes null coefficients to the full one.
 */
package base;

/**
 * A filter-bank segment: its taps and subbands, optional coefficients, and whether it switches at
 * its begin and end.
 */
public abstract class SegmentBase {
    private final double[] coefficients;
    private final int taps;
    private final int subbands;
    private final boolean swBegin;
    private final boolean swEnd;

    protected SegmentBase(int taps, int subbands, boolean swBegin, boolean swEnd) {
        this(null, taps, subbands, swBegin, swEnd);
    }

    /**
     * The array reference is kept as passed, so later changes the caller makes to that array show
     * here.
     */
    protected SegmentBase(double[] coefficients, int taps, int subbands, boolean swBegin, boolean swEnd) {
        this.coefficients = coefficients;
        this.taps = taps;
        this.subbands = subbands;
        this.swBegin = swBegin;
        this.swEnd = swEnd;
    }
}
