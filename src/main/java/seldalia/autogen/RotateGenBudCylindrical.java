/*
 * Turns a 2D profile polyline in PRIVOZA.doc.rotateVertices (x is radius, y is height) into two
 * outputs that share the same geometry. The first is a flat crease pattern of N identical columns
 * written to PRIVOZA.doc.lines. The second is a faceted 3D surface whose faces and edges go to
 * BuildModel.build. The set* methods only refill the profile, so one of them, or other code that
 * fills rotateVertices, must run before generate(). Both generate() steps read N, flapMargin and
 * the horizontal-line switch from Globals.
 */
package seldalia.autogen;

import java.util.ArrayList;
import java.util.Vector;

import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import model3d.Edge;

import seldalia.geom.GeomUtil;
import seldalia.geom.OriLine;

import privoza.Globals;
import privoza.PRIVOZA;

/**
 * Builds a crease pattern for a surface of revolution from the profile in
 * PRIVOZA.doc.rotateVertices (x is radius, y is height), then a 3D model of the same surface.
 */
public class RotateGenBudCylindrical {
/**
 * Quads of the 3D model; generate() clears it, fills it with N rotated copies of each strip quad,
 * and hands it to BuildModel.build.
 */
Vector<Vector3d[]> faces = new Vector<Vector3d[]>();

/**
 * Samples 20 points (i = 0..19, since i < 19.2) of a circle of radius 150, stretched by 1.2 in y,
 * starting at (0, -180) on the axis.
 */
public void setSphereForBud() { 
	PRIVOZA.doc.rotateVertices.clear();
	double r = 150.0;
	int divNum = 24;
	for(int i = 0; i < divNum * 0.8; i++){
		double x = Math.sin(i * Math.PI / divNum) * r;
	    double y = -1.2 * Math.cos(i * Math.PI / divNum) * r;
		PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y)); 
	}
}
	
/**
 * Samples 25 points from (0, 150) to (0, -150) on a radius-150 circle, then appends (-100, -150);
 * the first five y values are stretched, e.g. i = 0 gives a scale of 1 + 0.005*25 = 1.125.
 */
private void setSphere2() { 
	PRIVOZA.doc.rotateVertices.clear();
	double r = 150.0;
	int divNum = 24;
	for(int i = 0; i <= divNum; i++){
	    double scale = 1.0;
	    if(i < 5){
	    	scale *= (1.0 + 0.005 * (5 - i) * (5 - i));
	    }	
		double x = Math.sin(i * Math.PI / divNum) * r;
	    double y = Math.cos(i * Math.PI / divNum) * r * scale;
		PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y)); 
	}
	PRIVOZA.doc.rotateVertices.add(new Vector2d(-100.0, -150.0)); 
}

/**
 * Samples the quarter arc from (0, 150) to (150, 0) in 13 points, then appends (300, 0).
 */
private void setHalfSphere() {
	PRIVOZA.doc.rotateVertices.clear();
	double r = 150.0;
	int divNum = 24;
	for(int i = 0; i <= divNum / 2; i++){
	    double x = Math.sin(i * Math.PI / divNum) * r;
	    double y = Math.cos(i * Math.PI / divNum) * r;
		PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y)); 
	}
	PRIVOZA.doc.rotateVertices.add(new Vector2d(300.0, 0.0)); 
}

/**
 * Walks i from 24 down to 0, so the profile runs from the bottom (y = -150) to the top (y = 150);
 * the extra cos(i*PI/96) factor narrows the radius toward the bottom, then (-250, 150) is
 * appended.
 */
public void setEgg() { 
	PRIVOZA.doc.rotateVertices.clear();
	double scale = 300.0;
	double yRadius = 0.5 * scale;
	double xRadius = 0.37 * scale;
	int divNum = 24;
	for(int i = divNum; i >= 0; i--){
	    double x = Math.sin(i * Math.PI / divNum) * Math.cos(i * Math.PI / divNum / 4) * xRadius;
	    double y = Math.cos(i * Math.PI / divNum) * yRadius;
		PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y)); 
	}
		 
	PRIVOZA.doc.rotateVertices.add(new Vector2d(-250.0, 150.0));
}
    
/**
 * Joins a quarter arc from (0, 150) to (150, 0) with a mirrored arc x = 300 - sin*150 that ends at
 * (300, -150), then appends (500, -150).
 */
