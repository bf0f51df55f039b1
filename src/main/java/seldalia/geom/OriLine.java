package seldalia.geom;

import javax.vecmath.Vector2d;

/**
 * A crease from p0 to p1; type 1 is a border, 2 a mountain and 3 a valley line. The points are
 * copied, so lines never share them.
 */
public class OriLine {
	public Vector2d p0;
	public Vector2d p1;
	/**
	 * Values other than 1 to 3 are not painted, and the SVG export skips type 0.
	 */
	public int type;

	public OriLine(double x0, double y0, double x1, double y1, int type) {
		p0 = new Vector2d(x0, y0);
		p1 = new Vector2d(x1, y1);
		this.type = type;
	}

	public OriLine(Vector2d p0, Vector2d p1, int type) {
		this(p0.x, p0.y, p1.x, p1.y, type);
	}
}
