package cc.ralveria.reader.search.searhrersult;

import android.view.View;

class Keyword1ClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final SearchResultAdapter.ViewHolder holder;

    Keyword1ClickListener(SearchResultAdapter adapter, SearchResultAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onKeywordClick(holder.keyWord1.getText().toString());
        }
    }
}
