/*
 * Serializable entry whose public string fields hold title, link id, type, style, level, module
 * id, sort order and display key.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class QReaderModuleInfo implements Serializable{

	public String title;//图书名称
	public String linkId;//曲目资源ID
	public String type;//曲目标识方式
	public String styleId;//模块显示样式号
	public String level;//模块级别
	public String freqId;//模块ID
	public String sort;//排序号

	public String freqKey; //模块显示key

	/**
	 * Wraps each field in single quotes, so a null field prints as 'null' and an empty one as ''.
	 */
	@Override
	public String toString() {
		return "QReaderModuleInfo{" +
				"title='" + title + '\'' +
				", linkId='" + linkId + '\'' +
				", type='" + type + '\'' +
				", styleId='" + styleId + '\'' +
				", level='" + level + '\'' +
				", freqId='" + freqId + '\'' +
				", sort='" + sort + '\'' +
				", freqKey='" + freqKey + '\'' +
				'}';
	}
}
