package cc.ralveria.base.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One helper for qreader.db at version 1. Because onUpgrade is empty, raising the version leaves
 * existing tables as they are.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "qreader.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // A helper built for another application context is replaced, so callers share one helper
        // per application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // Always opens the writable database; on first open this creates the tables.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names, spellings included, are used by queries elsewhere, e.g. bookid,
        // lastopentime and _id in the shelf query.
        db.execSQL("CREATE TABLE book(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, bookname TEXT, author TEXT,"
                + " bookpublish TEXT, describe TEXT, bookpath TEXT, coverpath TEXT, coverurl TEXT, chapurl TEXT,"
                + " booktype INTEGER, booktype2 TEXT, booktype3 TEXT, filetype INTEGER, hasupdate INTEGER,"
                + " finshflag INTEGER, lastopentime INTEGER, addtime INTEGER, words INTEGER, chapidlast INTEGER,"
                + " exr1 TEXT, exr2 TEXT, exr3 TEXT, exr4 TEXT, exr5 TEXT, exr6 TEXT)");
        db.execSQL("CREATE TABLE book_lastread(book_id TEXT,"
                + " chap_file_name TEXT, chap_name TEXT, chapter_id INTEGER, last_offset INTEGER, up_time INTEGER)");
        db.execSQL("CREATE TABLE user_info(user_id TEXT, user_status INTEGER,"
                + " user_name TEXT, user_pwd TEXT, user_url TEXT, gender INTEGER, age INTEGER, user_level INTEGER,"
                + " phone TEXT, email TEXT, qq TEXT, wchat TEXT, isvip INTEGER, vip_expire_date TEXT,"
                + " vip_remain_date INTEGER, goldcoin1 INTEGER, goldcoin2 INTEGER, is_lqjb INTEGER, lqjb_num INTEGER,"
                + " create_time TEXT, add_time TEXT, update_time TEXT,"
                + " exr1 TEXT, exr2 TEXT, exr3 TEXT, exr4 TEXT, exr5 TEXT, exr6 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
