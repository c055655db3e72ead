/*
 * Feeds a chapter list into an AdapterView, one row per chapter, showing the title, a badge whose
 * visibility follows the VIP flag, and a text colour picked by whether that chapter's file exists
 * on disk. The last-read record is fetched in each constructor and again in setChaptersWithBook.
 * getView compares its chapter id with row positions to give one row the primary colour and a
 * marquee. Rows reuse their views through a holder kept in the view tag.
 */
package cc.ralveria.reader.reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.bean.QReaderBookLastRead;
import cc.ralveria.reader.bean.QReaderChapInfo;
import cc.ralveria.reader.widget.FontView;

import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Used only to build chapter file paths in getView; setChaptersWithBook refreshes lastRead
	 * from its own argument but leaves this field unchanged.
	 */
	private String bookId;

	private List<QReaderChapInfo> chapters;

	/**
	 * Null when no record exists, in which case getView treats row 0 as the last-read row.
	 */
	private QReaderBookLastRead lastRead;

	private boolean highlightLastRead;

	public ChapterListAdapter(Context context, String bookId,
                              List<QReaderChapInfo> chapter) {
		this.context = context;
		this.bookId = bookId;
		this.chapters = chapter;
		// This constructor always turns highlighting on.
		this.highlightLastRead = true;
		lastRead = ReaderUtils.queryLastRead(bookId);
	}

	public ChapterListAdapter(Context context, String bookId,
                              List<QReaderChapInfo> chapter, boolean highlightLastRead) {
		this.context = context;
		this.bookId = bookId;
		this.chapters = chapter;
		this.lastRead = ReaderUtils.queryLastRead(bookId);
		this.highlightLastRead = highlightLastRead;
	}

	public void setChapters(List<QReaderChapInfo> chapters) {
		this.chapters = chapters;
		this.notifyDataSetChanged();
	}

	public void setChaptersWithBook(List<QReaderChapInfo> chapters,
                                    String bookId) {
		this.chapters = chapters;
		lastRead = ReaderUtils.queryLastRead(bookId);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return chapters == null ? 0 : chapters.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return chapters == null ? null : chapters.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterViewHolder viewHolder = null;
		// First use of a row: inflate the layout by name, find the two child views once and keep
		// them in the tag so recycled rows skip the lookups.
		if (convertView == null) {
			int resourceId = ResourceUtils.getResourceId(context, "layout", "hreader_chapter_list_item");
			convertView = LayoutInflater.from(context).inflate(resourceId, null);

			viewHolder = new ChapterViewHolder();
			int titleId = ResourceUtils.getResourceId(context, "id", "chapter_id");
			viewHolder.titleView = convertView.findViewById(titleId);
			int vipId = ResourceUtils.getResourceId(context, "id", "fv_isFree");
			viewHolder.freeIcon = convertView.findViewById(vipId);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChapterViewHolder) convertView.getTag();
		}

		QReaderChapInfo chapter = chapters.get(position);
		String title = chapter.getChapName();
		viewHolder.titleView.setText(title);

		// The badge is hidden only when the flag equals 1 and shown for any other value.
		if (chapter.getIsVIP() == 1) {
			viewHolder.freeIcon.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.freeIcon.setVisibility(View.VISIBLE);
		}

		// Text colour marks download state: a chapter whose file exists gets per87Black, any other
		// gets per54Black.
		String path = ReaderUtils.getBookFilePath(bookId, chapter.getChapId() + "");
		int colorRes = CommonUtils.isExistingFile(path) ? ResourceUtils.getResourceId(context, "color", "per87Black") :
				ResourceUtils.getResourceId(context, "color", "per54Black");
		viewHolder.titleView.setTextColor(ResourceUtils.getColor(colorRes));

		if (highlightLastRead) {
			// Chapter ids are taken as 1-based, so a record with chapter id 5 highlights position
			// 4.
			int pos = lastRead != null ? lastRead.mChapId - 1 : 0;
			if (position == pos) {
				String text = viewHolder.titleView.getText().toString();
				viewHolder.titleView.setText(text);
				int primaryColor = ResourceUtils.getResourceId(context, "color", "primary");
				viewHolder.titleView.setTextColor(ResourceUtils.getColor(primaryColor));
				viewHolder.titleView.setSelected(true);
				viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				viewHolder.titleView.setMarqueeRepeatLimit(-1);
			}else {
				// Clearing selection stops the marquee on a row recycled from the highlighted one;
				// its colour was already reset above.
				viewHolder.titleView.setSelected(false);
			}
		}
		return convertView;
	}

	private static final class ChapterViewHolder {
		public TextView titleView;
		public FontView freeIcon;
	}
}
