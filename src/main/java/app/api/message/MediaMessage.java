/*
 * Holder for a media message's title, description, thumbnail bytes, tag and SDK version, plus the
 * MediaObject contract by which each payload reports its type, checks itself and moves its own
 * data through a Bundle.
 */
package app.api.message;

import android.os.Bundle;

public final class MediaMessage {

    /** SDK版本号 */
    public int sdkVersion;

    /** 消息标题 */
    public String title;

    /** 消息描述 */
    public String description;

    /** 消息缩略图的二进制数据 */
    public byte[] thumbData;

    /** 媒体数据对象 */
    public MediaObject mediaObject = null;

    /** 消息自定义标签 */
    public String mediaTagName;

    public interface MediaObject {

		/** 媒体数据类型 */
		public int type();

		/** 检查参数是否合法. */
		public boolean checkArgs();

		/**把媒体数据写入bundle */
		public void writeToBundle(Bundle bundle);

		/**把bundle的数据展开成媒体数据 */
		public void readFromBundle(Bundle bundle);
	}
}
