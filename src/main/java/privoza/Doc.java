/*
 * Holds the editing state: crease lines, a profile curve of vertices for a rotational shape, the
 * 3D model and export settings. The profile can be subdivided and smoothed, with snapshots kept on
 * an undo stack. buildKinematicsParam turns the profile into a chain of rods that share its vertex
 * objects. morph then moves those vertices between the drawn profile and a straightened one, so
 * buildKinematicsParam must run before morph.
 */
package privoza;

import java.util.Collections;
import java.util.Stack;
import java.util.Vector;

import javax.vecmath.Vector2d;

import model3d.Model;

import seldalia.geom.OriLine;

public class Doc {
	public Vector<OriLine> lines = new Vector<> ();
	/**
	 * Each entry copies rotateVertices only; lines and rods are not saved.
	 */
	private Stack<UndoInfo> undoStack = new Stack<> ();
	public static final double POINT_EPS = 1.0;

	Vector2d pattern_minPoint = new Vector2d();
	Vector2d pattern_maxPoint = new Vector2d();
	boolean bOutLog = true;

	//File name
	public String dataFilePath = "";

	//Information
	public String title;
	public String editorName;
	public String originalAuthorName;
	public String reference;
	public String memo;

	public Vector2d foldedBBoxLT;
	public Vector2d foldedBBoxRB;

	public Model model;

	//Input rotational axis
	public Vector <Vector2d> rotateVertices = new Vector<> ();
	public Vector <Rod> rods = new Vector<> ();
	public boolean bRotateVertexInputFinished = false;

	/**
	 * The ratio of wanted millimetres to model height or diameter, set by the scale dialog.
	 */
	double exportPatternScale = 1.0;


	double size;
	public Doc (double size) {
		this.size = size;
	}

	/**
	 * Shortens every type 2 and type 3 line at both ends by 0.5% of the larger side of the lines'
	 * bounding box. For example, a 400 by 300 spread takes 2 units off each end. Because dir
	 * points from p1 to p0, subtracting it from p0 and adding it to p1 moves both ends inward.
	 */
	public void addSpaceAtCrossPoint() {
		//Calculate paper size
		Vector2d maxP = new Vector2d(-Double.MAX_VALUE, -Double.MAX_VALUE);
		Vector2d minP = new Vector2d(Double.MAX_VALUE, Double.MAX_VALUE);
		for (OriLine line : lines) {
			if (maxP.x < line.p0.x) maxP.x = line.p0.x;
			if (maxP.x < line.p1.x) maxP.x = line.p1.x;
			if (minP.x > line.p0.x) minP.x = line.p0.x;
			if (minP.x > line.p1.x) minP.x = line.p1.x;

			if (maxP.y < line.p0.y) maxP.y = line.p0.y;
			if (maxP.y < line.p1.y) maxP.y = line.p1.y;
			if (minP.y > line.p0.y) minP.y = line.p0.y;
			if (minP.y > line.p1.y) minP.y = line.p1.y;
		}
		double size = Math.max(maxP.x - minP.x, maxP.y - minP.y);
		double spaceSize = size * 0.005;

		for (OriLine line : lines) {
			if (line.type != 3 && line.type != 2) continue;
			Vector2d dir = new Vector2d();
			dir.sub(line.p0, line.p1);
			dir.normalize();
			dir.scale(spaceSize);
			line.p0.sub(dir);
			line.p1.add(dir);
		}
	}

