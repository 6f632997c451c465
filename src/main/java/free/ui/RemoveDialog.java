package free.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import free.ui.table.SpreadSheet;

/**
 * The "Remove" dialog of a SpreadSheet: removes the selected cells, shifting
 * the cells below up or those on the right left, or removes the selected rows
 * or columns entirely.
 */
public class RemoveDialog extends JDialog {

    /**
     * Selected at start so one choice is always set; the button group keeps it to exactly one.
     */
    private final JRadioButton left = new JRadioButton("Shift cells left", true);

    private final JRadioButton up = new JRadioButton("Shift cells up");

    private final JRadioButton rows = new JRadioButton("Entire row");

    private final JRadioButton columns = new JRadioButton("Entire column");

    /**
     * Create the dialog
     * 
     * @param owner
     *            the frame owning the dialog
     * @param sheet
     *            the sheet whose selection is removed
     */
    public RemoveDialog(Frame owner, final SpreadSheet sheet) {
        super(owner, "Remove");
        JPanel choices = new JPanel(new GridLayout(0, 1));
        ButtonGroup group = new ButtonGroup();
        // The group makes the four choices exclusive, so the final else of the OK action means the
        // column choice.
        for (JRadioButton choice : new JRadioButton[] { left, up, rows, columns }) {
            group.add(choice);
            choices.add(choice);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            if (left.isSelected()) {
                sheet.removeSelectedDataLeft();
            }
            else if (up.isSelected()) {
                sheet.removeSelectedDataUp();
            }
            else if (rows.isSelected()) {
                sheet.removeSelectedDataRows();
            }
            else {
                sheet.removeSelectedDataColumns();
            }
            // Hidden, not disposed, so the dialog keeps its last choice and can be shown again.
            setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(choices, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the dialog presses OK.
        getRootPane().setDefaultButton(ok);
        // Sizes the dialog to its choices and buttons.
        pack();
    }
}
