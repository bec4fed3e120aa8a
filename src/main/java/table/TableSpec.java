/*
 * Holds an entry count and bit width; slots are a quarter of entries, so 4096 entries give 1024
 * slots, indexes 0 to 1023.
 */
package table;

public final class TableSpec {

    private int entries;
    private short bitWidth;

    protected TableSpec(int entries, short bitWidth) {
        this.entries = entries;
        this.bitWidth = bitWidth;
    }

    public int slotCount() {
        return getEntries() / 4;
    }

    public int getEntries() {
        return entries;
    }

    public short getBitWidth() {
        return bitWidth;
    }

    public int maxIndex() {
        return slotCount() - 1;
    }
}
