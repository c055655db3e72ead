package cc.ralveria.reader.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;

import java.util.ArrayList;

/**
 * Grid adapter for history words. It reads the caller's list directly.
 */
public class HistoryAdapter
  extends BaseAdapter
{
  private Context context;
  private ArrayList<String> items;
  
  public HistoryAdapter(Context paramContext, ArrayList<String> paramArrayList)
  {
    this.context = paramContext;
    this.items = paramArrayList;
  }
  
  public int getCount()
  {
    // A null list is shown as empty.
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * Reuses recycled cells through the holder kept in the view tag, so the layout is inflated and
   * its view looked up only once per cell view.
   */
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    HistoryViewHolder localHistoryViewHolder;
    if (paramView == null)
    {
      localHistoryViewHolder = new HistoryViewHolder();
      int layoutId = ResourceUtils.getResId(this.context, "layout", "item_search_history");
      paramView = LayoutInflater.from(this.context).inflate(layoutId, null);
      localHistoryViewHolder.textView = paramView.findViewById(ResourceUtils.getResId(this.context, "id", "tvWord"));
      paramView.setTag(localHistoryViewHolder);
    }
    else
    {
      localHistoryViewHolder = (HistoryViewHolder)paramView.getTag();
    }
    localHistoryViewHolder.textView.setText(this.items.get(paramInt));
    return paramView;
  }
  
  class HistoryViewHolder
  {
    private TextView textView;
    
    HistoryViewHolder() {}
  }
}
