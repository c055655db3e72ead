/*
 * Serializable holder of one banner's id, picture URL, name, description and link.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class BannerData implements Serializable {
    public String id;
    public String picUrl;
    public String name;
    public String description;
    public String link;
}
