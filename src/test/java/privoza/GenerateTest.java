/*
 * Tests the generators through the running application. For each sample type, line counts by type
 * and the model's faces and size are checked. The tests also check that reusing a generator object
 * gives the same face count, that the controls regenerate, and that clicks on the profile screen
 * build the profile. Program.start runs once, and each body runs on the event thread through
 * Program.onEdt.
 */
package privoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import model3d.Edge;
import seldalia.autogen.RotateGenBudCylindrical;
import seldalia.autogen.RotateGenConical;
import seldalia.autogen.RotateGenCylindrical;

class GenerateTest {

	@BeforeAll
	static void start() throws Exception {
		Program.start();
	}

	@Test
	void cylindricalGivesPatternAndModel() throws Exception {
		Program.onEdt(() -> {
			Program.profile(0);
			assertEquals(2, Program.count(1));
			assertEquals(9, Program.count(2));
			assertEquals(8, Program.count(3));
			assertEquals(16, PRIVOZA.doc.model.faces.size());
			assertEquals(200, PRIVOZA.doc.model.height, 1e-9);
			assertEquals(200 + 100 * Math.sqrt(2), PRIVOZA.doc.model.diameter, 1e-9);
			// The scale is 1 over the larger of height and diameter; here the diameter, about
			// 341.4, beats 200.
			assertEquals(1 / PRIVOZA.doc.model.diameter, PRIVOZA.doc.model.scale, 1e-12);
			// The edges stay on the faces' own corners once the model stands upright.
			Edge first = PRIVOZA.doc.model.edges.get(0);
			assertSame(PRIVOZA.doc.model.faces.get(0).vertices.get(0).p, first.sp);
			// -100 is the profile's lowest point, now on y after BuildModel turns the axis
			// upright.
			assertEquals(-100, first.sp.y, 1e-9);
		});
	}

	@Test
	void conicalGivesPatternAndModel() throws Exception {
		Program.onEdt(() -> {
			Program.profile(1);
			assertEquals(4, Program.count(1));
			assertEquals(8, Program.count(2));
			assertEquals(12, Program.count(3));
			assertEquals(16, PRIVOZA.doc.model.faces.size());
			assertEquals(200, PRIVOZA.doc.model.height, 1e-9);
			assertEquals(2 * (100 * Math.sqrt(2) + Math.sqrt(50 * 50 + 100 * 100)), PRIVOZA.doc.model.diameter, 1e-9);
		});
	}

	@Test
	void budGivesPatternAndModel() throws Exception {
		Program.onEdt(() -> {
			Program.profile(2);
			assertEquals(4, Program.count(1));
			assertEquals(16, Program.count(2));
			assertEquals(20, Program.count(3));
			assertEquals(32, PRIVOZA.doc.model.faces.size());
			assertEquals(200, PRIVOZA.doc.model.height, 1e-9);
		});
	}

	@Test
	void aSecondRunOfTheSameGeneratorBuildsTheSameModel() throws Exception {
		Program.onEdt(() -> {
			Program.profile(1);
			RotateGenCylindrical cylindrical = new RotateGenCylindrical();
			RotateGenConical conical = new RotateGenConical();
			RotateGenBudCylindrical bud = new RotateGenBudCylindrical();
			// Running each object twice shows that a second run builds the same face count, not
			// more.
			for (int i = 0; i < 2; i++) {
				cylindrical.generate();
				assertEquals(16, PRIVOZA.doc.model.faces.size());
				conical.generate();
				assertEquals(16, PRIVOZA.doc.model.faces.size());
				bud.generate();
				assertEquals(32, PRIVOZA.doc.model.faces.size());
			}
		});
	}

	@Test
	void controlsRegenerate() throws Exception {
		Program.onEdt(() -> {
			Program.profile(0);
			// With 6 divisions there are 13 mountain lines; unticking the horizontal lines leaves
			// 7.
			PRIVOZA.mainFrame.uiPanel.rotateDivNumCombo.setSelectedItem(6);
			assertEquals(7, Program.count(2) - 6);
			PRIVOZA.mainFrame.uiPanel.checkBoxDrawHline.doClick();
			assertEquals(7, Program.count(2));
			PRIVOZA.mainFrame.uiPanel.scrollBarFlapMargin.setValue(10);
			assertEquals(0.1, Globals.flapMargin, 1e-12);
			assertEquals(2 * 110 * Math.tan(Math.PI / 6) * 6, PRIVOZA.doc.lines.get(7).p0.x - PRIVOZA.doc.lines.get(7).p1.x, 1e-9);
		});
	}

	@Test
	void clicksDrawTheProfileUntilARightClick() throws Exception {
		Program.onEdt(() -> {
			PRIVOZA.doc = new Doc(Constants.DEFAULT_PAPER_SIZE);
			// Selecting the cylindrical type makes the clicks below generate with it.
			PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.setSelectedIndex(0);
			ProfileScreen screen = PRIVOZA.mainFrame.profileScreen;
			int cx = screen.getWidth() / 2;
			int cy = screen.getHeight() / 2;
			// Screen y grows downward, so cy + 100 is stored as y = -100.
			click(screen, MouseEvent.BUTTON1, cx + 50, cy + 100);
			click(screen, MouseEvent.BUTTON1, cx + 100, cy);
			// The right click ends input, so the next left click adds nothing.
			click(screen, MouseEvent.BUTTON3, cx, cy);
			click(screen, MouseEvent.BUTTON1, cx + 50, cy - 100);
			assertEquals(2, PRIVOZA.doc.rotateVertices.size());
			assertEquals(-100, PRIVOZA.doc.rotateVertices.get(0).y, 1e-9);
			assertEquals(100, PRIVOZA.doc.rotateVertices.get(1).x, 1e-9);
			// Faces come to twice the selected division count for this two-point profile.
			assertEquals(PRIVOZA.mainFrame.uiPanel.rotateDivNumCombo.getSelectedItem(), PRIVOZA.doc.model.faces.size() / 2);
		});
	}

	/**
	 * Sends a press straight to the screen's listeners; the popup flag is set only for the right
	 * button.
	 */
	static void click(ProfileScreen screen, int button, int x, int y) {
		int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
		screen.dispatchEvent(new MouseEvent(screen, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, x, y, 1, button == MouseEvent.BUTTON3, button));
	}
}
