/*
 * Wraps one corner point, which BuildModel passes as is, not copied.
 */
package model3d;

import javax.vecmath.Vector3d;

public class Vertex {
	public Vector3d p;

	public Vertex(Vector3d p) {
		this.p = p;
	}
}
