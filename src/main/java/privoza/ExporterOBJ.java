/*
 * Writes the model as OBJ: first every face's vertices as v lines, then one f line per face with
 * 1-based indices. Indices advance by four per face, so they match the v lines only when every
 * face has four vertices.
 */
package privoza;

import java.io.BufferedWriter;
import java.io.FileWriter;

import model3d.Face;
import model3d.Vertex;

public class ExporterOBJ {

	public static void export(Doc doc, String filepath) throws Exception {

		FileWriter fw = new FileWriter(filepath);
		try (BufferedWriter bw = new BufferedWriter(fw)) {


			bw.write("# Created by SELDALIA" + "\n");

			bw.write("\n");
			for (Face f : doc.model.faces) {
				for (Vertex v : f.vertices) {
					bw.write("v "+ v.p.x +" "+ v.p.y+" "+ v.p.z +"\n");
				}
			}

			int id = 1;
			for (Face f : doc.model.faces) {
				bw.write("f");
				for (int i = 0; i < 4; i++) {
					bw.write(" "+ id);
					id++;
				}
				bw.write("\n");
			}
		}
	}
}
