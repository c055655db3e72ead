/*
 * Reacts to a keyword tag tapped in the result list. A different keyword becomes the activity's
 * keyword, is written into the search box with the cursor at its end, and starts a new search.
 */
package cc.ralveria.reader.search.searhrersult;

class KeywordClickHandler implements SearchResultAdapter.OnKeywordClickListener {
    final SearchResultActivity activity;

    KeywordClickHandler(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeywordClick(String str) {
        // Tapping the keyword already searched does nothing, so the same search is not repeated.
        if (!this.activity.keyword.equals(str)) {
            this.activity.keyword = str;
            this.activity.searchEdit.setText(this.activity.keyword);
            this.activity.searchEdit.setSelection(this.activity.keyword.length());
            this.activity.search(this.activity.keyword);
        }
    }
}
