/*
 * Click handler that marks female as the chosen sex and then confirms the choice on the selection
 * activity.
 */
package cc.ralveria.reader.app;

import android.view.View;

class SelectFemaleClickListener implements View.OnClickListener {
    final QReaderSelectSexAct activity;

    SelectFemaleClickListener(QReaderSelectSexAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QReaderSelectSexAct.selectFemale(this.activity);
        QReaderSelectSexAct.confirmSex(this.activity);
    }
}
