/*
 * Tests file handling through the running windows: the save and open round trip, the loader's
 * format check, the CP, OBJ and SVG exporters, adding space at cross points and the recent-file
 * list. Program.start runs once for the class. Each test runs its body on the event thread through
 * Program.onEdt, usually starting from a sample given by Program.profile. Files go to a fresh
 * JUnit temporary folder.
 */
package privoza;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.vecmath.Vector2d;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seldalia.geom.GeomUtil;
import seldalia.geom.OriLine;

class FilesTest {
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		Program.start();
	}

	@Test
	void saveNewOpenGivesTheSameProfileAndSettings() throws Exception {
		String path = dir.resolve("a.orv").toString();
		Program.onEdt(() -> {
			Program.profile(2);
			UIPanel ui = PRIVOZA.mainFrame.uiPanel;
			// Changed after the sample is set, so the saved file must carry 20 for open to restore
			// it.
			ui.scrollBarFlapMargin.setValue(20);
			int lines = PRIVOZA.doc.lines.size();
			double diameter = PRIVOZA.doc.model.diameter;
			PRIVOZA.mainFrame.save(path);

			// New clears the document, and the controls are then moved off the saved values, so
			// only open can bring them back.
			PRIVOZA.mainFrame.menuItemNew.doClick();
			assertTrue(PRIVOZA.doc.rotateVertices.isEmpty());
			assertTrue(PRIVOZA.doc.lines.isEmpty());
			ui.rotateTypeCombo.setSelectedIndex(0);
			ui.rotateDivNumCombo.setSelectedItem(8);
			ui.scrollBarFlapMargin.setValue(0);

			// open restores the profile and controls and regenerates, so the line count and
			// diameter must match the values taken before saving.
			PRIVOZA.mainFrame.open(path);
			assertEquals(List.of(new Vector2d(50, -100), new Vector2d(100, 0), new Vector2d(50, 100)), PRIVOZA.doc.rotateVertices);
			assertEquals(2, ui.rotateTypeCombo.getSelectedIndex());
			assertEquals(4, ui.rotateDivNumCombo.getSelectedItem());
			assertEquals(20, ui.scrollBarFlapMargin.getValue());
			assertEquals(path, PRIVOZA.doc.dataFilePath);
			assertEquals(lines, PRIVOZA.doc.lines.size());
			assertEquals(diameter, PRIVOZA.doc.model.diameter, 1e-9);
		});
	}

	@Test
	void loaderRejectsOtherFormatsAndMajorVersions() throws Exception {
		// Each file holds a one-point profile; only the header line and the version differ.
		Path other = Files.writeString(dir.resolve("other.txt"), "oripa-file\nversion 1 0\nvnum 1\n1 2\n0\n0\n0\n");
		Path major = Files.writeString(dir.resolve("major.orv"), "ori-revo-file\nversion 2 0\nvnum 1\n1 2\n0\n0\n0\n");
		Path minor = Files.writeString(dir.resolve("minor.orv"), "ori-revo-file\nversion 1 1\nvnum 1\n1 2\n0\n0\n0\n");
		Program.onEdt(() -> {
			// A wrong header or another major version yields an empty profile, while another minor
			// version still loads its point.
			assertTrue(new LoaderPRIVOZA().load(other.toString()).rotateVertices.isEmpty());
			assertTrue(new LoaderPRIVOZA().load(major.toString()).rotateVertices.isEmpty());
			assertEquals(List.of(new Vector2d(1, 2)), new LoaderPRIVOZA().load(minor.toString()).rotateVertices);
			// The program goes on with an empty profile
			PRIVOZA.mainFrame.open(major.toString());
			assertTrue(PRIVOZA.doc.rotateVertices.isEmpty());
		});
	}

	@Test
	void exportCPWritesOneLinePerCrease() throws Exception {
		Path path = dir.resolve("a.cp");
		Program.onEdt(() -> {
			Program.profile(0);
			ExporterCP.export(PRIVOZA.doc, path.toString());
		});
		List<String> lines = Files.readAllLines(path);
		// Each crease gives one text line of type and both endpoints, in list order.
		assertEquals(PRIVOZA.doc.lines.size(), lines.size());
		OriLine first = PRIVOZA.doc.lines.get(0);
		assertEquals(first.type + " " + first.p0.x + " " + first.p0.y + " " + first.p1.x + " " + first.p1.y, lines.get(0));
	}

	@Test
	void exportOBJWritesFourVerticesAndAFacePerFace() throws Exception {
		Path path = dir.resolve("a.obj");
		Program.onEdt(() -> {
			Program.profile(1);
			ExporterOBJ.export(PRIVOZA.doc, path.toString());
		});
		List<String> lines = Files.readAllLines(path);
		// Sample 1 gives 16 faces, each written as four vertex lines and a face line. The last
		// face uses 61 to 64, so indices count from 1 and no vertex is shared.
		assertEquals(16 * 4, lines.stream().filter(l -> l.startsWith("v ")).count());
		assertEquals(16, lines.stream().filter(l -> l.startsWith("f ")).count());
		assertEquals("f 61 62 63 64", lines.get(lines.size() - 1));
	}

	@Test
	void patternInMillimetresScalesByHeightWithAndWithoutTheBox() throws Exception {
		Path path = dir.resolve("a.svg");
		Program.onEdt(() -> {
			Program.profile(0);
			// Moving the ends to -150 and 150 makes the height 300, checked next.
			PRIVOZA.doc.rotateVertices.get(0).y = -150;
			PRIVOZA.doc.rotateVertices.get(2).y = 150;
			PRIVOZA.mainFrame.generate();
			assertEquals(300, PRIVOZA.doc.model.height, 1e-9);
			DialogSetScale dialog = PRIVOZA.mainFrame.dialogSetScale;
			// The dialog's first choice with 100 gives the scale 100 / 300 = 1/3, as asserted
			// below.
			dialog.cb.setSelectedIndex(0);
			dialog.textField.setText("100");
			dialog.okButton.doClick();
			assertEquals(1 / 3.0, PRIVOZA.doc.exportPatternScale, 1e-12);

			dialog.ckBoxExportRef.setSelected(true);
			ExporterSVG.export(PRIVOZA.doc, path.toString());
			String svg = Files.readString(path);
			// The expected sizes are the unscaled extents times 1/3. The height, about 105.4,
			// exceeds 10, so the box widens the picture by 20 but leaves its height alone.
			double width = 4 * 200 / 3.0;
			double height = 2 * Math.sqrt(50 * 50 + 150 * 150) / 3.0;
			assertEquals(width + 20, number(svg, "width=\"([^m]*)mm"), 1e-9);
			assertEquals(height, number(svg, "height=\"([^m]*)mm"), 1e-9);
			// The box starts 10 mm past the pattern's right edge.
			assertEquals(width + 10, number(svg, "<rect x=\"([^\"]*)\" y=\"0\" width=\"10\" height=\"10\""), 1e-9);
			// split gives one more piece than there are line tags.
			assertEquals(PRIVOZA.doc.lines.size(), svg.split("<line").length - 1);

			dialog.ckBoxExportRef.setSelected(false);
			ExporterSVG.export(PRIVOZA.doc, path.toString());
			svg = Files.readString(path);
			assertEquals(width, number(svg, "width=\"([^m]*)mm"), 1e-9);
			assertFalse(svg.contains("<rect"));
		});
	}

	/**
	 * Returns group 1 of the first match as a double; with no match the test fails and shows the
	 * whole text.
	 */
	static double number(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(m.find(), text);
		return Double.parseDouble(m.group(1));
	}

	@Test
	void addSpaceAtCrossPointsShortensMountainsAndValleys() throws Exception {
		Program.onEdt(() -> {
			Program.profile(0);
			OriLine border = PRIVOZA.doc.lines.get(5);
			OriLine mountain = PRIVOZA.doc.lines.get(0);
			double borderLength = GeomUtil.Distance(border.p0, border.p1);
			double mountainLength = GeomUtil.Distance(mountain.p0, mountain.p1);
			PRIVOZA.mainFrame.menuItemAddSpace.doClick();
			// The border line keeps its length.
			assertEquals(borderLength, GeomUtil.Distance(border.p0, border.p1), 1e-9);
			// 0.5% of the larger pattern extent, 800, off each end
			assertEquals(mountainLength - 8, GeomUtil.Distance(mountain.p0, mountain.p1), 1e-9);
		});
	}

	@Test
	void recentFilesOutliveARestart() throws Exception {
		Program.onEdt(() -> {
			Program.profile(0);
			for (int i = 0; i < 5; i++) {
				// Saving 0 to 4 leaves [4, 3, 2, 1], with 0 pushed out by the limit of four;
				// reopening 2 gives [2, 4, 3, 1].
				PRIVOZA.mainFrame.save(dir.resolve(i + ".orv").toString());
			}
			PRIVOZA.mainFrame.open(dir.resolve("2.orv").toString());
			// A new MainFrame reads the settings file just as a restart would.
			MainFrame restarted = new MainFrame();
			String[] expected = {"2", "4", "3", "1"};
			for (int i = 0; i < 4; i++) {
				expected[i] = dir.resolve(expected[i] + ".orv").toString();
			}
			assertArrayEquals(expected, restarted.initData.MRUFiles);
			assertEquals(expected[0], restarted.initData.lastUsedFile);
			// The last File menu item is the oldest recent file.
			assertEquals(expected[3], restarted.menuFile.getItem(restarted.menuFile.getItemCount() - 1).getText());
			restarted.dispose();
		});
	}
}
