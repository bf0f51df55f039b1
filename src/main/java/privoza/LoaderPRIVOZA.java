/*
 * Reads a file written by the exporter back into a new Doc and the main frame's controls, token by
 * token in the order they were written. The header tag and version are checked first. A major
 * version mismatch stops the load, while a minor mismatch only shows a message. Any failure prints
 * a stack trace and returns the Doc as filled so far.
 */
package privoza;

import java.io.FileReader;
import java.io.Reader;
import java.io.StreamTokenizer;

import javax.vecmath.Vector2d;

// ori-revoファイルを読み込む
public class LoaderPRIVOZA {
	
	public Doc load(String filePath) {
		Doc doc = new Doc(Constants.DEFAULT_PAPER_SIZE);

		// Empties any lines the new Doc starts with; this loader fills only rotateVertices.
		doc.lines.clear();
		
		try (Reader r = new FileReader(filePath)) {
			StreamTokenizer st = new StreamTokenizer(r);
			st.resetSyntax();

			st.wordChars('0', '9');
			st.wordChars('.', '.');
		    // '.' and '-' sit below '0' and need their own calls. This range covers digits,
		    // letters and most punctuation, so every token, including header words, arrives in
		    // sval. Space, comma, tab and line breaks all lie below '0', so marking them as
		    // whitespace causes no overlap.
		    st.wordChars('0', '\u00FF');
		    st.wordChars('-', '-');
		    
		    st.whitespaceChars(' ', ' ');
		    st.whitespaceChars(',', ',');
		    st.whitespaceChars('\t', '\t');
		    st.whitespaceChars('\n', '\n');
		    st.whitespaceChars('\r', '\r');

		    // Format check
			st.nextToken();
			// On an empty file sval is null, the comparison throws, and the catch returns the
			// empty Doc.
			if(st.sval.compareTo("ori-revo-file") != 0)
				throw new Exception();

	        st.nextToken(); // version
	        if(st.sval.compareTo("version") != 0)
	        	throw new Exception();

	        // Major Version check
	        st.nextToken();
	        int majorVersion = Integer.parseInt(st.sval);
	        if(majorVersion != PRIVOZA.FILE_MAJOR_VERSION) {
	        	PRIVOZA.outMessage("This version of ORI-REVO cannot read the file. Please update ORI-REVO.");
	        	
	        	throw new Exception();
	        }
	        
	        // Minor Version check
	        st.nextToken(); // version
	        int minorVersion = Integer.parseInt(st.sval);
	        if(minorVersion != PRIVOZA.FILE_MINOR_VERSION) {
	        	PRIVOZA.outMessage("This version of ORI-REVO cannot read some perts of the file. Please update ORI-REVO.");
	        }
	        
	        st.nextToken(); // vnum
	        st.nextToken(); // numbers
	        // A count of 0 reads no pairs and goes straight to the three control values.
	        int vnum = Integer.parseInt(st.sval);
	        for(int i = 0; i < vnum; i++) {
	        	Vector2d p = new Vector2d();
	        	
	            st.nextToken(); // numbers
	            p.x = Double.parseDouble(st.sval);

	            st.nextToken(); // numbers
	            p.y = Double.parseDouble(st.sval);
	            
	            doc.rotateVertices.add(p);
	        }
  
	        st.nextToken(); // ロータ分割数
        	// These values go straight into the main frame's controls, so loading changes the
        	// current interface as well as returning the Doc.
        	PRIVOZA.mainFrame.uiPanel.rotateDivNumCombo.setSelectedIndex(Integer.parseInt(st.sval));
        	
        	st.nextToken(); // モデルタイプ
        	PRIVOZA.mainFrame.uiPanel.rotateTypeCombo.setSelectedIndex(Integer.parseInt(st.sval));

        	st.nextToken(); // フラップマージン
        	PRIVOZA.mainFrame.uiPanel.scrollBarFlapMargin.setValue(Integer.parseInt(st.sval));

	        
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		
		return doc;
	}
	
}
