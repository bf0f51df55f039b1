/*
 * A line segment holding references to its two endpoint vectors.
 */
package seldalia.geom;

import javax.vecmath.Vector2d;

public class Segment {
	public Vector2d p0;
	public Vector2d p1;
	public Segment(Vector2d p0, Vector2d p1) {
		this.p0 = p0;
		this.p1 = p1;
	}
}
