package free.ui.table.listener;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Dragging over the column headers extends the whole-column selection to the
 * column under the mouse
 */
public class ColumnHeaderMotionListener extends ColumnHeaderListener {

    /**
     * @param header
     *            the column header of the sheet
     */
    public ColumnHeaderMotionListener(JTableHeader header) {
        super(header);
    }

    /** Extend the column selection to the column under the mouse */
    public void mouseDragged(MouseEvent e) {
        // A drag always extends from the anchor set by the press, so dragging from column 3 to
        // column 1 selects 1 to 3.
        selectColumns(e, true);
    }
}
