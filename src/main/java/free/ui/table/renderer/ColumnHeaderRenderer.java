package free.ui.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer of a sheet column: the header value centred, with the look
 * of the table header, highlighted while the column is selected.
 */
public class ColumnHeaderRenderer extends DefaultTableCellRenderer {

    private final JTableHeader header;

    /**
     * @param header
     *            the table header whose look is used
     */
    public ColumnHeaderRenderer(JTableHeader header) {
        this.header = header;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /** The header cell of the column, highlighted when it is selected */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Without a table nothing can be selected, so the cell is drawn plain.
        return getHeaderCell(value, table != null && table.isColumnSelected(column));
    }

    /**
     * The header cell showing a value
     * 
     * @param value
     *            the value shown, or null for a blank cell
     * @param highlighted
     *            whether the cell is drawn highlighted
     * @return this renderer set up for the cell
     */
    protected Component getHeaderCell(Object value, boolean highlighted) {
        // A null value draws a blank cell.
        setText(value == null ? "" : value.toString());
        // Font, colours and border are set on every call because this one renderer draws every
        // cell it serves.
        setFont(header.getFont());
        setForeground(header.getForeground());
        // A selected column is drawn with the header background made darker.
        setBackground(highlighted ? header.getBackground().darker() : header.getBackground());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
