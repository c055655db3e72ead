package cc.ralveria.reader.app;

import android.view.View;

class SexSelectSecondClickListener implements View.OnClickListener {
    final QReaderSelectSexAct activity;

    SexSelectSecondClickListener(QReaderSelectSexAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QReaderSelectSexAct.selectFemale(this.activity);
        QReaderSelectSexAct.confirmSex(this.activity);
    }
}
