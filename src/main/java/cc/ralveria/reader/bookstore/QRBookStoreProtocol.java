package cc.ralveria.reader.bookstore;

import android.text.TextUtils;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderChapPayStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the server's book answers {"status":0,"msg":…,"data":…}; null when the body is empty,
 * invalid or the status is not 0.
 */
public class QRBookStoreProtocol {

    public static QReaderBookInfo parserJson2BookInfoFromInfo(String json) {
        try {
            JSONObject data = data(json).optJSONObject("data");
            return data == null ? null : parseBook(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static QReaderBookInfo parserJson2BookInfoFromSearch(String json) {
        return parserJson2BookInfoFromInfo(json);
    }

    public static ArrayList<QReaderBookInfo> parserJson2BookList(String json) {
        try {
            JSONArray data = data(json).optJSONArray("data");
            if (data == null) {
                return null;
            }
            ArrayList<QReaderBookInfo> list = new ArrayList<QReaderBookInfo>();
            for (int i = 0; i < data.length(); i++) {
                list.add(parseBook(data.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * {"status":1,"res":…,"msg":"2" bought or free | "1" not bought,"bookId":…,"chapterId":…,"isVip":0|1}
     */
    public static QReaderChapPayStatus parserJson2PayStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            QReaderChapPayStatus status = new QReaderChapPayStatus();
            status.mStatus = obj.optInt("status", 0);
            status.mRes = obj.optString("res", "");
            status.msg = obj.optString("msg", "");
            status.mBookId = obj.optString("bookId", "");
            status.mChapId = obj.optInt("chapterId", 1);
            status.mIsVIP = obj.optInt("isVip", 0);
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject data(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        if (obj.optInt("status", -1) != 0) {
            throw new Exception("status " + obj.optInt("status", -1) + " " + obj.optString("msg", ""));
        }
        return obj;
    }

    private static QReaderBookInfo parseBook(JSONObject obj) {
        QReaderBookInfo book = new QReaderBookInfo();
        book.mBookId = obj.optString("bookId", "");
        book.mBookName = obj.optString("bookName", "");
        book.mBookAuthor = obj.optString("author", "");
        book.mBookDes = obj.optString("intro", "");
        book.mCoverURL = obj.optString("cover", "");
        book.mKeyWords = obj.optString("keywords", "");
        book.mWords = obj.optLong("words", 0);
        book.words = obj.optString("words", "");
        book.mFinshFlag = obj.optInt("status", QReaderBookInfo.BOOK_STATUS_LIANZAI);
        book.mBookType = book.mFinshFlag;
        book.bookStatus = obj.optString("bookStatus", "");
        book.mChapIdlast = obj.optInt("lastChapterId", 0);
        book.updateTime = obj.optString("updateTime", "");
        return book;
    }
}
