/*
 * Builds a repeated crease pattern and a matching 3D quad mesh from the 2D profile held in
 * PRIVOZA.doc.rotateVertices. generate first tiles that profile vertically in place, alternating
 * mirrored and straight copies. It then unrolls the profile by segment length into line segments
 * added to PRIVOZA.doc.lines, and turns each profile segment into eight quads per repetition
 * stored in faces. exportOBJ writes faces as an OBJ file, starts a viewer on it, and writes the
 * tiled profile to a .cp file with the same timestamp. setSphere and setAuto each replace the
 * profile with a fixed shape, and output writes a separate fixed surface mesh.
 */
package seldalia.autogen;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Date;
import java.util.Vector;

import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import seldalia.geom.GeomUtil;
import seldalia.geom.OriLine;

import privoza.PRIVOZA;

/**
 * Keeps only faces itself; generate and generate_old read the profile from, and write lines to,
 * the shared PRIVOZA.doc.
 */
public class SweepGen {

    /**
     * Mesh quads, each an array of exactly four corners in drawing order; cleared at the start of
     * each generate call and read by exportOBJ, which assumes four entries per array.
     */
    Vector<Vector3d[]> faces = new Vector<Vector3d[]>();

    /**
     * Replaces the profile with 25 points on a half circle of radius 150, running from (0,-150)
     * through (150,0) to about (0,150), so no x is negative.
     */
    private void setSphere()
    {
        PRIVOZA.doc.rotateVertices.clear();
        double r = 150;
        int divNum=24;
        for(int i = 0;i <= divNum;i++)
        {
            double x = Math.sin(i*Math.PI/divNum)*r;
            double y = Math.cos(i*Math.PI/divNum)*r;
            PRIVOZA.doc.rotateVertices.add(new Vector2d(x,-y));
        }
    }

    /**
     * Replaces the profile with 18 points: (150,20), a 13-point quarter arc of radius 150 from
     * (150,0) to (0,-150), then four points stepping down to (100,-225).
     */
    private void setAuto()
    {
        PRIVOZA.doc.rotateVertices.clear();
        double r=150;
        int divNum=12;

        PRIVOZA.doc.rotateVertices.add(new Vector2d(150,20));
        for(int i = 0;i <= divNum;i++)
        {
            // The angle 0.5*i*PI/12 runs from 0 to PI/2 as i goes from 0 to 12.
            double x =  Math.cos(0.5*i*Math.PI/divNum)*r;
            double y = -Math.sin(0.5*i*Math.PI/divNum)*r;
            PRIVOZA.doc.rotateVertices.add(new Vector2d(x,y));
        }
        PRIVOZA.doc.rotateVertices.add(new Vector2d(50,-150));
        PRIVOZA.doc.rotateVertices.add(new Vector2d(50,-200));
        PRIVOZA.doc.rotateVertices.add(new Vector2d(100,-200));
        PRIVOZA.doc.rotateVertices.add(new Vector2d(100,-225));
    }

