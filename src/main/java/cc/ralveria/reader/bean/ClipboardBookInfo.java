/*
 * Serializable holder of a book's id, collect URL, name, description and author.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class ClipboardBookInfo implements Serializable {
    public String bookId;
    public String collectUrl;
    public String bookName;
    public String description;
    public String author;
}
