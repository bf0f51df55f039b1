/*
 * Holds the shared numeric tolerance, the default paper size and the set of editing modes.
 */
package privoza;

public class Constants {
	final static public double EPS = 1.0e-6;
	final static public double DEFAULT_PAPER_SIZE = 400.0;

	public enum EditMode {
		NONE,
		INPUT_LINE,
		CHANGE_LINE_TYPE,
		DELETE_LINE,
		DIVIDE_LINE,
		PICK_LINE,
		ADD_VERTEX,
		DELETE_VERTEX,
		EDIT_OUTLINE
	}
}
