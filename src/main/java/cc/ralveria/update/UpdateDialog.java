/*
 * Shows the update prompt with the version notes as a list. When the update button is pressed, it
 * swaps the buttons for a progress readout and starts the download through UpdateManager. Views
 * are looked up by resource name through ResourceUtils after onCreate sets the layout, so
 * initViews and bindListeners only work from that point on. DownloadHandler later writes progress
 * into this dialog through setProgress and dismisses it when the APK is ready.
 */
package cc.ralveria.update;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.bean.Version;
import cc.ralveria.reader.widget.FontView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 * 升级Dialog对话框
 **/
public class UpdateDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Source of the release notes listed by initViews.
     */
    private Version version;

    /**
     * Must be a DownloadClickAction or null: the interface declares no methods, so onClick casts
     * it to reach the directory, context and version.
     */
    private UpdateDialogListener listener;
    private TextView cancelButton;
    private TextView updateButton;
    private TextView progressText;
    private ListView listView;
    private UpdateInfoAdapter adapter;
    private FontView downloadView;
    private LinearLayout buttonLayout;
    private RelativeLayout progressLayout;
    private TextView loadingText;



    // 回调对象，点击时按 DownloadClickAction 处理
    public interface UpdateDialogListener {
    }

    public UpdateDialog(Context context, Version version, UpdateDialogListener listener) {
        super(context);
        this.version = version;
        this.listener = listener;
        // Requested in the constructor because a window feature must be set before onCreate
        // installs the content view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }


    public void initViews(){
        listView = (ListView)findViewById(ResourceUtils.getIdentifier(getContext(),"id","lv"));
        cancelButton = (TextView)findViewById(ResourceUtils.getIdentifier(getContext(),"id","tvCancle"));
        updateButton = (TextView) findViewById(ResourceUtils.getIdentifier(getContext(),"id","tvUpData"));
        progressText = (TextView)findViewById(ResourceUtils.getIdentifier(getContext(),"id","tvProgress"));
        progressLayout = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(getContext(),"id","rlProgress"));
        downloadView = (FontView) findViewById(ResourceUtils.getIdentifier(getContext(),"id","fvDown"));
        buttonLayout = (LinearLayout) findViewById(ResourceUtils.getIdentifier(getContext(),"id","llButton"));
        loadingText = (TextView) findViewById(ResourceUtils.getIdentifier(getContext(),"id","tvLoading"));
        ArrayList<String> array=new ArrayList<>();
        // Notes arrive as one string with <abc> between entries, and each entry becomes a list
        // row; with no notes, a single default prompt is shown.
        if(!TextUtils.isEmpty(version.info)) {
            array.addAll(Arrays.asList(version.info.split("<abc>")));
        } else {
            array.add("检测到最新版本Apk，是否更新？");
        }
        adapter=new UpdateInfoAdapter(getContext(),array);
        listView.setAdapter(adapter);
    }
    public void setProgress(String content){
        // Receives the digits built by DownloadHandler, for example 50, and shows 50%.
        progressText.setText(content+"%");
    }

    public void bindListeners(){
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(getContext(),"layout","dialog_updata"));
        initViews();
        bindListeners();

    }
    @Override
    public void onClick(View v) {
        // Cancel closes the dialog, then lets the listener drop UpdateManager's reference to it.
        if(v.getId() == cancelButton.getId()) {
            dismiss();
            if(listener != null) ((DownloadClickAction) listener).onCancelButtonClick(this);

        } else if(v.getId() == updateButton.getId()) {
            // The progress views replace the download icon and buttons before any check runs, so
            // they are what shows just before a failed check dismisses the dialog.
            downloadView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            if(listener != null) {
                DownloadClickAction action = (DownloadClickAction) listener;
                // 首先判断SD卡是否存在
                if(action.baseDir.equals("-1")) {
                    Toast.makeText(action.context, "未识别到SD卡，下载失败！", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }

                int permissionCheck1 = ContextCompat.checkSelfPermission(action.context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheck2 = ContextCompat.checkSelfPermission(action.context,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                // The download starts only when both the write and read storage permissions are
                // granted; any other combination falls through to the toast and dismissal.
                if(permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
                    QReaderApplication.instance.getPackageManager();
                    if(permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                        AppPrefs.logDebug("TAG","APK Url = " + action.version.getDownloadUrl());
                        // Returning keeps the dialog open, so DownloadHandler can update it and
                        // later close it.
                        UpdateManager.startDownload(action.version.getDownloadUrl(), action.context, action.baseDir);
                        return;
                    }
                }
                Toast.makeText(action.context, "未获取存储权限", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            Window w = getWindow();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = w.getAttributes();
            // Height is capped at 60% of the screen only when the content reaches that size, and
            // width is always set to 80%. On a 1080x1920 screen, a tall dialog becomes 1152 high
            // and any dialog becomes 864 wide.
            if(w.getDecorView().getHeight() >= (int)(dm.heightPixels * 0.6)) {
                lp.height = (int)(dm.heightPixels * 0.6);
            }
            lp.width = (int)(dm.widthPixels * 0.8);
            w.setAttributes(lp);
        }
    }
}
