/*
 * Paints the crease pattern centred in the panel, finding the bounding box of all lines and
 * choosing the scale again on every repaint.
 */
package privoza;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

import seldalia.geom.OriLine;

/**
 * Paints PRIVOZA.doc.lines fitted into the panel, y up: borders black, mountains red, valleys
 * blue. While folding, the scale saved by Doc.buildKinematicsParam stays.
 */
public class CreasePatternScreen extends JPanel {
	/**
	 * Recomputed on each paint that has lines to draw.
	 */
	public double scale = 1.0;

	public CreasePatternScreen() {
		setBackground(Color.WHITE);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Doc doc = PRIVOZA.doc;
		if (doc.lines.isEmpty()) return;

		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (OriLine line : doc.lines) {
			minX = Math.min(minX, Math.min(line.p0.x, line.p1.x));
			maxX = Math.max(maxX, Math.max(line.p0.x, line.p1.x));
			minY = Math.min(minY, Math.min(line.p0.y, line.p1.y));
			maxY = Math.max(maxY, Math.max(line.p0.y, line.p1.y));
		}
		// Example: lines spanning 800 by 400 in a 400 by 400 panel give 0.9 * min(0.5, 1.0) =
		// 0.45, so the wider extent decides. A zero-height extent makes its ratio infinite, and
		// min then takes the other one.
		scale = doc.bMorph ? doc.morphScale2D : 0.9 * Math.min(getWidth() / (maxX - minX), getHeight() / (maxY - minY));
		double cx = (minX + maxX) / 2.0;
		double cy = (minY + maxY) / 2.0;

		Graphics2D g2 = (Graphics2D) g;
		// The panel centre becomes the origin, so the box centre (cx, cy) lands there.
		g2.translate(getWidth() / 2.0, getHeight() / 2.0);
		for (OriLine line : doc.lines) {
			// Type 0 and any other type are skipped by the continue below.
			if (line.type == 1) g2.setColor(Color.BLACK);
			else if (line.type == 2) g2.setColor(Color.RED);
			else if (line.type == 3) g2.setColor(Color.BLUE);
			else continue;
			// y is taken as cy minus y because screen y grows downward.
			g2.draw(new Line2D.Double((line.p0.x - cx) * scale, (cy - line.p0.y) * scale, (line.p1.x - cx) * scale, (cy - line.p1.y) * scale));
		}
	}
}
