package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.ClassRule;
import org.junit.Test;

import testsupport.ServerRule;

public class UserRoutesTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(new byte[24], "DESede"));
        return c;
    }

    private static JsonObject post(String path, String token) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("qreader.server") + path).openConnection();
        con.setRequestMethod("POST");
        if (token != null) {
            con.setRequestProperty("x-token", token);
        }
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers with the app's x-token (key "") and answers the decrypted "res". */
    private static JsonObject register(String deviceId) throws Exception {
        String token = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE)
                .doFinal(("deviceId=" + deviceId + "&userId=").getBytes(StandardCharsets.UTF_8)));
        JsonObject reply = post("/api/user/register", token);
        assertEquals(0, reply.get("status").getAsInt());
        byte[] res = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(reply.get("res").getAsString()));
        return JsonParser.parseString(new String(res, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String userId(JsonObject res) {
        return res.getAsJsonObject("userInfo").getAsJsonObject("baseInfo").get("userId").getAsString();
    }

    @Test
    public void sameDeviceSameUserNewDeviceNewUser() throws Exception {
        JsonObject first = register("device-a");
        JsonObject again = register("device-a");
        assertEquals(userId(first), userId(again));
        assertEquals(first.get("access_key").getAsString(), again.get("access_key").getAsString());
        assertNotEquals(userId(first), userId(register("device-b")));
    }

    @Test
    public void badTokenIsAnError() throws Exception {
        assertNotEquals(0, post("/api/user/register", "not-a-token").get("status").getAsInt());
        assertNotEquals(0, post("/api/user/register", null).get("status").getAsInt());
    }
}
