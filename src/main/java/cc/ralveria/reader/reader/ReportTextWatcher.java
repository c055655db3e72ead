/*
 * Keeps the report's character counter in step with the input box by showing the current length
 * after each edit.
 */
package cc.ralveria.reader.reader;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class ReportTextWatcher implements TextWatcher{

    final ReportErrorActivity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int size = s.length();
        TextView numsView = activity.numsView;
        // Only a length of exactly 150 turns the counter red. Any other length uses per38Black.
        if(size==150){
            numsView.setTextColor(Color.RED);
        }else{
            numsView.setTextColor(activity.fColor("per38Black"));
        }
        // The length is shown as a plain number, e.g. 42.
        activity.numsView.setText(""+size);
    }

    ReportTextWatcher(ReportErrorActivity activity){
        this.activity = activity;
    }
}
