package seldalia.autogen;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Vector;

import javax.vecmath.Vector3d;

import model3d.Edge;
import model3d.Face;
import model3d.Model;
import model3d.Vertex;

import privoza.PRIVOZA;

public class BuildModel {

	/**
	 * Makes PRIVOZA.doc.model from the generators' quads, whose rotation axis is z. Every corner
	 * point is turned once, (x, y, z) to (x, z, -y), so the axis stands on the view's y; the
	 * edges share those point objects.
	 */
	public static void build(Vector<Vector3d[]> faces, Vector<Edge> edges) {
		Model model = new Model();
		// Identity, not equals: quads share corner objects, and two distinct points with equal
		// coordinates must each turn once.
		Set<Vector3d> turned = Collections.newSetFromMap(new IdentityHashMap<>());
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
		for (Vector3d[] quad : faces) {
			Face face = new Face();
			for (Vector3d p : quad) {
				// A shared point that turned a second time would move again.
				if (turned.add(p)) {
					p.set(p.x, p.z, -p.y);
				}
				face.vertices.add(new Vertex(p));
				// The bounds use the turned coordinates, so y spans the height along the axis.
				minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
				minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
				minZ = Math.min(minZ, p.z); maxZ = Math.max(maxZ, p.z);
			}
			// Taken from the diagonals, as some quads have two equal corners.
			Vector3d d0 = new Vector3d();
			Vector3d d1 = new Vector3d();
			d0.sub(quad[2], quad[0]);
			d1.sub(quad[3], quad[1]);
			face.normal.cross(d0, d1);
			face.normal.normalize();
			model.faces.add(face);
		}
		model.edges = edges;
		model.height = maxY - minY;
		// The diameter is the wider of the two extents across the axis.
		model.diameter = Math.max(maxX - minX, maxZ - minZ);
		// A height of 200 and a diameter of 341.4 give a scale of 1 / 341.4; while folding, the
		// saved scale stays.
		model.scale = PRIVOZA.doc.bMorph ? PRIVOZA.doc.morphScale3D : 1.0 / Math.max(model.height, model.diameter);
		PRIVOZA.doc.model = model;
	}
}
