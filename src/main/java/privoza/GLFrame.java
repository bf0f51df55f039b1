/*
 * Shows the document's 3D model in a Swing window through a JOGL panel, lighting faces on both
 * sides and drawing gray outlines or edges. Dragging the mouse rotates the view and the wheel
 * zooms. The init, reshape and display callbacks share the GLU instance, the eye position, the
 * rotation angles and the scale, and init creates glu before the other two use it. Mouse handlers
 * change the rotation and scale fields and request a redraw. display rebuilds the modelview matrix
 * from those fields, then drawModelGL walks the model's faces and edges while holding locks on
 * those collections.
 */
package privoza;

import com.jogamp.opengl.util.gl2.GLUT;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;
import com.jogamp.opengl.glu.GLU;
import javax.swing.JFrame;
import javax.vecmath.Vector3d;

import model3d.Edge;
import model3d.Face;
import model3d.Vertex;

public class GLFrame  extends JFrame implements GLEventListener, MouseListener, MouseMotionListener, MouseWheelListener
{
    GLU glu;
	GLUT glut;
	GLCapabilities caps = new GLCapabilities(GLProfile.get(GLProfile.GL2));
	GLJPanel mycanvas = new GLJPanel(caps);
	
	boolean bRunning = false;
	String TitleString;
	
	/**
	 * Camera position on the +z axis, aimed at the origin with +y up.
	 */
	double eye[] = {0, 0, 20};
	/**
	 * Angles in degrees; display applies the x rotation first, then the y rotation.
	 */
	float rotx = 20, roty = 0;
	/**
	 * Angles captured on mouse press, so a drag offsets from them instead of adding up on every
	 * motion event.
	 */
	float s_rotx, s_roty;
	Point start_point, end_point;

	Thread thread;
	
	/**
	 * Zoom factor, multiplied on each wheel notch.
	 */
	double scale = 1;

	// 光の特性
	float[] light_ambient = {0.8f, 0.8f, 0.8f, 1};
	float[] light_diffuse = {0.8f, 0.8f, 0.8f, 1};
	float[] light_specular = {0.8f, 0.8f, 0.8f, 1};

	// ---- 材質 (翡翠) ------
	//  Environmental 色
	float[] emerald_ambient = {0.7215f, 0.7245f, 0.9215f, 1.0f};
	//  拡散色
	float[] emerald_diffuse = {0.57568f, 0.51424f, 0.67568f, 1.0f};
	//  鏡面色
	float[] emerald_specular = {0.633f, 0.727811f, 0.633f, 1.0f};
	//  鏡面指数 (ふつうは 128 以下)
	float[] emerald_shininess = {0.6f * 128.0f};

	
	
	public GLFrame(String title)
    {
		mycanvas.addGLEventListener(this);
		this.setTitle(title);
		getContentPane().add("Center", mycanvas);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
    }

	public void init(GLAutoDrawable drawable)
	{
        GL2 gl = drawable.getGL().getGL2();

        glu = new GLU();
        glut = new GLUT();
		gl.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);  // 背景色を白に
		
