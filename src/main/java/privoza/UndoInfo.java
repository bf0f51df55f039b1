/*
 * Holds one list of 2D profile points, empty when created.
 */
package privoza;

import java.util.Vector;

import javax.vecmath.Vector2d;

public class UndoInfo {
	public Vector<Vector2d> rotateVertices = new Vector<>();
}
