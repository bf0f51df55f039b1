/*
 * A triangle of three 2D corner points, each null until set.
 */
package seldalia.geom;

import javax.vecmath.Vector2d;

public class Triangle {
	public Vector2d []p = new Vector2d[3];
}
