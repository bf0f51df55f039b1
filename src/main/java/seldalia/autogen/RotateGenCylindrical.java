/*
 * Turns a profile polyline in the document's rotateVertices, read as (radius x, height y) points,
 * into an N-sided cylindrical fold pattern and a matching 3D model. generate first writes flat
 * crease lines into the document's line list, with the profile unrolled to its arc length. It then
 * mirrors those lines and sweeps each profile segment N times around the z axis, making a quad, a
 * lining quad and their edges each time. The quads and edges go to BuildModel.build. exportOBJ
 * writes the faces left by the last generate to an OBJ file.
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

public class RotateGenCylindrical {

	/**
	 * Cleared at the start of generate, so each run holds only its own faces.
	 */
	Vector<Vector3d[]> faces = new Vector<Vector3d[]>();

	public void generate() {
		if(PRIVOZA.doc==null)return;

		// Both early returns come before the clear below, so the previous lines stay.
		if (PRIVOZA.doc.rotateVertices.size() < 2) return;

		int N = Globals.rotate_divNum;
		boolean bDrawHline = Globals.b_rotate_drawHline;

		PRIVOZA.doc.lines.clear();
		faces.clear();

		double flapMargin = Globals.flapMargin;

		//view side
		int vNum = PRIVOZA.doc.rotateVertices.size();
		double maxX=0.0;double preX=0.0;int maxXindex=0;
		double[] h=new double[vNum];
		double len=0.0;
		// h[i] is the arc length from vertex 0 to vertex i; vertices (0,0),(3,4) give h = {0, 5}.
		for (int i=0;i<vNum;i++) {
			double x = PRIVOZA.doc.rotateVertices.elementAt(i).x;
			if (maxX<Math.abs(x)) {maxX=Math.abs(x);maxXindex=i;}
			if (i==0) {h[i]=0.0;preX=x;}
			else {
				h[i]=GeomUtil.Distance(PRIVOZA.doc.rotateVertices.elementAt(i),PRIVOZA.doc.rotateVertices.elementAt(i-1))+h[i-1];
				preX=x;
			}
		}
		// Widening by flapMargin leaves room past the widest vertex, e.g. maxX 10 with margin 0.1
		// becomes 11.
		maxX*=(1.0+flapMargin);
		double height=h[vNum-1];

		// This is 2·maxX·tan(π/N), the side of a regular N-gon whose apothem is maxX; N=4 and
		// maxX=10 give columns 20 wide.
		double unitWidth=2.0*maxX*Math.sin(Math.PI/N)/Math.cos(Math.PI/N);

		Vector2d offset=new Vector2d(-200,0);
		//add vertical mountain lines
		for (int i=0;i<N+1;i++) {
			double x0=offset.x+unitWidth*(i+0);
			double x1=offset.x+unitWidth*(i+0);
			double y0=offset.y;
			double y1=offset.y+height;
			PRIVOZA.doc.lines.add(new OriLine(x0,y0,x1,y1,2));
		}
		//add horizontal border lines
		PRIVOZA.doc.lines.add(new OriLine(offset.x,offset.y,offset.x+unitWidth*N,offset.y,1));
		PRIVOZA.doc.lines.add(new OriLine(offset.x,offset.y+height,offset.x+unitWidth*N,offset.y+height,1));

		//add vertical valley lines
		for (int i=0;i<N;i++) {
			for (int j=0;j<vNum-1;j++) {
				Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j+0);
				Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);

				// The path is indented from the column's left edge by (maxX − x)·sin(π/N), so
				// smaller radii move inward; y uses arc length, not profile height.
				double x0=offset.x+unitWidth*i+(maxX-v0.x)*Math.sin(Math.PI/N);
				double x1=offset.x+unitWidth*i+(maxX-v1.x)*Math.sin(Math.PI/N);
				double y0=offset.y+h[j+0];
				double y1=offset.y+h[j+1];
				PRIVOZA.doc.lines.add(new OriLine(x0,y0,x1,y1,3));
			}

			//add horizontal lines
			if (bDrawHline) {
				for (int j=1;j<vNum-1;j++) {
					Vector2d v2 = PRIVOZA.doc.rotateVertices.elementAt(j-1);
					Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j+0);
					Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);

					//判定部分
					Vector3d v3_0 = new Vector3d(v2.x,v2.y,0.0);
					Vector3d v3_1 = new Vector3d(v0.x,v0.y,0.0);
					Vector3d v3_2 = new Vector3d(v1.x,v1.y,0.0);
					v3_0.sub(v3_1);
					v3_2.sub(v3_1);
					// After the subtractions, the cross product of (previous − current) and (next
					// − current) points along z, and its sign gives the turn direction at vertex
					// j.
					v3_1.cross(v3_0, v3_2);

					boolean bRidge = (v3_1.z>0) ? true:false;
					// A profile whose first y is below its last y inverts the ridge flag.
					if (PRIVOZA.doc.rotateVertices.firstElement().y < PRIVOZA.doc.rotateVertices.lastElement().y) bRidge=!bRidge;

					double x0=offset.x+unitWidth*(i+0);
					double x1=offset.x+unitWidth*(i+0)+(maxX-v0.x)*Math.sin(Math.PI/N);
					double x2=offset.x+unitWidth*(i+1);
					double y0=offset.y+h[j+0];
					// maxX was widened by flapMargin, so this holds only for a vertex exactly at
					// the widened radius, such as the widest vertex with zero margin; only the
					// right piece is drawn then.
					if (v0.x==maxX) {
						PRIVOZA.doc.lines.add(new OriLine(x1,y0,x2,y0,bRidge?2:3));
					}
					else {
						if (bRidge) {
							PRIVOZA.doc.lines.add(new OriLine(x0,y0,x1,y0,3));
							PRIVOZA.doc.lines.add(new OriLine(x1,y0,x2,y0,2));
						}
						else {
							PRIVOZA.doc.lines.add(new OriLine(x0,y0,x1,y0,2));
							PRIVOZA.doc.lines.add(new OriLine(x1,y0,x2,y0,3));
						}
					}
				}
			}

		}

		//flip horizontally
		for (OriLine ln:PRIVOZA.doc.lines) {
			// Mirrors each line in place about x = 0, so the pattern built from offset −200 ends
			// up running leftward from x = 200.
			ln.p0.x*=-1.0;
			ln.p1.x*=-1.0;
		}


		Vector<Edge> edges=new Vector<Edge>();
		for (int j=0;j<vNum-1;j++) {
			Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j+0);
			Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);
			Vector3d faceV[] = new Vector3d[4];
			// Faces are built with radius on x and height on z, then rotated about z below.
			faceV[0]=new Vector3d(v0.x,0,v0.y);

			// a0 is the chord of an N-gon of circumradius v0.x. Corner 1 lies a0+b0 from (v0.x, 0)
			// along (−sin(π/N), cos(π/N)), where b0 is half the leftover column width.
			double a0 = 2.0*v0.x*Math.sin(Math.PI/N);
			double b0 = (unitWidth-a0)/2.0;

			double b0x = v0.x - (a0+b0)*Math.cos(Math.PI*(0.5-1.0/N));
			double b0y = (a0+b0)*Math.sin(Math.PI*(0.5-1.0/N));

			faceV[1]=new Vector3d(b0x,b0y,v0.y);
			double a1 = 2.0*v1.x*Math.sin(Math.PI/N);
			double b1 = (unitWidth-a1)/2.0;

			double b1x = v1.x - (a1+b1)*Math.cos(Math.PI*(0.5-1.0/N));
			double b1y = (a1+b1)*Math.sin(Math.PI*(0.5-1.0/N));

			faceV[2]=new Vector3d(b1x,b1y,v1.y);
			faceV[3]=new Vector3d(v1.x,0,v1.y);

			Vector3d[] faceV2=new Vector3d[4];//linings
			faceV2[0]=new Vector3d(faceV[1]);
			// c0_len is the column width that the corner-0-to-1 edge leaves unused in the xy
			// plane; the lining corner is pulled from faceV[1] back toward faceV[0] by it.
			double c0_len = (unitWidth-GeomUtil.Distance(faceV[0].x,faceV[0].y,faceV[1].x,faceV[1].y));
			double c1_len = (unitWidth-GeomUtil.Distance(faceV[2].x,faceV[2].y,faceV[3].x,faceV[3].y));
			Vector3d dir_b0_c0 = new Vector3d(faceV[1]);
			dir_b0_c0.sub(faceV[0]);
			dir_b0_c0.normalize();
			dir_b0_c0.scale(c0_len);
			faceV2[1]=new Vector3d(faceV[1]);
			faceV2[1].sub(dir_b0_c0);
			Vector3d dir_b1_c1 = new Vector3d(faceV[2]);
			dir_b1_c1.sub(faceV[3]);
			dir_b1_c1.normalize();
			dir_b1_c1.scale(c1_len);
			faceV2[2]=new Vector3d(faceV[2]);
			faceV2[2].sub(dir_b1_c1);
			faceV2[3]=new Vector3d(faceV[2]);
			// Lengths under 0.001 collapse the lining corner onto its neighbour, giving a
			// degenerate side rather than a sliver.
			if (c0_len<0.001) faceV2[1]=faceV2[0];
			if (c1_len<0.001) faceV2[2]=faceV2[3];

			// Scales each rotated x and y by 1/cos(π/N), about 1.414 for N=4; z keeps the profile
			// height.
			double upScale=1.0/Math.cos(Math.PI/N);
			for (int i=0;i<N;i++) {
				// Each segment yields N copies, so 2·N·(vNum−1) faces in all.
				double angle=2.0*Math.PI/N*i;
				Vector3d fv[] = new Vector3d[4];
				Vector3d fv2[] = new Vector3d[4];
				for (int m=0;m<4;m++) {
					fv[m]=new Vector3d();
					fv[m].z=faceV[m].z;
					fv[m].x=faceV[m].x*Math.cos(angle) - faceV[m].y*Math.sin(angle);
					fv[m].y=faceV[m].x*Math.sin(angle) + faceV[m].y*Math.cos(angle);

					fv2[m]=new Vector3d();
					fv2[m].z=faceV2[m].z;
					fv2[m].x=faceV2[m].x*Math.cos(angle) - faceV2[m].y*Math.sin(angle);
					fv2[m].y=faceV2[m].x*Math.sin(angle) + faceV2[m].y*Math.cos(angle);

					//hankei adjust
					fv[m].x*=upScale;
					fv[m].y*=upScale;
					fv2[m].x*=upScale;
					fv2[m].y*=upScale;
				}
				faces.add(fv);
				faces.add(fv2);
				Edge eg0 = new Edge(fv[0],fv[1]);eg0.bHorizontal=true;
				Edge eg1 = new Edge(fv[1],fv[2]);
				Edge eg2 = new Edge(fv[2],fv[3]);eg2.bHorizontal=true;
				Edge eg3 = new Edge(fv[3],fv[0]);
				// Only the first segment's bottom edge and the last segment's top edge are marked
				// orphan.
				edges.add(eg0);if (j==0) eg0.bOrphan=true;
				edges.add(eg1);
				edges.add(eg2);if (j==vNum-2) eg2.bOrphan=true;
				edges.add(eg3);

				Edge eg0a = new Edge(fv2[0],fv2[1]);eg0a.bHorizontal=true;
				Edge eg1a = new Edge(fv2[1],fv2[2]);
				Edge eg2a = new Edge(fv2[2],fv2[3]);eg2a.bHorizontal=true;
				Edge eg3a = new Edge(fv2[3],fv2[0]);
				edges.add(eg0a);if (j==0) eg0a.bOrphan=true;
				edges.add(eg1a);
				edges.add(eg2a);if (j==vNum-2) eg2a.bOrphan=true;
				edges.add(eg3a);
			}
		}


		BuildModel.build(faces,edges);

	}

	private void exportOBJ()
	{

		try {
			Date date = new Date();
			// The name is the current time in milliseconds, resolved against the working
			// directory.
			String filename = date.getTime()+".obj";
			File file = new File(filename);

			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write("# Created by SELDALIA\n");
			bw.write("\n");
			for(Vector3d[] f: faces)
			{
				for(int i=0;i<4;i++){
					 // Vertices are written as x, −z, y, so the model height becomes the second
					 // OBJ axis, negated.
					 bw.write("v "+f[i].x+" "+(-f[i].z)+" "+f[i].y+" \n");
				}
			}

			// OBJ indices start at 1; face k uses vertices 4k+1 to 4k+4, in the order written
			// above.
			int index = 1;
			for(Vector3d[] f: faces)
			{
				 // The reversed winding is always written; the forward one is added only when
				 // backside faces are enabled.
				 if (Config.B_EXPORT_BACKSIDE_FACE) {
					 bw.write("f "+(index)+" "+(index+1)+" "+(index+2)+" "+(index+3)+"\n");
				 }
				 bw.write("f "+(index+3)+" "+(index+2)+" "+(index+1)+" "+(index+0)+"\n");

				index = index + 4;
			}

			bw.close();

			// The file is marked for deletion when the JVM exits; any failure in this method is
			// only printed.
			Runtime.getRuntime().exec(Config.OBJ_VIEWER_PATH+" "+file.getAbsolutePath());
			file.deleteOnExit();

		} catch (Exception ex) {
			System.out.println(ex);
		}

	}




}
