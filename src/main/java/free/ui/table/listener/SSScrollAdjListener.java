package free.ui.table.listener;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import free.ui.table.SpreadSheet;

/**
 * Lets the sheet add or trim rows and columns when one of its scroll bars
 * moves
 */
public class SSScrollAdjListener implements AdjustmentListener {

    private final SpreadSheet sheet;

    /**
     * @param sheet
     *            the sheet in the scroll pane
     */
    public SSScrollAdjListener(SpreadSheet sheet) {
        this.sheet = sheet;
    }

    /** Run the sheet's scroll routine for the bar that moved */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // true for the vertical scroll bar, false for the horizontal one.
        sheet.scrollpaneRoutine(e.getAdjustable().getOrientation() == Adjustable.VERTICAL);
    }
}
