/*
 * Stores four integer bounds that are fixed at construction and returns them through getters.
 * Subclasses supply the values, and nothing here orders or checks them, so a first bound may
 * exceed its last.
 */
package base;

/**
 * A rectangular area given by its first and last row and column.
 */
public abstract class AreaBase {
    private final int firstRow;
    private final int lastRow;
    private final int firstColumn;
    private final int lastColumn;

    protected AreaBase(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastColumn() {
        return lastColumn;
    }
}
