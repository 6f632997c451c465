package free.ui.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPopupMenu;

/**
 * Hides the sheet's popup menu when the mouse moves over the sheet outside
 * it
 */
public class Popupmenu_mouseMotionAdapter extends MouseMotionAdapter {

    private final SpreadSheet sheet;

    /**
     * @param sheet
     *            the sheet whose popup menu is hidden
     */
    public Popupmenu_mouseMotionAdapter(SpreadSheet sheet) {
        this.sheet = sheet;
    }

    /** Hide the popup menu if it is showing */
    public void mouseMoved(MouseEvent e) {
        // The sheet only gets the moves that are not over the menu.
        JPopupMenu popup = sheet.getPopup();
        // A null popup is left alone, and a hidden one needs no hiding.
        if (popup != null && popup.isVisible()) {
            popup.setVisible(false);
        }
    }
}
