/*
 * Serializable group of a title, a freqLevel string and a list of QReaderModuleInfo entries. The
 * getter returns the stored list itself, so changes made through it show up in this object; all
 * fields start null.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QReaderModule implements Serializable{

	private String title;
	
	private String freqLevel;
	
	private ArrayList<QReaderModuleInfo> freqInfos;

	public ArrayList<QReaderModuleInfo> getFreqInfos() {
		return freqInfos;
	}

	public String getFreqLevel() {
		return freqLevel;
	}

	public String getTitle() {
		return title;
	}

	public void setFreqInfos(ArrayList<QReaderModuleInfo> freqInfos) {
		this.freqInfos = freqInfos;
	}

	public void setFreqLevel(String freqLevel) {
		this.freqLevel = freqLevel;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
