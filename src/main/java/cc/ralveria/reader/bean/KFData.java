/*
 * Serializable holder of a smoor string, a link and a string list.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KFData  implements Serializable {
    public String smoor;
    public String link;
    public ArrayList<String> QQ;
}
