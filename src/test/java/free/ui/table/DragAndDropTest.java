/*
 * Robot-driven tests of dragging cells within the sheet and text onto it, using real mouse moves
 * on screen. Each test then reads cell values, relying on the cell names the assertions show, such
 * as row 3, column 3 holding "D4".
 */
package free.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DragAndDropTest extends SheetFixture {

    /** Drag with the mouse from the middle of one cell to the middle of another */
    private void drag(int fromRow, int fromColumn, int toRow, int toColumn) {
        drag(onScreen(sheet, cellRect(fromRow, fromColumn)), onScreen(sheet, cellRect(toRow, toColumn)));
    }

    private void drag(Point from, Point to) {
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Twenty small moves with pauses give the drag gesture recognizer motion to see; at step
        // 10 the pointer is halfway, so going from x 100 to x 200 it is at 150.
        for (int step = 1; step <= 20; step++) {
            robot.mouseMove(from.x + (to.x - from.x) * step / 20, from.y + (to.y - from.y) * step / 20);
            robot.delay(20);
        }
        // The events are drained, then a pause and a second drain let the drop finish before any
        // value is read.
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle();
        robot.delay(300);
        idle();
    }

    private Point onScreen(Component component, Rectangle area) {
        Point centre = new Point(area.x + area.width / 2, area.y + area.height / 2);
        edt(() -> SwingUtilities.convertPointToScreen(centre, component));
        return centre;
    }

    @Test
    public void draggedBlockMovesAndOverwritesItsOldPlace() {
        // Rows 0 to 1 and columns 0 to 1 are selected; the drop at (1,1) empties the source cells
        // first, so (1,1) gets A1, the rest of the old block stays null, and column 2 is
        // untouched.
        select(0, 1, 0, 1);
        drag(0, 0, 1, 1);
        assertEquals("A1", value(1, 1));
        assertEquals("B1", value(1, 2));
        assertEquals("A2", value(2, 1));
        assertEquals("B2", value(2, 2));
        assertNull(value(0, 0));
        assertNull(value(0, 1));
        assertNull(value(1, 0));
        assertEquals("C1", value(0, 2));
    }

    @Test
    public void textFromElsewhereLandsAtTheDropCell() {
        JTextField field = new JTextField("x\ty");
        edt(() -> {
            field.setDragEnabled(true);
            frame.getContentPane().add(field, BorderLayout.NORTH);
            frame.validate();
            field.selectAll();
        });
        idle();
        select(0, 0, 0, 0);
        // The tab splits the text into two cells; since this is no move, nothing at (0,0) is
        // cleared.
        drag(onScreen(field, new Rectangle(5, 0, 5, field.getHeight())), onScreen(sheet, cellRect(2, 2)));
        assertEquals("x", value(2, 2));
        assertEquals("y", value(2, 3));
        assertEquals("A1", value(0, 0));
    }

    @Test
    public void disabledDragMovesNothing() {
        edt(() -> sheet.setDnDEnable(false));
        select(0, 1, 0, 1);
        // With drag and drop off, no drag starts, so both the source and the target keep their
        // values.
        drag(0, 0, 3, 3);
        assertEquals("A1", value(0, 0));
        assertEquals("D4", value(3, 3));
    }
}
