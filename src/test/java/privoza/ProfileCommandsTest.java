/*
 * Tests that drive the profile commands through the shared main window on the event thread,
 * checking how subdivide, undo, the fold scroll bar, the sample menus and sweep change the profile
 * vertices, the model and the written files. Program starts the window once, and each test then
 * swaps in a new doc, so tests share the frame and its controls but not the profile.
 */
package privoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.vecmath.Vector2d;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProfileCommandsTest {

	@BeforeAll
	static void start() throws Exception {
		// start returns at once after the first call, so every test reuses one frame with a
		// temporary user.home and the privoza.objViewer property set.
		Program.start();
	}

	@Test
	void undoStepsBackAndStopsAtTheStart() throws Exception {
		// A failed assertion is an Error that onEdt's catch does not take, so invokeAndWait wraps
		// it and the test still fails.
		Program.onEdt(() -> {
			Program.profile(0);
			PRIVOZA.mainFrame.menuItemSubdivide.doClick();
			PRIVOZA.mainFrame.menuItemSubdivide.doClick();
			// Each subdivision puts a midpoint into every gap, so n vertices become 2n-1: 3 gives
			// 5, then 9.
			assertEquals(9, PRIVOZA.doc.rotateVertices.size());
			PRIVOZA.mainFrame.menuItemUndo.doClick();
			assertEquals(5, PRIVOZA.doc.rotateVertices.size());
			PRIVOZA.mainFrame.menuItemUndo.doClick();
			assertEquals(3, PRIVOZA.doc.rotateVertices.size());
			// Faces are segments times divisions times 2: 2 segments, 4 divisions, 2 per quad.
			assertEquals(2 * 4 * 2, PRIVOZA.doc.model.faces.size());
			// Nothing left to undo: the fold stays too
			PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.setValue(100);
			PRIVOZA.mainFrame.menuItemUndo.doClick();
			assertEquals(100, PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.getValue());
			PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.setValue(0);
			assertEquals(3, PRIVOZA.doc.rotateVertices.size());
			// The middle vertex at (100,0) shows that undo restored the unsmoothed profile.
			assertEquals(new Vector2d(100, 0), PRIVOZA.doc.rotateVertices.get(1));
		});
	}

	@Test
	void subdivideAddsMidpointsAndSmooths() throws Exception {
		Program.onEdt(() -> {
			Program.profile(0);
			PRIVOZA.mainFrame.menuItemSubdivide.doClick();
			List<Vector2d> v = PRIVOZA.doc.rotateVertices;
			assertEquals(new Vector2d(50, -100), v.get(0));
			// (75,-50) is the midpoint of (50,-100) and (100,0).
			assertEquals(new Vector2d(75, -50), v.get(1));
			// The old middle vertex is pulled inward from x 100 to 87.5, between its own x and the
			// new midpoints' x of 75.
			assertEquals(new Vector2d(87.5, 0), v.get(2));
			assertEquals(new Vector2d(50, 100), v.get(4));
			assertEquals(4 * 4 * 2, PRIVOZA.doc.model.faces.size());
		});
	}

	@Test
	void samplesSetTheirTypeAndGenerate() throws Exception {
		Program.onEdt(() -> {
			PRIVOZA.doc = new Doc(Constants.DEFAULT_PAPER_SIZE);
			MainFrame f = PRIVOZA.mainFrame;
			f.menuItemSphereConical.doClick();
			assertEquals(1, f.uiPanel.rotateTypeCombo.getSelectedIndex());
			assertEquals(26, PRIVOZA.doc.rotateVertices.size());
			assertTrue(PRIVOZA.doc.bRotateVertexInputFinished);
			f.menuItemSphereBud.doClick();
			assertEquals(2, f.uiPanel.rotateTypeCombo.getSelectedIndex());
			assertEquals(20, PRIVOZA.doc.rotateVertices.size());
			// The bud sample's 20 vertices make 19 segments, each with 4 faces per division.
			assertEquals(19 * 4 * Globals.rotate_divNum, PRIVOZA.doc.model.faces.size());
			f.menuItemEggConical.doClick();
			assertEquals(1, f.uiPanel.rotateTypeCombo.getSelectedIndex());
			assertEquals(25, PRIVOZA.doc.rotateVertices.size());
			f.menuItemEggBud.doClick();
			assertEquals(2, f.uiPanel.rotateTypeCombo.getSelectedIndex());
			assertEquals(26, PRIVOZA.doc.rotateVertices.size());
		});
	}

	@Test
	void foldStraightensCylindricalProfileAndGoesBack() throws Exception {
		Program.onEdt(() -> {
			Program.profile(0);
			double scale = PRIVOZA.doc.model.scale;
			PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.setValue(100);
			for (Vector2d v : PRIVOZA.doc.rotateVertices) {
				// At full fold every cylindrical vertex sits at x 100.
				assertEquals(100, v.x, 1e-9);
			}
			assertEquals(scale, PRIVOZA.doc.model.scale);
			// The height becomes the profile's length: two segments of sqrt(50² + 100²), about
			// 111.8 each, so about 223.6.
			assertEquals(2 * Math.sqrt(50 * 50 + 100 * 100), PRIVOZA.doc.model.height, 1e-9);
			PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.setValue(0);
			assertEquals(new Vector2d(50, -100), PRIVOZA.doc.rotateVertices.get(0));
			assertEquals(new Vector2d(100, 0), PRIVOZA.doc.rotateVertices.get(1));
			assertEquals(new Vector2d(50, 100), PRIVOZA.doc.rotateVertices.get(2));
		});
	}

	@Test
	void foldFlattensConicalProfile() throws Exception {
		Program.onEdt(() -> {
			Program.profile(1);
			PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.setValue(100);
			for (Vector2d v : PRIVOZA.doc.rotateVertices) {
				assertEquals(0, v.y, 1e-9);
			}
			assertEquals(0, PRIVOZA.doc.model.height, 1e-9);
		});
	}

	@Test
	void aProfileChangeEndsTheFold() throws Exception {
		Program.onEdt(() -> {
			Program.profile(0);
			PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.setValue(50);
			// Copied, because the list's vectors may change after the next command.
			Vector2d folded = new Vector2d(PRIVOZA.doc.rotateVertices.get(0));
			PRIVOZA.mainFrame.menuItemSubdivide.doClick();
			assertFalse(PRIVOZA.doc.bMorph);
			assertEquals(0, PRIVOZA.mainFrame.uiPanel.scrollBarMorphRatio.getValue());
			// Subdivided from where the fold left it
			assertEquals(folded, PRIVOZA.doc.rotateVertices.get(0));
			// After the change the scale is recomputed as 1 over the larger of height and
			// diameter.
			assertEquals(1 / Math.max(PRIVOZA.doc.model.height, PRIVOZA.doc.model.diameter), PRIVOZA.doc.model.scale, 1e-12);
		});
	}

	@Test
	void sweepShowsPatternAndWritesObjAndCp() throws Exception {
		File dir = new File(".");
		// The listing taken before the sweep tells the files it writes apart from ones already
		// there.
		List<String> before = List.of(dir.list());
		Program.onEdt(() -> {
			Program.profile(0);
			PRIVOZA.mainFrame.menuItemSweep.doClick();
			// Four stacked copies of the profile
			assertEquals(9, PRIVOZA.doc.rotateVertices.size());
			assertEquals(5 * 8 * 4 + 5 * 2, PRIVOZA.doc.lines.size());
		});
		File obj = null;
		File cp = null;
		for (File f : dir.listFiles()) {
			if (before.contains(f.getName())) continue;
			if (f.getName().endsWith(".obj")) obj = f;
			if (f.getName().endsWith(".cp")) cp = f;
			f.deleteOnExit();
		}
		// 8 faces for each of 8 segments and 4 units, each with 4 vertex lines and a face line
		assertEquals(8 * 8 * 4 * 5, Files.readAllLines(obj.toPath()).size() - 2);
		assertEquals(8, Files.readAllLines(cp.toPath()).size());
	}
}
