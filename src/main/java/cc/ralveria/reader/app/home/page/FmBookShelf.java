package cc.ralveria.reader.app.home.page;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.BookShelfAdapter;
import cc.ralveria.reader.app.BookTasks;
import cc.ralveria.reader.app.QReaderHomeActivity;
import cc.ralveria.reader.app.home.clipboard_books.ClipboardActivity;
import cc.ralveria.reader.bean.ClipboardBookInfo;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderBookLastRead;
import cc.ralveria.reader.reader.HReaderBookActivity;
import cc.ralveria.reader.res.ResourceUtils;

import java.util.ArrayList;

/**
 * Shelf tab: saved books with read progress and update badge, reloaded whenever the shelf comes to the front.
 * A tap reads on where the book was left, a long press offers deletion; shelf books are checked for
 * updates once, and new clipboard text that names books opens the clipboard screen.
 */
public class FmBookShelf extends Fragment {

    private final ArrayList<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>();
    private BookShelfAdapter adapter;
    private BookShelfBoradCastReceiver receiver;
    private boolean updateChecked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId(getContext(), "layout", "fm_bookshelf"), container, false);
        // Adapter messages: what 1 opens the book at position arg1, and what 0 asks to delete it.
        // Positions index the same books list the adapter shows.
        adapter = new BookShelfAdapter(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    openBook(books.get(msg.arg1));
                } else if (msg.what == 0) {
                    confirmDelete(books.get(msg.arg1));
                }
            }
        }, (QReaderHomeActivity) getActivity(), books);
        ((ListView) view.findViewById(ResourceUtils.getResId(getContext(), "id", "lv"))).setAdapter(adapter);

        receiver = new BookShelfBoradCastReceiver(this);
        // Both actions carry the package name as prefix. The receiver treats every action other
        // than change-page as a reload.
        IntentFilter filter = new IntentFilter(getActivity().getPackageName() + "BookShelfBoradCastReceiver_UpdateBookShelf");
        filter.addAction(getActivity().getPackageName() + "BookShelfChangePage");
        // Paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so progress and badges reflect reading done in other screens.
        reloadBookList();
        checkClipboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    void reloadBookList() {
        BookTasks.queryBooks(getActivity(), new BookTasks.QueryBookCallback() {
            @Override
            public void result(ArrayList<QReaderBookInfo> list) {
                // Refilled in place because the adapter holds this same list.
                books.clear();
                books.addAll(list);
                adapter.notifyDataSetChanged();
                // The update check runs once per fragment, on the first non-empty load. Its
                // completion reloads the list to show the new badges.
                if (!updateChecked && !list.isEmpty()) {
                    // Set before the check starts so the reload it triggers does not check again.
                    updateChecked = true;
                    BookTasks.checkBookUpdates(getActivity(), list, new BookTasks.CheckUpdateCallback() {
                        @Override
                        public void onCompleted() {
                            reloadBookList();
                        }
                    });
                }
            }
        });
    }

    void onBookDeleted() {
        ((QReaderHomeActivity) getActivity()).showShort("已从书架删除");
    }

    private void openBook(QReaderBookInfo book) {
        QReaderBookLastRead lastRead = ReaderUtils.queryLastRead(book.mBookId);
        // With no saved position the book starts at its first chapter, offset 0.
        if (lastRead == null) {
            HReaderBookActivity.start(getActivity(), book, book.mBookId, book.mStartChapId, null, 0);
        } else {
            HReaderBookActivity.start(getActivity(), book, book.mBookId, lastRead.mChapId, lastRead.mChapName,
                    lastRead.mLastOffSet);
        }
    }

    private void confirmDelete(final QReaderBookInfo book) {
        ((QReaderHomeActivity) getActivity()).showWxtsDialog("确定要把《" + book.mBookName + "》移出书架吗?", true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs in the background; BookShelfListener gets the callback.
                        BookTasks.deleteBook(book.mBookId, getActivity(), new BookShelfListener(FmBookShelf.this));
                    }
                }, null);
    }

    /**
     * Clipboard text not seen before is sent to the server; the books it names open the clipboard
     * screen.
     */
    private void checkClipboard() {
        ClipData clip = ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // Only the first clip item is used; coerceToText turns non-text items into text.
        String text = String.valueOf(clip.getItemAt(0).coerceToText(getActivity()));
        if (TextUtils.isEmpty(text) || text.equals(AppPrefs.getDefaultString("clipboard_text", ""))) {
            return;
        }
        // Stored before the request, so the same text is sent only once even if the request fails
        // or finds nothing.
        AppPrefs.putDefaultString("clipboard_text", text);
        BookTasks.findClipboardBooks(getActivity(), text, new BookTasks.ClipboardBooksCallback() {
            @Override
            public void result(ArrayList<ClipboardBookInfo> list) {
                // A failed request (null) or an empty list opens nothing.
                if (list != null && !list.isEmpty()) {
                    ClipboardActivity.start(getActivity(), list);
                }
            }
        });
    }

    static class BookShelfBoradCastReceiver extends BroadcastReceiver {
        final FmBookShelf shelf;

        BookShelfBoradCastReceiver(FmBookShelf shelf) {
            this.shelf = shelf;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The change-page action switches the page; any other action reloads the shelf.
            if ((context.getPackageName() + "BookShelfChangePage").equals(intent.getAction())) {
                shelf.getActivity().runOnUiThread(new PageIndexSwitchTask(this, intent));
            } else {
                shelf.getActivity().runOnUiThread(new BookShelfReloadTask(this));
            }
        }
    }
}
