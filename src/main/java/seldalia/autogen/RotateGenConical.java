/*
 * Builds a folded-paper crease pattern, and a matching 3D model, for a surface of revolution whose
 * profile is the polyline in PRIVOZA.doc.rotateVertices (x = radius, y = height). Either a preset
 * setter fills that profile first or it is filled elsewhere, and then generate is called. generate
 * turns the profile into N rotated strips of crease lines in PRIVOZA.doc.lines, and into the quads
 * held in faces with their edges, which it passes to BuildModel.build. exportOBJ writes faces from
 * the last generate call to an OBJ file and opens it in an external viewer.
 */
package seldalia.autogen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Vector;

import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import model3d.Edge;

import seldalia.geom.GeomUtil;
import seldalia.geom.OriLine;

import privoza.Globals;
import privoza.PRIVOZA;

public class RotateGenConical {
	
	/**
	 * Each entry holds the four corners of one quad (x, y tangential and radial, z height),
	 * written by generate and read by exportOBJ; generate clears it before each build.
	 */
	Vector<Vector3d[]> faces = new Vector<Vector3d[]>();

	/**
	 * Samples a half circle of radius 150 in 24 steps from (0, -150) through (150, 0) at i = 12 up
	 * to (0, 150), then appends one more point, which generate treats as the last profile vertex
	 * and so as a final segment.
	 */
	public void setSphere(){
		PRIVOZA.doc.rotateVertices.clear();

		double r = 150;
		int divNum = 24;
		
		for(int i = 0; i <= divNum; i++){
			double x = r * Math.sin(i*Math.PI/divNum);
			double y = -r * Math.cos(i*Math.PI/divNum);
			
			PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y));
		}
		
		PRIVOZA.doc.rotateVertices.add(new Vector2d(-350, 150));
	}

	private void setSphere2(){
		PRIVOZA.doc.rotateVertices.clear();

		double r = 150;
		int divNum = 24;
		
		for(int i = 0; i <= divNum; i++){
			double scale = 1.0;
			
			// Stretches the top five samples vertically, most at i = 0 where scale = 1 + 0.005 *
			// 25 = 1.125, so the first point is at height 168.75 instead of 150.
			if(i < 5)scale *= (1.0 + 0.005 * (5 - i) * (5-i));
			
			double x = r * Math.sin(i*Math.PI/divNum);
			double y = r * Math.cos(i*Math.PI/divNum) * scale;
			
			PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y));
		}
		
		PRIVOZA.doc.rotateVertices.add(new Vector2d(-100, -150));
	}
	
	/**
	 * Samples only the upper quarter arc, i = 0..12, from (0, 150) down to (150, 0), then appends
	 * the extra point (300, 0) level with the arc's end.
	 */
	private void setHalfSphere(){
		PRIVOZA.doc.rotateVertices.clear();

		double r = 150;
		int divNum = 24;
		
		for(int i = 0; i <= divNum/2; i++){
			double x = r * Math.sin(i*Math.PI/divNum);
			double y = r * Math.cos(i*Math.PI/divNum);
			
			PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y));
		}
		
		PRIVOZA.doc.rotateVertices.add(new Vector2d(300, 0));
	}
	
	/**
	 * Walks from the bottom (i = 24, height -150) upward with half-height a = 150 and half-width b
	 * = 111, damping the radius by cos(angle/4); i stops at 1, so the top pole point is never
	 * added.
	 */
	public void setEgg(){
		PRIVOZA.doc.rotateVertices.clear();

		double scale = 300;
		
		double a = 0.5 * scale;
		double b = 0.37 * scale;
		
		int divNum = 24;
		
		for(int i = divNum; i >= 1; i--){
			double x = b * Math.sin(i*Math.PI/divNum) * Math.cos(i*Math.PI/divNum/4);
			double y = a * Math.cos(i*Math.PI/divNum);
			
			PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y));
		}
		
		PRIVOZA.doc.rotateVertices.add(new Vector2d(-250, 150));
	}
	
	/**
	 * Joins two quarter arcs into an S profile: the first runs from (0, 150) toward radius 150,
	 * and the second is mirrored about radius 150, so i = 12 gives (150, 0) and i = 24 gives (300,
	 * -150).
	 */
	private void setCurve(){
		PRIVOZA.doc.rotateVertices.clear();
		
		double r = 150;
		int divNum = 24;
		
		for(int i = 0; i < divNum/2; i++){
			double x = r * Math.sin(i*Math.PI/divNum);
			double y = r * Math.cos(i*Math.PI/divNum);
			
			PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y));
		}
		
		for(int i = divNum/2 ; i <= divNum; i++){
			double x = 2*r - r * Math.sin(i*Math.PI/divNum);
			double y = r * Math.cos(i*Math.PI/divNum);
			
			PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y));
		}
		
		PRIVOZA.doc.rotateVertices.add(new Vector2d(500, -150));
	}
	
	public void generate(){
		generate("");
	}
	
	/**
	 * Needs at least two profile vertices, since it reads elements 0 and 1 and sizes l as vNum -
	 * 1; it overwrites PRIVOZA.doc.lines and faces on every call.
	 */
	public void generate(String keyword){
		int i, j;
		double px, py, py_up;
		double pre_x, x;
		double rotAngle;
		
		int N = Globals.rotate_divNum;
		boolean bDrawHline = Globals.b_rotate_drawHline;
		boolean bOmitFlatLine = false;
		
		PRIVOZA.doc.lines.clear();
		faces.clear();
		// まず各頂点の位置を計算
		int vNum = PRIVOZA.doc.rotateVertices.size();
		
		//	Y軸上の頂点
		PRIVOZA.doc.rotateVertices.elementAt(0).x = 0;
		
		// l[i] is the straight length of profile segment i, and these lengths are laid end to end
		// along each strip as the unrolled distance px.
		double[] l = new double[vNum-1];
		
		double len = 0;
		for(i = 0; i < vNum-1; i++){
			l[i] = GeomUtil.Distance(PRIVOZA.doc.rotateVertices.elementAt(i), PRIVOZA.doc.rotateVertices.elementAt(i+1));
			len += l[i];
		}

		// Dividing by cos(pi/N) turns the total length into the circumradius of an N-gon whose
		// apothem is the original length; for N = 8 this is about 1.082 times the length, so the
		// polygon's sides pass just past the strip ends.
		len /= Math.cos(Math.PI/N);
		
		//	1行目が水平か否かの判定
		boolean bFirstLineHolizontal = (Math.abs(PRIVOZA.doc.rotateVertices.elementAt(0).y - PRIVOZA.doc.rotateVertices.elementAt(1).y) < 1);
		
		//	上端/下端用の補助線
		for(i = 0; i < N; i++){
			// Each sector gets a radial line at the half-angle pi/N + 2i*pi/N, of type 2, and the
			// polygon side between consecutive radials, of type 1.
			PRIVOZA.doc.lines.add(new OriLine(0, 0, len*Math.cos(Math.PI/N+2*i*Math.PI/N), len*Math.sin(Math.PI/N+2*i*Math.PI/N), 2));
			PRIVOZA.doc.lines.add(new OriLine(len*Math.cos(Math.PI/N+2*(i+1)*Math.PI/N), len*Math.sin(Math.PI/N+2*(i+1)*Math.PI/N), len*Math.cos(Math.PI/N+2*i*Math.PI/N), len*Math.sin(Math.PI/N+2*i*Math.PI/N), 1));
		}
		
		for(i = 0; i < N; i++){
			rotAngle = i * Math.PI * 2 / N;
			
			Vector2d preP = new Vector2d(0, 0);
			
			for(j = 1; j < vNum; j++){
				pre_x = PRIVOZA.doc.rotateVertices.elementAt(j-1).x;
				x = PRIVOZA.doc.rotateVertices.elementAt(j).x;
				
				px = preP.x + l[j-1];
				// The strip's half-width at a vertex is its radius times tan(pi/N), so one strip
				// spans one N-th of the circumference at that height; for N = 8 and radius 150
				// this is about 62.1.
				py = x * Math.tan(Math.PI / N);
				
				//	切断線
				Vector2d p = new Vector2d(px, py);
				Vector2d p0 = new Vector2d(preP);
				Vector2d p1 = new Vector2d(p);
				
				GeomUtil.rotate(p0, rotAngle);
				GeomUtil.rotate(p1, rotAngle);
				
				// When the first profile segment is within one unit of level, its cut line is left
				// out.
				if(!bFirstLineHolizontal || j != 1){
					PRIVOZA.doc.lines.add(new OriLine(p0, p1, 3));
				}
				
				preP.set(p);
			}
			
			if(bDrawHline){
				preP.set(0, 0);
				
				for(j = 1; j < vNum-1; j++){
					Vector2d v2 = PRIVOZA.doc.rotateVertices.elementAt(j-1);
					Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j);
					Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);
					
					Vector3d v3_0 = new Vector3d(v2.x, v2.y, 0);
					Vector3d v3_1 = new Vector3d(v0.x, v0.y, 0);
					Vector3d v3_2 = new Vector3d(v1.x, v1.y, 0);

					v3_0.sub(v3_1);
					v3_2.sub(v3_1);
					v3_1.cross(v3_0, v3_2);
					
					// The z of the cross product of the two neighbouring segment vectors gives the
					// turning direction at vertex j, which chooses which of the two crease types
					// goes on each side.
					boolean bRidge = (v3_1.z > 0);
					// A profile running bottom to top turns the other way round, so the choice is
					// flipped to keep the ridge/valley sense the same.
					if(PRIVOZA.doc.rotateVertices.firstElement().y < PRIVOZA.doc.rotateVertices.lastElement().y)bRidge = !bRidge;
					
					pre_x = PRIVOZA.doc.rotateVertices.elementAt(j-1).x;
					x = PRIVOZA.doc.rotateVertices.elementAt(j).x;
					
					px = preP.x + l[j-1];
					py = x * Math.tan(Math.PI / N);
					// py_up is the half-width at the unrolled distance px rather than at the
					// radius, so the two creases fan from p out to the strip's slanted borders.
					py_up = px * Math.tan(Math.PI / N);

					Vector2d p = new Vector2d(px, py);
					preP.set(p);

					if(bOmitFlatLine && (v3_0.angle(v3_2) > 2*Math.PI/3))continue;
					
					Vector2d p0 = new Vector2d(p);
					Vector2d p1 = new Vector2d(p.x, py_up);
					Vector2d p2 = new Vector2d(p.x, -py_up);

					GeomUtil.rotate(p0, rotAngle);
					GeomUtil.rotate(p1, rotAngle);
					GeomUtil.rotate(p2, rotAngle);
						
					if(bRidge){
						PRIVOZA.doc.lines.add(new OriLine(p0, p1, 3));
						PRIVOZA.doc.lines.add(new OriLine(p0, p2, 2));
					}
					else{
						PRIVOZA.doc.lines.add(new OriLine(p0, p1, 2));
						PRIVOZA.doc.lines.add(new OriLine(p0, p2, 3));
					}
				}
			}
		}
		
