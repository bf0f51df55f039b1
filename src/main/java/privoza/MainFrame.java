/*
 * Builds the main window and routes every menu command to the shared state in PRIVOZA's static
 * fields. Sample, subdivide and sweep commands push undo info, end any fold with endFold, then
 * regenerate. generate copies the control values into Globals, runs the generator chosen by the
 * type combo and repaints the three windows. Open and save go through addRecentFile, which writes
 * the recent list as XML in the user's home folder and rebuilds the File menu through
 * buildFileMenu.
 */
package privoza;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.vecmath.Vector2d;

import seldalia.autogen.RotateGenBudCylindrical;
import seldalia.autogen.RotateGenConical;
import seldalia.autogen.RotateGenCylindrical;
import seldalia.autogen.SweepGen;

/**
 * The main window: the control panel above the profile screen, and the menu bar.
 */
public class MainFrame extends JFrame implements ActionListener {
	public UIPanel uiPanel = new UIPanel();
	ProfileScreen profileScreen = new ProfileScreen();
	DialogSetScale dialogSetScale = new DialogSetScale(this, "Export pattern in mm", true);
	/**
	 * Loaded in the constructor and never null afterwards: a failed read gives a fresh InitData.
	 */
	InitData initData;

	JMenu menuFile = new JMenu("File");
	JMenuItem menuItemNew = new JMenuItem("New");
	JMenuItem menuItemOpen = new JMenuItem("Open...");
	JMenuItem menuItemSave = new JMenuItem("Save...");
	JMenuItem menuItemExportCP = new JMenuItem("Export CP...");
	JMenuItem menuItemExportOBJ = new JMenuItem("Export OBJ...");
	JMenuItem menuItemExportPattern = new JMenuItem("Export pattern in mm...");
	JMenuItem menuItemAddSpace = new JMenuItem("Add space at cross points");

	JMenuItem menuItemUndo = new JMenuItem("Undo");
	JMenuItem menuItemSubdivide = new JMenuItem("Subdivide");
	JMenuItem menuItemSphereConical = new JMenuItem("Sphere (conical)");
	JMenuItem menuItemEggConical = new JMenuItem("Egg (conical)");
	JMenuItem menuItemSphereBud = new JMenuItem("Sphere (bud)");
	JMenuItem menuItemEggBud = new JMenuItem("Egg (bud)");
	JMenuItem menuItemSweep = new JMenuItem("Sweep");

