/*
 * Serializable wrapper holding a single Version under the field hd.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class CheckVersion implements Serializable {
    public Version hd;
}
