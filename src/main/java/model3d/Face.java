/*
 * Holds one face's corner vertices and the normal that BuildModel sets.
 */
package model3d;

import java.util.Vector;

import javax.vecmath.Vector3d;

public class Face {
	public Vector<Vertex> vertices = new Vector<>();
	public Vector3d normal = new Vector3d();
}
