/*
 * Exercises the remove operations: the dialog's choice and close buttons, shifting cells up or
 * left across gaps in a selection, and removing whole rows and columns. Cells hold the fixture's
 * letter-and-row text, so each expected value shows which original cell moved where.
 */
package free.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

import org.junit.Test;

import free.ui.RemoveDialog;

public class RemoveTest extends SheetFixture {

    /**
     * Searches nested containers depth first for the first button whose text matches exactly, and
     * returns null if there is none. A caller's doClick on a missing button then fails inside edt,
     * which rethrows the failure as IllegalStateException.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The dialog must already be visible when initRemoveDialog returns. The choice button is
     * clicked before the close button so that OK applies that choice.
     */
    private RemoveDialog choose(String choice, String close) {
        RemoveDialog dialog = edt(() -> {
            sheet.initRemoveDialog(frame);
            return sheet.getRemoveDialog();
        });
        assertTrue(edt(() -> dialog.isVisible()));
        edt(() -> button(dialog, choice).doClick());
        edt(() -> button(dialog, close).doClick());
        return dialog;
    }

    @Test
    public void dialogRunsTheChosenRemoveOrNothing() {
        // B2 and B3 are removed with Shift cells up, so B4 and B5 move up to rows 1 and 2 and row
        // 3 of column 1 is left empty; column 2 is untouched.
        select(1, 2, 1, 1);
        RemoveDialog dialog = choose("Shift cells up", "OK");
        assertFalse(edt(() -> dialog.isVisible()));
        assertEquals("B4", value(1, 1));
        assertEquals("B5", value(2, 1));
        assertNull(value(3, 1));
        assertEquals("C2", value(1, 2));

        // Cancel must leave the sheet as it was, even though Entire column was chosen.
        choose("Entire column", "Cancel");
        assertFalse(edt(() -> dialog.isVisible()));
        assertEquals("B4", value(1, 1));
        assertEquals("A2", value(1, 0));
    }

    @Test
    public void shiftingMovesCellsIntoEveryGap() {
        // Each selected column shifts up on its own, so row 0 takes the row 1 values, for example
        // "C2" when c = 2, and row 4 empties. Column 1 sits between the selected columns and keeps
        // B1.
        edt(() -> {
            sheet.setRowSelection(new int[] { 0 });
            sheet.setColumnSelection(new int[] { 0, 2, 4 });
            sheet.removeSelectedDataUp();
        });
        for (int c = 0; c <= 4; c += 2) {
            assertEquals("" + (char) ('A' + c) + 2, value(0, c));
            assertNull(value(4, c));
        }
        assertEquals("B1", value(0, 1));

        edt(() -> {
            // Starting from the state above, row 2 holds A4 B3 C4 D3 E4. Removing B3 leaves A4 C4
            // D3 E4 and an empty last cell, so C4 is in column 1 and E4 in column 3. Row 1 is not
            // selected and keeps B2.
            sheet.setRowSelection(new int[] { 0, 2, 4 });
            sheet.setColumnSelection(new int[] { 1 });
            sheet.removeSelectedDataLeft();
        });
        for (int r = 0; r <= 2; r += 2) {
            assertEquals("C" + (r + 2), value(r, 1));
            assertEquals("E" + (r + 2), value(r, 3));
            assertNull(value(r, 4));
        }
        assertEquals("B2", value(1, 1));
    }

    @Test
    public void entireRowsAndColumnsCloseUp() {
        // Removing rows 0 and 2 leaves original rows 1, 3 and 4 at indices 0 to 2, and the freed
        // row is empty. Removing column 1 then moves C to E left by one, leaving column 4 empty.
        edt(() -> {
            sheet.setRowSelection(new int[] { 0, 2 });
            sheet.removeSelectedDataRows();
        });
        assertEquals("A2", value(0, 0));
        assertEquals("E4", value(1, 4));
        assertEquals("A5", value(2, 0));
        assertNull(value(3, 0));

        edt(() -> {
            sheet.setColumnSelection(new int[] { 1 });
            sheet.removeSelectedDataColumns();
        });
        assertEquals("C2", value(0, 1));
        assertEquals("E5", value(2, 3));
        assertNull(value(2, 4));
    }
}
