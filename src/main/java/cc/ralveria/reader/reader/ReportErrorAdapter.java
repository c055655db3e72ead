/*
 * ListView adapter that shows each ReportError as an icon and a title, colored by the item's
 * isSelect flag. Rows are recycled through a ViewHolder kept in the row's tag. The layout, view
 * ids and colors are looked up by name through ResourceUtils each time they are needed.
 */
package cc.ralveria.reader.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.bean.ReportError;
import cc.ralveria.reader.widget.FontView;

import java.util.ArrayList;

public class ReportErrorAdapter extends BaseAdapter{
    /**
     * Held by reference, and a null list counts as empty in getCount.
     */
    private ArrayList<ReportError> reportErrors;
    private Context context;

    public ReportErrorAdapter(Context context, ArrayList<ReportError> list) {
        this.context = context;
        reportErrors = list;
    }

    @Override
    public int getCount() {
        return reportErrors == null ? 0 : reportErrors.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return reportErrors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id tracks a slot, not a particular report.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and have their views looked up. Recycled rows take the holder
        // back from their tag.
        if (convertView == null) {
            int layoutId = ResourceUtils.getResId(context, "layout", "item_report_error");
            // Inflated with a null parent, so layout params on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(ResourceUtils.getResId(context, "id", "fv"));
            holder.title = convertView.findViewById(ResourceUtils.getResId(context, "id", "tv"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(reportErrors.get(position).title);

        int textColorId;
        // Selected: primary icon and per87Black title. Unselected: icon and title both per38Black.
        if (reportErrors.get(position).isSelect) {
            int colorId = ResourceUtils.getResId(context, "color", "primary");
            holder.icon.setTextColor(ResourceUtils.getColor(colorId));
            textColorId = ResourceUtils.getResId(context, "color", "per87Black");
        } else {
            textColorId = ResourceUtils.getResId(context, "color", "per38Black");
            holder.icon.setTextColor(ResourceUtils.getColor(textColorId));
        }

        holder.title.setTextColor(ResourceUtils.getColor(textColorId));
        return convertView;
    }

    /**
     * Caches the icon and title found once per inflated row.
     */
    class ViewHolder {
        FontView icon;
        TextView title;
    }
}
