/*
 * Click handler that marks male as the chosen sex and then confirms the choice on the selection
 * activity.
 */
package cc.ralveria.reader.app;

import android.view.View;

class SelectMaleClickListener implements View.OnClickListener {
    final QReaderSelectSexAct activity;

    SelectMaleClickListener(QReaderSelectSexAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QReaderSelectSexAct.selectMale(this.activity);
        QReaderSelectSexAct.confirmSex(this.activity);
    }
}