	/**
	 * Inserts midpoints, then smooths interior points with weights 1/4, 1/2, 1/4 while both ends
	 * stay fixed. For example, (0,0),(2,0),(2,2) becomes five points and the corner moves to
	 * (1.75,0.25). An empty profile throws at firstElement.
	 */
	public void subdiv() {
		Vector<Vector2d> tmpVec = new Vector<> ();
		Vector2d tmpSv = rotateVertices.firstElement();
		Vector2d tmpEv = rotateVertices.lastElement();
		for (Vector2d v : rotateVertices) {
			tmpVec.add(v);
		}
		rotateVertices.clear();
		for (int i = 0; i < tmpVec.size()-1; i++) {
			Vector2d sv = tmpVec.elementAt(i);
			Vector2d ev = tmpVec.elementAt(i+1);
			Vector2d cv = new Vector2d((sv.x+ev.x)/2.0, (sv.y+ev.y)/2.0);
			rotateVertices.add(new Vector2d(sv));
			rotateVertices.add(new Vector2d(cv));
		}
		rotateVertices.add(new Vector2d(tmpVec.lastElement()));


		tmpVec.clear();
		for (Vector2d v : rotateVertices) {
			tmpVec.add(new Vector2d());
		}
		// Results go into tmpVec first, so each average reads unsmoothed neighbours instead of
		// values smoothed earlier in the same pass.
		for (int j = 0; j < rotateVertices.size(); j++) {
			//Smoothing
			if (j <= 0 || j >= rotateVertices.size()-1) {
				tmpVec.elementAt(j).set(rotateVertices.elementAt(j));
			} else {
				tmpVec.elementAt(j).x = rotateVertices.elementAt(j-1).x * 0.25 + rotateVertices.elementAt(j).x * 0.5 + rotateVertices.elementAt(j+1).x * 0.25;
				tmpVec.elementAt(j).y = rotateVertices.elementAt(j-1).y * 0.25 + rotateVertices.elementAt(j).y * 0.5 + rotateVertices.elementAt(j+1).y * 0.25;
			}
		}
		for (int j = 0; j < rotateVertices.size(); j++) {
			rotateVertices.elementAt(j).set(tmpVec.elementAt(j));
		}
	}


	public void pushUndoInfo() {
		UndoInfo ui = new UndoInfo();
		// Each vector is copied, so later edits to the live profile cannot change the snapshot.
		for (Vector2d v : rotateVertices) {
			ui.rotateVertices.add(new Vector2d(v.x, v.y));
		}
		undoStack.push(ui);
	}

	public void popUndoInfo() {
		if (undoStack.isEmpty()) return;
		UndoInfo ui = undoStack.pop();
		rotateVertices.clear();
		rotateVertices.addAll(ui.rotateVertices);
	}


	public double morphScale3D;
	public double morphScale2D;
	public double morphMaxX;
	public boolean bMorph = false;
	// ratio: (0:current, 1:morphed)
	public void morph(double ratio) {
		// Rod 0 starts at its original start plus ratio times dv and points at angle plus ratio
		// times dAngle. Each later rod turns from the previous rod's current direction, so the
		// rods must be walked in order. A rod's start is the previous rod's end object, so writing
		// ep moves the next start. At ratio 0 each rod keeps its drawn direction. At ratio 1 the
		// later rods line up with rod 0's goal direction.
		double max_x = 0;
		double min_y = Double.MAX_VALUE;
		double max_y = -Double.MAX_VALUE;
		for (int i = 0; i < rods.size(); i++) {
			Rod rod = rods.get(i);
			double angle = rod.angle + ratio * rod.dAngle;
			if (i == 0) {
				//Calculate start points on the shaft
				rod.sp.x = rod.originalPositionSp.x + ratio * rod.dv.x;
				rod.sp.y = rod.originalPositionSp.y + ratio * rod.dv.y;
				//Calculate end point on the next shaft
				rod.ep.x = rod.sp.x + rod.length * Math.cos(angle);
				rod.ep.y = rod.sp.y + rod.length * Math.sin(angle);
				max_x = Math.max(max_x, rod.ep.x);
				max_y = Math.max(max_y, rod.ep.y);
				max_y = Math.max(max_y, rod.sp.y);
				min_y = Math.min(min_y, rod.ep.y);
				min_y = Math.min(min_y, rod.sp.y);
			} else {
				Rod preRod = rods.get(i-1);
				double preRodAngle = Math.atan2(preRod.ep.y - preRod.sp.y, preRod.ep.x - preRod.sp.x);
				double ang = - angle + preRodAngle;

				rod.ep.x = rod.sp.x + rod.length * Math.cos(ang);
				rod.ep.y = rod.sp.y + rod.length * Math.sin(ang);
				max_x = Math.max(max_x, rod.ep.x);
				max_y = Math.max(max_y, rod.ep.y);
				min_y = Math.min(min_y, rod.ep.y);
			}
		}
		//Re-adjust X position
		boolean bCylindrical = (PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.getSelectedIndex() == 0 || PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.getSelectedIndex() == 2);
		if (morphMaxX < max_x && bCylindrical) {
			double diff= max_x - morphMaxX;
			for (Vector2d v : rotateVertices) {
				v.x -= diff;
			}
		}
		//Re-adjust Y position
		double centerY = (min_y+max_y)/2.0;
		for (Vector2d v : rotateVertices) {
			v.y -= centerY;
		}
	}

