package cc.ralveria.reader.reader;

/**
 * Receiver notified once an error report has been submitted.
 */
public interface ReportCallback {
}
