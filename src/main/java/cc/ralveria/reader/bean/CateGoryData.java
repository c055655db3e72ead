/*
 * Serializable holder of one category's id, parent id, name, logo URL and recommended-book
 * strings.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CateGoryData implements Serializable {
    public String id;
    public String parent_id;
    public String category;
    public String logo_url;
    public ArrayList<String> recommend_book;
}
