/*
 * Turns a list of clipboard books into list rows, each showing a cover, title, author and
 * description plus a read button. A row view is inflated only when none is recycled, and its child
 * views are cached in a ViewHolder kept as the view's tag. Every getView call rebinds all values,
 * because a reused row still holds the previous book's state. Taps on the read button pass through
 * ItemClickListener to the OnBookClickListener given to the constructor.
 */
package cc.ralveria.reader.app.home.clipboard_books;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.home.page.mall.img.CornerTransform;
import cc.ralveria.reader.bean.ClipboardBookInfo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClipboardAdapter extends BaseAdapter {

    private ArrayList<ClipboardBookInfo> items;
    private Context context;

    /**
     * Package-private so ItemClickListener can read it; when it is null, read button taps do
     * nothing.
     */
    OnBookClickListener listener;

    public ClipboardAdapter(Context context, ArrayList<ClipboardBookInfo> items, OnBookClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no position is requested from getItem or getView.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Layout and view ids are resolved by name at run time through ResourceUtils, so a renamed
        // resource only fails here when the row is built.
        if (convertView == null) {
            holder = new ViewHolder();
            int layoutID = ResourceUtils.getResourceId(context, "layout", "item_mall_book_info");
            convertView = LayoutInflater.from(context).inflate(layoutID, null);
            holder.itemLayout = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "bookshelf_ll_bookitem"));
            holder.coverView = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "imgBook"));
            holder.titleView = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "tvTitle"));
            holder.authorView = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "tvAuthor"));
            holder.readView = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "tvRead"));
            holder.descView = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "tvDesc"));
            holder.topDivider = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "viewTop"));
            holder.bottomDivider = convertView.findViewById(ResourceUtils.getResourceId(context, "id", "viewBottom"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind, since a recycled view may come from any earlier row.
        holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);

        ClipboardBookInfo bookInfo = items.get(position);
        // Only the first row shows the top divider and only the last shows the bottom one. With
        // one row, position 0 takes the first branch and gets a top divider but no bottom one;
        // with three rows, row 1 hides both.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else if (position == items.size() - 1) {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        holder.readView.setVisibility(View.VISIBLE);

        holder.titleView.setText(bookInfo.bookName);
        holder.authorView.setText(bookInfo.author);
        holder.descView.setText(bookInfo.description);

        // The cover is loaded by book id, with the same fallback drawable shown while loading and
        // on error, then drawn through CornerTransform(2).
        String url = ApiUrls.getCoverUrl(bookInfo.bookId);
        int defaultImgResourceId = ResourceUtils.getResourceId(context, "drawable", "img_book_none");
        Picasso.with(context).load(url).error(defaultImgResourceId).placeholder(defaultImgResourceId).
                transform(new CornerTransform(2)).into(holder.coverView);
        // A new listener is created on each bind, so it holds this call's position rather than the
        // position the recycled view was first built for.
        holder.readView.setOnClickListener(new ItemClickListener(this, position));
        return convertView;
    }

    class ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView authorView;
        private TextView readView;
        private TextView descView;
        private LinearLayout itemLayout;
        private View topDivider;
        private View bottomDivider;
    }

    /**
     * Implemented by ClipboardActivity; it receives the adapter position of the row whose read
     * button was tapped.
     */
    public interface OnBookClickListener {
        void onBookClick(int pos);
    }
}
