package privoza;

import javax.vecmath.Vector2d;

/**
 * One link of the folding mechanism between two profile vertices.
 */
public class Rod {
	public Vector2d sp;
	public Vector2d ep;
	public Vector2d originalPositionSp = new Vector2d();
	public Vector2d dv = new Vector2d();
	public double angle;
	public double dAngle;
	public double length;
}
