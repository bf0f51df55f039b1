/*
 * A triangle corner with a 2D position, texture coordinates and a colour, all starting at zero.
 */
package seldalia.geom;

import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

public class TriangleVertex {
	public Vector2d p;	//2D position
	public Vector2d uv;	//texture coordinates
	public Vector3d color;
	public TriangleVertex (){
		p = new Vector2d();
		uv = new Vector2d();
		color = new Vector3d();
	}
}
