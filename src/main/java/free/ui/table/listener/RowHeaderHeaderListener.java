package free.ui.table.listener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * A click on the upper-left corner, the row header's header, selects every
 * cell of the sheet in the scroll pane.
 */
public class RowHeaderHeaderListener extends MouseAdapter {

    private final JTableHeader header;

    /**
     * @param header
     *            the row header's table header, placed in the corner
     */
    public RowHeaderHeaderListener(JTableHeader header) {
        this.header = header;
    }

    /** Select every cell of the sheet */
    public void mousePressed(MouseEvent e) {
        // The corner and the sheet share one scroll pane, which is how the sheet is found from the
        // corner header.
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
        // The viewport's view is taken to be the sheet.
        JTable sheet = (JTable) pane.getViewport().getView();
        sheet.selectAll();
        // The header highlight follows the new selection only after a repaint.
        sheet.getTableHeader().repaint();
    }
}
