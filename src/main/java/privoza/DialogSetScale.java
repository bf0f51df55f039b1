/*
 * A dialog that asks for a size in millimetres for either the model's height or its diameter. On
 * OK it sets the document's export scale to that size divided by the matching model dimension,
 * then hides itself.
 */
package privoza;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogSetScale extends JDialog implements ActionListener {
	JButton okButton;
	public JCheckBox ckBoxExportRef = new JCheckBox("Export a 10mm box for reference", true);
	JTextField textField;
	JComboBox cb;

	public DialogSetScale (Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		// Hiding instead of disposing keeps this instance and its last entries, so it can be shown
		// again.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setSize(300, 150);

		JPanel p = new JPanel();

		okButton = new JButton("OK");
		cb = new JComboBox();
		cb.addItem("Height (mm)");
		cb.addItem("Diameter (mm)");

		getContentPane().setLayout(new FlowLayout());


		p.setLayout(new GridLayout(1, 2, 10, 2));
		p.add(cb);
		textField = new JTextField();
		textField.setColumns(4);
		textField.setText("100");
		textField.setHorizontalAlignment(JTextField.RIGHT);
		p.add(textField);
		add(p);
		add(ckBoxExportRef);
		add(okButton);

		okButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ae)
	{
        if(ae.getSource() == okButton)
        {
        	// Index 0 measures against height and index 1 against diameter. For example, 100 typed
        	// against a height of 50 gives an export scale of 2.0. A dimension below EPS stops the
        	// dialog before the division.
        	if (cb.getSelectedIndex() == 0) {
        		if (PRIVOZA.doc.model.height < Constants.EPS) {
        			JOptionPane.showMessageDialog(this, "Please specify Diameter", "ORI-REVO", JOptionPane.INFORMATION_MESSAGE);
        			return;
        		}
        		// Non-numeric text makes parseDouble throw before the assignment, so the scale
        		// stays unchanged and the dialog stays open.
        		PRIVOZA.doc.exportPatternScale = Double.parseDouble(textField.getText()) / PRIVOZA.doc.model.height;
        	} else {
        		if (PRIVOZA.doc.model.diameter < Constants.EPS) {
        			JOptionPane.showMessageDialog(this, "Please specify Height", "ORI-REVO", JOptionPane.INFORMATION_MESSAGE);
        			return;
        		}
        		PRIVOZA.doc.exportPatternScale = Double.parseDouble(textField.getText()) / PRIVOZA.doc.model.diameter;
        	}
        	setVisible(false);
        }
	}
}
