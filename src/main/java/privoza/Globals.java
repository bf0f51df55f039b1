package privoza;

/**
 * Settings that the generators read, copied from the control panel before each generation.
 */
public class Globals {
	public static int rotate_divNum = 8;
	public static boolean b_rotate_drawHline = true;
	/**
	 * The margin as a fraction: the slider's 0 to 100 divided by 100.
	 */
	public static double flapMargin = 0.0;
}
