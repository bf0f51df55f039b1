package privoza;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * The control panel; changing the type, the divisions, the flap margin, the horizontal lines or
 * the fold regenerates.
 */
public class UIPanel extends JPanel implements ActionListener, AdjustmentListener {
	// 0 RotateGenCylindrical, 1 RotateGenConical, 2 RotateGenBudCylindrical
	public JComboBox<String> rotateTypeCombo = new JComboBox<>(new String[] {"Cylindrical", "Conical", "Bud"});
	public JComboBox<Integer> rotateDivNumCombo = new JComboBox<>();
	/**
	 * Value 0 to 100 in hundredths; generate() turns 20 into a flap margin of 0.2.
	 */
	public JScrollBar scrollBarFlapMargin = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 100);
	public JCheckBox checkBoxDrawHline = new JCheckBox("", true);
	/**
	 * 0 is the drawn shape, 100 the unfolded sheet.
	 */
	public JScrollBar scrollBarMorphRatio = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 100);

	public UIPanel() {
		// The divisions offered run from 3 to 16; the default of 8 matches the start value of
		// Globals.rotate_divNum.
		for (int i = 3; i <= 16; i++) {
			rotateDivNumCombo.addItem(i);
		}
		rotateDivNumCombo.setSelectedItem(8);

		setLayout(new GridLayout(0, 2, 4, 4));
		add(new JLabel("Type"));
		add(rotateTypeCombo);
		add(new JLabel("Divisions"));
		add(rotateDivNumCombo);
		add(new JLabel("Flap margin"));
		add(scrollBarFlapMargin);
		add(new JLabel("Horizontal lines"));
		add(checkBoxDrawHline);
		add(new JLabel("Fold"));
		add(scrollBarMorphRatio);

		// Listeners go on last, so setting the default division above does not generate while the
		// main frame does not exist yet.
		rotateTypeCombo.addActionListener(this);
		rotateDivNumCombo.addActionListener(this);
		checkBoxDrawHline.addActionListener(this);
		scrollBarFlapMargin.addAdjustmentListener(this);
		scrollBarMorphRatio.addAdjustmentListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		PRIVOZA.mainFrame.generate();
	}

	/**
	 * The fold slider folds from the drawn shape (0) to the unfolded sheet (100); the mechanism is
	 * built when it first leaves 0 after a change of the profile.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getSource() == scrollBarMorphRatio) {
			Doc doc = PRIVOZA.doc;
			if (!doc.bMorph) {
				// At 0, or with no segment to fold, nothing is built and nothing regenerates.
				if (scrollBarMorphRatio.getValue() == 0 || doc.rotateVertices.size() < 2) return;
				// The mechanism is built once per profile; later moves of the slider only morph.
				doc.buildKinematicsParam();
			}
			// A slider value of 50 gives the ratio 0.5, half folded.
			doc.morph(scrollBarMorphRatio.getValue() / 100.0);
		}
		PRIVOZA.mainFrame.generate();
	}
}
