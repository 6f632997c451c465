package free.ui.table.listener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import free.ui.table.SpreadSheet;

/**
 * Pressing a row number selects the whole row. The row header shares the
 * sheet's row selection model and selects the rows itself, with Shift and
 * drags too; this listener selects every column of the sheet.
 */
public class RowHeaderListener extends MouseAdapter {

    private final JTable rowHeader;

    private final SpreadSheet sheet;

    /**
     * @param rowHeader
     *            the row header table
     * @param sheet
     *            the sheet it belongs to
     */
    public RowHeaderListener(JTable rowHeader, SpreadSheet sheet) {
        this.rowHeader = rowHeader;
        this.sheet = sheet;
    }

    /** Select every column of the sheet for the pressed rows */
    public void mousePressed(MouseEvent e) {
        // The rows are already selected by the row header through the shared model, so only the
        // columns are set. A press below the last row, or a sheet with no columns, changes
        // nothing.
        if (rowHeader.rowAtPoint(e.getPoint()) >= 0 && sheet.getColumnCount() > 0) {
            sheet.setColumnSelectionInterval(0, sheet.getColumnCount() - 1);
            sheet.getTableHeader().repaint();
        }
    }
}
