package codec;

import base.AreaBase;
import output.RecordOutput;

/**
 * Area bounds are written as two shorts followed by two bytes.
 */
public final class Block extends AreaBase {
    public Block(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        super(firstRow, lastRow, firstColumn, lastColumn);
    }

    /**
     * Returns the encoded size of the given number of blocks, six bytes each.
     *
     * @param blocks number of blocks
     * @return encoded size in bytes
     */
    public static int scale(int blocks) {
        return blocks * 6;
    }

    public void writeTo(RecordOutput os) {
        os.writeShort(getFirstRow());
        os.writeShort(getLastRow());
        os.writeByte(getFirstColumn());
        os.writeByte(getLastColumn());
    }
}
