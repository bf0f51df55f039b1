package seldalia.autogen;

public class Config {
	public static final boolean B_EXPORT_BACKSIDE_FACE = false;
	/**
	 * The external OBJ viewer that exportOBJ starts, set with -Dprivoza.objViewer=...
	 */
	public static final String OBJ_VIEWER_PATH = System.getProperty("privoza.objViewer", "xdg-open");
}
