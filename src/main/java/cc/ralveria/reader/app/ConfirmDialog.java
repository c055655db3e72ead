/*
 * Shows a confirmation dialog with a message and up to two buttons, built from the dialog_wxts
 * layout found by resource name. onCreate sets the layout, then initViews fills the texts and
 * hides any button without text, then bindListeners routes both buttons to onClick. onClick
 * dismisses the dialog and then calls the matching listener if one was given. Each time the window
 * gains focus, its size is limited relative to the screen.
 */
package cc.ralveria.reader.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;

public class ConfirmDialog extends AlertDialog implements View.OnClickListener {
    private View.OnClickListener cancelListener;
    private TextView cancelButton;
    private String cancelText;
    private View.OnClickListener okListener;
    private String message;
    private TextView messageView;
    private TextView okButton;
    private String okText;

    /**
     * Either text may be empty to hide its button, and either listener may be null, in which case
     * the button only dismisses; isCancelable decides whether the back key can close the dialog.
     */
    public ConfirmDialog(Context context, String message, boolean isCancelable, String okText, String cancelText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context);
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        setCancelable(isCancelable);
        // The feature must be requested before content is set, so it stays in the constructor
        // rather than onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background with an empty drawable, so only the layout's own
        // background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Needs initViews to have run first; otherwise the button fields are still null.
     */
    public void bindListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void initViews() {
        cancelButton = findViewById(ResourceUtils.getResourceId(getContext(), "id", "tvCancle"));
        okButton = findViewById(ResourceUtils.getResourceId(getContext(), "id", "tvOK"));
        TextView titleView = findViewById(ResourceUtils.getResourceId(getContext(), "id", "tvTitle"));
        messageView = findViewById(ResourceUtils.getResourceId(getContext(), "id", "tvMsg"));
        if (TextUtils.isEmpty(okText)) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setText(okText);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
        }
        messageView.setText(message);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismissal happens before the listener, so the listener runs with this dialog already
        // closed.
        if (id == cancelButton.getId()) {
            dismiss();
            if (cancelListener == null) {
                return;
            }
            cancelListener.onClick(view);

        } else if (id == okButton.getId()) {
            dismiss();
            if (okListener == null) {
                return;
            }
            okListener.onClick(view);

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceUtils.getResourceId(getContext(), "layout", "dialog_wxts"));
        // The order matters: the views exist only after setContentView, and the listeners need the
        // fields that initViews sets.
        initViews();
        bindListeners();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, not just once, so the size is applied again whenever the
        // dialog regains focus.
        if (!hasFocus) {
            return;
        }
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        int height = window.getDecorView().getHeight();
        final double H_RATIO = 0.6d;
        // Example: on a 1080×1920 screen the cap is 1152 px, so a 1300 px decor height is cut to
        // 1152 while a 900 px one keeps its height; the width becomes 864 px.
        if (height >= ((int) (dm.heightPixels * H_RATIO))) {
            // 如果高度大于是屏幕高度的60%;则设置一个高度
            lp.height = (int) (dm.heightPixels * H_RATIO); // 高度设置为屏幕的60%
        }
        lp.width = (int) (dm.widthPixels * 0.8d); // 宽度设置为屏幕的80%
        window.setAttributes(lp);
    }


}
