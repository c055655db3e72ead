package cc.ralveria.reader.app.home.page.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.home.page.mall.img.CornerTransform;
import cc.ralveria.reader.bean.QReaderBookInfo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Book rows over the caller's list, so positions match it.
 */
public class BookListAdapter extends BaseAdapter {

    /**
     * The caller's list is held, not copied. The caller may change it in place, and those changes
     * show here after notifyDataSetChanged.
     */
    private ArrayList<QReaderBookInfo> books;
    private Context context;

    public BookListAdapter(Context context, ArrayList<QReaderBookInfo> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int i) {
        return books.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are reused. Each view keeps its holder in the tag, and every field below is set
        // again because a reused row still shows the previous book.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "item_mall_book_info"), null);
            holder.coverView = convertView.findViewById(ResourceUtils.getResId(context, "id", "imgBook"));
            holder.titleView = convertView.findViewById(ResourceUtils.getResId(context, "id", "tvTitle"));
            holder.authorView = convertView.findViewById(ResourceUtils.getResId(context, "id", "tvAuthor"));
            holder.descView = convertView.findViewById(ResourceUtils.getResId(context, "id", "tvDesc"));
            holder.topDivider = convertView.findViewById(ResourceUtils.getResId(context, "id", "viewTop"));
            holder.bottomDivider = convertView.findViewById(ResourceUtils.getResId(context, "id", "viewBottom"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QReaderBookInfo book = books.get(position);
        // For three books, the top divider shows only on row 0.
        holder.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The bottom divider shows on row 2 of three, but never on a single row, which already has
        // the top one.
        holder.bottomDivider.setVisibility(position != 0 && position == books.size() - 1 ? View.VISIBLE : View.GONE);
        holder.titleView.setText(book.mBookName);
        holder.authorView.setText(book.mBookAuthor);
        holder.descView.setText(book.mBookDes);
        int imgId = ResourceUtils.getResId(context, "drawable", "img_book_none");
        // The placeholder also replaces a reused row's old cover while the new cover loads. The
        // corners are rounded by 2 px.
        Picasso.with(context).load(ApiUrls.getCoverUrl(book.mBookId)).error(imgId).placeholder(imgId)
                .transform(new CornerTransform(2)).into(holder.coverView);
        return convertView;
    }

    class ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView authorView;
        private TextView descView;
        private View topDivider;
        private View bottomDivider;
    }
}
