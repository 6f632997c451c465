/*
 * Tests that pressing the column headers, row numbers or corner cell selects whole columns, whole
 * rows or the whole sheet, and that selected columns and rows draw their header cells with a
 * different background. Selections are read on the event dispatch thread.
 */
package free.ui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.stream.IntStream;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class HeadersTest extends SheetFixture {

    private Color columnHeaderBackground(int column) {
        // Asks the column's header renderer directly, with row -1, and reads its background, which
        // depends on whether the sheet has that column selected.
        return edt(() -> sheet.getColumnModel().getColumn(column).getHeaderRenderer()
                .getTableCellRendererComponent(sheet, "x", false, false, -1, column).getBackground());
    }

    private Color rowHeaderBackground(int row) {
        JTable rowHeader = sheet.getRowHeader();
        // Prepares row header cell (row, 0) as it would be painted and reads its background.
        return edt(() -> rowHeader.prepareRenderer(rowHeader.getCellRenderer(row, 0), row, 0).getBackground());
    }

    private int[] all(int count) {
        return IntStream.range(0, count).toArray();
    }

    @Test
    public void selectedColumnsAndRowsAreHighlighted() {
        // Row 2 and column 1 are selected: their header cells must differ from those of row 0 and
        // column 0, while unselected ones match.
        select(2, 2, 1, 1);
        assertNotEquals(columnHeaderBackground(0), columnHeaderBackground(1));
        assertNotEquals(rowHeaderBackground(0), rowHeaderBackground(2));
        assertEquals(columnHeaderBackground(0), columnHeaderBackground(2));
        assertEquals(rowHeaderBackground(0), rowHeaderBackground(1));
    }

    @Test
    public void columnHeaderSelectsWholeColumns() {
        JTableHeader header = sheet.getTableHeader();
        Rectangle c1 = edt(() -> header.getHeaderRect(1));
        Rectangle c3 = edt(() -> header.getHeaderRect(3));
        click(header, c1.x + 5, 5, 0);
        int[] rows = all(edt(() -> sheet.getRowCount()));
        assertArrayEquals(new int[] { 1 }, edt(() -> sheet.getSelectedColumns()));
        assertArrayEquals(rows, edt(() -> sheet.getSelectedRows()));

        // The real Shift key is held as well as the event flag, because the column header listener
        // asks the sheet for the Shift state rather than the event; the selection then runs from
        // anchor 1 to 3.
        robot.keyPress(KeyEvent.VK_SHIFT);
        idle();
        click(header, c3.x + 5, 5, InputEvent.SHIFT_DOWN_MASK);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        idle();
        assertArrayEquals(new int[] { 1, 2, 3 }, edt(() -> sheet.getSelectedColumns()));

        click(header, c3.x + 5, 5, 0);
        // A drag from column 3 back to column 1 extends from anchor 3, which again gives columns 1
        // to 3 with every row.
        mouse(header, MouseEvent.MOUSE_DRAGGED, c1.x + 5, 5, InputEvent.BUTTON1_DOWN_MASK, false);
        assertArrayEquals(new int[] { 1, 2, 3 }, edt(() -> sheet.getSelectedColumns()));
        assertArrayEquals(rows, edt(() -> sheet.getSelectedRows()));
    }

    @Test
    public void rowNumbersSelectWholeRows() {
        JTable rowHeader = sheet.getRowHeader();
        click(rowHeader, 5, cellRect(1, 0).y + 5, 0);
        int[] columns = all(edt(() -> sheet.getColumnCount()));
        assertArrayEquals(new int[] { 1 }, edt(() -> sheet.getSelectedRows()));
        assertArrayEquals(columns, edt(() -> sheet.getSelectedColumns()));

        // The row header handles Shift by itself, so here the event flag alone is used.
        click(rowHeader, 5, cellRect(3, 0).y + 5, InputEvent.SHIFT_DOWN_MASK);
        assertArrayEquals(new int[] { 1, 2, 3 }, edt(() -> sheet.getSelectedRows()));
        assertArrayEquals(columns, edt(() -> sheet.getSelectedColumns()));
    }

    @Test
    public void cornerSelectsTheWholeSheetForCopy() throws Exception {
        select(1, 1, 1, 1);
        click(sheet.getRowHeader().getTableHeader(), 5, 5, 0);
        assertEquals((int) edt(() -> sheet.getRowCount()), sheet.getSelectedRowCount());
        assertEquals((int) edt(() -> sheet.getColumnCount()), sheet.getSelectedColumnCount());
        press(KeyEvent.VK_CONTROL, KeyEvent.VK_C);
        String[] lines = clipboardText().split("\n");
        assertEquals((int) edt(() -> sheet.getRowCount()), lines.length);
        // Row 5 must copy as its cells separated by tabs.
        assertTrue(lines[4].startsWith("A5\tB5\tC5\tD5\tE5\t "));
    }
}
