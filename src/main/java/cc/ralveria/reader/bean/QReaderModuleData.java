/*
 * Serializable holder of aaaid, title, more-link title and URL, resources and sourceId strings.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class QReaderModuleData implements Serializable {
    public String aaaid;
    public String title;
    public String moreTitle;
    public String moreUrl;
    public String resources;
    public String sourceId;
}
