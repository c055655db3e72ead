/*
 * Serializable app version record whose getDownloadUrl builds a package URL from the base
 * downloadUrl and the app's channel.
 */
package cc.ralveria.reader.bean;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.QReaderApplication;

import java.io.Serializable;

public class Version implements Serializable {
    public String version;
    public int build;
    public String publishDate;
    public String info;
    public String downloadUrl;

    /**
     * Adds a slash only when the base lacks one, so base dl/app and base dl/app/ with channel c1
     * both give dl/app/c1/changreader.apk; a null downloadUrl throws NullPointerException.
     */
    public String getDownloadUrl() {
        String result;
        if (downloadUrl.endsWith("/")) {
            result = downloadUrl + ResourceUtils.getChannel(QReaderApplication.appContext) + "/changreader.apk";
        } else {
            result = downloadUrl + "/" + ResourceUtils.getChannel(QReaderApplication.appContext) + "/changreader.apk";
        }

        return result;
    }
}