	public MainFrame() {
		setTitle("PRIVOZA");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(uiPanel, BorderLayout.NORTH);
		getContentPane().add(profileScreen, BorderLayout.CENTER);

		JMenuBar menuBar = new JMenuBar();
		JMenu menuEdit = new JMenu("Edit");
		menuEdit.add(menuItemUndo);
		menuEdit.add(menuItemSubdivide);
		menuEdit.add(menuItemAddSpace);
		JMenu menuSamples = new JMenu("Samples");
		menuSamples.add(menuItemSphereConical);
		menuSamples.add(menuItemEggConical);
		menuSamples.add(menuItemSphereBud);
		menuSamples.add(menuItemEggBud);
		JMenu menuGenerate = new JMenu("Generate");
		menuGenerate.add(menuItemSweep);
		menuBar.add(menuFile);
		menuBar.add(menuEdit);
		menuBar.add(menuSamples);
		menuBar.add(menuGenerate);
		setJMenuBar(menuBar);

		// Ctrl+Z triggers undo.
		menuItemUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		// One listener serves all fixed items; the recent-file items made in buildFileMenu get
		// their own lambdas instead.
		for (JMenuItem item : new JMenuItem[] {menuItemUndo, menuItemSubdivide, menuItemSphereConical,
				menuItemEggConical, menuItemSphereBud, menuItemEggBud, menuItemSweep, menuItemNew, menuItemOpen,
				menuItemSave, menuItemExportCP, menuItemExportOBJ, menuItemExportPattern, menuItemAddSpace}) {
			item.addActionListener(this);
		}

		// Any failure here falls back to defaults, including a missing file or an object that is
		// not an InitData, since the cast's exception is caught too.
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(initDataFile()))) {
			initData = (InitData) decoder.readObject();
		} catch (Exception e) {
			initData = new InitData();
		}
		// Must come after the load, because it reads initData.
		buildFileMenu();
	}

	static File initDataFile() {
		// Every MainFrame reads the same file, which is how the recent list survives a restart.
		return new File(System.getProperty("user.home"), ".privoza_init.xml");
	}

	/**
	 * The fixed items, then the recently used files, each opening its file.
	 */
	void buildFileMenu() {
		// Cleared first so repeated calls don't pile up duplicate items.
		menuFile.removeAll();
		menuFile.add(menuItemNew);
		menuFile.add(menuItemOpen);
		menuFile.add(menuItemSave);
		menuFile.addSeparator();
		menuFile.add(menuItemExportCP);
		menuFile.add(menuItemExportOBJ);
		menuFile.add(menuItemExportPattern);
		// With no recent list the menu ends after the export items, with no trailing separator.
		if (initData.MRUFiles == null) return;
		menuFile.addSeparator();
		for (String path : initData.MRUFiles) {
			JMenuItem item = new JMenuItem(path);
			// Each lambda captures its own path, so clicking an item opens that file.
			item.addActionListener(e -> open(path));
			menuFile.add(item);
		}
	}

	/**
	 * Puts the path first in the recent files, at most 4 with no repeats, and writes them out.
	 */
	void addRecentFile(String path) {
		// Example: with [b, a, c, d] and path a, the result is [a, b, c, d]. The old a is skipped,
		// and a fifth distinct entry would be dropped by the size check.
		Vector<String> files = new Vector<>();
		files.add(path);
		if (initData.MRUFiles != null) {
			for (String f : initData.MRUFiles) {
				if (!f.equals(path) && files.size() < 4) files.add(f);
			}
		}
		initData.setMRUFiles(files.toArray(new String[0]));
		initData.setLastUsedFile(path);
		// Runs on every open and save. A write failure is only printed, and the menu is still
		// rebuilt.
		try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(initDataFile()))) {
			encoder.writeObject(initData);
		} catch (Exception e) {
			PRIVOZA.outMessage(e.toString());
		}
		buildFileMenu();
	}

	/**
	 * Returns the chosen path, or null when cancelled; starts in the last used file's folder.
	 */
	String choosePath(boolean bSave) {
		// When lastUsedFile has no parent folder, getParentFile gives null and the chooser opens
		// in its default folder.
		JFileChooser chooser = new JFileChooser(new File(initData.lastUsedFile).getParentFile());
		int result = bSave ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
	}

	/**
	 * A file that the loader cannot read leaves what it read so far.
	 */
	void open(String path) {
		// Replaces the whole document. A file of another major version loads as an empty profile,
		// as the tests show.
		PRIVOZA.doc = new LoaderPRIVOZA().load(path);
		PRIVOZA.doc.dataFilePath = path;
		// Marks input as finished so clicks on the profile screen don't append to the loaded
		// profile.
		PRIVOZA.doc.bRotateVertexInputFinished = true;
		addRecentFile(path);
		// Clears the fold before generating, so the new profile is drawn unfolded.
		endFold();
		generate();
	}

	void save(String path) throws Exception {
		// If the export throws, the path is neither set as the document's file nor added to the
		// recent list.
		ExporterSELDALIA_INPUT.export(PRIVOZA.doc, path);
		PRIVOZA.doc.dataFilePath = path;
		addRecentFile(path);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == menuItemNew) {
			PRIVOZA.doc = new Doc(Constants.DEFAULT_PAPER_SIZE);
			endFold();
			generate();
			return;
		}
		if (source == menuItemAddSpace) {
			PRIVOZA.doc.addSpaceAtCrossPoint();
			PRIVOZA.creasePatternFrame.screen.repaint();
			return;
		}
		// There is no return here, so the path chooser in the next block follows the dialog.
		if (source == menuItemExportPattern) {
			dialogSetScale.setLocationRelativeTo(this);
			dialogSetScale.setVisible(true);
		}
		if (source == menuItemOpen || source == menuItemSave || source == menuItemExportCP
				|| source == menuItemExportOBJ || source == menuItemExportPattern) {
			// Open uses the open dialog; the four other commands use the save dialog.
			String path = choosePath(source != menuItemOpen);
			if (path == null) return;
			// Any exception from the loader or an exporter is only printed.
			try {
				if (source == menuItemOpen) open(path);
				if (source == menuItemSave) save(path);
				if (source == menuItemExportCP) ExporterCP.export(PRIVOZA.doc, path);
				if (source == menuItemExportOBJ) ExporterOBJ.export(PRIVOZA.doc, path);
				if (source == menuItemExportPattern) ExporterSVG.export(PRIVOZA.doc, path);
			} catch (Exception ex) {
				PRIVOZA.outMessage(ex.toString());
			}
			return;
		}

		if (source == menuItemUndo) {
			// A copy, compared by value below: Vector.equals compares elements with
			// Vector2d.equals, so an undo that leaves the points unchanged skips regeneration.
			Vector<Vector2d> before = new Vector<>(PRIVOZA.doc.rotateVertices);
			PRIVOZA.doc.popUndoInfo();
			// With nothing to undo, nothing changes
			if (before.equals(PRIVOZA.doc.rotateVertices)) return;
			endFold();
			generate();
			return;
		}

		// Every other command changes the profile
		PRIVOZA.doc.pushUndoInfo();
		// Ends the fold before the profile changes, so the slider listener sees no fold when the
		// slider resets.
		endFold();
		if (source == menuItemSweep) {
			// SweepGen makes no 3D model, so the 3D window keeps the last one.
			new SweepGen().generate();
			profileScreen.repaint();
			PRIVOZA.creasePatternFrame.screen.repaint();
			return;
		}
		if (source == menuItemSubdivide) {
			PRIVOZA.doc.subdiv();
		} else {
			if (source == menuItemSphereConical) new RotateGenConical().setSphere();
			if (source == menuItemEggConical) new RotateGenConical().setEgg();
			if (source == menuItemSphereBud) new RotateGenBudCylindrical().setSphereForBud();
			if (source == menuItemEggBud) new RotateGenBudCylindrical().setEgg();
			// Samples replace the profile, so input is marked finished to stop clicks from adding
			// points.
			PRIVOZA.doc.bRotateVertexInputFinished = true;
			// Conical samples select index 1 and bud samples index 2, matching the generators that
			// generate runs.
			uiPanel.rotateTypeCombo.setSelectedIndex(source == menuItemSphereConical || source == menuItemEggConical ? 1 : 2);
		}
		generate();
	}

	/**
	 * Ends the fold after a change of the profile: the slider goes back to 0 without folding.
	 */
	void endFold() {
		// Cleared before the slider is reset, so the slider's listener finds no fold and a value
		// of 0 and returns without building the mechanism or generating.
		PRIVOZA.doc.bMorph = false;
		uiPanel.scrollBarMorphRatio.setValue(0);
	}

	/**
	 * Copies the controls into Globals, runs a new generator of the selected type and repaints the
	 * three views.
	 */
	public void generate() {
		// The combo holds only Integers, 3 to 16.
		Globals.rotate_divNum = (Integer) uiPanel.rotateDivNumCombo.getSelectedItem();
		Globals.b_rotate_drawHline = uiPanel.checkBoxDrawHline.isSelected();
		// The slider runs 0 to 100; for example, 20 becomes 0.2.
		Globals.flapMargin = uiPanel.scrollBarFlapMargin.getValue() / 100.0;

		// With fewer than two profile points no generator runs, but the views are still repainted.
		if (PRIVOZA.doc.rotateVertices.size() >= 2) {
			// Indexes follow UIPanel's combo order: 0 cylindrical, 1 conical, 2 bud.
			switch (uiPanel.rotateTypeCombo.getSelectedIndex()) {
			case 0: new RotateGenCylindrical().generate(); break;
			case 1: new RotateGenConical().generate(); break;
			case 2: new RotateGenBudCylindrical().generate(); break;
			}
		}
		profileScreen.repaint();
		PRIVOZA.creasePatternFrame.screen.repaint();
		PRIVOZA.glFrame.repaint();
	}
}
