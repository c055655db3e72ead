/*
 * Holder of a link, a string list, a form string and a smoor string, without Serializable.
 */
package cc.ralveria.reader.bean;

import java.util.ArrayList;

public class QiuShuData {
    public String link;
    public ArrayList<String> QQ;
    public String form;
    public String smoor;
}
