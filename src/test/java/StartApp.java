import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerRule;

/**
 * The start command (see README): starts the stand-in book server on the port of the qreader.server setting
 * (the pom sets it before the app loads), then runs the app under Robolectric from
 * the manifest's launcher activity, twice (a first run and a second start), following each activity that
 * comes to the front and printing it with its visible texts, until the app settles or a time limit passes.
 * On the sex choice screen it taps the first picture, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on " + ServerRule.start());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest asks for, so no permission prompt stops the flow.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The second run starts with whatever stored state the first one left behind.
        for (int run = 1; run <= 2; run++) {
            System.out.println("=== start " + run);
            follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
    }

    private void follow(Intent next) throws Exception {
        // The limit per run comes from the start.seconds property, 60 seconds by default.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 60) * 1000;
        long quiet = System.currentTimeMillis();
        Activity front = null;
        Dialog dialog = null;
        boolean tapped = false;
        // Stops at the limit, or after 8 seconds with no new activity or dialog.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 8000) {
            if (next != null) {
                // An intent with no component is only printed; the front activity stays as it was.
                if (next.getComponent() == null) {
                    System.out.println("-> intent " + next);
                } else {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // setup() takes the activity through create, start and resume before its texts
                    // are printed.
                    front = Robolectric.buildActivity(type, next).setup().get();
                    // Each newly arrived activity may be tapped once.
                    tapped = false;
                    print(front.getClass().getName(), front.getWindow().getDecorView());
                }
                next = null;
                quiet = System.currentTimeMillis();
            }
            // Runs 100 ms of the main looper's posted and delayed work; the real sleep gives
            // background threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Null when nothing new was started.
            next = shadowOf(app).getNextStartedActivity();
            Dialog shown = ShadowDialog.getLatestDialog();
            // Only a newly shown dialog is printed, and it resets the quiet timer.
            if (shown != null && shown != dialog && shown.isShowing()) {
                dialog = shown;
                print("dialog", shown.getWindow().getDecorView());
                quiet = System.currentTimeMillis();
            }
            // Taps once per arrival at the sex choice screen, and only when the view exists.
            if (front != null && !tapped && front.getClass().getSimpleName().equals("QReaderSelectSexAct")) {
                tapped = true;
                View man = front.findViewById(front.getResources().getIdentifier("imgMan", "id", app.getPackageName()));
                if (man != null) {
                    System.out.println("(tap imgMan)");
                    man.performClick();
                }
            }
        }
    }

    private static void print(String name, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[" + name + "] " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are left out.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit texts are TextViews too, so their labels are collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
