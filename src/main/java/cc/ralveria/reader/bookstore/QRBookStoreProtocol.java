/*
 * Each public parser hands its body to one generic parse step, which reads the status field and
 * converts the data field with Gson into the requested type. The info and search parsers use the
 * same bean and differ only in name.
 */
package cc.ralveria.reader.bookstore;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderChapPayStatus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parses the server's book answers {"status":0,"msg":…,"data":…} whose data carries the beans'
 * fields; null when the body is empty or invalid or the status is not 0.
 */
public class QRBookStoreProtocol {

    public static QReaderBookInfo parserJson2BookInfoFromInfo(String json) {
        return parse(json, QReaderBookInfo.class);
    }

    public static QReaderBookInfo parserJson2BookInfoFromSearch(String json) {
        return parse(json, QReaderBookInfo.class);
    }

    public static ArrayList<QReaderBookInfo> parserJson2BookList(String json) {
        return parse(json, new TypeToken<ArrayList<QReaderBookInfo>>() {}.getType());
    }

    public static QReaderChapPayStatus parserJson2PayStatus(String json) {
        return parse(json, QReaderChapPayStatus.class);
    }

    /**
     * T is not checked against type, so the caller must pass a type that matches what it assigns
     * the result to. A null or non-JSON body throws inside the try and ends in null.
     */
    private static <T> T parse(String json, Type type) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.optInt("status", -1) == 0) {
                // A missing data field becomes an empty string, which Gson reads as null.
                return new Gson().fromJson(obj.optString("data", ""), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
