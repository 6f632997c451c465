package free.ui.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands the key events of the sheet to its own key handling
 */
public class SpreadSheet_keyAdapter extends KeyAdapter {

    private final SpreadSheet sheet;

    /**
     * @param sheet
     *            the sheet receiving the key events
     */
    public SpreadSheet_keyAdapter(SpreadSheet sheet) {
        this.sheet = sheet;
    }

    /** Hand the key press to the sheet */
    public void keyPressed(KeyEvent e) {
        // Presses and releases both go to the sheet, so it also sees when a held key is let go.
        sheet.keyPressed(e);
    }

    /** Hand the key release to the sheet */
    public void keyReleased(KeyEvent e) {
        sheet.keyReleased(e);
    }
}