    /**
     * The profile must hold at least one point, since firstElement and lastElement throw on an
     * empty Vector. The tiled copies are appended to PRIVOZA.doc.rotateVertices itself, so calling
     * generate again without resetting the profile tiles the already tiled list.
     */
    public void generate()
    {
        // The crease loop draws N+1 units across x and the mesh loop N copies, while repeatNum
        // sets how many profile copies are stacked vertically.
        int N = 4;//繰り返し数
        int repeatNum=4;
        boolean bDrawHline = true;
        double flapMargin = 0.0;//隙間の割合
        double unitMargin = 0.5;
        // Only the crease list and the mesh are cleared; the profile is kept and extended below.
        PRIVOZA.doc.lines.clear();
        faces.clear();

        //入力値を垂直方向に移動
        int vNum = PRIVOZA.doc.rotateVertices.size();
        // Height of one profile copy; for setAuto's profile it is -225 - 20 = -245, and its sign
        // decides whether copies stack upward or downward.
        double hUnit = PRIVOZA.doc.rotateVertices.lastElement().y - PRIVOZA.doc.rotateVertices.firstElement().y;
        // Each pass appends vNum-1 points, skipping the joint shared with the previous copy, so
        // the list ends with vNum + (repeatNum-1)*(vNum-1) points, e.g. 18 + 3*17 = 69 for
        // setAuto's profile. Indices below vNum always refer to the original points, because new
        // ones go to the end.
        for(int j = 1;j < repeatNum;j++)
        {
            double offsetY = PRIVOZA.doc.rotateVertices.firstElement().y + hUnit*j;
            for(int i = 1;i < vNum;i++)
            {
                // Odd passes walk the original backwards from index vNum-2 to 0 and mirror it
                // vertically. For j = 1, point k lands at 2*first.y + 2*hUnit - y_k, so the
                // original last point would map onto itself; that is why it is skipped.
                if(j % 2 == 1)
                {
                    Vector2d v = new Vector2d();
                    v.x = PRIVOZA.doc.rotateVertices.elementAt(vNum-1 - i).x;
                    v.y = hUnit - (PRIVOZA.doc.rotateVertices.elementAt(vNum-1 - i).y - PRIVOZA.doc.rotateVertices.firstElement().y) + offsetY;
                    PRIVOZA.doc.rotateVertices.add(v);
                }
                else
                {
                    // Even passes copy the original forward from index 1, shifted by j*hUnit, so
                    // they start at the joint where the preceding mirrored pass ended.
                    Vector2d v = new Vector2d();
                    v.x = PRIVOZA.doc.rotateVertices.elementAt(i).x;
                    v.y = ((PRIVOZA.doc.rotateVertices.elementAt(i).y) - PRIVOZA.doc.rotateVertices.firstElement().y) + offsetY;
                    PRIVOZA.doc.rotateVertices.add(v);
                }
            }
        }

        //求めた入力値を元に、2D,3Dの座標を生成
        vNum = PRIVOZA.doc.rotateVertices.size();
        // Both extremes are reset to the first point's x at i == 0, so only the profile's own
        // values count.
        double maxX = 0;
        double minX = 0;
        double[] y2d = new double[vNum];
        double len = 0;
        double preX = 0;
        for(int i = 0;i < vNum;i++)
        {
            double x = PRIVOZA.doc.rotateVertices.elementAt(i).x;
            if(maxX < x)maxX = x;
            if(minX > x)minX = x;
            if(i == 0)
            {
                y2d[i] = 0;
                preX = x;
                maxX = x;
                minX = x;
            }
            else
            {
                //三平方の定理より、y座標を算出
                double l = GeomUtil.Distance(PRIVOZA.doc.rotateVertices.elementAt(i),PRIVOZA.doc.rotateVertices.elementAt(i-1));
                double diffX = x-preX;
                double diffY = (PRIVOZA.doc.rotateVertices.elementAt(i).y-PRIVOZA.doc.rotateVertices.elementAt(i-1).y);
                // y2d is the running profile length taken as negative: each segment's length is
                // subtracted, so a step from (150,20) to (150,0) gives y2d[1] = -20 and a 3-by-4
                // step subtracts another 5.
                y2d[i] = y2d[i-1] - Math.sqrt(diffY*diffY+diffX*diffX);
                preX = x;
            }
        }

        // With flapMargin 0 the flap width is 0; for the tiled setAuto profile maxX = 150 and minX
        // = 0, so bandWidth = 150 and unitWidth2d = 300.
        double flapMarginWidth = maxX*flapMargin;
        double bandWidth = maxX - minX;
        double unitWidth = maxX;
        // Half-width of one crease unit. A point with x in [minX, maxX] reaches at most offsetX +
        // unitWidth2d on the shifted line, and its mirrored copy reaches as far to the left. Units
        // spaced 2*unitWidth2d apart therefore meet edge to edge.
        double unitWidth2d = unitWidth+bandWidth+2*flapMarginWidth;

        //CPを作成
        for(int i = 0;i < N+1;i++)//row
        {
            // Unit centres are 2*unitWidth2d apart, e.g. 0, 600 and 1200 for unitWidth2d = 300;
            // unit 0 is centred on x = 0, so its mirrored half lies at negative x.
            double offsetX = unitWidth2d*i*2;
            for(int j = 0;j < vNum-1;j++)//col
            {
                // Each segment joins consecutive profile points and takes its vertical position
                // from y2d, not from the profile's y.
                Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j);
                Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);
                double x0 = v0.x+offsetX;
                double y0 = y2d[j];
                double x1 = v1.x+offsetX;
                double y1 = y2d[j+1];

                // Four type 2 segments for each profile segment: the profile at its own x, the
                // same shifted right by bandWidth plus both flap margins, and mirror images of
                // both about x = offsetX.
                PRIVOZA.doc.lines.add(new OriLine(x0,y0,x1,y1,2));
                PRIVOZA.doc.lines.add(new OriLine(x0+bandWidth+2*flapMarginWidth,y0,x1+bandWidth+2*flapMarginWidth,y1,2));
                PRIVOZA.doc.lines.add(new OriLine(offsetX+offsetX-x0,y0,offsetX+offsetX-x1,y1,2));
                PRIVOZA.doc.lines.add(new OriLine(offsetX+offsetX-(x0+bandWidth+2*flapMarginWidth),y0,offsetX+offsetX-(x1+bandWidth+2*flapMarginWidth),y1,2));
            }
            //縦線
            PRIVOZA.doc.lines.add(new OriLine(offsetX+unitWidth+flapMarginWidth,0,offsetX+unitWidth+flapMarginWidth,y2d[vNum-1],3));
            PRIVOZA.doc.lines.add(new OriLine(offsetX-(unitWidth+flapMarginWidth),0,offsetX-(unitWidth+flapMarginWidth),y2d[vNum-1],3));
        }

        //OBJを作成
        for(int j = 0;j < vNum-1;j++)
        {
            // The mesh uses the raw profile coordinates, so its height follows the profile's y,
            // not y2d.
            Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j);
            Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);

            //面を生成
            Vector3d[] faceH = new Vector3d[4];
            // Strip from x = 0 out to the profile at depth z = unitWidth - x; a profile point at x
            // = 150 with unitWidth 150 puts it at z = 0.
            faceH[0] = new Vector3d(v0.x,v0.y,unitWidth - v0.x);
            faceH[1] = new Vector3d(0,     v0.y,unitWidth - v0.x);
            faceH[2] = new Vector3d(0,    v1.y,unitWidth - v1.x);
            faceH[3] = new Vector3d(v1.x,v1.y,unitWidth - v1.x);

            //縦
            Vector3d[] faceV = new Vector3d[4];
            // Wall at the profile's x from z = 0 up to the faceH depth, sharing the edge v0 to v1
            // with faceH.
            faceV[0] = new Vector3d(v0.x,v0.y,unitWidth - v0.x);
            faceV[1] = new Vector3d(v1.x,v1.y,unitWidth - v1.x);
            faceV[2] = new Vector3d(v1.x,v1.y,0);
            faceV[3] = new Vector3d(v0.x,v0.y,0);

            //横向き連結部
            Vector3d[] faceH2 = new Vector3d[4];
            // Strip from the profile out to x = unitWidth at depth x - minX; with minX 0, a point
            // at x = 50 gives depth 50.
            faceH2[0] = new Vector3d(v0.x,v0.y,v0.x - minX);
            faceH2[1] = new Vector3d(v1.x,v1.y,v1.x - minX);
            faceH2[2] = new Vector3d(unitWidth,v1.y,v1.x - minX);
            faceH2[3] = new Vector3d(unitWidth,v0.y,v0.x - minX);

            //縦向き連結部
            Vector3d[] faceV2 = new Vector3d[4];
            // Wall at the profile's x from z = 0 to the faceH2 depth, sharing its v0 to v1 edge.
            faceV2[0] = new Vector3d(v0.x,v0.y,v0.x - minX);
            faceV2[1] = new Vector3d(v0.x,v0.y,0);
            faceV2[2] = new Vector3d(v1.x,v1.y,0);
            faceV2[3] = new Vector3d(v1.x,v1.y,v1.x - minX);

            // Copies are 2*unitWidth apart because the mirrored faces let each copy reach
            // unitWidth on both sides of its offset.
            double offset_unit = unitWidth *2;


            for(int i = 0;i < N;i++)
            {
                double offsetX = offset_unit*i;

                Vector3d[] fh0 = new Vector3d[4];
                Vector3d[] fh1 = new Vector3d[4];

                Vector3d[] fv0 = new Vector3d[4];
                Vector3d[] fv1 = new Vector3d[4];

                Vector3d[] fh2_0 = new Vector3d[4];
                Vector3d[] fh2_1 = new Vector3d[4];

                Vector3d[] fv2_0 = new Vector3d[4];
                Vector3d[] fv2_1 = new Vector3d[4];



                // The *_0 arrays are translated copies. The *_1 arrays are mirror images whose
                // corners are read in reverse order (3-k), which keeps the winding direction after
                // the reflection flips it. fh1 and fv1 reflect about x = offsetX, and fh2_1 and
                // fv2_1 reflect about x = offsetX + unitWidth.
                for(int k = 0; k < 4;k++)
                {
                    fh0[k] = new Vector3d();
                    fh0[k].x = faceH[k].x + offsetX;
                    fh0[k].y = faceH[k].y;
                    fh0[k].z = faceH[k].z;

                    fh1[k] = new Vector3d();
                    fh1[k].x = -faceH[3-k].x + offsetX;
                    fh1[k].y = faceH[3-k].y;
                    fh1[k].z = faceH[3-k].z;

                    fv0[k] = new Vector3d();
                    fv0[k].x = faceV[k].x + offsetX;
                    fv0[k].y = faceV[k].y;
                    fv0[k].z = faceV[k].z;

                    fv1[k] = new Vector3d();
                    fv1[k].x = -faceV[3-k].x + offsetX;
                    fv1[k].y = faceV[3-k].y;
                    fv1[k].z = faceV[3-k].z;


                    fh2_0[k] = new Vector3d();
                    fh2_0[k].x = faceH2[k].x + offsetX;
                    fh2_0[k].y = faceH2[k].y;
                    fh2_0[k].z = faceH2[k].z;

                    fh2_1[k] = new Vector3d();
                    fh2_1[k].x = unitWidth + (unitWidth-faceH2[3-k].x) + offsetX;
                    fh2_1[k].y = faceH2[3-k].y;
                    fh2_1[k].z = faceH2[3-k].z;

                    fv2_0[k] = new Vector3d();
                    fv2_0[k].x = faceV2[k].x + offsetX;
                    fv2_0[k].y = faceV2[k].y;
                    fv2_0[k].z = faceV2[k].z;

                    fv2_1[k] = new Vector3d();
                    fv2_1[k].x = unitWidth + (unitWidth-faceV2[3-k].x) + offsetX;
                    fv2_1[k].y = faceV2[3-k].y;
                    fv2_1[k].z = faceV2[3-k].z;

                }
                // Eight quads per segment per copy, so faces ends with 8*N*(vNum-1) entries, e.g.
                // 8*4*68 = 2176 for the tiled setAuto profile.
                faces.add(fh0);
                faces.add(fh1);

                faces.add(fv0);
                faces.add(fv1);

                faces.add(fh2_0);
                faces.add(fh2_1);

                faces.add(fv2_0);
                faces.add(fv2_1);

            }
        }
        exportOBJ();
    }


    /**
     * Stacks six profile copies, widens maxX by flapMargin, derives heights with its own formula
     * and builds only the mesh. It clears PRIVOZA.doc.lines without adding lines, and tiles the
     * profile in place just as generate does.
     */
    public void generate_old()
    {
        int N = 4;//繰り返し数
        boolean bDrawHline = true;
        double flapMargin = 0.3;//隙間の割合
        PRIVOZA.doc.lines.clear();
        faces.clear();

        //入力値を垂直方向に移動
        int vNum = PRIVOZA.doc.rotateVertices.size();
        double hUnit = PRIVOZA.doc.rotateVertices.lastElement().y - PRIVOZA.doc.rotateVertices.firstElement().y;
        // Six copies leave vNum + 5*(vNum-1) points in the profile.
        int repeatNum = 6;
        for(int j = 1;j < repeatNum;j++)
        {
            double offsetY = PRIVOZA.doc.rotateVertices.firstElement().y + hUnit*j;
            for(int i = 1;i < vNum;i++)
            {
                if(j % 2 == 1)
                {
                    Vector2d v = new Vector2d();
                    v.x = PRIVOZA.doc.rotateVertices.elementAt(vNum-1 - i).x;
                    v.y = hUnit - (PRIVOZA.doc.rotateVertices.elementAt(vNum-1 - i).y - PRIVOZA.doc.rotateVertices.firstElement().y) + offsetY;
                    PRIVOZA.doc.rotateVertices.add(v);
                }
                else
                {
                    Vector2d v = new Vector2d();
                    v.x = PRIVOZA.doc.rotateVertices.elementAt(i).x;
                    v.y = ((PRIVOZA.doc.rotateVertices.elementAt(i).y) - PRIVOZA.doc.rotateVertices.firstElement().y) + offsetY;
                    PRIVOZA.doc.rotateVertices.add(v);
                }
            }
        }

        //求めた入力値を元に、2D,3Dの座標を生成
        vNum = PRIVOZA.doc.rotateVertices.size();
        double maxX = 0;
        int maxXindex = 0;
        double[] y3d = new double[vNum];
        double len = 0;
        double preX = 0;
        for(int i = 0;i < vNum;i++)
        {
            double x = PRIVOZA.doc.rotateVertices.elementAt(i).x;
            // maxX starts at 0 and is not reset, so only a positive x can raise it.
            if(maxX < x){maxX = x;maxXindex = i;}
            if(i == 0){y3d[i] = 0;preX = x;}
            else
            {
                //三平方の定理より、y座標を算出
                double l = GeomUtil.Distance(PRIVOZA.doc.rotateVertices.elementAt(i),PRIVOZA.doc.rotateVertices.elementAt(i-1));
                double diffX = x-preX;
                // Subtracts sqrt(l*l - 2*dx*dx), with l taken from GeomUtil.Distance; for a
                // segment with dx = 0 the drop is l itself.
                y3d[i] = y3d[i-1] - Math.sqrt(l*l-2*diffX*diffX);
                preX = x;
            }
        }

        // Widened by 30 percent: maxX 150 becomes 195, so unitWidth is 390, and half of it, 195,
        // serves both as the depth reference and as the mirror line.
        maxX = maxX*(1+flapMargin);
        double unitWidth = 2*maxX;
        double unitWidth3d = unitWidth;


        Vector2d flip = new Vector2d(0,200);

        //OBJを作成
        for(int j = 0;j < vNum-1;j++)
        {
            Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j);
            Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);

            //面を生成
            Vector3d[] faceH = new Vector3d[4];
            // These are the four face shapes of generate, but heights come from y3d and depths are
            // measured from unitWidth/2. The connector faces use x itself as depth and fill their
            // corners from index 3 down.
            faceH[0] = new Vector3d(v0.x,y3d[j],  unitWidth/2 - v0.x);
            faceH[1] = new Vector3d(0,     y3d[j],  unitWidth/2 - v0.x);
            faceH[2] = new Vector3d(0,    y3d[j+1],unitWidth/2 - v1.x);
            faceH[3] = new Vector3d(v1.x,y3d[j+1],unitWidth/2 - v1.x);

            //縦
            Vector3d[] faceV = new Vector3d[4];
            faceV[0] = new Vector3d(v0.x,  y3d[j],unitWidth/2 - v0.x);
            faceV[1] = new Vector3d(v1.x, y3d[j+1],unitWidth/2 - v1.x);
            faceV[2] = new Vector3d(v1.x, y3d[j+1],0);
            faceV[3] = new Vector3d(v0.x,  y3d[j],0);

            //横向き連結部
            Vector3d[] faceH2 = new Vector3d[4];
            faceH2[3] = new Vector3d(v0.x  ,y3d[j]  ,v0.x);
            faceH2[2] = new Vector3d(unitWidth3d/2,y3d[j]  ,v0.x);
            faceH2[1] = new Vector3d(unitWidth3d/2,y3d[j+1],v1.x);
            faceH2[0] = new Vector3d(v1.x  ,y3d[j+1],v1.x);

            //縦向き連結部
            Vector3d[] faceV2 = new Vector3d[4];
            faceV2[3] = new Vector3d(v0.x,y3d[j],  v0.x);
            faceV2[2] = new Vector3d(v1.x, y3d[j+1],v1.x);
            faceV2[1] = new Vector3d(v1.x, y3d[j+1],0);
            faceV2[0] = new Vector3d(v0.x,y3d[j],  0);

            // Copies here are only unitWidth3d apart, twice the widened maxX.
            double offset_unit = unitWidth3d;


            for(int i = 0;i < N;i++)
            {
                double offsetX = offset_unit*i;

                Vector3d[] fh0 = new Vector3d[4];
                Vector3d[] fh1 = new Vector3d[4];

                Vector3d[] fv0 = new Vector3d[4];
                Vector3d[] fv1 = new Vector3d[4];

                Vector3d[] fh2_0 = new Vector3d[4];
                Vector3d[] fh2_1 = new Vector3d[4];

                Vector3d[] fv2_0 = new Vector3d[4];
                Vector3d[] fv2_1 = new Vector3d[4];



                for(int k = 0; k < 4;k++)
                {
                    fh0[k] = new Vector3d();
                    fh0[k].x = faceH[k].x + offsetX;
                    fh0[k].y = faceH[k].y;
                    fh0[k].z = faceH[k].z;

                    fh1[k] = new Vector3d();
                    fh1[k].x = -faceH[3-k].x + offsetX;
                    fh1[k].y = faceH[3-k].y;
                    fh1[k].z = faceH[3-k].z;

                    fv0[k] = new Vector3d();
                    fv0[k].x = faceV[k].x + offsetX;
                    fv0[k].y = faceV[k].y;
                    fv0[k].z = faceV[k].z;

                    fv1[k] = new Vector3d();
                    fv1[k].x = -faceV[3-k].x + offsetX;
                    fv1[k].y = faceV[3-k].y;
                    fv1[k].z = faceV[3-k].z;


                    fh2_0[k] = new Vector3d();
                    fh2_0[k].x = faceH2[k].x + offsetX;
                    fh2_0[k].y = faceH2[k].y;
                    fh2_0[k].z = faceH2[k].z;

                    fh2_1[k] = new Vector3d();
                    fh2_1[k].x = unitWidth3d/2 + (unitWidth3d/2-faceH2[3-k].x) + offsetX;
                    fh2_1[k].y = faceH2[3-k].y;
                    fh2_1[k].z = faceH2[3-k].z;

                    fv2_0[k] = new Vector3d();
                    fv2_0[k].x = faceV2[k].x + offsetX;
                    fv2_0[k].y = faceV2[k].y;
                    fv2_0[k].z = faceV2[k].z;

                    fv2_1[k] = new Vector3d();
                    fv2_1[k].x = unitWidth3d/2 + (unitWidth3d/2-faceV2[3-k].x) + offsetX;
                    fv2_1[k].y = faceV2[3-k].y;
                    fv2_1[k].z = faceV2[3-k].z;

                }
                faces.add(fh0);
                faces.add(fh1);

                faces.add(fv0);
                faces.add(fv1);

                faces.add(fh2_0);
                faces.add(fh2_1);

                faces.add(fv2_0);
                faces.add(fv2_1);

            }
        }
        exportOBJ();
    }


    /**
     * Writes faces and the profile to two files in the working directory, both named by the same
     * millisecond timestamp, and starts the viewer at Config.OBJ_VIEWER_PATH on the OBJ. Any
     * exception, including a failed launch, goes to PRIVOZA.outMessage and ends the method, so an
     * earlier failure leaves the .cp file unwritten.
     */
    private void exportOBJ()
    {
        try {

            Date date = new Date();
            String filename = date.getTime() + ".obj";
            System.out.println(filename);
            FileWriter fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("# Created by SELDALIA\n");
            bw.write("\n");

            for(Vector3d[] f:faces)
            {
                for(int i = 0;i < 4;i++)
                {
                    // Swaps y and z on output, so profile height becomes the OBJ's third
                    // coordinate and depth its second.
                    bw.write("v "+f[i].x+" "+f[i].z+" "+f[i].y+" \n");
                }
            }
            // OBJ indices start at 1; face k (counting from 0) uses vertices 4k+1 to 4k+4,
            // matching the order written above.
            int index = 1;
            for(Vector3d[] f:faces)
            {
                bw.write("f "+index+" "+(index+1)+" "+(index+2)+" "+(index+3)+"\n");
                index+=4;
            }

            bw.close();
            // The OBJ is closed first, so the viewer reads the complete file.
            Runtime.getRuntime().exec(Config.OBJ_VIEWER_PATH + " " + filename);

            //Metaseqを開く


            String filepath = date.getTime() + ".cp";
            FileWriter fw1 = new FileWriter(filepath);
            BufferedWriter bw1 = new BufferedWriter(fw1);

            // Writes the tiled profile, not the crease lines, as one "2 x0 y0 x1 y1" record per
            // consecutive pair; a one-point profile yields an empty file.
            for(int j = 0;j < PRIVOZA.doc.rotateVertices.size()-1;j++)
            {
                Vector2d v0 = PRIVOZA.doc.rotateVertices.elementAt(j);
                Vector2d v1 = PRIVOZA.doc.rotateVertices.elementAt(j+1);
                bw1.write("2 "+v0.x+" "+v0.y+" "+v1.x+" "+v1.y+"\n");
            }
            bw1.close();

        }catch (Exception e){PRIVOZA.outMessage(e.toString());}
    }


    /**
     * Builds a 20 by 20 grid of quads over a bilinear patch with corners (-100,-100,-100),
     * (-100,100,100), (100,-100,100) and (100,100,-100), writes it to a fixed path and opens it in
     * a fixed executable. On that patch z = -x*y/100, e.g. 0 at the centre and -100 at (100,100).
     */
    private void output()
    {
        try {
            String filename = "c:\\out.obj";
            FileWriter fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);

            //頂点を出力
            Vector3d cornerA = new Vector3d(-100,-100,-100);
            Vector3d cornerC = new Vector3d(100,-100,100);
            Vector3d dir_b = new Vector3d(0,200,200);
            Vector3d dir_d = new Vector3d(0,200,-200);

            int divNum = 20;
            // Per-step vectors of one twentieth of each edge: (0,10,10) along the cornerA edge and
            // (0,10,-10) along the cornerC edge.
            dir_d.scale(1.0/divNum);
            dir_b.scale(1.0/divNum);

            for(int i = 0;i < divNum;i++)
            {

                // For strip i, v[0] and v[1] are the i-th and (i+1)-th step points on the cornerA
                // edge; v[3] and v[2] are the same points on the cornerC edge.
                Vector3d dir_d_ = new Vector3d(dir_d);
                Vector3d dir_b_ = new Vector3d(dir_b);
                dir_d_.scale(i);
                dir_b_.scale(i);
                Vector3d[] v = new Vector3d[4];
                v[0] = new Vector3d(cornerA);
                v[1] = new Vector3d(cornerA);

                v[0].add(dir_b_);
                v[1].add(dir_b_);v[1].add(dir_b);
                v[2] = new Vector3d(cornerC);
                v[3] = new Vector3d(cornerC);
                v[3].add(dir_d_);
                v[2].add(dir_d_);v[2].add(dir_d);

                for(int k=0;k<divNum;k++)
                {
                    Vector3d[] vv = new Vector3d[4];
                    // Quad k spans fractions k/20 to (k+1)/20 from the cornerA edge toward the
                    // cornerC edge; k = 5 runs from a quarter to 6/20 of the way across.
                    vv[0] = getMidPoint(v[0], v[3],k,divNum-k);
                    vv[1] = getMidPoint(v[1], v[2],k,divNum-k);
                    vv[2] = getMidPoint(v[1], v[2],k+1,divNum-k-1);
                    vv[3] = getMidPoint(v[0], v[3],k+1,divNum-k-1);

                    for(int j=0;j<4;j++)
                    {
                        bw.write("v "+vv[j].x+" "+vv[j].z+" "+vv[j].y+" \n");
                    }
                }
            }


            //バインドを出力
            for(int i = 0;i < divNum*divNum;i++)
            {
                // 400 quads of four vertices, so indices run up to 1600; this order must match the
                // i-then-k order of the vertex loop.
                bw.write("f "+(i*4+1)+" "+(i*4+2)+" "+(i*4+3)+" "+(i*4+4)+"\n");
            }

            bw.close();
            Runtime.getRuntime().exec("C:\\Program Files\\Metaseq24\\Metaseq.exe "+filename);

        }catch (Exception e){PRIVOZA.outMessage(e.toString());}
    }

    // Point dividing pointA-pointB internally in the ratio weightB:weightA
    private Vector3d getMidPoint(Vector3d pointA,Vector3d pointB,int weightB,int weightA)
    {
        // Weighted mean of the two points: weightB = 0 returns pointA's coordinates and weightA =
        // 0 returns pointB's, while weightB 5 with weightA 15 gives the point a quarter of the way
        // from A to B. The weights must not sum to zero.
        Vector3d v = new Vector3d();
        v.x=(weightA*pointA.x+weightB*pointB.x)/(weightB+weightA);
        v.y=(weightA*pointA.y+weightB*pointB.y)/(weightB+weightA);
        v.z=(weightA*pointA.z+weightB*pointB.z)/(weightB+weightA);
        return v;
    }

}
