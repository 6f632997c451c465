package free.ui.table;

import javax.swing.table.AbstractTableModel;

/**
 * The model of the sheet's row header: one column whose cells show the row
 * numbers 1, 2, 3, ...
 */
public class RowHeaderModel extends AbstractTableModel {

    /**
     * Only a count is kept. The numbers come from the row index, so any row removed leaves the
     * same numbering.
     */
    private int rowCount;

    /**
     * Row header model numbering the given count of rows
     * 
     * @param rowCount
     *            the number of rows
     */
    public RowHeaderModel(int rowCount) {
        this.rowCount = rowCount;
    }

    /** @return the number of rows */
    public int getRowCount() {
        return rowCount;
    }

    /** @return 1, the row number column */
    public int getColumnCount() {
        return 1;
    }

    /** @return the row number, counted from 1 */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row 0 shows "1".
        return String.valueOf(rowIndex + 1);
    }

    /**
     * Add a row at the end
     */
    public void addRow() {
        rowCount++;
        // After the increment the new last row is rowCount - 1: going from 3 to 4 rows reports row
        // 3 inserted.
        fireTableRowsInserted(rowCount - 1, rowCount - 1);
    }

    /**
     * Remove the last row
     */
    public void removeRow() {
        rowCount--;
        // Going from 4 to 3 rows reports row 3 deleted.
        fireTableRowsDeleted(rowCount, rowCount);
    }
}
