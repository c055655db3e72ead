/*
 * Shows each entry of the app's mall module list as one row of a book list; a tap on a row opens
 * that book's detail page, and the search view opens the search screen. onResume fills the list
 * every time it runs: from the module list the application already holds, or through the
 * application's refresh when it holds none, whose listener then calls showModules. showModules
 * rebuilds the books list in place and notifies the adapter, which was built on that same list, so
 * rows and taps always index the same data.
 */
package cc.ralveria.reader.app.home.page.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderModuleInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;
import cc.ralveria.reader.search.SearchActivity;

import java.util.ArrayList;

/**
 * The books of the app's mall modules, in module order, read again whenever the mall comes to the
 * front (fetched first when the app holds none yet); a tap opens the book's detail.
 */
public class FmBookMall extends Fragment {

    /**
     * Shared with the adapter by reference. It is cleared and refilled in place and never
     * replaced, so the adapter always sees the current rows.
     */
    private final ArrayList<QReaderBookInfo> books = new ArrayList<>();
    private BookListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId(getContext(), "layout", "fm_bookmall"), container, false);
        adapter = new BookListAdapter(getContext(), books);
        ListView listView = view.findViewById(ResourceUtils.getResId(getContext(), "id", "lvMall"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes books directly, so row n opens books[n] with its id and name.
                // The empty strings and "1" are fixed arguments of the detail launch.
                BookInfoActivity.starActivity(getActivity(), books.get(position).mBookId, "", "1", "", books.get(position).mBookName);
            }
        });
        view.findViewById(ResourceUtils.getResId(getContext(), "id", "fvSearch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startSearchActivity(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null list means the application has no modules yet. refresh gets a listener that fills
        // the rows once the modules arrive.
        if (QReaderApplication.instance.getModuleList() == null) {
            QReaderApplication.instance.refresh(new MallDataLoader.ModuleListListener() {
                @Override
                public void result(ArrayList<QReaderModuleInfo> list) {
                    showModules(list);
                }
            });
        } else {
            showModules(QReaderApplication.instance.getModuleList());
        }
    }

    /**
     * list must not be null. Each module entry becomes a bare book that carries only linkId as its
     * id and title as its name. For example, two entries yield two rows in the same order.
     */
    private void showModules(ArrayList<QReaderModuleInfo> list) {
        books.clear();
        for (QReaderModuleInfo info : list) {
            QReaderBookInfo book = new QReaderBookInfo();
            book.mBookId = info.linkId;
            book.mBookName = info.title;
            books.add(book);
        }
        adapter.notifyDataSetChanged();
    }
}
