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
 * List adapter for auto-complete words. It reads the list it was given directly, so the caller's
 * changes show after notifyDataSetChanged.
 */
public class AutoWordAdapter
  extends BaseAdapter
{
  private Context context;
  private ArrayList<String> items;
  
  public AutoWordAdapter(Context paramContext, ArrayList<String> paramArrayList)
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
   * Reuses recycled rows through the holder kept in the view tag, so the layout is inflated and
   * its view looked up only once per row view.
   */
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AutoWordViewHolder localAutoWordViewHolder;
    if (paramView == null)
    {
      localAutoWordViewHolder = new AutoWordViewHolder();
      int layoutId = ResourceUtils.getResId(this.context, "layout", "item_auto_word");
      paramView = LayoutInflater.from(this.context).inflate(layoutId, null);
      localAutoWordViewHolder.textView = paramView.findViewById(ResourceUtils.getResId(this.context, "id", "tvWord"));
      paramView.setTag(localAutoWordViewHolder);
    }
    else
    {
      localAutoWordViewHolder = (AutoWordViewHolder)paramView.getTag();
    }
    localAutoWordViewHolder.textView.setText(this.items.get(paramInt));
    return paramView;
  }
  
  class AutoWordViewHolder
  {
    private TextView textView;
    
    AutoWordViewHolder() {}
  }
}
