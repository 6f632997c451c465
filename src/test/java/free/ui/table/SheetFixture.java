package free.ui.table;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * A 5 x 5 sheet holding "A1" ... "E5", shown in a window at the top-left of
 * the screen, and the means to use it as a user does.
 */
public abstract class SheetFixture {

    protected final Robot robot;

    protected JFrame frame;

    protected SpreadSheet sheet;

    /**
     * Robot needs a display that allows input control; the tests cannot run without one.
     */
    protected SheetFixture() {
        try {
            robot = new Robot();
        }
        catch (AWTException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Names each cell by column letter and 1-based row, so cells(2, 2) gives
     * {{"A1","B1"},{"A2","B2"}}. The letters only hold up to 26 columns.
     */
    static String[][] cells(int rows, int columns) {
        String[][] data = new String[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                data[r][c] = "" + (char) ('A' + c) + (r + 1);
            }
        }
        return data;
    }

    @Before
    public void show() {
        edt(() -> {
            sheet = new SpreadSheet(cells(5, 5), null);
            frame = new JFrame();
            frame.getContentPane().add(sheet.getJScrollPane());
            frame.setBounds(0, 0, 400, 300);
            frame.setVisible(true);
        });
        // The window must be showing before it can take focus, and focus must settle before the
        // robot types into it.
        idle();
        edt(() -> sheet.requestFocusInWindow());
        idle();
    }

    @After
    public void dispose() {
        edt(() -> frame.dispose());
    }

    /** Run on the event dispatch thread and return its result */
    protected static <T> T edt(Callable<T> task) {
        // A one-element array carries the result out, because the lambda cannot assign a local.
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = task.call();
                }
                catch (Exception e) {
                    // Checked exceptions are wrapped here; invokeAndWait then reports them wrapped
                    // again, and they are rethrown below.
                    throw new IllegalStateException(e);
                }
            });
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    protected static void edt(Runnable task) {
        edt(() -> {
            task.run();
            return null;
        });
    }

    /** Wait until every pending event, layout and paint is done */
    protected void idle() {
        robot.waitForIdle();
        // Events posted during waitForIdle are flushed by one more turn of the event thread.
        edt(() -> {});
    }

    protected String value(int row, int column) {
        return edt(() -> (String) sheet.getValueAt(row, column));
    }

    protected static String clipboardText() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** Press the keys in turn, such as VK_SHIFT and VK_RIGHT, and release them */
    protected void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            robot.keyPress(keyCode);
        }
        // Keys are released in reverse order, so modifiers such as Shift stay down for the whole
        // chord.
        for (int i = keyCodes.length - 1; i >= 0; i--) {
            robot.keyRelease(keyCodes[i]);
        }
        idle();
    }

    /** Dispatch a mouse event of the left button, or of the popup trigger, at a point of a component */
    protected void mouse(Component target, int id, int x, int y, int modifiers, boolean popupTrigger) {
        int button = popupTrigger ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        // The event is dispatched straight to the component, so x and y are component coordinates
        // whatever the window position.
        edt(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), modifiers, x, y, 1, popupTrigger, button)));
    }

    /** Press, release and click the left button on a component */
    protected void click(Component target, int x, int y, int modifiers) {
        // Only the press carries BUTTON1_DOWN_MASK, as a real press does.
        mouse(target, MouseEvent.MOUSE_PRESSED, x, y, modifiers | MouseEvent.BUTTON1_DOWN_MASK, false);
        mouse(target, MouseEvent.MOUSE_RELEASED, x, y, modifiers, false);
        mouse(target, MouseEvent.MOUSE_CLICKED, x, y, modifiers, false);
    }

    protected Rectangle cellRect(int row, int column) {
        return edt(() -> sheet.getCellRect(row, column, true));
    }

    /**
     * Both intervals are inclusive: rows first, then columns.
     */
    protected void select(int row0, int row1, int column0, int column1) {
        edt(() -> {
            sheet.setRowSelectionInterval(row0, row1);
            sheet.setColumnSelectionInterval(column0, column1);
        });
    }
}
