package free.ui.table.renderer;

import java.awt.Component;

import javax.swing.JTable;

import free.ui.table.SpreadSheet;

/**
 * Header renderer of the row header's column, shown in the upper-left corner:
 * a blank cell with the header look.
 */
public class RowHeaderHeaderRenderer extends ColumnHeaderRenderer {

    /**
     * @param sheet
     *            the sheet whose header look is used
     */
    public RowHeaderHeaderRenderer(SpreadSheet sheet) {
        super(sheet.getTableHeader());
    }

    /** The blank corner cell */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The value and the selection are ignored, so the corner never shows text or a highlight.
        return getHeaderCell(null, false);
    }
}
