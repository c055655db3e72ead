/*
 * Finds a view in the activity by resource type and name, resolving the id at runtime through
 * ResourceUtils.
 */
package core.ui.view.util;

import android.app.Activity;
import android.view.View;

import cc.ralveria.reader.res.ResourceUtils;

public class ViewFinder {

    public static View findView(Activity activity, String type, String name) {
        return activity.findViewById(ResourceUtils.getResId(activity, type, name));
    }
}
