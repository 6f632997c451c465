/*
 * Drives a shown 5 x 5 sheet through real key presses, the system clipboard, direct calls and
 * dispatched mouse events, then checks cell values, the selection and the row header. Every read
 * and write of the sheet goes through the fixture's edt helper, and each press ends by waiting for
 * idle, so the assertions see the finished result of the events. Each test starts from a fresh
 * sheet and frame built by the fixture.
 */
package free.ui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

public class KeysAndClipboardTest extends SheetFixture {

    @Test
    public void arrowsAtTheEdgeAddAColumnOrARow() {
        // The column count is read from the live sheet rather than assumed to be 5. Right arrow
        // from the last column must add one column and move the single-cell selection onto it.
        int last = edt(() -> sheet.getColumnCount() - 1);
        select(1, 1, last, last);
        press(KeyEvent.VK_RIGHT);
        assertArrayEquals(new int[] { last + 1 }, edt(() -> sheet.getSelectedColumns()));
        assertArrayEquals(new int[] { 1 }, edt(() -> sheet.getSelectedRows()));

        // The count is read again because the previous press grew the sheet. Shift+right on a
        // two-column selection that ends at the last column adds a column and extends the
        // selection, so with next = 6 the selected columns become 5, 6 and 7.
        int next = edt(() -> sheet.getColumnCount() - 1);
        select(1, 1, next - 1, next);
        press(KeyEvent.VK_SHIFT, KeyEvent.VK_RIGHT);
        assertArrayEquals(new int[] { next - 1, next, next + 1 }, edt(() -> sheet.getSelectedColumns()));

        int rows = edt(() -> sheet.getRowCount());
        // Down from the last row must add rows and select the first new one, at index rows. The
        // row header's count must match the sheet's new count.
        select(rows - 1, rows - 1, 0, 0);
        press(KeyEvent.VK_DOWN);
        assertTrue(edt(() -> sheet.getRowCount()) > rows);
        assertEquals(rows, (int) edt(() -> sheet.getSelectedRow()));
        assertEquals(edt(() -> sheet.getRowCount()), edt(() -> sheet.getRowHeader().getRowCount()));
    }

    @Test
    public void deleteClearsTheSelection() {
        // Rows 0 to 1 of column 0 are selected, so Delete empties A1 and A2, while B1, outside the
        // selection, keeps its text.
        select(0, 1, 0, 0);
        press(KeyEvent.VK_DELETE);
        assertNull(value(0, 0));
        assertNull(value(1, 0));
        assertEquals("B1", value(0, 1));
    }

