package cc.ralveria.reader.search.searhrersult;

import android.view.View;
import android.widget.TextView;

/**
 * Hands the text of one of a row's keyword views to the adapter's keyword listener, when it has one.
 */
class KeywordClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    /**
     * The text is read at click time, so the view's current text is what gets sent.
     */
    final TextView keyword;

    KeywordClickListener(SearchResultAdapter adapter, TextView keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onKeywordClick(keyword.getText().toString());
        }
    }
}
