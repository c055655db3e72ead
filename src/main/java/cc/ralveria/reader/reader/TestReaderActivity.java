/*
 * Activity that only inflates activity_test_reader and colours the status bar with the app's
 * primary colour, using the view with id ll for the margin.
 */
package cc.ralveria.reader.reader;

import android.os.Bundle;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;

public class TestReaderActivity extends QReaderBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_test_reader"));
        int ll=ResourceUtils.getResourceId(getApplicationContext(),"id","ll");
        setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), findViewById(ll));
    }
}
