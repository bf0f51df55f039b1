package privoza;

import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.vecmath.Vector2d;

/**
 * Starts the program once for all tests, with a home directory of its own, and runs steps on the
 * event thread as the user's clicks run.
 */
class Program {
	/**
	 * Unlike Runnable, a Step may throw checked exceptions.
	 */
	interface Step {
		void run() throws Exception;
	}

	static synchronized void start() throws Exception {
		// The window is built once. Synchronized so concurrent callers cannot start it twice.
		if (PRIVOZA.mainFrame != null) return;
		// A temporary home keeps the program's files out of the real home directory.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		System.setProperty("privoza.objViewer", "true");
		PRIVOZA.main(new String[0]);
		// Waits until the events queued during startup have run.
		onEdt(() -> {});
	}

	static void onEdt(Step step) throws Exception {
		// Failed assertions are Errors, not caught here. invokeAndWait rethrows them wrapped in
		// InvocationTargetException.
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		if (thrown[0] != null) throw thrown[0];
	}

	/**
	 * A fresh profile (50,-100), (100,0), (50,100), drawn from bottom to top, with the given type
	 * and 4 divisions.
	 */
	static void profile(int type) {
		PRIVOZA.doc = new Doc(Constants.DEFAULT_PAPER_SIZE);
		PRIVOZA.doc.rotateVertices.add(new Vector2d(50, -100));
		PRIVOZA.doc.rotateVertices.add(new Vector2d(100, 0));
		PRIVOZA.doc.rotateVertices.add(new Vector2d(50, 100));
		PRIVOZA.doc.bRotateVertexInputFinished = true;
		UIPanel ui = PRIVOZA.mainFrame.uiPanel;
		// The window outlives each test, so every setting is set again here.
		ui.rotateDivNumCombo.setSelectedItem(4);
		ui.scrollBarFlapMargin.setValue(0);
		ui.checkBoxDrawHline.setSelected(true);
		ui.rotateTypeCombo.setSelectedIndex(type);
		PRIVOZA.mainFrame.generate();
	}

	static int count(int type) {
		return (int) PRIVOZA.doc.lines.stream().filter(l -> l.type == type).count();
	}
}
