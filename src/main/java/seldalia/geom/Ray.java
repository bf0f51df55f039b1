package seldalia.geom;

import javax.vecmath.Vector2d;

/**
 * A ray starts at p and runs along dir; p and dir are stored as given, not copied.
 */
public class Ray {
	//Ray(p0,dir): p = p0+dir*t; t is 0 to +infinity
	public Vector2d p;
	public Vector2d dir;
	public Ray(Vector2d p, Vector2d dir) {
		this.p = p;
		this.dir = dir;
	}
}
