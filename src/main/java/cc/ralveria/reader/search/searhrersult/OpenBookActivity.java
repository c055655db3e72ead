/*
 * Base activity for screens that open books. Shelf checks and inserts go to the local store
 * through ReaderUtils. checkBookPayInfo loads the chapter list on a worker thread, picks the
 * chapter and read offset, and checks payment for VIP chapters. Then, on the UI thread, it opens
 * the reader, the purchase page or a no-chapter message via noChapt, noChaptAgain or noChaptError.
 */
package cc.ralveria.reader.search.searhrersult;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.BookUrls;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderBookLastRead;
import cc.ralveria.reader.bean.QReaderChapInfo;
import cc.ralveria.reader.bean.QReaderChapListInfo;
import cc.ralveria.reader.bean.QReaderChapPayStatus;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;
import cc.ralveria.reader.bookstore.QRPurchaseWebActivity;
import cc.ralveria.reader.reader.HReaderBookActivity;

/**
 * Base of the screens that open books: shelf state, add to shelf, and the chapter/pay check that
 * opens the reader or, for a chapter neither free nor bought, the purchase page.
 */
public abstract class OpenBookActivity extends QReaderBaseActivity {

    /**
     * Must be set before a check result arrives; it picks noChaptAgain over noChapt.
     */
    public boolean isFromNoChapt;
    public boolean isFromSearch;

    /**
     * Answers as a string: "1" when the book is in the local store and "0" otherwise.
     */
    public String isExistBookShelf(String bookId) {
        return ReaderUtils.queryBook(bookId) != null ? "1" : "0";
    }

    /**
     * Null books and books already stored are ignored, so a second call for the same id inserts
     * nothing.
     */
    public void add_booktoshelf(QReaderBookInfo bookInfo) {
        if (bookInfo == null || ReaderUtils.queryBook(bookInfo.mBookId) != null) {
            return;
        }
        // A new entry gets the current time as both its add time and its last-open time.
        bookInfo.mAddTime = System.currentTimeMillis();
        bookInfo.mLastOpenTime = bookInfo.mAddTime;
        ReaderUtils.insertBook(bookInfo);
    }

    /**
     * Opens the book at its last read place, else at its first chapter.
     */
    public void checkBookPayInfo(QReaderBookInfo bookInfo) {
        checkBookPayInfo(bookInfo, 0);
    }

    /**
     * @param chapId the chapter to open, 0 for the last read place
     */
    public void checkBookPayInfo(final QReaderBookInfo bookInfo, final int chapId) {
        // Shown on the calling thread; each outcome hides it on the UI thread before acting.
        showProgressDialog("加载数据...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network calls run on this worker thread; the results are copied to final locals
                // for the UI runnable.
                QReaderChapListInfo chapList = QRBookStoreUtils.getChapterList(OpenBookActivity.this, bookInfo.mBookId);
                QReaderChapInfo chap = null;
                int offset = 0;
                boolean paid = false;
                if (ReaderUtils.hasChapters(chapList)) {
                    QReaderBookLastRead lastRead = ReaderUtils.queryLastRead(bookInfo.mBookId);
                    // Chapter choice: a positive chapId wins, then the last-read chapter, then the
                    // book's start chapter. For example, chapId 0 with last read chapter 12 looks
                    // up 12.
                    chap = chapList.getByChapterId(chapId > 0 ? chapId : lastRead != null ? lastRead.mChapId : bookInfo.mStartChapId);
                    // An id missing from the list falls back to the first list entry.
                    if (chap == null) {
                        chap = chapList.getChapterByListId(0);
                    }
                    // The saved offset is restored only when the chosen chapter is the last-read
                    // one; asking for chapter 5 while the last read was 12 starts at offset 0.
                    if (lastRead != null && lastRead.mChapId == chap.getChapId()) {
                        offset = lastRead.mLastOffSet;
                    }
                    // isVIP 0 opens without a pay check; other chapters count as bought only with
                    // mStatus 1 and msg "2", and a null status counts as unpaid.
                    if (chap.getIsVIP() == 0) {
                        paid = true;
                    } else {
                        QReaderChapPayStatus status = QRBookStoreUtils.getChapPayStatus(OpenBookActivity.this, bookInfo.mBookId, chap.getChapId());
                        paid = status != null && status.mStatus == 1 && "2".equals(status.msg);
                    }
                }
                // A null chapter list gives noChaptError; a list without chapters leaves finalChap
                // null and gives a no-chapter message.
                final boolean noAnswer = chapList == null;
                final QReaderChapInfo finalChap = chap;
                final int finalOffset = offset;
                final boolean finalPaid = paid;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (noAnswer) {
                            noChaptError();
                        } else if (finalChap == null) {
                            if (isFromNoChapt) {
                                noChaptAgain();
                            } else {
                                noChapt(bookInfo.mBookName);
                            }
                        } else if (finalPaid) {
                            HReaderBookActivity.start(OpenBookActivity.this, bookInfo, bookInfo.mBookId,
                                    finalChap.getChapId(), finalChap.getChapName(), finalOffset);
                        } else {
                            // Unpaid chapters open the order page with bookId and chapterId query
                            // parameters.
                            QRPurchaseWebActivity.starActivity(OpenBookActivity.this, BookUrls.ORDER_URL + "?bookId="
                                    + bookInfo.mBookId + "&chapterId=" + finalChap.getChapId(), bookInfo.mBookName);
                        }
                    }
                });
            }
        }).start();
    }
}
