package free.ui.table;

import free.ui.RemoveDialog;
import free.ui.table.dnd.SpreadSheetDragSource;
import free.ui.table.dnd.SpreadSheetDragTarget;
import free.ui.table.listener.ColumnHeaderListener;
import free.ui.table.listener.ColumnHeaderMotionListener;
import free.ui.table.listener.ColumnListener;
import free.ui.table.listener.ColumnMotionListener;
import free.ui.table.listener.RowHeaderHeaderListener;
import free.ui.table.listener.RowHeaderListener;
import free.ui.table.listener.SSScrollAdjListener;
import free.ui.table.renderer.ColumnHeaderRenderer;
import free.ui.table.renderer.RowHeaderHeaderRenderer;
import free.ui.table.renderer.RowHeaderRenderer;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A spread sheet type table UI class with row header, used with the
 * SpreadSheetModel.
 */
public class SpreadSheet extends JTable implements ClipboardOwner, Autoscroll {

    private SpreadSheetModel model = null;

    private RowHeaderModel rhmodel = null;

    private JTable rowHeader = null;

    private JViewport jv = null;

    private JScrollPane jScrollPane = null;

    private RemoveDialog rmdia = null;

    private Clipboard clipboard = null;

    private boolean isPopupEnable = true;

    private boolean isShiftKey;

    private boolean isCtrlKey;

    private boolean isCellVisible = true;

    private Point margin = null;

    private Point marginend = null;

    private SpreadSheetDragSource dsource = null;

    private SpreadSheetDragTarget dtarget = null;

    private boolean isDnDEnable = true;

    private JPopupMenu popup = null;

    private int Hindex = 0;

    private int Vindex = 0;

    /**
     * 
     * Spreadable default constructor - empty sheet
     */
    public SpreadSheet() {
        setModel(null, null);
    }

    /**
     * 
     * Spreadable custom constructor - sheet with custom data and title
     * 
     * @param data
     *            -data for the table model
     * @param title
     *            -String array of table title
     */
    public SpreadSheet(String[][] data, String[] title) {
        setModel(data, title);
    }

    /**
     * Set our own spreadsheet model
     * 
     * @param model
     *            the SpreadSheetModel
     */
    public SpreadSheet(SpreadSheetModel model) {
        this.model = model;
        setModel(this.model);
    }

    /**
     * Set row data without title
     * 
     * @param data
     *            -data for the table model
     */
    public void setModel(String[][] data) {
        if (data != null) {
            if (data.length > 0) {
                String[] title = new String[data[0].length];
                model = new SpreadSheetModel(data, title);
            }
            else {
                model = new SpreadSheetModel(null, null);
            }
        }
        else {
            model = new SpreadSheetModel(null, null);
        }
        setModel(model);
    }

    /**
     * Set the model using custom setting
     * 
     * @param data
     *            -data for the table model
     * @param title
     *            -String array of table title
     */
    public void setModel(String[][] data, String[] title) {
        model = new SpreadSheetModel(data, title);
        setModel(model);
    }

    /**
     * Set the model using current model
     * 
     * @param model
     *            the SpreadSheetModel
     */
    public void setModel(SpreadSheetModel model) {
        // getRowHeader must run before initialize, which uses rowHeader without a null check.
        // rowHeader and rhmodel are built only once, so a later model keeps the first row header
        // model.
        this.model = model;
        super.setModel(model);
        getRowHeader();
        initialize();
    }

    /**
     * Get the spread sheet model instance
     * 
     * @return the spread sheet model
     */
    public SpreadSheetModel getModel() {
        return model;
    }

    /**
     * Get the row header model
     * 
     * @return the row header model instance
     */
    public RowHeaderModel getRowHeaderModel() {
        // The row header model is taken from the current model only once and cached. Installing a
        // new model later does not refresh it.
        if (rhmodel == null) {
            rhmodel = model.getRowHeaderModel();
        }
        return rhmodel;
    }