		// 光源
		float[] light_position0 = {200, 200, 200, 0};
		float[] light_position1 = {-200, 200, 200, 0};

		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_POSITION, light_position0, 0);
		gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_POSITION, light_position1, 0);
		{
			gl.glEnable(GL2.GL_LIGHTING); // ライティング ON
			gl.glEnable(GL2.GL_LIGHT0); // 0 番光源 ON
			
			gl.glEnable(GL2.GL_DEPTH_TEST);
			// With culling on, a polygon shows from one side only, so drawModelGL emits each face
			// twice with opposite winding.
			gl.glEnable(GL2.GL_CULL_FACE);

			// 両面ポリゴンでの境界線を消す
			gl.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
			// Pushes filled polygons slightly back in depth so outline lines lying on the same
			// faces win the depth test.
			gl.glPolygonOffset(1.1f, 4.0f);

		}
		
		bRunning = true;
  	}	
	
	public void display(GLAutoDrawable drawable) {
        GL2 gl = drawable.getGL().getGL2();

        gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

        // Resets the modelview matrix every frame so the rotations below do not pile up across
        // frames.
        gl.glLoadIdentity() ;
        
        glu.gluLookAt(eye[0], eye[1], eye[2],
				0, 0, 0,
				0, 1, 0);

	    
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_AMBIENT, light_ambient, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_DIFFUSE, light_diffuse, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_SPECULAR, light_specular, 0);

		gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_AMBIENT, light_ambient, 0);
		gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_DIFFUSE, light_diffuse, 0);
		gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_SPECULAR, light_specular, 0);


		// --- 材質の設定 ---------------------------------
		//  GL_FRONT … 表面のみ
		
		gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT, emerald_ambient, 0);
		gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_DIFFUSE, emerald_diffuse, 0);
		gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, emerald_specular, 0);
		gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SHININESS, emerald_shininess, 0);

		{
			gl.glRotatef(rotx, 1.0f, 0.0f, 0.0f);
			gl.glRotatef(roty, 0.0f, 1.0f, 0.0f);
			
			// The wheel zoom multiplies the base factor 2; for example, two notches of rotation -1
			// give scale 1.05 × 1.05 = 1.1025, so the final factor is 2.205.
			gl.glScaled(2.0 * scale, 2.0 * scale, 2.0 * scale); // from [-0.5, 0.5]^3
			 
			drawModelGL(gl);
		}
	 
		gl.glFlush();
	}

	private void drawModelGL(GL2 gl) 
	{
		// With no document or model, the frame stays cleared to white.
		if(PRIVOZA.doc == null)
			return;
		if(PRIVOZA.doc.model == null)
			return;
		
		gl.glEnable(GL2.GL_LIGHTING); // ライティング 
		
		double modelScale = PRIVOZA.doc.model.scale;
		
		// Holds the face list's lock so code that locks the same list cannot change it during the
		// loop.
		synchronized (PRIVOZA.doc.model.faces) {
			for(Face face:PRIVOZA.doc.model.faces) {

				// 表面
				gl.glNormal3d(face.normal.x, face.normal.y, face.normal.z);
				gl.glBegin(GL2.GL_POLYGON);
				for(Vertex v:face.vertices) {
					gl.glVertex3d(v.p.x * modelScale, v.p.y * modelScale, v.p.z * modelScale);
				}
				gl.glEnd();
				
				// 裏面
				gl.glNormal3d(-face.normal.x, -face.normal.y, -face.normal.z);
				gl.glBegin(GL2.GL_POLYGON);
				for(int i = face.vertices.size() - 1; i >= 0; i--) {
					Vertex v = face.vertices.elementAt(i);
					gl.glVertex3d(v.p.x * modelScale, v.p.y * modelScale, v.p.z * modelScale);
				}
				gl.glEnd();

				// Without an edge list, each face gets its own outline. Lighting is turned off so
				// glColor sets the line color.
				if(PRIVOZA.doc.model.edges == null) {
					// ライティングを外すとともに輪郭線描画
					gl.glDisable(GL2.GL_LIGHTING);
					gl.glColor3f(0.4f, 0.4f, 0.4f);
					gl.glBegin(GL2.GL_LINES);
					for(int i = 0; i < face.vertices.size(); i++) {
						Vector3d sv = face.vertices.get(i).p;
						// The modulo closes the loop; for 4 vertices the segments are 0-1, 1-2,
						// 2-3 and 3-0.
						Vector3d ev = face.vertices.get((i + 1) % face.vertices.size()).p;
						gl.glVertex3d(sv.x * modelScale, sv.y * modelScale, sv.z * modelScale);
						gl.glVertex3d(ev.x * modelScale, ev.y * modelScale, ev.z * modelScale);					
					}
					gl.glEnd();
					gl.glEnable(GL2.GL_LIGHTING);
				}
			}
		}
		
		if(PRIVOZA.doc.model.edges != null) {
			// ライティングを外すとともに辺描画
			gl.glDisable(GL2.GL_LIGHTING);
			gl.glColor3f(0.4f, 0.4f, 0.4f);
			gl.glBegin(GL2.GL_LINES);

			synchronized (PRIVOZA.doc.model.edges) {
				for(Edge edge:PRIVOZA.doc.model.edges) {
					// Above 98, horizontal edges are skipped unless orphaned, and for type index 1
					// or 3 every non-orphan edge is skipped. At 98 or below, every edge is drawn.
					if(PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.getValue() > 98) {
						// 完全にモーフィングされているときだけ消す 
						if(edge.bHorizontal && !edge.bOrphan)
							continue;
						
						int modelType = PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.getSelectedIndex();
						if(modelType == 1 || modelType == 3) {
							if(!edge.bOrphan)
								continue;
						}    			
					}
					
					gl.glVertex3d(edge.sp.x * modelScale, edge.sp.y * modelScale, edge.sp.z * modelScale);
					gl.glVertex3d(edge.ep.x * modelScale, edge.ep.y * modelScale, edge.ep.z * modelScale);
				}
			}
			
			
			gl.glEnd();
			
			gl.glEnable(GL2.GL_LIGHTING);
		}
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged)
	{
		
	}

	public void dispose(GLAutoDrawable drawable)
	{
	}
	
	public void reshape(GLAutoDrawable drawable, int x, int y, int w, int h)
	{
		GL2 gl = drawable.getGL().getGL2();
       		
        gl.glViewport(0, 0, w, h);

        gl.glMatrixMode(GL2.GL_PROJECTION);
        
        gl.glLoadIdentity();

	    double aspect = (double)w / h;

        // Uses a narrow 10-degree vertical field of view; the eye at distance 20 sits between the
        // near plane at 1 and the far plane at 100.
        glu.gluPerspective(10, aspect, 1, 100);
        
        gl.glMatrixMode(GL2.GL_MODELVIEW);
	}
	
	public void mousePressed( MouseEvent e )
	{
		s_rotx = rotx;
		s_roty = roty;
		// getMousePosition returns null when the pointer is outside the frame; mouseDragged checks
		// for that.
		start_point = getMousePosition(true);
	}

	public void mouseClicked( MouseEvent e )
	{

	}

	public void mouseEntered( MouseEvent e )
	{

	}

	public void mouseExited( MouseEvent e )
	{

	}

	public void mouseReleased( MouseEvent e )
	{

	}

	public void mouseDragged( MouseEvent e )
	{
		end_point = getMousePosition(true);
		// マウスが画面外にいるときは無視
		if(end_point == null || start_point == null)
			return;
		
		// Vertical motion tilts around x and horizontal motion turns around y, one degree per
		// pixel; for example, dragging 30 px right from roty 0 gives roty 30.
		rotx = s_rotx + (end_point.y - start_point.y);
		roty = s_roty + (end_point.x - start_point.x);
        mycanvas.display();
	}

	public void mouseMoved( MouseEvent e )
	{

	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
		// Each notch of rotation r scales by (100 - 5r)/100, so r = 1 gives 0.95 (zoom out) and r
		// = -1 gives 1.05 (zoom in).
		scale *= (100 - e.getWheelRotation() * 5) / 100.0;
		repaint();
	}

}
