/*
 * Report callback that carries the error-report screen so submit results can reach it.
 */
package cc.ralveria.reader.reader;

class ReportErrorCallback implements ReportCallback{

    final ReportErrorActivity activity;

    ReportErrorCallback(ReportErrorActivity activity){
        this.activity = activity;
    }
}
