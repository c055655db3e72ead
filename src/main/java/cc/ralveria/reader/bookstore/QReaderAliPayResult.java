/*
 * Splits a raw payment result string on ";" into parts of the form key={value} and keeps the
 * resultStatus, memo and result values, which stay null when the input is null or empty. toString
 * rebuilds the same semicolon-separated brace format from the three fields.
 */
package cc.ralveria.reader.bookstore;

import android.text.TextUtils;

import base.ui.view.helper.StringBuilderFactory;

public class QReaderAliPayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public QReaderAliPayResult(String rawResult) {

		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	/**
	 * Returns the text between "key={" and the last "}" in the part, e.g. "memo={ok}" with key
	 * "memo" gives "ok".
	 */
	private String getValue(String content, String key) {
		String prefix = StringBuilderFactory.join(key, "={");
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		StringBuilder sb = StringBuilderFactory.builder("resultStatus={");
		sb.append(resultStatus).append("};memo={")
				.append(memo).append("};result={");
		return StringBuilderFactory.appendAndBuild(sb, result, "}");
	}

}
