package free.ui.table.dnd;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import free.ui.table.SpreadSheet;

/**
 * Takes text dropped on the sheet and writes it with its top-left at the cell
 * under the drop point. A drag from the same sheet is a move.
 */
public class SpreadSheetDragTarget implements DropTargetListener {

    private final SpreadSheet sheet;

    /**
     * @param sheet
     *            the sheet to drop on
     */
    public SpreadSheetDragTarget(SpreadSheet sheet) {
        this.sheet = sheet;
    }

    /** Accept text while drag and drop is enabled */
    public void dragEnter(DropTargetDragEvent dtde) {
        acceptOrReject(dtde);
    }

    /** Accept text while drag and drop is enabled */
    public void dragOver(DropTargetDragEvent dtde) {
        acceptOrReject(dtde);
    }

    /** Accept text while drag and drop is enabled */
    public void dropActionChanged(DropTargetDragEvent dtde) {
        acceptOrReject(dtde);
    }

    /** Nothing to do when the drag leaves */
    public void dragExit(DropTargetEvent dte) {}

    /** Write the dropped text at the cell under the drop point */
    public void drop(DropTargetDropEvent dtde) {
        Point location = dtde.getLocation();
        int row = sheet.rowAtPoint(location);
        int column = sheet.columnAtPoint(location);
        // A point outside every cell gives -1 for its row or column, and such a drop is rejected.
        if (!sheet.getDnDEnable() || !dtde.isDataFlavorSupported(DataFlavor.stringFlavor) || row < 0 || column < 0) {
            dtde.rejectDrop();
            return;
        }
        // The drop must be accepted before its data can be read.
        dtde.acceptDrop(dtde.getDropAction());
        String text;
        try {
            text = (String) dtde.getTransferable().getTransferData(DataFlavor.stringFlavor);
        }
        catch (UnsupportedFlavorException | IOException ex) {
            // A failed read ends the drop as unsuccessful, and nothing is written or emptied.
            dtde.dropComplete(false);
            return;
        }
        // Set only while a drag from this sheet runs, so it is null for text from elsewhere.
        int[][] cells = (int[][]) sheet.getClientProperty(SpreadSheetDragSource.DRAGGED_CELLS);
        if (cells != null) {
            // The cells a move came from are emptied first, so that the drop overwrites those it
            // lands on.
            sheet.setSelectedDataNull(cells[0], cells[1]);
        }
        // The drop cell becomes the only selection, which makes it the top-left of the written
        // text.
        sheet.setRowSelectionInterval(row, row);
        sheet.setColumnSelectionInterval(column, column);
        sheet.setSelectedData(text);
        dtde.dropComplete(true);
    }

    private void acceptOrReject(DropTargetDragEvent dtde) {
        if (sheet.getDnDEnable() && dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            dtde.acceptDrag(dtde.getDropAction());
        }
        else {
            dtde.rejectDrag();
        }
    }
}
