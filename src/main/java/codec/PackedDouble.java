package codec;

public final class PackedDouble {

    /**
     * Decodes a number packed into an int: bit 1 selects an integer value or the
     * high bits of a double, bit 0 a division by 100.
     */
    public static double decode(int packdb) {
        // Arithmetic shift keeps the sign and drops the two flag bits.
        long pdb = ((long) packdb) >> 2;
        // For example, packdb 11 has bit 1 set, so pdb is 2; bit 0 is set, so the result is 0.02.
        double d = (packdb & 2) == 2 ? pdb : Double.longBitsToDouble(pdb << 34);
        return (packdb & 1) == 1 ? d / 100 : d;
    }
}
