/*
 * Writes a document's rotation profile and three interface settings to a plain-text file, one
 * value per line. The order is a format tag, the major and minor version, the vertex count, one "x
 * y" pair per vertex, then the division index, type index and flap margin.
 */
package privoza;

import java.io.BufferedWriter;
import java.io.FileWriter;

import javax.vecmath.Vector2d;

public class ExporterSELDALIA_INPUT {

	/**
	 * Writes the fields in the order LoaderPRIVOZA reads them back by position, so any change here
	 * needs the same change there.
	 */
	public static void export(Doc doc, String filepath) throws Exception {
	
		// The FileWriter is opened outside the try, but closing the BufferedWriter at the end of
		// the try also closes it. Any write failure propagates to the caller.
		FileWriter fw = new FileWriter(filepath);
        try (BufferedWriter bw = new BufferedWriter(fw)) {
        
            bw.write("ori-revo-file");
            bw.newLine();
        
            bw.write("version " + PRIVOZA.FILE_MAJOR_VERSION + " " + PRIVOZA.FILE_MINOR_VERSION);
            bw.newLine();

            {
            	bw.write("vnum" + " " + doc.rotateVertices.size());
                bw.newLine();
            
            	for(Vector2d v:doc.rotateVertices) {
            		bw.write(v.x + " " + v.y);
                    bw.newLine();
            	}
        	
                // Both combos are stored as selected positions, not item values, so reordering
                // their items changes how existing files load.
                bw.write(PRIVOZA.mainFrame.uiPanel.rotateDivNumCombo.getSelectedIndex() + "");
                bw.newLine();
                bw.write(PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.getSelectedIndex() + "");
                bw.newLine();
            	bw.write(PRIVOZA.mainFrame.uiPanel.scrollBarFlapMargin.getValue() + "");

                bw.newLine();
            }
        
        }
	}
}
