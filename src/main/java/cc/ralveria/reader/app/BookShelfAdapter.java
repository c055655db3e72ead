/*
 * Fills the bookshelf list, where each row shows a book from the books list with its name, author,
 * update badge, read progress, latest chapter, update time and cover. Rows are recycled through a
 * ViewHolder stored as the view's tag, so each shown field is set again on every bind. Taps and
 * long presses are not handled here; they are forwarded as Messages carrying the row position to
 * the handler passed in.
 */
package cc.ralveria.reader.app;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.app.home.page.mall.img.CornerTransform;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderBookLastRead;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.res.TimeUtil;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;

public class BookShelfAdapter
    extends BaseAdapter {
    /**
     * Receives row messages from ItemClickListener (what 1) and ItemLongClickListener (what 0),
     * with the position in arg1.
     */
    public Handler handler;
    public QReaderHomeActivity activity;
    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    public ArrayList<QReaderBookInfo> books;

    @Override
    public Object getItem(int position) {
        if (books == null) {
            return null;
        }
        return books.get(position);
    }

    public BookShelfAdapter(Handler handler, QReaderHomeActivity activity,
                            ArrayList<QReaderBookInfo> books) {
        this.handler = handler;
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getCount() {
        if (books == null) {
            return 0;
        }
        return books.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookShelfAdapter.ViewHolder holder;
        // A new row looks up each view once by resource name and keeps it in the holder; a
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new BookShelfAdapter.ViewHolder();
            int resource = ResourceUtils.getResourceId(activity,
                    "layout",
                    "hreader_book_shelf_list_item_new");
            convertView = LayoutInflater.from(activity).inflate(resource, null);

            holder.cover = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "imgPic"));
            holder.hasUpdateView = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "tvHasUpdate"));
            holder.nameView = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "tvBookName"));
            holder.authorView = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "tvAuthor"));
            holder.updateTimeView = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "tvUpdateTime"));
            holder.lastChapterView = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "tvLastChapter"));
            holder.readStatusView = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "tvReadStatus"));
            holder.bookStatusView = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "tvBookStatus"));
            holder.container = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "rl"));
            holder.bottomDivider = convertView.findViewById(
                    ResourceUtils.getResourceId(activity, "id", "viewBottom"));

            convertView.setTag(holder);
        } else {
            holder = (BookShelfAdapter.ViewHolder) convertView.getTag();
        }

        // The last row hides its divider with INVISIBLE, which keeps its space; every other row
        // shows it again, since a recycled row may have been last before.
        if (position == books.size() - 1) {
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        QReaderBookInfo book = books.get(position);
        // An mHasUpdate above zero shows the update badge; zero or a negative value hides it.
        if (book.mHasUpdate > 0) {
            holder.hasUpdateView.setVisibility(View.VISIBLE);
        } else {
            holder.hasUpdateView.setVisibility(View.GONE);
        }


        holder.nameView.setText(book.mBookName);
        holder.authorView.setText(book.mBookAuthor);
        if ((book.mBookType == 1) && (book.mFinshFlag == 1)) {
            holder.bookStatusView.setText("连载中");
        } else {
            holder.bookStatusView.setText("已完结");
        }

        holder.bookStatusView.setVisibility(View.GONE);

        // Progress comes from the last-read record: for example, chapter 12 of a book whose
        // mChapIdlast is 300 shows "12/300章"; with no record, the row shows the unread label.
        QReaderBookLastRead lastRead = ReaderUtils.queryLastRead(book.mBookId);
        if (null == lastRead) {
            holder.readStatusView.setText("未读");
        } else {
            holder.readStatusView.setText(lastRead.mChapId + "/" + book.mChapIdlast + "章");
        }

        if (!TextUtils.isEmpty(book.mExtR1)) {
            holder.lastChapterView.setText(book.mExtR1);
            holder.lastChapterView.setVisibility(View.VISIBLE);
        } else {
            holder.lastChapterView.setVisibility(View.GONE);
        }

        // The text is cleared and the view made visible first, because a recycled row may still
        // hold the previous book's time or a hidden state; an empty mExtR2 leaves the view visible
        // but blank.
        holder.updateTimeView.setText(null);
        holder.updateTimeView.setVisibility(View.VISIBLE);
        try {
            // Only a parse failure hides the view.
            if (!TextUtils.isEmpty(book.mExtR2)) {
                long updateMillis = TimeUtil.dateFormat.parse(book.mExtR2).getTime();
                holder.updateTimeView.setText(TimeUtil.formatTime(updateMillis));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.updateTimeView.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.container.setOnClickListener(new ItemClickListener(this, position));
        holder.container.setOnLongClickListener(new ItemLongClickListener(this, position));

        String imgUrl;

        // The cover address is normalised in place on the book: "/thumb" is removed, and a full
        // http address that contains "/pic" is cut to the part from "/pic" on and placed under the
        // app's image base; other http addresses use ApiUrls.getCoverUrl for the book id.
        if (!TextUtils.isEmpty(book.mCoverURL)) {
            if (book.mCoverURL.contains("/thumb")) {
                book.mCoverURL = book.mCoverURL.replace("/thumb", "");
            }
            if (book.mCoverURL.startsWith("http")) {
                if (book.mCoverURL.contains("/pic")) {
                    book.mCoverURL = book.mCoverURL
                            .substring(book.mCoverURL.indexOf("/pic"));
                    if (book.mCoverURL.startsWith("/")) {
                        imgUrl = QReaderApplication.instance.getImageUrl() + book.mCoverURL;
                    } else {
                        imgUrl = QReaderApplication.instance.getImageUrl() +
                                "/" + book.mCoverURL;
                    }
                } else {
                    imgUrl = ApiUrls.getCoverUrl(book.mBookId);
                }
            } else {
                // Relative paths are joined to the image base with exactly one slash between them.
                if (book.mCoverURL.startsWith("/")) {
                    imgUrl = QReaderApplication.instance.getImageUrl() +
                            book.mCoverURL;
                } else {
                    imgUrl = QReaderApplication.instance.getImageUrl() +
                            "/" + book.mCoverURL;
                }
            }
        } else {
            imgUrl = ApiUrls.getCoverUrl(book.mBookId);
        }

        // The same drawable serves as the placeholder while loading and as the image when loading
        // fails; CornerTransform(2) rounds the corners.
        int placeHolder = ResourceUtils.getResourceId(activity, "drawable", "img_book_none");
        Picasso.with(activity).load(imgUrl).error(placeHolder).placeholder(placeHolder).transform(new CornerTransform(2)).into(holder.cover);

        return convertView;
    }

    /**
     * Holds a row's views, found once per inflated row and reused across binds.
     */
    class ViewHolder {
        ImageView cover;
        TextView nameView, authorView, updateTimeView, lastChapterView, readStatusView;
        TextView bookStatusView, hasUpdateView;
        RelativeLayout container;
        View bottomDivider;
    }
}
