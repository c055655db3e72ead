/*
 * Screen for reporting a problem with one chapter. launch passes book and chapter data in the
 * intent, and onCreate shows the chapter name and fills a grid with seven fixed error types.
 * Tapping a type makes it the only selected one and shows the text box for the seventh. Submitting
 * maps the selected title to a numeric type. It then hands bookId, type, content and chapter id to
 * SubmitReportRunnable on a new thread, with a ReportErrorCallback for the result.
 */
package cc.ralveria.reader.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.base.util.StatusBarHelper;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.ReportError;
import cc.ralveria.reader.widget.HReaderGridView;

import java.util.ArrayList;

public class ReportErrorActivity extends QReaderBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout backLayout;
    private TextView titleView;
    private HReaderGridView gridView;
    private ReportErrorAdapter errorAdapter;
    /**
     * Grid positions index straight into this list, so its order decides which position is the
     * free-text type.
     */
    private ArrayList<ReportError> errorTypes = new ArrayList<>();

    private String bookId, chapterName;
    private int chapterId;

    /**
     * Null until the user taps a type; submit is refused while it is null.
     */
    private ReportError selectedError;

    private LinearLayout inputLayout;
    private TextView submitView, chapterNameView;
    private EditText contentEdit;
    TextView numsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_report_error"));
        StatusBarHelper.apply(this);
        int ll=ResourceUtils.getResourceId(getApplicationContext(),"id","ll");
        setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), findViewById(ll));
        backLayout = fView("hreader_ll_back");
        inputLayout = fView("llInput");
        titleView = fView("hreader_tv_title");
        submitView = fView("tvSub");
        chapterNameView = fView("tvChaptName");
        numsView=fView("tvNums");
        gridView = fView("gv");
        contentEdit = fView("etContent");
        bookId = getIntent().getStringExtra("bookId");
        getIntent().getStringExtra("bookName");
        // 0 when the extra is missing.
        chapterId = getIntent().getIntExtra("chaptId", 0);
        chapterName = getIntent().getStringExtra("chaptName");
        titleView.setText("我要报错");
        chapterNameView.setText(chapterName);

        // Add order fixes grid positions. onClick maps the first six titles to types 1 to 6 and
        // the last to 0, so titles here and there must match exactly.
        errorTypes.add(new ReportError("章节内容空白或缺字"));
        errorTypes.add(new ReportError("章节重复"));
        errorTypes.add(new ReportError("章节顺序错乱"));
        errorTypes.add(new ReportError("缓存失败"));
        errorTypes.add(new ReportError("内容排版混乱"));
        errorTypes.add(new ReportError("更新延迟或断更"));
        errorTypes.add(new ReportError("手动输入"));
        errorAdapter = new ReportErrorAdapter(this, errorTypes);
        gridView.setAdapter(errorAdapter);
        gridView.setFocusable(false);
        // The back area finishes the activity through its own listener.
        backLayout.setOnClickListener(new FinishOnClickListener(this));
        submitView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        contentEdit.addTextChangedListener(new ReportTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == submitView.getId()) {
            if (selectedError == null) {
                showShort("请选择要提交的反馈类型");
                return;
            }
            // Free text is required only for the last type; text of only whitespace counts as
            // empty.
            if (selectedError.title.equals("手动输入") && TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                showShort("请输入反馈内容");
                return;
            }
            showProgressDialog("加载数据...");
            // Chosen by comparing titles; a title matching none of the checks keeps -1.
            int errType = -1;
            String content = selectedError.title;
            if (selectedError.title.equals("章节内容空白或缺字"))
                errType = 1;
            if (selectedError.title.equals("章节重复"))
                errType = 2;
            if (selectedError.title.equals("章节顺序错乱"))
                errType = 3;
            if (selectedError.title.equals("缓存失败"))
                errType = 4;
            if (selectedError.title.equals("内容排版混乱"))
                errType = 5;
            if (selectedError.title.equals("更新延迟或断更"))
                errType = 6;
            if (selectedError.title.equals("手动输入"))
                errType = 0;

            // Type 0 sends the typed text, and every other type sends its title as the content.
            if (errType == 0) {
                content = contentEdit.getText().toString().trim();
            }
            ReportErrorCallback errorCallback = new ReportErrorCallback(ReportErrorActivity.this);
            Thread thread = new Thread(new SubmitReportRunnable(bookId, errType, content, chapterId, ReportErrorActivity.this, errorCallback));
            thread.setName("thread_register_user_info");
            thread.start();
            return;
        }
    }

    public static void launch(Activity context, String bookId, String bookName, int chaptId, String chaptName) {
        Intent intent = new Intent(context, ReportErrorActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("chaptId", chaptId);
        intent.putExtra("chaptName", chaptName);
        context.startActivity(intent);
        // Casts the caller to QReaderBaseActivity to get animation ids, so callers must be of that
        // type; the slide transition is applied right after startActivity.
        ActivityHelper.setTransition(context, ((QReaderBaseActivity) context).fAnimId("hreader_push_left_in"), ((QReaderBaseActivity) context).fAnimId("hreader_push_left_out"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exactly one item ends up marked, so the adapter draws a single highlight after
        // notifyDataSetChanged.
        for (int i = 0; i < errorTypes.size(); i++) {
            if (position == i) {
                errorTypes.get(i).isSelect = true;
            } else {
                errorTypes.get(i).isSelect = false;
            }
        }
        // Position 6 is the last, free-text entry; any other choice hides the input area.
        if (position == 6) {
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.GONE);
        }
        selectedError = errorTypes.get(position);
        errorAdapter.notifyDataSetChanged();
    }
}
