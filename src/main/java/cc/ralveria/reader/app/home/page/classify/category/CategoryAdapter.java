/*
 * List adapter that draws one row per CateGoryData. Each row has a cover image loaded by Picasso,
 * the category name, up to three recommended book names, and top and bottom dividers. Rows are
 * recycled through a ViewHolder stored in the view tag, so the views are looked up only when a row
 * is first inflated.
 */
package cc.ralveria.reader.app.home.page.classify.category;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.home.page.mall.img.CornerTransform;
import cc.ralveria.reader.bean.CateGoryData;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps this list by reference, so a caller that changes it in place and calls
     * notifyDataSetChanged sees the changes.
     */
    private ArrayList<CateGoryData> categories;

    public CategoryAdapter(Context context, ArrayList<CateGoryData> categories) {
        this.context = context;
        this.categories = categories;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // convertView is null only for a new row. In that case the layout is inflated, every child
        // is looked up once and the holder is stored as the tag for later reuse.
        if (convertView == null) {

            vh = new ViewHolder();
            int itemViewId = ResourceUtils.getIdentifier(context, "layout", "item_mall_cotegory");
            convertView = LayoutInflater.from(context).inflate(itemViewId, null);
            vh.imageView = convertView.findViewById(ResourceUtils.getIdentifier(context, "", "imgCategory"));
            vh.categoryName = convertView.findViewById(ResourceUtils.getIdentifier(context, "", "tvCategory"));
            vh.bookName1 = convertView.findViewById(ResourceUtils.getIdentifier(context, "", "tvAuthorBookName1"));
            vh.bookName2 = convertView.findViewById(ResourceUtils.getIdentifier(context, "", "tvAuthorBookName2"));
            vh.bookName3 = convertView.findViewById(ResourceUtils.getIdentifier(context, "", "tvAuthorBookName3"));
            vh.topDivider = convertView.findViewById(ResourceUtils.getIdentifier(context, "", "viewTop"));
            vh.bottomDivider = convertView.findViewById(ResourceUtils.getIdentifier(context, "", "viewBottom"));
            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the top divider and only the last row shows the bottom divider.
        // For a one-item list, position 0 takes the first branch, so only the top divider shows.
        // Every branch sets both dividers because a recycled row keeps the visibility from its
        // previous use.
        CateGoryData c = categories.get(position);
        if (position == 0) {
            vh.topDivider.setVisibility(View.VISIBLE);
            vh.bottomDivider.setVisibility(View.GONE);
        } else if (position == categories.size() - 1) {
            vh.topDivider.setVisibility(View.GONE);
            vh.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            vh.topDivider.setVisibility(View.GONE);
            vh.bottomDivider.setVisibility(View.GONE);
        }
        vh.categoryName.setText(c.category);
        // 占位图
        String url = categories.get(position).logo_url;
        Log.e("TAG", "" + url);
        // The URL is stored on the image view's tag before Picasso loads into it.
        vh.imageView.setTag(url);
        int id = ResourceUtils.getIdentifier(context, "drawable", "img_book_none");
        // The same drawable is used as the placeholder and as the error image, and the loaded
        // image goes through CornerTransform before it is shown.
        Picasso.with(context).load(categories.get(position).logo_url).error(id).placeholder(id).transform(new CornerTransform(2)).into(vh.imageView);
        // At most three names are shown. With 5 recommended books, the third branch shows entries
        // 0 to 2 and drops the rest. Each branch sets all three views because rows are recycled.
        if (categories.get(position).recommend_book != null && categories.get(position).recommend_book.size() > 0) {
            if (categories.get(position).recommend_book.size() == 1) {
                vh.bookName1.setVisibility(View.VISIBLE);
                vh.bookName2.setVisibility(View.GONE);
                vh.bookName3.setVisibility(View.GONE);
                vh.bookName1.setText(categories.get(position).recommend_book.get(0));
            } else if (categories.get(position).recommend_book.size() == 2) {
                vh.bookName1.setVisibility(View.VISIBLE);
                vh.bookName2.setVisibility(View.VISIBLE);
                vh.bookName3.setVisibility(View.GONE);
                vh.bookName1.setText(categories.get(position).recommend_book.get(0));
                vh.bookName2.setText(categories.get(position).recommend_book.get(1));
            } else if (categories.get(position).recommend_book.size() >= 3) {
                vh.bookName1.setVisibility(View.VISIBLE);
                vh.bookName2.setVisibility(View.VISIBLE);
                vh.bookName3.setVisibility(View.VISIBLE);
                vh.bookName1.setText(categories.get(position).recommend_book.get(0));
                vh.bookName2.setText(categories.get(position).recommend_book.get(1));
                vh.bookName3.setText(categories.get(position).recommend_book.get(2));
            }
        } else {
            // A null or empty recommend_book list hides all three name views.
            vh.bookName1.setVisibility(View.GONE);
            vh.bookName2.setVisibility(View.GONE);
            vh.bookName3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the child views of one row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private ImageView imageView;
        private TextView categoryName;
        private TextView bookName1;
        private TextView bookName2;
        private TextView bookName3;
        private View topDivider;
        private View bottomDivider;

    }

}
