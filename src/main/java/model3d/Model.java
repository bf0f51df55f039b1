/*
 * Holds the faces, edges, size and display scale that BuildModel computes.
 */
package model3d;

import java.util.Vector;

public class Model {
	public Vector<Face> faces = new Vector<>();
	public Vector<Edge> edges;
	public double scale = 1.0;
	public double height;
	public double diameter;
}
