/*
 * Checked exception for expression errors that keeps only the message, since the error code given
 * to the constructor is dropped.
 */
package jp.brirevik.common.common;

/**
 * 計算式の処理中に発生した例外を表すクラス
 */
public class MospException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * エラーコードとメッセージを指定して例外を生成する。
	 * @param exCode エラーコード（ExpressConst.EX_*、保持しない）
	 * @param exMessage エラーメッセージ
	 */
	public MospException(int exCode, String exMessage) {
		super(exMessage);
	}

	/**
	 * エラーメッセージを取得する。
	 * @return エラーメッセージ
	 */
	public String getExMessage() {
		// The text is the one passed as exMessage.
		return getMessage();
	}

}