	/**
	 * Centres the profile on y = 0, reverses it so it runs upward, then builds one rod per
	 * consecutive vertex pair. Each rod's sp and ep are the vertex objects themselves, so morph
	 * edits rotateVertices directly. At least two vertices are needed, or rods.get(0) throws.
	 */
	public void buildKinematicsParam() {
		boolean bCylindrical = (PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.getSelectedIndex() == 0 || PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.getSelectedIndex() == 2);
		bMorph = true;
		morphScale3D = PRIVOZA.doc.model.scale;
		morphScale2D = PRIVOZA.creasePatternFrame.screen.scale;
		final double sy = rotateVertices.get(0).y;
		final double ey = rotateVertices.get(rotateVertices.size()-1).y;

		//Center the profile curve
		{
			double min_y = Double.MAX_VALUE;
			double max_y =- Double.MAX_VALUE;
			for (Vector2d v : rotateVertices) {
				max_y = Math.max(max_y, v.y);
				min_y = Math.min(min_y, v.y);
			}
			double centerY = (min_y+max_y)/2.0;
			for (Vector2d v : rotateVertices) {
				v.y -=  centerY;
			}
		}

		//Reverse profile vertices
		if (sy > ey) {
			Collections.reverse(rotateVertices);
		}

		final int STEP_NUM = 1;
		//Build kinematics mechanism
		rods.clear();
		double total_rod_length = 0;
		double max_x = 0;
		for (int i = 0; i < rotateVertices.size()-1; i++) {
			Rod rod = new Rod();
			rods.add(rod);
			Vector2d p0 = rotateVertices.get(i);
			Vector2d p1 = rotateVertices.get(i+1);
			rod.sp = p0;
			rod.ep = p1;
			rod.originalPositionSp.set(p0);

			Vector2d vec_p0_p1 = new Vector2d(p1.x - p0.x, p1.y - p0.y);	// The vector from the start point to end point
			max_x = Math.max(max_x, Math.abs(p0.x));
			max_x = Math.max(max_x, Math.abs(p1.x));

			//Calculate angle
			double goalAngle;
			if (i == 0) {
				goalAngle = (bCylindrical) ? Math.PI/2.0 : 0.0;
			} else {
				Vector2d pre_p = rotateVertices.get(i-1);
				Vector2d vec_pre_p0 = new Vector2d(p0.x - pre_p.x, p0.y - pre_p.y);
				goalAngle = Math.atan2(vec_pre_p0.y, vec_pre_p0.x);
			}
			rod.length = vec_p0_p1.length();
			total_rod_length += rod.length;
			double thisAngle = Math.atan2(vec_p0_p1.y, vec_p0_p1.x);
			// Picks the turn from thisAngle to goalAngle that stays within half a circle. For
			// example, a goal of 3 and this of -3 rad gives 3 - 2π + 3 ≈ -0.28 rather than 6.
			double diffAngle = 0;
			if (Math.abs(goalAngle - thisAngle) < Math.PI) {
				diffAngle = goalAngle - thisAngle;
			} else if (thisAngle - goalAngle > Math.PI) {
				diffAngle = (goalAngle + Math.PI * 2) - thisAngle;
			} else {
				diffAngle = (goalAngle - Math.PI * 2) - thisAngle;
			}
			// Rod 0 stores its absolute direction. Later rods store a relative turn, which dAngle
			// cancels at ratio 1.
			if (i == 0) {
				rod.angle =  Math.atan2(vec_p0_p1.y, vec_p0_p1.x);
				rod.dAngle = diffAngle / STEP_NUM;
			} else {
				rod.angle =  diffAngle;
				rod.dAngle = - diffAngle / STEP_NUM;
			}
		}

		Rod firstRod = rods.get(0);
		// For cylindrical types, dv carries the first start point to x = max_x and y = minus half
		// the total rod length. The straightened chain then spans its full length centred on y =
		// 0; for other types the start stays put.
		firstRod.dv = (bCylindrical) ? new Vector2d(( max_x - firstRod.sp.x )/STEP_NUM,  ( - total_rod_length/2.0 - firstRod.sp.y )/STEP_NUM ) : new Vector2d ();
		morphMaxX = max_x;
	}
}
