package privoza;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector2d;

/**
 * Where the user draws the profile beside the rotation axis: origin at the centre, x to the
 * right, y up, one unit a pixel. Left clicks add points until a right click finishes the input.
 */
public class ProfileScreen extends JPanel {

	public ProfileScreen() {
		setBackground(Color.WHITE);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// After a right click the profile is closed, and further clicks do nothing.
				if (PRIVOZA.doc.bRotateVertexInputFinished) return;
				if (SwingUtilities.isLeftMouseButton(e)) {
					// Each added point is its own undo step.
					PRIVOZA.doc.pushUndoInfo();
					// Screen to profile coordinates: a click 50 right of and 100 below the centre
					// gives (50, -100).
					PRIVOZA.doc.rotateVertices.add(new Vector2d(e.getX() - getWidth() / 2, getHeight() / 2 - e.getY()));
				} else if (SwingUtilities.isRightMouseButton(e)) {
					PRIVOZA.doc.bRotateVertexInputFinished = true;
				}
				// Every click, the finishing right click included, ends the fold and regenerates.
				PRIVOZA.mainFrame.endFold();
				PRIVOZA.mainFrame.generate();
			}
		});
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;

		//Rotation axis
		g.setColor(Color.GRAY);
		g.drawLine(cx, 0, cx, getHeight());

		g.setColor(Color.BLACK);
		Vector2d pre = null;
		for (Vector2d v : PRIVOZA.doc.rotateVertices) {
			// A 5 by 5 square centred on the point.
			g.fillRect(cx + (int) v.x - 2, cy - (int) v.y - 2, 5, 5);
			if (pre != null) {
				g.drawLine(cx + (int) pre.x, cy - (int) pre.y, cx + (int) v.x, cy - (int) v.y);
			}
			pre = v;
		}
	}
}
