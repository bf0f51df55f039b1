package privoza;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import seldalia.autogen.RotateGenBudCylindrical;
import seldalia.autogen.RotateGenConical;
import seldalia.autogen.RotateGenCylindrical;

/**
 * The main window: the control panel above the profile screen, and the menu bar.
 */
public class MainFrame extends JFrame {
	public UIPanel uiPanel = new UIPanel();
	ProfileScreen profileScreen = new ProfileScreen();

	public MainFrame() {
		setTitle("PRIVOZA");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(uiPanel, BorderLayout.NORTH);
		getContentPane().add(profileScreen, BorderLayout.CENTER);
		setJMenuBar(new JMenuBar());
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