private void setCurve() { 
	PRIVOZA.doc.rotateVertices.clear();
	double r = 150.0;
	int divNum = 24;
	for(int i = 0; i < divNum / 2; i++){
		double x = Math.sin(i * Math.PI / divNum) * r;
	    double y = Math.cos(i * Math.PI / divNum) * r;
		PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y)); 
	}
	for(int i = divNum / 2; i <= divNum; i++){
	    double x = 2 * r - Math.sin(i * Math.PI / divNum) * r;
	    double y = Math.cos(i * Math.PI / divNum) * r;
		PRIVOZA.doc.rotateVertices.add(new Vector2d(x, y)); 
	}	 
	PRIVOZA.doc.rotateVertices.add(new Vector2d(500.0, -150.0));
}

public void generate(){
	int N = Globals.rotate_divNum;
	boolean bDrawHline = Globals.b_rotate_drawHline;
    PRIVOZA.doc.lines.clear();
    faces.clear();
    
    double flapMargin = Globals.flapMargin;
   
    int vNum = PRIVOZA.doc.rotateVertices.size();   
    //get MaxX
    double maxX = 0.0;
    int maxXindex = 0;
    
    // h[i] is the arc length along the profile from vertex 0 to vertex i, used as the y position
    // of that vertex on the flat pattern.
    double[] h = new double[vNum];   
    double len = 0.0;
    double preX = 0.0;
    for(int i = 0; i < vNum; i++){
    	double x = PRIVOZA.doc.rotateVertices.elementAt(i).x;	  
    	if(maxX < Math.abs(x)){
    		maxX = Math.abs(x);
    		maxXindex = i;
    	}
    	if(i == 0){
    		h[i] = 0.0;
    		preX = x;
    	}
    	else{
    		double l = GeomUtil.Distance(PRIVOZA.doc.rotateVertices.elementAt(i),PRIVOZA.doc.rotateVertices.elementAt(i-1));		
    		h[i] = l + h[i-1];
    		preX = x;
    	}
    }
    // The widest radius, grown by flapMargin, sets the column width; with a margin above zero, no
    // vertex lies exactly at maxX.
    maxX *= (1+flapMargin);
    double height = h[vNum-1];
    // This is the side of a regular N-gon with circumradius maxX, e.g. N = 4 and maxX = 150 give
    // 2*150*0.7071 = 212.1.
    double unitWidth = (2*maxX*Math.sin(Math.PI/N));
   
    Vector2d offset = new Vector2d(-200.0,0.0);
    //Frame
    PRIVOZA.doc.lines.add(new OriLine(offset.x,offset.y,offset.x + unitWidth*N,offset.y,1));
    PRIVOZA.doc.lines.add(new OriLine(offset.x,offset.y+height,offset.x + unitWidth*N,offset.y+height,1));
    PRIVOZA.doc.lines.add(new OriLine(offset.x,offset.y,offset.x,offset.y+height,1));
    PRIVOZA.doc.lines.add(new OriLine(offset.x +unitWidth*N ,offset.y,offset.x +unitWidth*N ,offset.y+height,1));

    //make Map
    for(int i = 0; i < N; i++){
      for(int j = 0; j < vNum-1; j++){
    	    //測地線
            Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j);	  
            Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);  
            
            // Each column narrows to the local radius. With N = 4, maxX = 150 and v0.x = 50, the
            // inset is 100*0.7071 = 70.7 from each column edge.
            double lx0 = offset.x+unitWidth*i + (maxX-v0.x)*Math.sin(Math.PI/N);
    		double lx1 = offset.x+unitWidth*i + (maxX-v1.x)*Math.sin(Math.PI/N);
            double y0 = offset.y+h[j];
            double y1 = offset.y+h[j+1];  
            
		    PRIVOZA.doc.lines.add(new OriLine(lx0,y0,lx1,y1,3)); 
		    	    
    	    double rx0 = offset.x + unitWidth*(i+1) - (maxX-v0.x)*Math.sin(Math.PI/N);
    		double rx1 = offset.x + unitWidth*(i+1) - (maxX-v1.x)*Math.sin(Math.PI/N);
    		
		    PRIVOZA.doc.lines.add(new OriLine(rx0,y0,rx1,y1,3));
		    
		    double BD0 = (maxX-v0.x)*Math.sin(Math.PI/N);
		    // Offset outward from the inset lines. In the same example it is 70.7 / (1 + 0.7071) =
		    // 41.4, so the type 2 lines sit at 29.3 from the column edge.
		    double BC0 = BD0 / (1 + Math.cos(Math.PI/N));
            
            double BD1 = (maxX-v1.x)*Math.sin(Math.PI/N);
		    double BC1 = BD1 / (1 + Math.cos(Math.PI/N));
		    
		    double rrx0 = rx0 + BC0;
            double rrx1 = rx1 + BC1;
		    double llx0 = lx0 - BC0;
            double llx1 = lx1 - BC1;
		    
		    PRIVOZA.doc.lines.add(new OriLine(rrx0,y0,rrx1,y1,2));
		    PRIVOZA.doc.lines.add(new OriLine(llx0,y0,llx1,y1,2));
		    
		    
            // Horizontal lines are drawn only at interior vertices, because they need the previous
            // vertex to judge the bend.
            if(j != 0){
            	if(bDrawHline){
        	    //check Ridge or Valley
                Vector2d v2 = PRIVOZA.doc.rotateVertices.elementAt(j-1);
            	Vector3d v3_0 = new Vector3d(v2.x,v2.y,0.0);               

        	    Vector3d v3_1 = new Vector3d(v0.x,v0.y,0.0);
        	    Vector3d v3_2 = new Vector3d(v1.x,v1.y,0.0);
        	    v3_0.sub(v3_1); //r-q
        	    v3_2.sub(v3_1); //p-q
        	    // The sign of the z component of (prev - cur) x (next - cur) tells which way the
        	    // profile turns at vertex j.
        	    v3_1.cross(v3_0, v3_2);
        	    boolean bRidge = v3_1.z > 0;
        	    // The turn sign depends on the direction the profile is walked, so a bottom-to-top
        	    // profile flips it.
        	    if(PRIVOZA.doc.rotateVertices.firstElement().y< PRIVOZA.doc.rotateVertices.lastElement().y){
        	    	bRidge = !bRidge;
        	    }       	    
            	double left_x = offset.x+unitWidth*i;
            	double right_x = offset.x + unitWidth*(i+1);	
            	// At full width there is no inset, so one line spans the column; otherwise five
            	// pieces alternate their type across the inset zones.
            	if(v0.x == maxX){
            		PRIVOZA.doc.lines.add(new OriLine(left_x,y0,right_x,y0,bRidge?3:2)); 
            	}
            	else{
            	    PRIVOZA.doc.lines.add(new OriLine(left_x,y0,llx0,y0,bRidge?2:3)); 
            	    PRIVOZA.doc.lines.add(new OriLine(llx0,y0,lx0,y0,bRidge?3:2)); 
            	    PRIVOZA.doc.lines.add(new OriLine(lx0,y0,rx0,y0,bRidge?2:3));
            	    PRIVOZA.doc.lines.add(new OriLine(rx0,y0,rrx0,y0,bRidge?3:2));
            	    PRIVOZA.doc.lines.add(new OriLine(rrx0,y0,right_x,y0,bRidge?2:3)); 
            	}
            	}	
            }
    }
  }
  double[] l = new double[vNum-1];
  
  for(int i = 0; i < vNum-1; i++){
	  l[i] = GeomUtil.Distance(PRIVOZA.doc.rotateVertices.elementAt(i),PRIVOZA.doc.rotateVertices.elementAt(i+1));
  }
  // Scaling by 1/cos(PI/N) moves each polygon edge out to distance d from the axis, e.g. A ends at
  // y = -d.
  double upScale = 1 / Math.cos(Math.PI/N);
  

  //-------------------------------//
  //setVector3d
  //-------------------------------//   
  ArrayList <Vector3d> vVec = new ArrayList<Vector3d>();
  int j = 0;
  for(j = 0; j < vNum; j++){ 
      Vector3d pA = new Vector3d();      
      Vector3d pB = new Vector3d();      
      Vector3d pC = new Vector3d();      
      Vector3d pD = new Vector3d();
      double z = PRIVOZA.doc.rotateVertices.elementAt(j).y;
      double d = PRIVOZA.doc.rotateVertices.elementAt(j).x;
      // AB is one side of the N-gon of radius d at height z. C and D fill the gap up to the full
      // width maxX, matching the inset and the BC offset of the flat pattern.
      double lenAB = d*Math.sin(Math.PI/N);
      double lenBCD = (maxX-d)*Math.sin(Math.PI/N);
      double lenBC = lenBCD / (1 + Math.cos(Math.PI/N));
      double lenBD = lenBC*Math.sin(Math.PI/N);
      double lenCD = lenBC*Math.cos(Math.PI/N);
      
      pA.set(lenAB,-d*Math.cos(Math.PI/N),z);
      pB.set(-lenAB,-d*Math.cos(Math.PI/N),z);
      
      Vector2d vecOB = new Vector2d(-Math.sin(Math.PI/N),-Math.cos(Math.PI/N));       
           
      pD.set((pB.x + vecOB.x * lenBD), (pB.y + vecOB.y * lenBD), z);
      
      Vector2d vecDC = new Vector2d(-vecOB.y,vecOB.x); 
          
      // C is placed from the first D along the direction perpendicular to OB; D is then reset onto
      // the line through A and B, lenBC beyond B.
      pC.set((pD.x + vecDC.x*lenCD), (pD.y + vecDC.y*lenCD), z);
      
      pD.set(pB.x - lenBC,-d*Math.cos(Math.PI/N),z); 
      
      //scale up in the xy plane
      pA.x *= upScale;
      pA.y *= upScale;
      pB.x *= upScale;
      pB.y *= upScale;
      pC.x *= upScale;
      pC.y *= upScale;
      pD.x *= upScale;
      pD.y *= upScale;

      //A,B,C,D,B
      vVec.add(pA);
      vVec.add(pB);
      vVec.add(pC);
      vVec.add(pD);
      vVec.add(pB);
  }
     
 //-------------------------------//
  //setvertex
 //-------------------------------// 

  Vector<Vector3d[]> tmpFace = new Vector<Vector3d[]>();
  //setQuad

  int vNumPerLayer = 5;
  // Each profile segment gives four quads linking layer j to layer j+1, so tmpFace holds 4 entries
  // per segment in segment order.
  for(j = 0; j < vNum-1; j++){
	  for(int i = 0; i < vNumPerLayer-1; i++){
		  Vector3d[] v = new Vector3d[4];
		  for(int k =0;k<4;k++){
			  v[k] = new Vector3d();
		  }
		  
		  v[0].set(vVec.get(j*vNumPerLayer + i));
		  // Adding vNumPerLayer moves to the same slot one layer up.
		  v[1].set(vVec.get(j*vNumPerLayer+i+vNumPerLayer)); //z方向に１つずれたとこの番号
		  v[2].set(vVec.get(j*vNumPerLayer+i+1+vNumPerLayer));
		  v[3].set(vVec.get(j*vNumPerLayer+i+1));
		  tmpFace.add(v);
	  }
  }
 //-------------------------------//
  //setFaces
 //-------------------------------//    
    Vector<Edge> edges = new Vector<Edge>();
    for(j = 0; j < tmpFace.size(); j++){
    	Vector3d[] vs = tmpFace.get(j);
    	// Each strip quad is copied N times, rotated about the z axis by 2*PI*i/N.
    	for(int i = 0; i < N; i++){
            double angle = 2*Math.PI / N * i;
            Vector3d[] fv = new Vector3d[4];
            for(int k = 0; k < 4; k++){
            	fv[k] = new Vector3d();
            	fv[k].z = vs[k].z;
            	fv[k].x = vs[k].x * Math.cos(angle) - vs[k].y * Math.sin(angle);
            	fv[k].y = vs[k].x * Math.sin(angle) + vs[k].y * Math.cos(angle);            
            }

            faces.add(fv);
            //create Edge            
            Edge eg0 = new Edge(fv[0],fv[1]);
            Edge eg1 = new Edge(fv[1],fv[2]);
            // Edges 1 and 3 lie within a layer; edges 0 and 2 run between layers.
            eg1.bHorizontal = true;
            Edge eg2 = new Edge(fv[2],fv[3]);
            Edge eg3 = new Edge(fv[3],fv[0]);
            eg3.bHorizontal = true;
            edges.add(eg0);
            edges.add(eg1);
            edges.add(eg2);
            edges.add(eg3);
            // The last four strip quads belong to the final segment, whose top edges are flagged;
            // j < 4 flags the bottom edges of the first segment.
            if(j == tmpFace.size()-1 || j == tmpFace.size()-2|| j == tmpFace.size()-3|| j == tmpFace.size()-4) eg1.bOrphan = true;
            if(j < 4) eg3.bOrphan = true;
    		
    	}
    }
   
    BuildModel.build(faces,edges);
  
  }


}
