/*
 * Taps on the row's keyWord1 view send its current text to the adapter's listener.
 */
package cc.ralveria.reader.search.searhrersult;

class Keyword1ClickListener extends KeywordClickListener {

    Keyword1ClickListener(SearchResultAdapter adapter, SearchResultAdapter.ViewHolder holder) {
        super(adapter, holder.keyWord1);
    }
}