    @Test
    public void copyCutAndPasteThroughTheClipboard() throws Exception {
        // Copy writes tab-separated cells with a newline after every row, the last row included.
        // Cut puts the same text on the clipboard and also empties the cut cells.
        select(0, 1, 0, 1);
        press(KeyEvent.VK_CONTROL, KeyEvent.VK_C);
        assertEquals("A1\tB1\nA2\tB2\n", clipboardText());
        select(3, 4, 3, 4);
        press(KeyEvent.VK_CONTROL, KeyEvent.VK_X);
        assertEquals("D4\tE4\nD5\tE5\n", clipboardText());
        assertNull(value(3, 3));

        int columns = edt(() -> sheet.getColumnCount());
        int rows = edt(() -> sheet.getRowCount());
        // Pasting the 2 x 2 block at the bottom-right cell runs past the edge, so the sheet must
        // gain a row and a column; E5 lands at (rows, columns), one past the old last indices.
        select(rows - 1, rows - 1, columns - 1, columns - 1);
        press(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
        assertEquals("D4", value(rows - 1, columns - 1));
        assertEquals("E5", value(rows, columns));
    }

    @Test
    public void pasteSkipsContentThatIsNotText() {
        // Clipboard content that offers only the image flavor, so a paste finds no text to use.
        Transferable picture = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.imageFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.imageFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return null;
            }
        };
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(picture, null);
        // System.out is swapped for a buffer to catch the message the paste prints. It is restored
        // in finally so that a failing press does not leave later output captured.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            select(0, 0, 0, 0);
            press(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
        }
        finally {
            System.setOut(console);
        }
        assertEquals("A1", value(0, 0));
        assertTrue(out.toString().startsWith("Couldn't get contents in format: "));
    }

    @Test
    public void selectionFromCodeKeepsGapsAndPadsEmptyCells() {
        // Rows 0 and 2 with columns 0 and 2 form a selection with gaps. A skipped column gives an
        // empty field between tabs and a skipped row gives an empty line, so the layout matches
        // the sheet.
        edt(() -> {
            sheet.setRowSelection(new int[] { 0, 2 });
            sheet.setColumnSelection(new int[] { 0, 2 });
        });
        assertEquals("A1\t\tC1\n\nA3\t\tC3\n", edt(() -> sheet.getSelectedData()));

        select(0, 0, 0, 0);
        // Four tabs between x and y give three empty fields, which leave columns 1 to 3 null, and
        // y lands in column 4.
        edt(() -> sheet.setSelectedData("x\t\t\t\ty\t\n"));
        assertEquals("x", value(0, 0));
        for (int c = 1; c <= 3; c++) {
            assertNull(value(0, c));
        }
        assertEquals("y", value(0, 4));

        select(1, 1, 1, 1);
        // A 2 x 2 array pasted at (1,1) fills (1,1) through (2,2), and the row selection then
        // covers rows 1 and 2.
        edt(() -> sheet.setSelectedData(new String[][] { { "p", "q" }, { "r", "s" } }));
        assertEquals("q", value(1, 2));
        assertEquals("r", value(2, 1));
        assertArrayEquals(new int[] { 1, 2 }, edt(() -> sheet.getSelectedRows()));

        // This sheet is never added to a window. Pasting three lines into its two-row model still
        // grows it to three rows, and the row header follows.
        SpreadSheet unshown = edt(() -> new SpreadSheet(cells(2, 2), null));
        edt(() -> unshown.setSelectedData("x\ny\nz"));
        assertEquals("z", edt(() -> unshown.getValueAt(2, 0)));
        assertEquals(3, (int) edt(() -> unshown.getRowHeader().getRowCount()));
    }

    @Test
    public void popupMenuShowsOnTheTriggerAndReachesTheListener() {
        List<String> commands = new ArrayList<>();
        // The listener records each action command. A press flagged as the popup trigger must show
        // the menu, and clicking its first four items must report their commands in order.
        edt(() -> sheet.createPopupMenu(e -> commands.add(e.getActionCommand())));
        JPopupMenu popup = sheet.getPopup();
        mouse(sheet, MouseEvent.MOUSE_PRESSED, 20, 20, InputEvent.BUTTON3_DOWN_MASK, true);
        assertTrue(edt(() -> popup.isVisible()));
        for (int i = 0; i < 4; i++) {
            JMenuItem item = (JMenuItem) popup.getComponent(i);
            edt(() -> item.doClick());
        }
        assertEquals(List.of("Cut (Ctrl+X)", "Copy (Ctrl+C)", "Paste (Ctrl+V)", "Remove..."), commands);

        // A mouse move elsewhere must hide a popup that is showing.
        edt(() -> popup.setVisible(true));
        mouse(sheet, MouseEvent.MOUSE_MOVED, 200, 200, 0, false);
        assertFalse(edt(() -> popup.isVisible()));

        // With the popup disabled, a release flagged as the trigger must not show it.
        edt(() -> sheet.setPopupEnable(false));
        mouse(sheet, MouseEvent.MOUSE_RELEASED, 20, 20, 0, true);
        assertFalse(edt(() -> popup.isVisible()));
    }

    @Test
    public void ctrlClickKeepsTheClickedCellSelected() {
        // A real Ctrl key is held by the robot around a synthetic Ctrl-click on the only selected
        // cell. That cell must still be the sole selection afterwards.
        edt(() -> sheet.createPopupMenu(e -> {}));
        select(1, 1, 1, 1);
        robot.keyPress(KeyEvent.VK_CONTROL);
        idle();
        click(sheet, cellRect(1, 1).x + 5, cellRect(1, 1).y + 5, InputEvent.CTRL_DOWN_MASK);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        assertArrayEquals(new int[] { 1 }, edt(() -> sheet.getSelectedRows()));
        assertArrayEquals(new int[] { 1 }, edt(() -> sheet.getSelectedColumns()));
    }
}
