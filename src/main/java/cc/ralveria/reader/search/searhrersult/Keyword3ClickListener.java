/*
 * Taps on the row's keyWord3 view send its current text to the adapter's listener.
 */
package cc.ralveria.reader.search.searhrersult;

class Keyword3ClickListener extends KeywordClickListener {

    Keyword3ClickListener(SearchResultAdapter adapter, SearchResultAdapter.ViewHolder holder) {
        super(adapter, holder.keyWord3);
    }
}
