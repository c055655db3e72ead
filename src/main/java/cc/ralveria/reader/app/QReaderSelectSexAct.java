/*
 * Lets the user pick between two sex codes, QGG and QMM, then saves the choice, applies a theme
 * and closes the screen. selectedSex is the shared state: the image listeners and the static
 * select helpers write it, and confirmSex reads it. The modify_sex extra decides the flow. When
 * false, QGG is preselected and confirming opens the home screen. When true, the stored value is
 * preselected, confirming broadcasts and refreshes instead, and back saves the selection and
 * closes.
 */
package cc.ralveria.reader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.reader.ReaderResources;

import com.tendcloud.tenddata.ac;

import java.util.HashMap;

public class QReaderSelectSexAct extends QReaderBaseActivity {
    /**
     * Null until a select helper runs; confirmSex treats null or empty as no choice.
     */
    @SuppressWarnings("WeakerAccess")
    String selectedSex = null;
    private ImageView manView;
    private ImageView womanView;
    /**
     * Read from the modify_sex extra in onCreate; false when the extra is absent.
     */
    boolean modifySex;

    static void selectMale(QReaderSelectSexAct act) {
        act.selectedSex = "QGG";
    }

    /**
     * 确认所选性别，保存并跳转
     */
    static void confirmSex(QReaderSelectSexAct act) {
        // Example: in modify mode with a stored sex that is neither code, onCreate preselects
        // nothing, so this toast shows. In every other case onCreate has already set a value.
        if (TextUtils.isEmpty(act.selectedSex)) {
            Toast.makeText(act, "请选择您的性别", Toast.LENGTH_LONG).show();
        } else {
            ReaderPreferences.setSex(act.selectedSex);
            String sex = act.selectedSex;
            // Event reporting is wrapped so that an exception there does not stop the theme change
            // and finish below.
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("sex", sex);
                AppPrefs.logDebug("devTest", "onSexClick sex:" + sex);
                ac.a(act, "click_sex", "test", map, com.tendcloud.tenddata.c.d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (act.modifySex) {
                // QMM maps to theme 6; any other value maps to 7.
                if (act.selectedSex.equals("QMM")) {
                    ReaderResources.setSexTheme(6);
                } else {
                    ReaderResources.setSexTheme(7);
                }
                // The broadcast action is the package name followed directly by
                // BalanceBoradCastReceiver, so a receiver must register that exact string.
                act.sendBroadcast(new Intent(act.getPackageName() + "BalanceBoradCastReceiver"));
                QReaderApplication.instance.refresh(null);
            } else {
                if (act.selectedSex.equals("QMM")) {
                    ReaderResources.setSexTheme(6);
                } else {
                    ReaderResources.setSexTheme(7);
                }
                QReaderHomeActivity.start(act);
            }
            // Both branches reach this line, so a confirmed choice always closes this screen.
            act.finish();
        }
    }

    static void selectFemale(QReaderSelectSexAct act) {
        act.selectedSex = "QMM";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("hreader_select_sex_act"));
        setBarColorWithoutMargin(fColor("transparent"));
        manView = fView("imgMan");
        womanView = fView("imgWoman");

        manView.setOnClickListener(new SelectMaleClickListener(this));

        womanView.setOnClickListener(new SelectFemaleClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            modifySex = bundle.getBoolean("modify_sex", false);
        }

        if (modifySex) {
            String sex = ReaderPreferences.getSex();
            if (TextUtils.equals("QGG", sex)) {
                selectMale(this);
            }
            if (TextUtils.equals("QMM", sex)) {
                selectWoman();
            }
        } else {
            selectMale(this);
        }
    }

    private void selectWoman() {
        selectedSex = "QMM";
    }

    public static void start(final Activity activity, boolean modify_sex) {
        Intent intent = new Intent(activity, QReaderSelectSexAct.class);
        intent.putExtra("modify_sex", modify_sex);
        activity.startActivity(intent);
        // Throws ClassCastException unless the caller is a QReaderBaseActivity, whose fAnimId
        // resolves the transition animations.
        QReaderBaseActivity qActivity = ((QReaderBaseActivity) activity);
        ActivityHelper.overrideTransition(activity, qActivity.fAnimId("hreader_push_left_in"),
                qActivity.fAnimId("hreader_push_left_out"));
    }

    @Override
    public void onBackPressed() {
        AppPrefs.logDebug("devTest", "onBackPressed");
        // Outside modify mode back is swallowed. In modify mode it saves the current selection and
        // closes without changing the theme or broadcasting.
        if (modifySex) {
            ReaderPreferences.setSex(selectedSex);
            finish();
        }
    }
}
