package cc.ralveria.reader.search.searhrersult;

import android.view.View;

class Keyword3ClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final SearchResultAdapter.ViewHolder holder;

    Keyword3ClickListener(SearchResultAdapter adapter, SearchResultAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onKeywordClick(holder.keyWord3.getText().toString());
        }
    }
}
