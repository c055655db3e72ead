package cc.ralveria.reader.search.searhrersult;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchResultActivity activity;

    SearchEditorActionListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // 3 is the IME search action. The event is consumed even when the box is empty, so no
        // search runs then.
        if (actionId == 3) {
            if (!TextUtils.isEmpty(this.activity.searchEdit.getText())) {
                this.activity.search(this.activity.searchEdit.getText().toString().trim());
            }
            handled = true;
        }
        return handled;
    }
}
