/*
 * Serializable holder of one menu entry's icon, name, URL and description.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class MenuData implements Serializable {
    public String menuIcon;
    public String menuName;
    public String menuUrl;
    public String  desc;
}
