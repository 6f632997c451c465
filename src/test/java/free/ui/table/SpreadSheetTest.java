/*
 * Checks how the sheet looks and sizes itself: lettered column headers, a numbered row header kept
 * equal to the row count, each form of setModel, and empty cells that fill the viewport. The
 * number of empty cells follows the window size and scrolling. Counts are always read from the
 * live sheet, because padding makes them larger than the data.
 */
package free.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.table.TableColumn;

import org.junit.Test;

public class SpreadSheetTest extends SheetFixture {

    /**
     * Renders the header through the column's own renderer, with row -1 for the header, and reads
     * the label's text. The check therefore sees the drawn text and not just the stored header
     * value.
     */
    private String headerText(int column) {
        return edt(() -> {
            TableColumn tableColumn = sheet.getColumnModel().getColumn(column);
            return ((JLabel) tableColumn.getHeaderRenderer()
                    .getTableCellRendererComponent(sheet, tableColumn.getHeaderValue(), false, false, -1, column)).getText();
        });
    }

    @Test
    public void showsDataUnderLettersAndRowNumbers() {
        // Column 5 lies past the five data columns yet is still lettered F, so padded columns get
        // headers too.
        assertEquals("A", headerText(0));
        assertEquals("E", headerText(4));
        assertEquals("F", headerText(5));
        assertEquals("C4", value(3, 2));
        assertEquals("4", edt(() -> sheet.getRowHeader().getValueAt(3, 0)));
        assertEquals(edt(() -> sheet.getRowCount()), edt(() -> sheet.getRowHeader().getRowCount()));
    }

    @Test
    public void everyModelCallShowsItsDataAndTakesItsEdits() {
        // Explicit names replace the letters, and an array alone falls back to letters with a
        // 30-row header. After a SpreadSheetModel is set, Delete and right-arrow growth must still
        // work, so key handling survives each model change.
        edt(() -> sheet.setModel(new String[][] { { "x", "y" } }, new String[] { "First", "Second" }));
        assertEquals("First", headerText(0));
        assertEquals("y", value(0, 1));
        edt(() -> sheet.setModel(cells(30, 2)));
        assertEquals("A", headerText(0));
        assertEquals("B30", value(29, 1));
        assertEquals("30", edt(() -> sheet.getRowHeader().getValueAt(29, 0)));
        assertEquals(edt(() -> sheet.getRowCount()), edt(() -> sheet.getRowHeader().getRowCount()));
        edt(() -> sheet.setModel(new SpreadSheetModel(new String[][] { { "m", "n" }, { "o", "p" } }, null)));
        assertEquals("p", value(1, 1));
        select(0, 0, 0, 0);
        press(KeyEvent.VK_DELETE);
        assertNull(value(0, 0));
        int columns = edt(() -> sheet.getColumnCount());
        select(0, 0, columns - 1, columns - 1);
        press(KeyEvent.VK_RIGHT);
        assertEquals(columns + 1, (int) edt(() -> sheet.getColumnCount()));
    }

    @Test
    public void emptyCellsFillTheViewAndFollowItsSize() {
        assertFilled();
        int columns = edt(() -> sheet.getColumnCount());
        int rows = edt(() -> sheet.getRowCount());
        // Enlarging the window must add columns and rows so that the view stays filled.
        edt(() -> frame.setSize(900, 700));
        idle();
        assertFilled();
        assertTrue(edt(() -> sheet.getColumnCount()) > columns);
        assertTrue(edt(() -> sheet.getRowCount()) > rows);
    }

    /**
     * The preferred size must exceed the viewport in both directions, so empty cells cover all the
     * visible area.
     */
    private void assertFilled() {
        assertTrue(edt(() -> sheet.getPreferredSize().width > sheet.getJScrollPane().getViewport().getWidth()));
        assertTrue(edt(() -> sheet.getPreferredSize().height > sheet.getJScrollPane().getViewport().getHeight()));
    }

    @Test
    public void scrollingToTheEndGrowsAndScrollingBackTrims() {
        int rows = edt(() -> sheet.getRowCount());
        int columns = edt(() -> sheet.getColumnCount());
        JScrollBar vertical = sheet.getJScrollPane().getVerticalScrollBar();
        JScrollBar horizontal = sheet.getJScrollPane().getHorizontalScrollBar();
        scrollToEnd(vertical);
        scrollToEnd(horizontal);
        assertTrue(edt(() -> sheet.getRowCount()) > rows);
        assertTrue(edt(() -> sheet.getColumnCount()) > columns);
        edt(() -> vertical.setValue(0));
        edt(() -> horizontal.setValue(0));
        idle();
        assertEquals(rows, (int) edt(() -> sheet.getRowCount()));
        assertEquals(columns, (int) edt(() -> sheet.getColumnCount()));

        edt(() -> sheet.setAlwaysShowCell(false));
        scrollToEnd(vertical);
        scrollToEnd(horizontal);
        assertEquals(rows, (int) edt(() -> sheet.getRowCount()));
        assertEquals(columns, (int) edt(() -> sheet.getColumnCount()));
    }

    /**
     * Waiting for idle lets any growth that the scroll starts finish before the counts are read.
     */
    private void scrollToEnd(JScrollBar bar) {
        edt(() -> bar.setValue(bar.getMaximum()));
        idle();
    }
}
