/*
 * Taps on the row's keyWord2 view send its current text to the adapter's listener.
 */
package cc.ralveria.reader.search.searhrersult;

class Keyword2ClickListener extends KeywordClickListener {

    Keyword2ClickListener(SearchResultAdapter adapter, SearchResultAdapter.ViewHolder holder) {
        super(adapter, holder.keyWord2);
    }
}
