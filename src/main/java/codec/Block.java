package codec;

import base.AreaBase;
import output.RecordOutput;

/**
 * Area bounds are written as two shorts followed by two bytes.
 */
public final class Block extends AreaBase {
    public Block(int bin, int bout, int qmf1Lb, int qmf1Ub) {
        super(bin, bout, qmf1Lb, qmf1Ub);
    }

    /**
     * Returns the encoded size of the given number of blocks, six bytes each.
     *
     * @param b number of blocks
     * @return encoded size in bytes
     */
    public static int scale(int b) {
        return b * 6;
    }

    public void writeTo(RecordOutput os) {
        os.writeShort(getFirstRow());
        os.writeShort(getLastRow());
        os.writeByte(getFirstColumn());
        os.writeByte(getLastColumn());
    }
}
