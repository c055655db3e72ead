/*
 * Backs the update dialog's list with one text row per release-note line, inflating the row layout
 * by resource name.
 */
package cc.ralveria.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;

import java.util.ArrayList;

/**
 * 列表显示
 */
public class UpdateInfoAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<String> items;
    public UpdateInfoAdapter(Context context,ArrayList<String> items){
        this.context=context;
        this.items=items;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A new row is inflated only when no recycled view is offered; its TextView is kept in a
        // ViewHolder tag, so recycled rows skip the lookup.
        if (convertView==null){
            holder=new ViewHolder();
            int id_item_update= ResourceUtils.getIdentifier(context,"layout","item_updata");
            // The row is inflated with no parent, so it is not attached here; the ListView
            // attaches the returned view.
            convertView=LayoutInflater.from(context).inflate(id_item_update,null);
            holder.textView=(TextView)convertView.findViewById(ResourceUtils.getIdentifier(context,"id","tv"));
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.textView.setText(items.get(position));
        return convertView;
    }
    class ViewHolder
    {
        private TextView textView;

    }
}
