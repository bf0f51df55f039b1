package privoza;

import java.io.BufferedWriter;
import java.io.FileWriter;

import seldalia.geom.OriLine;

public class ExporterSVG {

	/**
	 * Writes the pattern in millimetres: every line but type 0 times doc.exportPatternScale,
	 * shifted to start at 0 and y up, as the crease pattern window shows it. While the scale
	 * dialog's box is ticked, a 10 mm square stands 10 mm right of the pattern.
	 */
	public static void export(Doc doc, String filepath) throws Exception {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (OriLine line : doc.lines) {
			// Type 0 lines are left out of both the bounds and the drawing, so they never widen
			// the page.
			if (line.type == 0) continue;
			minX = Math.min(minX, Math.min(line.p0.x, line.p1.x));
			maxX = Math.max(maxX, Math.max(line.p0.x, line.p1.x));
			minY = Math.min(minY, Math.min(line.p0.y, line.p1.y));
			maxY = Math.max(maxY, Math.max(line.p0.y, line.p1.y));
		}
		double scale = doc.exportPatternScale;
		double width = (maxX - minX) * scale;
		double height = (maxY - minY) * scale;
		boolean bExportRef = PRIVOZA.mainFrame.dialogSetScale.ckBoxExportRef.isSelected();
		// The reference square needs a 10 mm gap plus its 10 mm width, and at least 10 mm of
		// height.
		double svgWidth = bExportRef ? width + 20 : width;
		double svgHeight = bExportRef ? Math.max(height, 10) : height;

		FileWriter fw = new FileWriter(filepath);
		try (BufferedWriter bw = new BufferedWriter(fw)) {

			bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			bw.write("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + svgWidth + "mm\" height=\"" + svgHeight
					+ "mm\" viewBox=\"0 0 " + svgWidth + " " + svgHeight + "\">\n");

			// Indexed by line type; index 0 is never read, because type 0 lines are skipped.
			String[] colors = {"", "black", "red", "blue"};
			for (OriLine line : doc.lines) {
				if (line.type == 0) continue;
				// Subtracting minX and flipping with maxY - y puts the pattern's top left corner
				// at the SVG origin, with y up as on screen.
				bw.write("<line x1=\"" + (line.p0.x - minX) * scale + "\" y1=\"" + (maxY - line.p0.y) * scale
						+ "\" x2=\"" + (line.p1.x - minX) * scale + "\" y2=\"" + (maxY - line.p1.y) * scale
						+ "\" stroke=\"" + colors[line.type] + "\" stroke-width=\"0.1\"/>\n");
			}
			if (bExportRef) {
				bw.write("<rect x=\"" + (width + 10) + "\" y=\"0\" width=\"10\" height=\"10\" fill=\"none\" stroke=\"black\" stroke-width=\"0.1\"/>\n");
			}
			bw.write("</svg>\n");
		}
	}
}
