package free.ui.table.dnd;

import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import free.ui.table.SpreadSheet;

/**
 * Starts a drag of the sheet's selected cells as text when a mouse gesture
 * begins on them.
 */
public class SpreadSheetDragSource extends DragSourceAdapter implements DragGestureListener, ListSelectionListener {

    /**
     * Client property of the sheet that holds the rows and columns a drag
     * came from while it runs
     */
    static final String DRAGGED_CELLS = "SpreadSheetDragSource.cells";

    private final SpreadSheet sheet;

    /**
     * Empty at start, so no gesture starts a drag before a selection has been made.
     */
    private int[] rows = new int[0];

    private int[] columns = new int[0];

    /**
     * Make the drag gesture recognizer on the sheet
     * 
     * @param sheet
     *            the sheet to drag from
     * @param action
     *            the drag action, a DnDConstants value
     */
    public SpreadSheetDragSource(SpreadSheet sheet, int action) {
        this.sheet = sheet;
        // Both models are watched, since the selected cells are the selected rows crossed with the
        // selected columns.
        sheet.getSelectionModel().addListSelectionListener(this);
        sheet.getColumnModel().getSelectionModel().addListSelectionListener(this);
        // Calls dragGestureRecognized when a drag begins on the sheet.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(sheet, action, this);
    }

    /** Keep the selection made before the mouse gesture */
    public void valueChanged(ListSelectionEvent e) {
        // The press that begins a gesture selects the pressed cell while the selection is
        // adjusting, so the selection kept here is still the one to drag.
        if (!e.getValueIsAdjusting()) {
            rows = sheet.getSelectedRows();
            columns = sheet.getSelectedColumns();
        }
    }

    /** Start the drag if the gesture began on a selected cell */
    public void dragGestureRecognized(DragGestureEvent dge) {
        Point origin = dge.getDragOrigin();
        // Drags only when the gesture starts inside the kept selection, in both row and column,
        // and never while a cell is being edited.
        if (sheet.getDnDEnable() && !sheet.isEditing() && contains(rows, sheet.rowAtPoint(origin)) && contains(columns, sheet.columnAtPoint(origin))) {
            // Rows first, then columns; the drop target reads them in this order.
            int[][] cells = { rows, columns };
            // The press has moved the selection to the pressed cell. The kept selection is
            // restored and its adjusting ended, so the text below holds all of it.
            sheet.setRowSelection(cells[0]);
            sheet.setColumnSelection(cells[1]);
            sheet.getSelectionModel().setValueIsAdjusting(false);
            sheet.getColumnModel().getSelectionModel().setValueIsAdjusting(false);
            // Tells the drop target that this drag is a move from this sheet; dragDropEnd clears
            // it.
            sheet.putClientProperty(DRAGGED_CELLS, cells);
            dge.startDrag(DragSource.DefaultMoveDrop, new StringSelection(sheet.getSelectedData()), this);
        }
    }

    /** Forget the cells of the drag once it has ended */
    public void dragDropEnd(DragSourceDropEvent dsde) {
        sheet.putClientProperty(DRAGGED_CELLS, null);
    }

    private static boolean contains(int[] indices, int index) {
        for (int i : indices) {
            if (i == index) {
                return true;
            }
        }
        return false;
    }
}
