/*
 * Holds startup data: the recently used file paths and the last used file, exposed through getters
 * and setters.
 */
package privoza;

public class InitData {
	// 起動時に必要なデータ
	
	// 最近使ったファイル
	public String []MRUFiles;
	public String lastUsedFile = "";
	
	public void setMRUFiles(String[] s) {
		MRUFiles = s;
	}
	
	public String[] getMRUFiles() {
		return MRUFiles;
	}
	
	public void setLastUsedFile(String s) {
		lastUsedFile = s;
	}
	
	public String getLastUsedFile() {
		return lastUsedFile;
	}

}
