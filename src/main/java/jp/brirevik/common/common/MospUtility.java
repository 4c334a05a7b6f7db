/*
 * Stateless static helpers for filling message templates and rounding numbers, callable in any
 * order.
 */
package jp.brirevik.common.common;

import java.math.BigDecimal;

/**
 * 計算式で使用する共通ユーティリティクラス
 */
public class MospUtility {

	/**
	 * メッセージ中の"%1%"を指定の文字列に置き換える。
	 * @param message メッセージ
	 * @param text 置き換える文字列
	 * @return 置き換えたメッセージ
	 */
	public static String replace(String message, String text) {
		return message.replace("%1%", text);
	}

	/**
	 * 数値を指定の桁数とモードで丸める。<br>
	 * 数値は表記どおり（"1.15"なら1.15）に丸める。
	 * @param value 数値
	 * @param scale 小数点以下の桁数
	 * @param mode 丸めモード（BigDecimal.ROUND_*）
	 * @return 丸めた数値
	 */
	public static double round(float value, int scale, int mode) {
		// Building the BigDecimal from String.valueOf uses the float's shortest decimal text, so
		// 1.15f at scale 1 rounding half up gives 1.2 rather than 1.1 from its slightly smaller
		// binary value.
		return new BigDecimal(String.valueOf(value)).setScale(scale, mode).doubleValue();
	}

}
