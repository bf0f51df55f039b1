package model3d;

import javax.vecmath.Vector3d;

/**
 * An edge between two face corners; sp and ep are the faces' own point objects, not copies.
 */
public class Edge {
	/**
	 * These are the faces' own corner objects, not copies, so an edge follows its face when the
	 * corners move.
	 */
	public Vector3d sp;
	public Vector3d ep;
	public boolean bHorizontal = false;
	public boolean bOrphan = false;

	/**
	 * Keeps the given objects themselves, so moving a face corner moves this edge too.
	 */
	public Edge(Vector3d sp, Vector3d ep) {
		this.sp = sp;
		this.ep = ep;
	}
}
