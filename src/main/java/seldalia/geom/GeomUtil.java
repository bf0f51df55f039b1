package seldalia.geom;

import javax.vecmath.Vector2d;

public class GeomUtil {

	public static double Distance(Vector2d p0, Vector2d p1) {
		return Distance(p0.x, p0.y, p1.x, p1.y);
	}

	public static double Distance(double x0, double y0, double x1, double y1) {
		// hypot keeps large differences from overflowing when they are squared.
		return Math.hypot(x1 - x0, y1 - y0);
	}

	/**
	 * Turns p in place about the origin, counterclockwise by angle radians.
	 */
	public static void rotate(Vector2d p, double angle) {
		// x is held aside because the next line still needs the old p.x.
		double x = p.x * Math.cos(angle) - p.y * Math.sin(angle);
		p.y = p.x * Math.sin(angle) + p.y * Math.cos(angle);
		p.x = x;
	}
}
