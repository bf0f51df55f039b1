/*
 * A titled window whose whole content area is one crease-pattern drawing screen, placed in the
 * centre of a border layout.
 */
package privoza;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class CreasePatternFrame extends JFrame implements ActionListener {
	CreasePatternScreen screen;

	public CreasePatternFrame() {
		setTitle("Crease Pattern");

		screen = new CreasePatternScreen();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(screen, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent ae) {

	}
}
