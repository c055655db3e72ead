/*
 * Supplies one cell per book for an AdapterView, showing the book name and its cover loaded
 * through Picasso. getView inflates a layout found by name at runtime, or reuses a recycled view
 * through the ViewHolder kept in its tag. It builds each cover URL from the book's cover field, or
 * from the book id when that field is empty.
 */
package cc.ralveria.reader.bookstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.app.home.page.mall.img.CornerTransform;
import cc.ralveria.reader.bean.QReaderBookInfo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterBookInfoHot extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount reports zero when it is null.
     */
    private ArrayList<QReaderBookInfo> list;

    private Context context;

    public AdapterBookInfoHot(Context context, ArrayList<QReaderBookInfo> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are tied to list order rather than to a book.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh view pays for the layout and view-id lookups by name; a recycled view gets
        // its cached holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int idLayout = ResourceUtils.getResId(context, "layout", "item_book_info_hot");
            convertView = LayoutInflater.from(context).inflate(idLayout, null);
            viewHolder.imgBook = convertView.findViewById(ResourceUtils.getResId(context, "", "imgBook"));
            viewHolder.tvName = convertView.findViewById(ResourceUtils.getResId(context, "", "tvName"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String urlImg;
        QReaderBookInfo bookinfo = list.get(i);
        viewHolder.tvName.setText(bookinfo.mBookName);
        // An empty cover field falls through to the URL built from the book id at the bottom.
        if (!TextUtils.isEmpty(bookinfo.mCoverURL)) {
            // This rewrites the field on the shared bean, so later reads of the same book see the
            // shortened path, e.g. "/a/thumb/b.jpg" becomes "/a/b.jpg".
            if (bookinfo.mCoverURL.contains("/thumb")) {
                bookinfo.mCoverURL = bookinfo.mCoverURL.replace("/thumb", "");
            }
            if (bookinfo.mCoverURL.startsWith("http")) {
                if (!bookinfo.mCoverURL.contains("")) {
                    urlImg = ApiUrls.getCoverUrl(bookinfo.mBookId);
                } else {
                    bookinfo.mCoverURL = bookinfo.mCoverURL.substring(bookinfo.mCoverURL.indexOf(""));
                    urlImg = (bookinfo.mCoverURL.startsWith("/") ? QReaderApplication.instance.getImageUrl() : QReaderApplication.instance.getImageUrl() + "/") + bookinfo.mCoverURL;
                }
            } else {
                // A relative path is joined to the app's image base, adding a slash only when the
                // path lacks one: "c/b.jpg" gives base + "/c/b.jpg", and "/c/b.jpg" gives base +
                // "/c/b.jpg".
                urlImg = (bookinfo.mCoverURL.startsWith("/") ? QReaderApplication.instance.getImageUrl() : QReaderApplication.instance.getImageUrl() + "/") + bookinfo.mCoverURL;
            }
        } else {
            urlImg = ApiUrls.getCoverUrl(bookinfo.mBookId);
        }
        // The same drawable serves as placeholder while loading and as the image on failure.
        int idImage = ResourceUtils.getResId(context, "drawable", "img_book_none");
        Picasso.with(context)
                .load(urlImg)
                .error(idImage)
                .placeholder(idImage)
                .transform(new CornerTransform(2))
                .into(viewHolder.imgBook);
        return convertView;
    }

    /**
     * Caches the two child views found once per inflated cell.
     */
    class ViewHolder {

        private ImageView imgBook;
        private TextView tvName;
    }

}
