package free.ui.table.renderer;

import java.awt.Component;

import javax.swing.JTable;

import free.ui.table.SpreadSheet;

/**
 * Renderer of the row header's cells: the row number with the header look,
 * highlighted while the row is selected in the sheet.
 */
public class RowHeaderRenderer extends ColumnHeaderRenderer {

    private final SpreadSheet sheet;

    /**
     * @param sheet
     *            the sheet whose rows are numbered
     */
    public RowHeaderRenderer(SpreadSheet sheet) {
        super(sheet.getTableHeader());
        this.sheet = sheet;
    }

    /** The row number cell, highlighted when its row is selected */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The highlight follows the sheet's row selection; row i of the header is row i of the
        // sheet.
        return getHeaderCell(value, sheet.isRowSelected(row));
    }
}