    private void initialize() {
        // Listeners are added on the first call only; later setModel calls keep them.
        boolean isFirst = dsource == null;
        margin = new Point(130, 35);
        marginend = new Point(35, 35);

        clipboard = this.getToolkit().getSystemClipboard();
        setAutoCreateColumnsFromModel(true);

        isCtrlKey = false;
        putClientProperty("terminateEditOnFocusLost", new Boolean(true));
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        if (isFirst) {
            addMouseListener(new ColumnListener(this));
            addMouseMotionListener(new ColumnMotionListener(this));
            addKeyListener(new SpreadSheet_keyAdapter(this));
        }

        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        rowHeader.setDefaultRenderer(rowHeader.getColumnClass(0), new RowHeaderRenderer(this));
        rowHeader.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        TableColumnModel mod = rowHeader.getColumnModel();
        mod.getColumn(0).setHeaderRenderer(new RowHeaderHeaderRenderer(this));
        if (isFirst) {
            rowHeader.getTableHeader().addMouseListener(new RowHeaderHeaderListener(rowHeader.getTableHeader()));
        }
        rowHeader.getTableHeader().setReorderingAllowed(false);

        // Header renderers must be set after the columns exist and before auto-creation is turned
        // off.
        ColumnRenderUpdate(0);

        // Columns are auto-created only while the model is installed. After that, added columns
        // keep their renderers and widths instead of being rebuilt from the model.
        setAutoCreateColumnsFromModel(false); // disable auto create column
        // model from table model
        getTableHeader().setFocusable(false);
        if (isFirst) {
            getTableHeader().addMouseListener(new ColumnHeaderListener(getTableHeader()));
            getTableHeader().addMouseMotionListener(new ColumnHeaderMotionListener(getTableHeader()));
        }
        getTableHeader().setReorderingAllowed(false);

        rowHeader.setAutoResizeMode(AUTO_RESIZE_OFF);
        if (isFirst) {
            rowHeader.addMouseListener(new RowHeaderListener(rowHeader, this));
        }
        rowHeader.getColumnModel().getColumn(0).setMaxWidth(rowHeader.getColumnModel().getColumn(0).getPreferredWidth());

        // The data table takes the row header's selection model. Selecting a row in either table
        // therefore selects it in both.
        setSelectionModel(rowHeader.getSelectionModel());

        // This while loop will force the row header row count to be equal to
        // the data row count
        while (rowHeader.getRowCount() != this.getRowCount()) {
            if (rowHeader.getRowCount() < this.getRowCount()) {
                getRowHeaderModel().addRow();
            }
            else if (rowHeader.getRowCount() > this.getRowCount()) {
                getRowHeaderModel().removeRow();
            }
        }

        // The drag source, drop target and popup motion adapter are created only once. Later
        // setModel calls run initialize again but reuse them.
        if (dsource == null && dtarget == null) {
            dsource = new SpreadSheetDragSource(this, DnDConstants.ACTION_MOVE);
            dtarget = new SpreadSheetDragTarget(this);

            this.setDropTarget(new DropTarget(this, dtarget));
            addMouseMotionListener(new Popupmenu_mouseMotionAdapter(this));
        }

        // The first cell is selected only when the sheet has at least one row and one column.
        // Otherwise the interval calls would throw.
        if (getRowCount() > 0 && getColumnCount() > 0) {
            setRowSelectionInterval(0, 0);
            setColumnSelectionInterval(0, 0);
        }
        // Filling the viewport needs the scroll pane's size, so it is skipped until getJScrollPane
        // has been called.
        if (jScrollPane != null) {
            repainttable();
        }
        requestFocus(true);
    }

    /**
     * Update the column header render
     * 
     * @param startcol
     *            the start column index to update
     */
    public void ColumnRenderUpdate(int startcol) {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        TableColumnModel mod = getColumnModel();
        for (int i = startcol; i < getColumnCount(); i++) {
            mod.getColumn(i).setHeaderRenderer(new ColumnHeaderRenderer(getTableHeader()));
            setDefaultRenderer(getColumnClass(i), renderer);
        }
    }

    /**
     * Initialize the remove dialog
     * 
     * @param owner
     *            the frame
     */
    public void initRemoveDialog(Frame owner) {
        if (rmdia == null) {
            rmdia = new RemoveDialog(owner, this);
        }
    }

    /**
     * Show the remove dialog, placed relative to its owner frame, and return
     * it
     * 
     * @return the remove dialog class
     */
    public RemoveDialog getRemoveDialog() {
        if (rmdia != null) {
            // The dialog is placed 100 pixels right of and below its owner's location. It stays
            // null until initRemoveDialog is called.
            rmdia.setLocation(rmdia.getOwner().getLocation().x + 100, rmdia.getOwner().getLocation().y + 100);
            rmdia.setVisible(true);
        }
        return rmdia;
    }