//		反転
		for(OriLine ln: PRIVOZA.doc.lines){
			// Mirrors every crease line across the y axis once all strips are laid out.
			ln.p0.x *= -1;
			ln.p1.x *= -1;
		}
		
//		Model3d用に計算
		Vector<Edge> edges = new Vector<Edge>();
		
		Vector2d preP = new Vector2d(0, 0);
		for(j = 1; j < vNum; j++){
			Vector3d[] faceV = new Vector3d[4];
			Vector3d[] faceV2 = new Vector3d[4];
			
			pre_x = PRIVOZA.doc.rotateVertices.elementAt(j-1).x;
			x = PRIVOZA.doc.rotateVertices.elementAt(j).x;
			
			px = preP.x + l[j-1];
			
			// Corners 0 and 3 sit at the radius-based half-width, while corners 1 and 2 use the
			// negated unrolled distance, so each quad reproduces the slanted strip edge in 3D at
			// radii pre_x and x.
			double p0_y = pre_x * Math.tan(Math.PI / N);
			double p1_y = -preP.x * Math.tan(Math.PI / N);
			double p2_y = -px * Math.tan(Math.PI / N);
			double p3_y = x * Math.tan(Math.PI / N);
			
			preP.x = px;
			
			faceV[0] = new Vector3d(p0_y, pre_x, PRIVOZA.doc.rotateVertices.elementAt(j-1).y);
			faceV[1] = new Vector3d(p1_y, pre_x, PRIVOZA.doc.rotateVertices.elementAt(j-1).y);
			faceV[2] = new Vector3d(p2_y, x, PRIVOZA.doc.rotateVertices.elementAt(j).y);
			faceV[3] = new Vector3d(p3_y, x, PRIVOZA.doc.rotateVertices.elementAt(j).y);
			
			for(i = 0; i < 4; i++){
				faceV2[i] = new Vector3d();
			}
			// The second quad shares corners 2 and 1 with the first and takes corners 0 and 3
			// rotated one sector further, bridging the gap to the next strip.
			faceV2[0].set(faceV[2]);
			faceV2[1].set(faceV[1]);
			
			double ang = 2 * Math.PI / N;
			faceV2[2].z = faceV[0].z;
			faceV2[2].x = faceV[0].x * Math.cos(ang) - faceV[0].y * Math.sin(ang);
			faceV2[2].y = faceV[0].x * Math.sin(ang) + faceV[0].y * Math.cos(ang);

			faceV2[3].z = faceV[3].z;
			faceV2[3].x = faceV[3].x * Math.cos(ang) - faceV[3].y * Math.sin(ang);
			faceV2[3].y = faceV[3].x * Math.sin(ang) + faceV[3].y * Math.cos(ang);
			
			// Copies both quads into every one of the N sectors by rotating about the z (height)
			// axis, giving 2N faces and 8N edges per profile segment.
			for(i = 0; i < N; i++){
				double angle = 2* Math.PI / N * i;
				Vector3d[] fv = new Vector3d[4];
				Vector3d[] fv2 = new Vector3d[4];
				
				for(int k = 0; k < 4; k++){
					fv[k] = new Vector3d();
					fv[k].z = faceV[k].z;
					fv[k].x = faceV[k].x * Math.cos(angle) - faceV[k].y * Math.sin(angle);
					fv[k].y = faceV[k].x * Math.sin(angle) + faceV[k].y * Math.cos(angle);
					
					fv2[k] = new Vector3d();
					fv2[k].z = faceV2[k].z;
					fv2[k].x = faceV2[k].x * Math.cos(angle) - faceV2[k].y * Math.sin(angle);
					fv2[k].y = faceV2[k].x * Math.sin(angle) + faceV2[k].y * Math.cos(angle);
				}

				faces.add(fv);
				faces.add(fv2);
				
				Edge eg0 = new Edge(fv[0], fv[1]);
				eg0.bHorizontal = true;
				
				Edge eg1 = new Edge(fv[1], fv[2]);
				Edge eg2 = new Edge(fv[2], fv[3]);
				eg2.bHorizontal = true;
				
				Edge eg3 = new Edge(fv[3], fv[0]);

				edges.add(eg0);
				edges.add(eg1);
				edges.add(eg2);
				
				// The far edge of the last segment's quad is flagged, since no further segment
				// follows it.
				if(j == vNum-1)eg2.bOrphan = true;

				edges.add(eg3);
				
				Edge eg0a = new Edge(fv2[0], fv2[1]);
				
				Edge eg1a = new Edge(fv2[1], fv2[2]);
				eg1a.bHorizontal = true;
				
				Edge eg2a = new Edge(fv2[2], fv2[3]);
				Edge eg3a = new Edge(fv2[3], fv2[0]);
				eg3a.bHorizontal = true;
				
				edges.add(eg0a);
				edges.add(eg1a);
				edges.add(eg2a);
				edges.add(eg3a);
			}
		}
		
		BuildModel.build(faces, edges);
	}

	private void exportOBJ(){
		try{
			Date date = new Date();
			// The name is the current time in milliseconds, so each export goes to a new file in
			// the working directory.
			String filename = date.getTime() + ".obj";

			File file = new File(filename);
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write("# Created by SELDALIA\n");
			bw.write("\n");
			
			for(Vector3d[] f: faces){
				for(int i = 0; i < 4; i++){
					// Writes four vertices per quad in face order, negating x and swapping height
					// into the second coordinate.
					bw.write("v " + (-f[i].x) + " " + (-f[i].z) + " " + f[i].y + " \n");
				}
			}

			// OBJ indices count from 1, and quad k owns vertices 4k+1 to 4k+4; the optional back
			// face lists them in forward order and the front face in reverse.
			int index = 1;
			
			for(Vector3d[] f: faces){
				//	裏面
				if(Config.B_EXPORT_BACKSIDE_FACE)bw.write("f " + index + " " + (index+1) + " " + (index+2) + " " + (index+3) + "\n");
				//	表面
				bw.write("f " + (index+3) + " " + (index+2) + " " + (index+1) + " " + (index+0) + "\n");
				
				index +=4;
			}
			
			bw.close();

			// Opens the written file with the configured viewer command and marks it for deletion
			// when the JVM exits; any failure is passed to PRIVOZA.outMessage as text.
			Runtime.getRuntime().exec(Config.OBJ_VIEWER_PATH + " " + file.getAbsolutePath());
			file.deleteOnExit();
		} catch (Exception e) {
			PRIVOZA.outMessage(e.toString());
		}
	}
}
