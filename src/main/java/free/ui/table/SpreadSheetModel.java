package free.ui.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The data model of the SpreadSheet: a table model of String cells. Columns
 * without a title are shown as A, B, C, ...
 */
public class SpreadSheetModel extends DefaultTableModel {

    /**
     * Create the model
     * 
     * @param data
     *            the cells by row, or null for none
     * @param title
     *            the column titles, or null to name the columns of the data A,
     *            B, C, ...
     */
    public SpreadSheetModel(Object[][] data, Object[] title) {
        // With no title, an array of nulls as long as the first data row sets the column count,
        // and null titles show as A, B, C. Null or empty data gives no columns.
        super(data, title != null ? title : new Object[data == null || data.length == 0 ? 0 : data[0].length]);
    }

    /**
     * Get a row header model numbering the rows of this model
     * 
     * @return the row header model
     */
    public RowHeaderModel getRowHeaderModel() {
        // A new model holding the current count; it does not follow this model by itself, so the
        // row methods below update the sheet's row header model too.
        return new RowHeaderModel(getRowCount());
    }

    /**
     * Add an empty row at the end, and a row number to the sheet's row header
     * 
     * @param sheet
     *            the sheet showing this model
     */
    public void addRow(SpreadSheet sheet) {
        // A null row is filled with nulls up to the column count.
        addRow((Object[]) null);
        sheet.getRowHeaderModel().addRow();
    }

    /**
     * Add an empty column at the end, and its column and header renderer to
     * the sheet
     * 
     * @param sheet
     *            the sheet showing this model
     */
    public void addColumn(SpreadSheet sheet) {
        // The cast picks the column name overload; a null name shows as a letter.
        addColumn((Object) null);
        int index = getColumnCount() - 1;
        // The new column's model index is the last one.
        sheet.addColumn(new TableColumn(index));
        sheet.ColumnRenderUpdate(index);
    }

    /**
     * Remove a row, and the last row number of the sheet's row header
     * 
     * @param sheet
     *            the sheet showing this model
     * @param row
     *            the row index
     */
    public void removeRow(SpreadSheet sheet, int row) {
        // Which row number is removed does not matter, since the header only counts rows.
        removeRow(row);
        sheet.getRowHeaderModel().removeRow();
    }

    /**
     * Remove a column from the data and from the sheet
     * 
     * @param sheet
     *            the sheet showing this model
     * @param column
     *            the column index
     */
    public void removeColumn(SpreadSheet sheet, int column) {
        // The same index is used for the data, the titles and the sheet's column model, so the
        // view columns must stay in model order.
        for (Vector row : dataVector) {
            row.remove(column);
        }
        columnIdentifiers.remove(column);
        sheet.removeColumn(sheet.getColumnModel().getColumn(column));
        // The sheet learns of the removal through its column model: a structure change would clear
        // its selection. The columns after it take the model index and name of their new place.
        for (int i = column; i < getColumnCount(); i++) {
            // Example: removing column 1 of 4 makes the old column 2 view column 1 with model
            // index 1, named B if it has no title.
            TableColumn tableColumn = sheet.getColumnModel().getColumn(i);
            tableColumn.setModelIndex(i);
            tableColumn.setHeaderValue(getColumnName(i));
        }
    }
}
