package privoza;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import seldalia.autogen.RotateGenBudCylindrical;
import seldalia.autogen.RotateGenConical;
import seldalia.autogen.RotateGenCylindrical;
import seldalia.autogen.SweepGen;

/**
 * The main window: the control panel above the profile screen, and the menu bar.
 */
public class MainFrame extends JFrame implements ActionListener {
	public UIPanel uiPanel = new UIPanel();
	ProfileScreen profileScreen = new ProfileScreen();

	JMenuItem menuItemUndo = new JMenuItem("Undo");
	JMenuItem menuItemSubdivide = new JMenuItem("Subdivide");
	JMenuItem menuItemSphereConical = new JMenuItem("Sphere (conical)");
	JMenuItem menuItemEggConical = new JMenuItem("Egg (conical)");
	JMenuItem menuItemSphereBud = new JMenuItem("Sphere (bud)");
	JMenuItem menuItemEggBud = new JMenuItem("Egg (bud)");
	JMenuItem menuItemSweep = new JMenuItem("Sweep");

	public MainFrame() {
		setTitle("PRIVOZA");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(uiPanel, BorderLayout.NORTH);
		getContentPane().add(profileScreen, BorderLayout.CENTER);

		JMenuBar menuBar = new JMenuBar();
		JMenu menuEdit = new JMenu("Edit");
		menuEdit.add(menuItemUndo);
		menuEdit.add(menuItemSubdivide);
		JMenu menuSamples = new JMenu("Samples");
		menuSamples.add(menuItemSphereConical);
		menuSamples.add(menuItemEggConical);
		menuSamples.add(menuItemSphereBud);
		menuSamples.add(menuItemEggBud);
		JMenu menuGenerate = new JMenu("Generate");
		menuGenerate.add(menuItemSweep);
		menuBar.add(menuEdit);
		menuBar.add(menuSamples);
		menuBar.add(menuGenerate);
		setJMenuBar(menuBar);

		menuItemUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		for (JMenuItem item : new JMenuItem[] {menuItemUndo, menuItemSubdivide, menuItemSphereConical,
				menuItemEggConical, menuItemSphereBud, menuItemEggBud, menuItemSweep}) {
			item.addActionListener(this);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == menuItemUndo) {
			PRIVOZA.doc.popUndoInfo();
			endFold();
			generate();
			return;
		}

		// Every other command changes the profile
		PRIVOZA.doc.pushUndoInfo();
		endFold();
		if (source == menuItemSweep) {
			// SweepGen makes no 3D model, so the 3D window keeps the last one.
			new SweepGen().generate();
			profileScreen.repaint();
			PRIVOZA.creasePatternFrame.screen.repaint();
			return;
		}
		if (source == menuItemSubdivide) {
			PRIVOZA.doc.subdiv();
		} else {
			if (source == menuItemSphereConical) new RotateGenConical().setSphere();
			if (source == menuItemEggConical) new RotateGenConical().setEgg();
			if (source == menuItemSphereBud) new RotateGenBudCylindrical().setSphereForBud();
			if (source == menuItemEggBud) new RotateGenBudCylindrical().setEgg();
			PRIVOZA.doc.bRotateVertexInputFinished = true;
			uiPanel.rotateTypeCombo.setSelectedIndex(source == menuItemSphereConical || source == menuItemEggConical ? 1 : 2);
		}
		generate();
	}

	/**
	 * Ends the fold after a change of the profile: the slider goes back to 0 without folding.
	 */
	void endFold() {
		PRIVOZA.doc.bMorph = false;
		uiPanel.scrollBarMorphRatio.setValue(0);
	}

	/**
	 * Copies the controls into Globals, runs a new generator of the selected type (their faces
	 * lists are never cleared) and repaints the three views.
	 */
	public void generate() {
		Globals.rotate_divNum = (Integer) uiPanel.rotateDivNumCombo.getSelectedItem();
		Globals.b_rotate_drawHline = uiPanel.checkBoxDrawHline.isSelected();
		Globals.flapMargin = uiPanel.scrollBarFlapMargin.getValue() / 100.0;

		if (PRIVOZA.doc.rotateVertices.size() >= 2) {
			switch (uiPanel.rotateTypeCombo.getSelectedIndex()) {
			case 0: new RotateGenCylindrical().generate(); break;
			case 1: new RotateGenConical().generate(); break;
			case 2: new RotateGenBudCylindrical().generate(); break;
			}
		}
		profileScreen.repaint();
		PRIVOZA.creasePatternFrame.screen.repaint();
		PRIVOZA.glFrame.repaint();
	}
}