    /**
     * Key press handling, called from SpreadSheet_keyAdapter
     */
    protected void keyPressed(KeyEvent e) {
        int rs[] = this.getSelectedRows();
        int cs[] = this.getSelectedColumns();
        // The last selected row and column act as the cursor position, with 0 when nothing is
        // selected.
        int r = rs.length > 0 ? rs[rs.length - 1] : 0;
        int c = cs.length > 0 ? cs[cs.length - 1] : 0;
        if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            // On the last column with auto-expand on, a new column is added and the selection
            // moves into it. With Shift held, the selection is extended instead. Because
            // isShiftKey implies a selection exists, cs[0] and rs[0] are then valid.
            if (getAlwaysShowCell() && c == this.getColumnCount() - 1) {
                addColumn();
                if (isShiftKey) {
                    setColumnSelectionInterval(cs[0], c + 1);
                    setRowSelectionInterval(rs[0], r);
                }
                else {
                    setColumnSelectionInterval(c + 1, c + 1);
                    setRowSelectionInterval(r, r);
                }
            }
        }
        else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            if (getAlwaysShowCell() && r == this.getRowCount() - 1) {
                addRow();
                if (isShiftKey) {
                    setRowSelectionInterval(rs[0], r + 1);
                }
                // Returning skips the header repaint below. Plain Down also leaves the selection
                // to the table's own key handling.
                return;
            }
        }
        else {
            // Delete, Ctrl and Shift are only handled while no cell is being edited. A key pressed
            // during editing therefore never sets the modifier flags.
            if (!isEditing()) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    this.delSelectedData();
                    return;
                }
                else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                    isCtrlKey = true;
                    return;
                }
                else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                    isShiftKey = true;
                    return;
                }
            }
        }
        getTableHeader().repaint();
    }

    /**
     * Key release handling, called from SpreadSheet_keyAdapter
     */
    protected void keyReleased(KeyEvent e) {
        // The modifier flags are tracked by hand. Ctrl+C/V/X fire on release of the letter key,
        // and only while Ctrl is still held.
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            isCtrlKey = false;
        }
        else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            isShiftKey = false;
        }
        else if (e.getKeyCode() == KeyEvent.VK_C) {
            if (isCtrlKey) {
                copytoClipBoard();
            }
        }
        else if (e.getKeyCode() == KeyEvent.VK_V) {
            if (isCtrlKey) {
                pastefromClipBoard();
            }
        }
        else if (e.getKeyCode() == KeyEvent.VK_X && isCtrlKey) {
            cuttoClipBoard();
        }
    }

    /**
     * Logic when the table being clicked
     * 
     * @param e
     *            the mouse event
     */
    protected void mouseClicked(MouseEvent e) {
        // Ctrl-click adds the clicked cell only when one axis has no selection left. This lets a
        // Ctrl-click that emptied the selection keep a cell selected.
        if (isCtrlKey) {
            if (getSelectedColumns().length == 0) {
                int column = columnAtPoint(e.getPoint());
                this.addColumnSelectionInterval(column, column);
                getTableHeader().repaint();
            }
            if (getSelectedRows().length == 0) {
                int row = rowAtPoint(e.getPoint());
                this.addRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Check for a column in the table for null data or empty data
     * 
     * @param columnIndex
     *            the column index
     * @return true if the column lies within the visible width or has any data
     *         in it, else false
     */
    private boolean checkColumnDataExist(int columnIndex) {
        // Columns whose right edge still fits in the viewport always count as in use, so shrinking
        // never goes below a full view. Beyond that, a column counts only if it holds a non-blank
        // String.
        if (getWide(columnIndex) <= jScrollPane.getWidth()) {
            return true;
        }
        else {
            for (int i = 0; i < getRowCount(); i++) {
                if (getValueAt(i, columnIndex) != null) {
                    if (!((String) getValueAt(i, columnIndex)).equalsIgnoreCase("")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check for a row in the table for null data or empty data
     * 
     * @param rowIndex
     *            the row index
     * @return true if the row lies within the visible height or has any data
     *         in it, else false
     */
    private boolean checkRowDataExist(int rowIndex) {
        // This is the row counterpart: rows that still fit in the visible height are never treated
        // as empty.
        if (getHeit(rowIndex) <= jScrollPane.getHeight()) {
            return true;
        }
        else {
            for (int i = 0; i < getColumnCount(); i++) {
                if (getValueAt(rowIndex, i) != null) {
                    if (!((String) getValueAt(rowIndex, i)).equalsIgnoreCase("")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Get the JTable used in the row header of this table
     * 
     * @return the row header JTable
     */
    public JTable getRowHeader() {
        if (rowHeader == null) {
            rowHeader = new JTable(getRowHeaderModel());
            rowHeader.setFocusable(false);
        }
        return rowHeader;
    }

    /** Repaint the table and the row header's table header */
    public void repaint() {
        super.repaint();
        if (rowHeader != null) {
            rowHeader.getTableHeader().repaint();
        }
    }

    /**
     * The main part for auto fill new row & column on table display
     */
    protected void repainttable() {
        if (isCellVisible) {
            int columnNumber = jScrollPane.getWidth();
            int rowNumber = jScrollPane.getHeight();
            // Columns and rows are added until the sheet exceeds the viewport. With 80-pixel
            // columns and a 500-pixel width, columns are added until there are 7 (560 > 500).
            // Selections are restored because adding a column resets them.
            while (columnNumber >= getWide(this.getColumnCount())) {
                int[] cols = getSelectedColumns();
                int[] rows = getSelectedRows();
                addColumn();
                addSelectionInterval(rows, cols);
            }
            while (rowNumber >= getHeit(this.getRowCount())) {
                addRow();
            }
            this.repaint(); // explicitly call repaint to show the added empty
            // rows & columns
        }
    }

    /**
     * Pixel height of the first `row` rows, assuming a uniform row height. For example, 10 rows at
     * height 16 give 160.
     */
    private int getHeit(int row) {
        return row * getRowHeight();
    }

    /**
     * Every column is assumed to be 80 pixels wide here, whatever the actual column widths are.
     */
    private int getWide(int col) {
        return col * 80;
    }

    private void addSelectionInterval(int r[], int c[]) {
        for (int i = 0; i < c.length; i++) {
            this.addColumnSelectionInterval(c[i], c[i]);
        }
        for (int i = 0; i < r.length; i++) {
            this.addRowSelectionInterval(r[i], r[i]);
        }
    }

    /**
     * Add row to the table
     */
    public void addRow() {
        model.addRow(this);
        updateRowHeaderUI();
    }

    /**
     * Add column to the table
     */
    public void addColumn() {
        model.addColumn(this);
    }

    /**
     * Update RowHeader Panel Size
     */
    public void updateRowHeaderUI() {
        getViewPort().setPreferredSize(getRowHeader().getMaximumSize());
    }

    private JViewport getViewPort() {
        if (jv == null) {
            jv = new JViewport();
            jv.setView(getRowHeader());
            jv.setPreferredSize(getRowHeader().getMaximumSize());
            jv.setFocusable(false);
        }
        return jv;
    }

    /**
     * Get the JScrollPane with row header attach to the left of the view port
     * 
     * @return the ScrollPane with row header
     */
    public JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();

            jScrollPane.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    repainttable();

                    // After a resize, the first cell is selected again if the selection is empty.
                    // This only happens when there is more than one row and more than one column.
                    if (SpreadSheet.this.getSelectedColumnCount() == 0 && SpreadSheet.this.getSelectedRowCount() == 0 && SpreadSheet.this.getColumnCount() > 1
                            && SpreadSheet.this.getRowCount() > 1) {
                        setColumnSelectionInterval(0, 0);
                        setRowSelectionInterval(0, 0);
                    }

                }
            });
            jScrollPane.getHorizontalScrollBar().addAdjustmentListener(new SSScrollAdjListener(this));
            jScrollPane.getVerticalScrollBar().addAdjustmentListener(new SSScrollAdjListener(this));
            jScrollPane.setRowHeaderView(getViewPort());
            jScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, getRowHeader().getTableHeader());
            jScrollPane.setViewportView(this);
        }
        return jScrollPane;
    }

    /**
     * The auto fill new row & column on table display by scrollbar
     * 
     * @param isVerticalScrollbar
     *            is vertical
     */
    public void scrollpaneRoutine(boolean isVerticalScrollbar) {
        if (isCellVisible) {
            if (isVerticalScrollbar) {
                // dif is 0 when the scrollbar is at its very end, and that triggers a new row.
                // Scrolling back up (Vindex above the value) trims trailing empty rows. Trimming
                // never goes past the bottom visible row or the last selected row.
                int dif = jScrollPane.getVerticalScrollBar().getMaximum() - jScrollPane.getVerticalScrollBar().getValue()
                        - jScrollPane.getVerticalScrollBar().getHeight();
                if (dif == 0) {
                    this.addRow();
                }
                else if (Vindex > jScrollPane.getVerticalScrollBar().getValue()) {
                    int i = rowAtPoint(SwingUtilities.convertPoint(jScrollPane, 100, jScrollPane.getHeight(), this));
                    int lastrow = 0;
                    int[] rows = getSelectedRows();
                    lastrow = rows.length > 0 ? rows[rows.length - 1] : lastrow;

                    i = i < lastrow ? lastrow : i;

                    // With i at 0 nothing is trimmed. rowAtPoint also returns -1 when the point is
                    // below the rows, which skips trimming too.
                    if (i > 0) {
                        while (this.getRowCount() > i + 1) {
                            if (!checkRowDataExist(this.getRowCount() - 1)) {
                                model.removeRow(this, this.getRowCount() - 1);
                            }
                            else {
                                break;
                            }
                        }
                    }
                }
            }
            else {
                int dif = jScrollPane.getHorizontalScrollBar().getMaximum() - jScrollPane.getHorizontalScrollBar().getValue()
                        - jScrollPane.getHorizontalScrollBar().getWidth();
                if (dif == 0) {
                    // The selection is captured before adding a column and then restored, because
                    // adding a column clears it.
                    int[] c = getSelectedColumns(), r = getSelectedRows();
                    this.addColumn();
                    addSelectionInterval(r, c);
                    getTableHeader().repaint();
                }
                else if (Hindex > jScrollPane.getHorizontalScrollBar().getValue()) {
                    int i = columnAtPoint(SwingUtilities.convertPoint(jScrollPane, jScrollPane.getWidth(), 50, this));
                    int lastcol = 0;
                    int[] cols = getSelectedColumns();
                    lastcol = cols.length > 0 ? cols[cols.length - 1] : lastcol;
                    i = i < lastcol ? lastcol : i;
                    if (i > 0) {
                        while (this.getColumnCount() > i + 1) {
                            if (!checkColumnDataExist(this.getColumnCount() - 1)) {
                                model.removeColumn(this, this.getColumnCount() - 1);
                            }
                            else {
                                break;
                            }
                        }
                    }
                }
            }
            // The current positions are stored so the next call can tell which direction the
            // scroll went.
            Hindex = jScrollPane.getHorizontalScrollBar().getValue();
            Vindex = jScrollPane.getVerticalScrollBar().getValue();
        }
    }

    /**
     * Define whether the spreadsheet in extend mode
     * 
     * If this defined as true, new row & column will auto add when the spread
     * sheet display at last row/column
     * 
     * @return the auto expand mode
     */
    public boolean getAlwaysShowCell() {
        return this.isCellVisible;
    }

    /**
     * This is the flag to determine whether the sheet is expandable or not
     * <li>The default mode is true
     * 
     * @param isCellVisible
     *            remain as true if user want an "infinity" matrix
     */
    public void setAlwaysShowCell(boolean isCellVisible) {
        this.isCellVisible = isCellVisible;
    }

    /**
     * Get the mode either popup dialog is allowed in the sheet or not
     * 
     * @return allow popup dialog
     */
    public boolean getPopupEnable() {
        return isPopupEnable;
    }

    /**
     * Set the mode for allowing popup dialog in the sheet
     * 
     * @param isPopupEnable
     *            set to true to allow else false
     */
    public void setPopupEnable(boolean isPopupEnable) {
        this.isPopupEnable = isPopupEnable;
    }

    /**
     * Get the mode for drag and drop
     * 
     * @return enabled drag and drop
     */
    public boolean getDnDEnable() {
        return isDnDEnable;
    }

    /**
     * Set the mode for drag and drop mode
     * 
     * @param isDnDEnable
     *            set to true to enable else false
     */
    public void setDnDEnable(boolean isDnDEnable) {
        this.isDnDEnable = isDnDEnable;
    }

    /**
     * Set the margin of the cursor to be scroll <i>(Start margin)</i>
     * 
     * @param x
     *            the x point
     * @param y
     *            the y point
     */
    public void setMargin(int x, int y) {
        margin = new Point(x, y);
    }

    /**
     * Set the margin of the cursor to be scroll <i>(End margin)</i>
     * 
     * @param x
     *            the x point
     * @param y
     *            the y point
     */
    public void setMarginEnd(int x, int y) {
        marginend = new Point(x, y);
    }

    /**
     * Get the row index in boundery of the margin - <b>(top)</b>
     * 
     * @return the row in index
     */
    public int rowAtMargin() {
        // margin is given in scroll pane coordinates. The default 130,35 is converted into table
        // coordinates before the row is looked up.
        return rowAtPoint(SwingUtilities.convertPoint(getJScrollPane(), margin, this));
    }

    /**
     * Get the column index in boundery of the margin - <b>(left)</b>
     * 
     * @return the column in index
     */
    public int columnAtMargin() {
        return columnAtPoint(SwingUtilities.convertPoint(getJScrollPane(), margin, this));
    }

    /**
     * Get the row index in boundery of the margin - <b>(bottom)</b>
     * 
     * @return the row in index
     */
    public int rowAtMarginEnd() {
        // The end margin is measured inward from the bottom-right corner of the scroll pane. With
        // a 400x300 pane and the default 35,35 margin, the point is 365,265.
        Point mep = new Point(getJScrollPane().getWidth() - marginend.x, getJScrollPane().getHeight() - marginend.y);
        return rowAtPoint(SwingUtilities.convertPoint(getJScrollPane(), mep, this));
    }

    /**
     * Get the column index in boundery of the margin - <b>(right)</b>
     * 
     * @return the column in index
     */
    public int columnAtMarginEnd() {
        Point mep = new Point(getJScrollPane().getWidth() - marginend.x, getJScrollPane().getHeight() - marginend.y);
        return columnAtPoint(SwingUtilities.convertPoint(getJScrollPane(), mep, this));
    }

    /**
     * Create the popup menu. The listener receives the actions of the menu
     * items.
     * 
     * @param listener
     *            the ActionListener
     *            <ul>
     *            <li>- Cut (Ctrl+X)
     *            <li>- Copy (Ctrl+C)
     *            <li>- Paste (Ctrl+V)
     *            <li>- Remove (Dialog)
     *            </ul>
     */
    public void createPopupMenu(ActionListener listener) {
        popup = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Cut (Ctrl+X)");
        menuItem.addActionListener(listener);
        popup.add(menuItem);

        menuItem = new JMenuItem("Copy (Ctrl+C)");
        menuItem.addActionListener(listener);
        popup.add(menuItem);

        menuItem = new JMenuItem("Paste (Ctrl+V)");
        menuItem.addActionListener(listener);
        popup.add(menuItem);

        menuItem = new JMenuItem("Remove...");
        menuItem.addActionListener(listener);
        popup.add(menuItem);

        Popupmenu_mouseAdapter popupListener = new Popupmenu_mouseAdapter(popup, this);
        addMouseListener(popupListener);
    }

    /**
     * Get the popup menu
     * 
     * @return the JPopupMenu
     */
    public JPopupMenu getPopup() {
        return popup;
    }

    /**
     * Set row selection for a table
     * 
     * @param selectedRows
     *            the selected rows
     */
    public void setRowSelection(int[] selectedRows) {
        // The first index replaces the existing selection, and the rest are added to it. An empty
        // array leaves the selection unchanged.
        if (selectedRows.length > 0) {
            this.setRowSelectionInterval(selectedRows[0], selectedRows[0]);
            if (selectedRows.length > 1) {
                for (int i = 1; i < selectedRows.length; i++) {
                    this.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
                }
            }
        }
    }

    /**
     * Set column selection for a table
     * 
     * @param selectedColumns
     *            the selected columns
     */
    public void setColumnSelection(int[] selectedColumns) {
        if (selectedColumns.length > 0) {
            this.setColumnSelectionInterval(selectedColumns[0], selectedColumns[0]);
            if (selectedColumns.length > 1) {
                for (int i = 1; i < selectedColumns.length; i++) {
                    this.addColumnSelectionInterval(selectedColumns[i], selectedColumns[i]);
                }
            }
        }
    }

    /**
     * Delete the selection data and set to null
     */
    public void delSelectedData() {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        // Nothing is cleared without a selected row. With rows selected but no columns, nothing is
        // cleared either, because the column array is empty.
        if (rows.length > 0) {
            this.setSelectedDataNull(rows, cols);
        }
    }

    /**
     * Remove the selected rows entirely: all cells of the selected rows are
     * cleared and the rows below are moved up.
     */
    public void removeSelectedDataRows() {
        int[] rows = getSelectedRows();
        // Selected rows are cleared first and then overwritten by the rows below. The last rows
        // are left empty afterward, and the row count does not change.
        if (rows.length > 0) {
            this.setRowDataNull(rows);
            this.moveUnSelectedDataUp(rows);
        }
    }

    /**
     * Remove the selected columns entirely: all cells of the selected columns
     * are cleared and the columns to the right are moved left.
     */
    public void removeSelectedDataColumns() {
        int[] cols = getSelectedColumns();
        if (cols.length > 0) {
            this.setColumnDataNull(cols);
            this.moveUnSelectedDataLeft(cols);
        }
    }

    /**
     * Remove the selected cells and move the data below them up, within the
     * selected columns only.
     */
    public void removeSelectedDataUp() {
        int rows[] = getSelectedRows();
        int cols[] = getSelectedColumns();
        // The column array must be non-empty when rows are selected, since moveUnSelectedDataUp
        // reads its first element.
        if (rows.length > 0) {
            this.setSelectedDataNull(rows, cols);
            this.moveUnSelectedDataUp(rows, cols);
        }
    }

    /**
     * Remove the selected cells and move the data on their right to the left,
     * within the selected rows only.
     */
    public void removeSelectedDataLeft() {
        int rows[] = getSelectedRows();
        int cols[] = getSelectedColumns();
        if (rows.length > 0) {
            this.setSelectedDataNull(rows, cols);
            this.moveUnSelectedDataLeft(rows, cols);
        }
    }

    /**
     * Cut selected data to clipboard then remove the data from table. For more
     * details, see {@link #delSelectedData()} <i>(reference only)</i>
     */
    public void cuttoClipBoard() {
        copytoClipBoard();
        delSelectedData();
    }

    /** Copy the selected data to the clipboard as tab separated text */
    public void copytoClipBoard() {
        int rows[] = getSelectedRows();
        int cols[] = getSelectedColumns();
        if (rows.length > 0) {
            String srcData = getSelectedData(rows, cols);
            StringSelection contents = new StringSelection(srcData);
            clipboard.setContents(contents, this);
        }
    }

    /**
     * Paste the string from clipboard
     * 
     * @see #setSelectedData(String)
     */
    public void pastefromClipBoard() {
        Transferable content = clipboard.getContents(this);
        // Content that is not text throws inside getTransferData. The paste is then skipped and a
        // message is printed.
        if (content != null) {
            try {
                String dstData = (String) content.getTransferData(DataFlavor.stringFlavor);
                setSelectedData(dstData);
            }
            catch (Exception ex) {
                System.out.println("Couldn't get contents in format: " + DataFlavor.stringFlavor.getHumanPresentableName());
                return;
            }
        }
    }

    /**
     * Set selected data by matrix for data to be set. If the row or column
     * exceeded, new row / column will create.<br>
     * <br>
     * Exception may be thrown for an array data type
     * 
     * @param data
     *            the matrix data
     */
    public void setSelectedData(String[][] data) {
        String buffer = "";
        for (int i = 0; i < data.length; i++) {
            // The width of the first row sets the column count for every row. A shorter row
            // throws, and a longer row loses its extra cells. A zero-length first row also throws.
            for (int j = 0; j < data[0].length - 1; j++) {
                buffer += data[i][j] + "\t";
            }
            buffer += data[i][data[0].length - 1] + "\n";
        }
        setSelectedData(buffer);
    }

    /**
     * Get the selected data in sheet. If no selection made, null will return
     * 
     * @return the selection string
     */
    public String getSelectedData() {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        if (rows.length > 0) {
            return getSelectedData(rows, cols);
        }
        else {
            return null;
        }
    }

    /**
     * Clear all cells of the given rows
     * 
     * @param selectedRows
     */
    protected void setRowDataNull(int[] selectedRows) {
        for (int i = 0; i < selectedRows.length; i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                this.getModel().setValueAt(null, selectedRows[i], j);
            }
        }
    }

    /**
     * Clear all cells of the given columns
     * 
     * @param selectedColumns
     */
    protected void setColumnDataNull(int[] selectedColumns) {
        for (int i = 0; i < selectedColumns.length; i++) {
            for (int j = 0; j < getRowCount(); j++) {
                this.getModel().setValueAt(null, j, selectedColumns[i]);
            }
        }
    }

    /**
     * Build tab and line separated text from the given cells
     * 
     * @param selectedRows
     * @param selectedColumns
     * @return the selection text
     */
    protected String getSelectedData(int selectedRows[], int selectedColumns[]) {
        // Gaps in the selection are kept as blank lines and blank fields. For rows {1,4} the text
        // gets two extra "\n" between them, and for columns {0,3} two extra "\t". Null cells are
        // written as a single space.
        String buffer = "";
        int prerow = selectedRows[0];
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] - prerow > 1) {
                for (int k = 1; k < selectedRows[i] - prerow; k++) {
                    buffer += "\n";
                }
            }
            prerow = selectedRows[i];
            int precol = selectedColumns[0];
            for (int j = 0; j < selectedColumns.length; j++) {
                if (selectedColumns[j] - precol > 1) {
                    for (int l = 1; l < selectedColumns[j] - precol; l++) {
                        buffer += "\t";
                    }
                }
                precol = selectedColumns[j];
                String cellvalue = (String) this.getModel().getValueAt(selectedRows[i], selectedColumns[j]);
                cellvalue = (cellvalue == null) ? " " : cellvalue;
                buffer += cellvalue;
                if (j < selectedColumns.length - 1) {
                    buffer += "\t";
                }
            }
            buffer += "\n";
        }
        return buffer;
    }

    /**
     * Clear the given cells
     * 
     * @param selectedRows
     * @param selectedColumns
     */
    public void setSelectedDataNull(int[] selectedRows, int[] selectedColumns) {
        for (int i = 0; i < selectedRows.length; i++) {
            for (int j = 0; j < selectedColumns.length; j++) {
                this.getModel().setValueAt(null, selectedRows[i], selectedColumns[j]);
            }
        }
    }

    /**
     * Set selected data by using string buffer for data to be set. If the row
     * or column exceeded, new row / column will create.<br>
     * <br>
     * Exception may be thrown for a null data type
     * 
     * @param buffer
     *            the string buffer
     */
    public void setSelectedData(String buffer) {
        // Pasting starts at the lead cell, or at 0 when none is selected.
        // getSelectedRow()/getSelectedColumn() return -1 with no selection, and that case maps to
        // 0 as well. The selection is then narrowed to that single cell so only the pasted cells
        // end up selected.
        int r = 0, c = 0;
        boolean isTab = false;
        r = getSelectedRow() > 0 ? getSelectedRow() : r;
        c = getSelectedColumn() > 0 ? getSelectedColumn() : c;
        int sc = c, sr = r;
        setRowSelectionInterval(sr, sr);
        setColumnSelectionInterval(sc, sc);
        String[] tokens = buffer.split("\n");

        // When any line ends in a tab, the text is treated as tab-separated. Empty cells between
        // and after tabs are then padded so they still take up a column position.
        for (int x = 0; x < tokens.length; x++) {
            if (tokens[x].endsWith("\t")) {
                isTab = true;
                break;
            }
        }

        for (int x = 0; x < tokens.length; x++) {
            if (r == this.getModel().getRowCount()) {
                this.addRow();
            }
            String line = tokens[x];

            if (isTab) {
                line = line.replaceAll("\t(?=\t)", "\t "); // pad empty cells
                // between tabs
                if (line.endsWith("\t")) {
                    line += " ";
                }
            }
            while (line != null) {
                if (c == this.getModel().getColumnCount()) {
                    this.addColumn();
                }
                String tab = "\t";
                if (line.contains(tab)) {
                    String data = line.substring(0, line.indexOf(tab));
                    line = line.substring(line.indexOf(tab) + 1, line.length());
                    // An empty piece between two tabs writes nothing, but the column still
                    // advances. A whitespace-only piece is stored as null, which clears that cell.
                    if (data.length() != 0) {
                        data = (data.trim().length() == 0) ? null : data.trim();
                        this.getModel().setValueAt(data, r, c);
                        addColumnSelectionInterval(c, c);
                        addRowSelectionInterval(r, r);
                    }
                    c++;
                    // The column is added as soon as c reaches the column count. This guarantees
                    // the next piece of the same line has a target column.
                    if (c == this.getModel().getColumnCount()) {
                        this.addColumn();
                    }
                }
                else {
                    if (line.length() != 0) {
                        line = (line.trim().length() == 0) ? null : line.trim();
                        this.getModel().setValueAt(line, r, c);
                        this.addColumnSelectionInterval(c, c);
                        this.addRowSelectionInterval(r, r);
                    }
                    line = null;
                }
            }
            // Each new line starts again at the paste's starting column, one row lower. Rows are
            // added on demand when r reaches the row count.
            c = sc;
            r += 1;
        }
        getTableHeader().repaint();
    }

    /**
     * Move the rows below the given rows up over all columns
     * 
     * @param selectedRows
     */
    protected void moveUnSelectedDataUp(int[] selectedRows) {
        moveUnSelectedDataUp(selectedRows, 0, (getColumnCount() - 1));
    }

    /**
     * Move the data below the given rows up, for each contiguous range of the
     * given columns
     * 
     * @param selectedRows
     * @param selectedColumns
     */
    protected void moveUnSelectedDataUp(int selectedRows[], int[] selectedColumns) {
        // The columns are split into contiguous runs so each run is moved as one segment. For
        // {1,2,5} the runs are 1..2 and 5..5. The array must be non-empty, since index 0 is read
        // unconditionally.
        int start, end;
        start = end = selectedColumns[0];
        for (int j = 0; j < selectedColumns.length - 1; j++) {
            if (selectedColumns[j] + 1 == selectedColumns[j + 1]) {
                end = selectedColumns[j + 1];
            }
            else {
                moveUnSelectedDataUp(selectedRows, start, end);
                start = end = selectedColumns[j + 1];
            }
        }
        end = selectedColumns[(selectedColumns.length - 1)];
        moveUnSelectedDataUp(selectedRows, start, end);
    }

    /**
     * Move the columns to the right of the given columns left over all rows
     * 
     * @param selectedColumns
     */
    protected void moveUnSelectedDataLeft(int[] selectedColumns) {
        moveUnSelectedDataLeft(selectedColumns, 0, (getRowCount() - 1));
    }

    /**
     * Move the data right of the given columns left, for each contiguous range
     * of the given rows
     * 
     * @param selectedRows
     * @param selectedColumns
     */
    protected void moveUnSelectedDataLeft(int[] selectedRows, int[] selectedColumns) {
        // The rows are split into contiguous runs so each run is shifted as one segment. For
        // {0,1,4} the runs are 0..1 and 4..4.
        int start, end;
        start = end = selectedRows[0];
        for (int j = 0; j < selectedRows.length - 1; j++) {
            if (selectedRows[j] + 1 == selectedRows[j + 1]) {
                end = selectedRows[j + 1];
            }
            else {
                moveUnSelectedDataLeft(selectedColumns, start, end);
                start = end = selectedRows[j + 1];
            }
        }
        end = selectedRows[(selectedRows.length - 1)];
        moveUnSelectedDataLeft(selectedColumns, start, end);
    }

    /*
     * Helper method
     */
    private void moveUnSelectedDataUp(int[] selectedRows, int start, int end) {
        // The first loop walks the rows between the first and last selected row. Each unselected
        // row moves up by the number of selected rows above it. For rows {2,4} with end row 5, row
        // 3 moves up by 1. Then every row after the last selected one moves up by the full
        // selection count (here 2), so row 5 goes to 3.
        int moveCount = 1;
        int index = 1; // start from first element
        // The selected rows must be ascending, as getSelectedRows() returns them. index only
        // advances on a match, so an unsorted array would shift rows by the wrong amounts.
        for (int i = selectedRows[0] + 1; i < selectedRows[(selectedRows.length - 1)]; i++) {
            if (i != selectedRows[index]) {
                moveRowSegmentUp(i, start, end, moveCount);
            }
            else {
                index++;
                moveCount++;
            }
        }

        for (int i = selectedRows[selectedRows.length - 1] + 1; i < getRowCount(); i++) {
            moveRowSegmentUp(i, start, end, selectedRows.length);
        }
    }

    /*
     * Helper method
     */
    private void moveUnSelectedDataLeft(int[] selectedColumns, int start, int end) {
        // This is the column counterpart of moveUnSelectedDataUp. Unselected columns shift left by
        // the number of selected columns before them, and columns past the last selected one shift
        // by the full count.
        int moveCount = 1;
        int index = 1;
        for (int i = selectedColumns[0] + 1; i < selectedColumns[(selectedColumns.length - 1)]; i++) {
            if (i != selectedColumns[index]) {
                moveColumnSegmentleft(i, start, end, moveCount);
            }
            else {
                index++;
                moveCount++;
            }
        }
        for (int i = selectedColumns[selectedColumns.length - 1] + 1; i < getColumnCount(); i++) {
            moveColumnSegmentleft(i, start, end, selectedColumns.length);
        }
    }

    /*
     * Helper method
     */
    private void moveRowSegmentUp(int row, int start, int end, int offset) {
        // The value is copied to the target cell, and then the source is cleared. After the last
        // row is moved, the vacated cells at the bottom are left empty.
        for (int i = start; i <= end; i++) {
            model.setValueAt(model.getValueAt(row, i), row - offset, i);
            model.setValueAt(null, row, i);
        }
    }

    /*
     * Helper method
     */
    private void moveColumnSegmentleft(int col, int start, int end, int offset) {
        for (int i = start; i <= end; i++) {
            model.setValueAt(model.getValueAt(i, col), i, col - offset);
            model.setValueAt(null, i, col);
        }
    }

    /**
     * Nothing to do when the clipboard ownership is lost
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {}

    /**
     * Autoscroll insets based on the table bounds
     */
    public Insets getAutoscrollInsets() {
        Rectangle inner = getBounds();
        // The bottom and right insets equal the full height and width. As a result, practically
        // any point inside the table counts as within the autoscroll region.
        return new Insets(0, 0, inner.height, inner.width);
    }

    /**
     * Scroll when the cursor reaches the start or end margin
     */
    public void autoscroll(Point p) {
        int sr = rowAtPoint(p);
        int sc = columnAtPoint(p);

        int x = p.x;
        int y = p.y;

        // Inside the start margin, the target is moved back 30 pixels horizontally or 20
        // vertically, but not when it is already at 0. Inside the end margin, it is moved forward
        // by the same amounts.
        x = sc <= columnAtMargin() ? (x <= 0 ? 0 : x - 30) : x;
        x = sc >= columnAtMarginEnd() ? (x + 30) : x;

        y = sr <= rowAtMargin() ? (y <= 0 ? 0 : y - 20) : y;
        y = sr >= rowAtMarginEnd() ? (y + 20) : y;

        scrollRectToVisible(new Rectangle(new Point(x, y)));
    }

    /**
     * Using the definition of isShiftKey (not using from Java API).
     * 
     * @return whether shift key is still in pressed mode
     */
    public boolean isShiftKey() {
        return isShiftKey;
    }

}
