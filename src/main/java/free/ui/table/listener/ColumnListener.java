package free.ui.table.listener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import free.ui.table.SpreadSheet;

/**
 * Repaints the sheet's column header when a press or release in the cells
 * changes the selection, so that its highlight follows
 */
public class ColumnListener extends MouseAdapter {

    private final SpreadSheet sheet;

    /**
     * @param sheet
     *            the sheet whose column header follows its selection
     */
    public ColumnListener(SpreadSheet sheet) {
        this.sheet = sheet;
    }

    /** Repaint the column header */
    public void mousePressed(MouseEvent e) {
        // The header renderers read the column selection when painted; without a repaint the
        // highlight stays on the old columns.
        sheet.getTableHeader().repaint();
    }

    /** Repaint the column header */
    public void mouseReleased(MouseEvent e) {
        sheet.getTableHeader().repaint();
    }
}
