package privoza;

import java.io.BufferedWriter;
import java.io.FileWriter;

import seldalia.geom.OriLine;

public class ExporterCP {

	/**
	 * Writes one line per crease as "type x0 y0 x1 y1"; type 0 lines are skipped.
	 */
	public static void export(Doc doc, String filepath) throws Exception {

		FileWriter fw = new FileWriter(filepath);
		try (BufferedWriter bw = new BufferedWriter(fw)) {


			//Line information
			for(OriLine line : doc.lines){
				if(line.type == 0) continue;
				bw.write(line.type + " " + line.p0.x+" "+line.p0.y+" "+line.p1.x+ " " +line.p1.y +"\n");
			}
		}
	}
}
