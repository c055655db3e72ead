/*
 * Shows saved search words, one row per word, using the item_search_history layout. Each row keeps
 * its tvWord text view in a holder stored as the view tag, so a recycled row is only refilled with
 * the word at its position.
 */
package cc.ralveria.reader.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;

import java.util.ArrayList;

public class HistoryAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Held by reference. SearchActivity clears and refills this same list and then calls
   * notifyDataSetChanged.
   */
  private ArrayList<String> items;
  
  public HistoryAdapter(Context context, ArrayList<String> items)
  {
    this.context = context;
    this.items = items;
  }
  
  public int getCount()
  {
    // A null list gives no rows.
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  public Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  public long getItemId(int position)
  {
    // Positions double as row ids.
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    HistoryViewHolder holder;
    if (convertView == null)
    {
      holder = new HistoryViewHolder();
      int layoutId = ResourceUtils.getResId(this.context, "layout", "item_search_history");
      convertView = LayoutInflater.from(this.context).inflate(layoutId, null);
      holder.textView = convertView.findViewById(ResourceUtils.getResId(this.context, "id", "tvWord"));
      convertView.setTag(holder);
    }
    else
    {
      holder = (HistoryViewHolder)convertView.getTag();
    }
    holder.textView.setText(this.items.get(position));
    return convertView;
  }
  
  class HistoryViewHolder
  {
    private TextView textView;
    
    HistoryViewHolder() {}
  }
}
