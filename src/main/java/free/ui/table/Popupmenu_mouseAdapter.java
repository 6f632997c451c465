package free.ui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the sheet's popup menu on the platform's popup trigger and hands
 * clicks to the sheet
 */
public class Popupmenu_mouseAdapter extends MouseAdapter {

    private final JPopupMenu popup;

    private final SpreadSheet sheet;

    /**
     * @param popup
     *            the popup menu to show
     * @param sheet
     *            the sheet it belongs to
     */
    public Popupmenu_mouseAdapter(JPopupMenu popup, SpreadSheet sheet) {
        this.popup = popup;
        this.sheet = sheet;
    }

    /** Show the menu if the press is the popup trigger */
    public void mousePressed(MouseEvent e) {
        // Both press and release are checked because the popup trigger is the press on some
        // platforms and the release on others.
        showPopup(e);
    }

    /** Show the menu if the release is the popup trigger */
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /** Hand the click to the sheet */
    public void mouseClicked(MouseEvent e) {
        sheet.mouseClicked(e);
    }

    private void showPopup(MouseEvent e) {
        // Nothing is shown while the sheet's popup is disabled.
        if (e.isPopupTrigger() && sheet.getPopupEnable()) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
