/*
 * Fills a list view with found books, one row each, showing the cover, title, author, description
 * and up to three keyword tags. Rows are inflated from resources looked up by name and reused
 * through a ViewHolder kept in the view's tag. Each bind gives the row's read button and keyword
 * tags new listeners built from this adapter and the row's position or holder. Cover URLs are
 * rewritten per row before Picasso loads them with a shared placeholder.
 */
package cc.ralveria.reader.search.searhrersult;

import android.content.Context;
import android.os.Handler;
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

public class SearchResultAdapter extends BaseAdapter{

	private Context context;
	public Handler handler;
	public OnKeywordClickListener listener;
	
	/**
	 * Callback for a keyword picked from a row; the activity's handler treats the argument as the
	 * new search term.
	 */
	public interface OnKeywordClickListener{
		public void onKeywordClick(String keyword);
	}
	
	/**
	 * Stored as given, not copied, and may be null, which getCount reports as zero rows.
	 */
	ArrayList<QReaderBookInfo> bookList;
	
	public SearchResultAdapter(Context context, Handler handler, ArrayList<QReaderBookInfo> bookList, OnKeywordClickListener listener) {
		this.context = context;
		this.handler = handler;
		this.listener = listener;
		this.bookList = bookList;
	}

	@Override
	public int getCount() {
		if (bookList == null) {
			return 0;
		}else {
			return bookList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return bookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row: inflate one and cache its child
		// views, otherwise reuse the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			int viewId = ResourceUtils.getId(context, "layout", "hreader_search_list_item");
			convertView = LayoutInflater.from(context).inflate(viewId, null);
			holder.cover = convertView.findViewById(ResourceUtils.getId(context, "id", "imgBook"));
			holder.title = convertView.findViewById(ResourceUtils.getId(context, "id", "tvTitle"));
			holder.author = convertView.findViewById(ResourceUtils.getId(context, "id", "tvAuthor"));
			holder.readButton = convertView.findViewById(ResourceUtils.getId(context, "id", "tvRead"));
			holder.desc = convertView.findViewById(ResourceUtils.getId(context, "id", "tvDesc"));
			holder.viewTop = convertView.findViewById(ResourceUtils.getId(context, "id", "viewTop"));
			holder.viewBottom= convertView.findViewById(ResourceUtils.getId(context, "id", "viewBottom"));
			holder.keyWord1 = convertView.findViewById(ResourceUtils.getId(context, "id", "tvKeyWord1"));
			holder.keyWord2 = convertView.findViewById(ResourceUtils.getId(context, "id", "tvKeyWord2"));
			holder.keyWord3 = convertView.findViewById(ResourceUtils.getId(context, "id", "tvKeyWord3"));
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		QReaderBookInfo binfo = bookList.get(position);
		
		// Position 0 shows the top spacer and the last position shows the bottom one. A one-item
		// list takes the first branch, so it shows only the top spacer.
		if (position == 0) {
			holder.viewTop.setVisibility(View.VISIBLE);
			holder.viewBottom.setVisibility(View.GONE);
		}else if (position == bookList.size() - 1) {
			holder.viewTop.setVisibility(View.GONE);
			holder.viewBottom.setVisibility(View.VISIBLE);
		}else {
			holder.viewTop.setVisibility(View.GONE);
			holder.viewBottom.setVisibility(View.GONE);
		}
		
		holder.title.setText(binfo.mBookName);
		holder.author.setText(binfo.mBookAuthor);
		holder.desc.setText(binfo.mBookDes);
		// A new listener on every bind keeps a recycled button tied to the row it now shows.
		holder.readButton.setOnClickListener(new ReadClickListener(this, position));
		
        // Drop the thumbnail path and resolve relative cover paths against the image host
        String imageUrl = null;
        if(!TextUtils.isEmpty(binfo.mCoverURL)){
        	if (binfo.mCoverURL.contains("/thumb")) {
        		binfo.mCoverURL = binfo.mCoverURL.replace("/thumb", "");
			}
		    if(binfo.mCoverURL.startsWith("http")){
		    	// An absolute URL without "/pic" is dropped in favour of the cover URL built from
		    	// the book id.
		    	if (!binfo.mCoverURL.contains("/pic")) {
		    		 imageUrl = ApiUrls.getCoverUrl(binfo.mBookId);
				}else {
					binfo.mCoverURL  =   binfo.mCoverURL.substring(binfo.mCoverURL.indexOf("/pic"));
		    		 if(binfo.mCoverURL.startsWith("/"))
		    			 imageUrl = QReaderApplication.instance.getImageUrl()+binfo.mCoverURL;
		    		 else
		    			 imageUrl = QReaderApplication.instance.getImageUrl()+"/"+binfo.mCoverURL;
				}
		 	   
		    }
		    else{
				
		    	 // A leading slash is optional: "pic/x.jpg" and "/pic/x.jpg" both become the image
		    	 // host plus "/pic/x.jpg".
		    	 if(binfo.mCoverURL.startsWith("/"))
		    		imageUrl = QReaderApplication.instance.getImageUrl()+binfo.mCoverURL;
		    	 else
		    		 imageUrl = QReaderApplication.instance.getImageUrl()+"/"+binfo.mCoverURL;
				}
		}
        else
           imageUrl =  ApiUrls.getCoverUrl(binfo.mBookId);
        // The same drawable, looked up by name, is both the loading placeholder and the error
        // image.
        int iconId = ResourceUtils.getId(context,
				"drawable", "img_book_none");
		Picasso.with(context).load(imageUrl).error(iconId)
				.placeholder(iconId).transform(new CornerTransform(2))
				.into(holder.cover);
		
		
		String[] keyWs = null;
		try {
			// Splits on the Chinese enumeration comma. A null mKeyWords throws here and leaves
			// keyWs null, so all tags are hidden. "、" alone splits to an empty array, "" gives
			// [""] so its tag is hidden, and "a、、b" hides only the middle tag.
			keyWs = bookList.get(position).mKeyWords.split("、");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (keyWs == null || keyWs.length == 0) {
			holder.keyWord1.setVisibility(View.GONE);
			holder.keyWord2.setVisibility(View.GONE);
			holder.keyWord3.setVisibility(View.GONE);
		}else if (keyWs.length == 1) {
			if (!TextUtils.isEmpty(keyWs[0])) {
				holder.keyWord1.setVisibility(View.VISIBLE);
				holder.keyWord1.setText(keyWs[0]);
			}else {
				holder.keyWord1.setVisibility(View.GONE);
			}
			
			holder.keyWord2.setVisibility(View.GONE);
			holder.keyWord3.setVisibility(View.GONE);
		}else if (keyWs.length == 2) {
			if (TextUtils.isEmpty(keyWs[0])) {
				holder.keyWord1.setVisibility(View.GONE);
			}else {
				holder.keyWord1.setVisibility(View.VISIBLE);
				holder.keyWord1.setText(keyWs[0]);
			}
			
			if (TextUtils.isEmpty(keyWs[1])) {
				holder.keyWord2.setVisibility(View.GONE);
			}else {
				holder.keyWord2.setVisibility(View.VISIBLE);
				holder.keyWord2.setText(keyWs[1]);
			}
			holder.keyWord3.setVisibility(View.GONE);
		}else if (keyWs.length >= 3) {
			if (TextUtils.isEmpty(keyWs[0])) {
				holder.keyWord1.setVisibility(View.GONE);
			}else {
				holder.keyWord1.setVisibility(View.VISIBLE);
				holder.keyWord1.setText(keyWs[0]);
			}
			
			if (TextUtils.isEmpty(keyWs[1])) {
				holder.keyWord2.setVisibility(View.GONE);
			}else {
				holder.keyWord2.setVisibility(View.VISIBLE);
				holder.keyWord2.setText(keyWs[1]);
			}
			
			if (TextUtils.isEmpty(keyWs[2])) {
				holder.keyWord3.setVisibility(View.GONE);
			}else {
				holder.keyWord3.setVisibility(View.VISIBLE);
				holder.keyWord3.setText(keyWs[2]);
			}
		}
		
		// Rebuilt on every bind with the current holder, whose tag views now hold this row's text.
		holder.keyWord1.setOnClickListener(new Keyword1ClickListener(this, holder));
		holder.keyWord2.setOnClickListener(new Keyword2ClickListener(this, holder));
		holder.keyWord3.setOnClickListener(new Keyword3ClickListener(this, holder));
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once at inflation, so recycled rows skip the lookups.
	 */
	class ViewHolder{
		private ImageView cover;
		private TextView title;
		private TextView author;
		private TextView readButton;
		private TextView desc;
		private View viewTop;
		private View viewBottom;
		TextView keyWord1;
		TextView keyWord2;
		TextView keyWord3;
	}
}
