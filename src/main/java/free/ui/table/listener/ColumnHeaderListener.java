package free.ui.table.listener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import free.ui.table.SpreadSheet;

/**
 * Pressing a column header selects the whole column; with Shift held the
 * column selection is extended from its anchor to that column.
 */
public class ColumnHeaderListener extends MouseAdapter {

    private final JTableHeader header;

    /**
     * @param header
     *            the column header of the sheet
     */
    public ColumnHeaderListener(JTableHeader header) {
        this.header = header;
    }

    /** Select the pressed column, or extend the selection to it with Shift */
    public void mousePressed(MouseEvent e) {
        // Shift comes from the sheet's own key state, not from the event's modifiers.
        selectColumns(e, ((SpreadSheet) header.getTable()).isShiftKey());
    }

    /**
     * Select every row of the column under the mouse
     * 
     * @param e
     *            the mouse event
     * @param extend
     *            true to extend the column selection from its anchor
     */
    protected void selectColumns(MouseEvent e, boolean extend) {
        JTable table = header.getTable();
        int column = header.columnAtPoint(e.getPoint());
        // A press beside the last column gives -1, and an empty sheet has no rows to select.
        if (column < 0 || table.getRowCount() == 0) {
            return;
        }
        int anchor = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        // Without Shift or without an anchor only the pressed column is selected. Example: anchor
        // 1 and a Shift press on 3 selects columns 1 to 3.
        table.setColumnSelectionInterval(extend && anchor >= 0 ? anchor : column, column);
        table.setRowSelectionInterval(0, table.getRowCount() - 1);
        // The header highlight is drawn from the selection, so it is repainted to follow.
        header.repaint();
    }
}
