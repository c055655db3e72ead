/*
 * Checks that the API message classes carry their fields through an Android Bundle. Each test
 * fills a Bundle by hand with the keys the classes read, builds a message from it, writes it to a
 * second Bundle with toBundle, and reads that back. A media request names its payload class by its
 * full class name in the bundle, so the nested Emoji type gives it a concrete class to create and
 * fill. Robolectric supplies a working Bundle off the device.
 */
package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.api.message.AuthRequest;
import app.api.message.LaunchRequest;
import app.api.message.MediaMessage;
import app.api.message.MediaMessageRequest;
import app.api.message.ResultRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiMessagesTest {

    /**
     * Minimal media payload that keeps one string under its own bundle key and passes checkArgs
     * only when that string is set. The tests reach it by its class name, not by reference.
     */
    public static class Emoji implements MediaMessage.MediaObject {
        public String data;

        public int type() {
            return 8;
        }

        public boolean checkArgs() {
            return data != null;
        }

        public void writeToBundle(Bundle bundle) {
            bundle.putString("_emoji_data", data);
        }

        public void readFromBundle(Bundle bundle) {
            data = bundle.getString("_emoji_data");
        }
    }

    /**
     * Builds an input bundle with the given command type and fixed transaction and open-id values,
     * which each round trip then expects to read back.
     */
    private static Bundle base(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("_wxapi_command_type", type);
        bundle.putString("_wxapi_basereq_transaction", "t1");
        bundle.putString("_wxapi_basereq_openid", "o1");
        return bundle;
    }

    @Test
    public void requestsRoundTripThroughABundle() {
        Bundle auth = new Bundle();
        new AuthRequest(base(3)).toBundle(auth);
        AuthRequest back = new AuthRequest(auth);
        // The bundle auth started empty, so toBundle must have written the type 3 that base put
        // into the input.
        assertEquals(3, auth.getInt("_wxapi_command_type"));
        assertEquals("t1", back.transaction);
        assertEquals("o1", back.openId);
        assertEquals("o1", new LaunchRequest(base(6)).openId);

        Bundle in = base(4);
        in.putString("_wxobject_title", "title");
        in.putByteArray("_wxobject_thumbdata", new byte[] {1, 2});
        in.putString("_wxobject_identifier_", Emoji.class.getName());
        in.putString("_emoji_data", "smile");
        Bundle out = new Bundle();
        new MediaMessageRequest(in).toBundle(out);
        MediaMessageRequest media = new MediaMessageRequest(out);
        assertEquals("title", media.mediaMessage.title);
        assertArrayEquals(new byte[] {1, 2}, media.mediaMessage.thumbData);
        assertEquals("smile", ((Emoji) media.mediaMessage.mediaObject).data);
        assertEquals("t1", media.transaction);
        assertTrue(media.checkArgs());
    }

    @Test
    public void mediaRequestChecksItsArguments() {
        Bundle in = base(4);
        in.putString("_wxobject_identifier_", Emoji.class.getName());
        in.putString("_emoji_data", "smile");
        assertFalse("an emoji needs a thumbnail", new MediaMessageRequest(in).checkArgs());
        // A 32769-byte thumbnail is expected to fail checkArgs as too large, even though a
        // thumbnail is now present.
        in.putByteArray("_wxobject_thumbdata", new byte[32769]);
        assertFalse("thumbnail too large", new MediaMessageRequest(in).checkArgs());
        // An unknown class name is expected to leave the message with a null payload rather than
        // throw.
        in.putString("_wxobject_identifier_", "no.such.Type");
        assertNull(new MediaMessageRequest(in).mediaMessage.mediaObject);
    }

    @Test
    public void resultResponseRoundTripsThroughABundle() {
        Bundle in = new Bundle();
        in.putInt("_wxapi_baseresp_errcode", -2);
        in.putString("_wxapi_baseresp_errstr", "cancel");
        in.putString("_wxapi_baseresp_transaction", "t2");
        ResultRequest result = new ResultRequest(in);
        Bundle out = new Bundle();
        result.toBundle(out);
        ResultRequest back = new ResultRequest(out);
        // The input bundle held no command type, yet the written one is 2, so the response class
        // supplies its own type when writing.
        assertEquals(2, out.getInt("_wxapi_command_type"));
        assertEquals(-2, back.errCode);
        assertEquals("cancel", back.errStr);
        assertEquals("t2", back.transaction);
    }
}
