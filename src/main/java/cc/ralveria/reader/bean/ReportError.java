/*
 * Serializable selectable item: a title fixed at construction and a selection flag that starts
 * false.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class ReportError implements Serializable {
    public String title;
    public boolean isSelect = false;

    public ReportError(String title) {
        this.title = title;
    }
}
