// Stand-in for android.support.multidex.MultiDex: nothing to do, the platform (API 21+) loads every dex file.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
