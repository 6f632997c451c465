package free.ui.table.listener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import free.ui.table.SpreadSheet;

/**
 * Repaints the sheet's column header while a drag in the cells changes the
 * selection, so that its highlight follows
 */
public class ColumnMotionListener extends MouseMotionAdapter {

    private final SpreadSheet sheet;

    /**
     * @param sheet
     *            the sheet whose column header follows its selection
     */
    public ColumnMotionListener(SpreadSheet sheet) {
        this.sheet = sheet;
    }

    /** Repaint the column header */
    public void mouseDragged(MouseEvent e) {
        // Repainted on every drag step so the highlight follows the selection as it grows.
        sheet.getTableHeader().repaint();
    }
}
