/*
 * Request of type 4 that carries a MediaMessage through a Bundle. The constructor reads the base
 * and message fields, then rebuilds the media object by reflection from a class name stored under
 * an identifier key and lets it read its own data. checkArgs applies shared size limits before
 * delegating to the object's own check. toBundle writes everything into a fresh Bundle that is
 * then merged into the caller's.
 */
package app.api.message;

import android.os.Bundle;
import app.api.base.BaseReq;
import app.util.AppLog;

/**
 * 携带媒体消息的请求
 * */
public class MediaMessageRequest extends BaseReq {

    public MediaMessage mediaMessage;

    public MediaMessageRequest(Bundle bundle) {
        super.fromBundle(bundle);

        MediaMessage msg = new MediaMessage();
        msg.sdkVersion = bundle.getInt("_wxobject_sdkVer");
        msg.title = bundle.getString("_wxobject_title");
        msg.description = bundle.getString("_wxobject_description");
        msg.thumbData = bundle.getByteArray("_wxobject_thumbdata");
        msg.mediaTagName = bundle.getString("_wxobject_mediatagname");

        // The identifier holds a class name; the openapi package segment is rewritten to modelmsg,
        // the reverse of the mapping toBundle applies.
        String path = bundle.getString("_wxobject_identifier_");
        if (path != null && path.length() != 0) {
            path = path.replace("com.tencent.mm.sdk.openapi", "com.tencent.mm.sdk.modelmsg");
        } else {
            AppLog.log("MicroMsg.SDK.WXMediaMessage", "pathOldToNew fail, oldPath is null", null);
        }
        // With a null or empty identifier, mediaObject stays null, which checkArgs later rejects.
        if (path != null && path.length() > 0) {
            try {
                // asSubclass throws ClassCastException for a class that is not a MediaObject
                // before any instance is made; newInstance needs an accessible no-arg constructor.
                Class<? extends MediaMessage.MediaObject> objectClass = Class
                        .forName(path, false, MediaMessageRequest.class.getClassLoader())
                        .asSubclass(MediaMessage.MediaObject.class);
                msg.mediaObject = objectClass.newInstance();
                msg.mediaObject.readFromBundle(bundle);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log("MicroMsg.SDK.WXMediaMessage", "get media object from bundle failed: unknown ident " + path + ", ex = " + e.getMessage(), null);
            }
        }
        this.mediaMessage = msg;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean checkArgs() {
        if (mediaMessage == null) {
            return false;
        }
        // type 8: emoji, which requires thumbnail data
        if ((mediaMessage.mediaObject != null ? mediaMessage.mediaObject.type() : 0) == 8 && (mediaMessage.thumbData == null || mediaMessage.thumbData.length == 0)) {
            AppLog.log("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, thumbData should not be null when send emoji", null);
            return false;
        }
        // The limits are inclusive. A 32768-byte thumbnail, a 512-char title, a 1024-char
        // description or a 64-char tag passes; one more fails.
        if (mediaMessage.thumbData != null && mediaMessage.thumbData.length > 32768) {
            AppLog.log("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, thumbData is invalid", null);
            return false;
        }
        if (mediaMessage.title != null && mediaMessage.title.length() > 512) {
            AppLog.log("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, title is invalid", null);
            return false;
        }
        if (mediaMessage.description != null && mediaMessage.description.length() > 1024) {
            AppLog.log("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, description is invalid", null);
            return false;
        }
        if (mediaMessage.mediaObject == null) {
            AppLog.log("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, mediaObject is null", null);
            return false;
        }
        if (mediaMessage.mediaTagName != null && mediaMessage.mediaTagName.length() > 64) {
            AppLog.log("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, mediaTagName is too long", null);
            return false;
        }
        // The object checks its own fields only after every shared limit has passed.
        return mediaMessage.mediaObject.checkArgs();
    }

    @Override
    public void toBundle(Bundle bundle) {
        // Throws NullPointerException if mediaMessage was set to null; the constructor always
        // assigns one.
        MediaMessage mediaMessage = this.mediaMessage;
        // Fields are collected in a separate Bundle, then copied into the caller's with putAll,
        // which overwrites any keys already present there.
        Bundle bundle2 = new Bundle();
        bundle2.putInt("_wxobject_sdkVer", mediaMessage.sdkVersion);
        bundle2.putString("_wxobject_title", mediaMessage.title);
        bundle2.putString("_wxobject_description", mediaMessage.description);
        bundle2.putByteArray("_wxobject_thumbdata", mediaMessage.thumbData);
        if (mediaMessage.mediaObject != null) {
            // The class name becomes the identifier with modelmsg mapped to openapi, which the
            // constructor undoes on read.
            String path = mediaMessage.mediaObject.getClass().getName();
            if (path.length() == 0) {
                AppLog.log("MicroMsg.SDK.WXMediaMessage", "pathNewToOld fail, newPath is null", null);
            } else {
                path = path.replace("com.tencent.mm.sdk.modelmsg", "com.tencent.mm.sdk.openapi");
            }
            bundle2.putString("_wxobject_identifier_", path);
            mediaMessage.mediaObject.writeToBundle(bundle2);
        }
        // The tag is written after the object's own data, so it wins if the object used the same
        // key.
        bundle2.putString("_wxobject_mediatagname", mediaMessage.mediaTagName);
        // Base fields go into the same inner Bundle, so the merged result also carries command
        // type 4.
        super.toBundle(bundle2);
        bundle.putAll(bundle2);
    }
}
