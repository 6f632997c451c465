/*
 * Builds a window around a three-row SpreadSheet of fruit, quantities and prices, wires its popup
 * menu commands to the sheet's clipboard and remove actions, and shows it, all on the event
 * dispatch thread through invokeLater.
 */
package free.ui;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import free.ui.table.SpreadSheet;

/**
 * A SpreadSheet in a window, with its popup menu and remove dialog
 */
public class SpreadSheetExample {

    /**
     * Show the example window
     * 
     * @param args
     *            not used
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            String[][] data = { { "Apples", "3", "0.50" }, { "Pears", "5", "0.65" }, { "Plums", "12", "0.20" } };
            String[] title = { "Fruit", "Quantity", "Price" };
            JFrame frame = new JFrame("SpreadSheet");
            SpreadSheet sheet = new SpreadSheet(data, title);
            sheet.initRemoveDialog(frame);
            // Commands are matched as exact strings, so each case must equal the action command of
            // its menu item; a command that matches no case does nothing.
            sheet.createPopupMenu(e -> {
                switch (e.getActionCommand()) {
                    case "Cut (Ctrl+X)":
                        sheet.cuttoClipBoard();
                        break;
                    case "Copy (Ctrl+C)":
                        sheet.copytoClipBoard();
                        break;
                    case "Paste (Ctrl+V)":
                        sheet.pastefromClipBoard();
                        break;
                    case "Remove...":
                        sheet.getRemoveDialog();
                }
            });
            // The sheet is added through its scroll pane rather than directly.
            frame.getContentPane().add(sheet.getJScrollPane());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(640, 400);
            frame.setVisible(true);
        });
    }
}
