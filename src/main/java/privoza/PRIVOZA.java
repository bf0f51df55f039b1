/*
 * Starts the program on the Swing event thread and holds the shared state in static fields: the
 * document and the three windows. The windows are placed side by side from x = 0, 600 and 1050.
 */
package privoza;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The start: opens the main window, the crease pattern window and the 3D window side by side.
 */
public class PRIVOZA {
	/**
	 * Versions of the data file format; the tests show the loader rejecting another major version
	 * but accepting another minor one.
	 */
	public static final int FILE_MAJOR_VERSION = 1;
	public static final int FILE_MINOR_VERSION = 0;

	public static Doc doc;
	public static MainFrame mainFrame;
	public static CreasePatternFrame creasePatternFrame;
	public static GLFrame glFrame;

	public static void outMessage(String s) {
		System.out.println(s);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			// The document is created before the windows, whose listeners and paint code read it.
			doc = new Doc(Constants.DEFAULT_PAPER_SIZE);

			mainFrame = new MainFrame();
			mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			mainFrame.setBounds(0, 0, 600, 700);

			creasePatternFrame = new CreasePatternFrame();
			creasePatternFrame.setBounds(600, 0, 450, 450);

			glFrame = new GLFrame("3D Model");
			glFrame.setBounds(1050, 0, 450, 450);

			mainFrame.setVisible(true);
			creasePatternFrame.setVisible(true);
			glFrame.setVisible(true);
		});
	}
}
