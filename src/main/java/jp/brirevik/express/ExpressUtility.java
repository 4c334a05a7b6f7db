/*
 * Evaluates a blank-delimited arithmetic string to a float by rewriting a StringBuffer in place
 * until only one number is left. calculate and checkExpression share one pipeline: first every "[
 * name ]" variable becomes a number (real values or numbered dummies), then bracket forms are
 * resolved from the last '(' backwards, then operateFour reduces the remaining flat operators, and
 * finally the text is parsed. Each helper edits the same buffer and relies on every token, bracket
 * and operator being separated by single blanks, including one at each end. Subtraction is written
 * '#', so a '-' is always part of a number.
 */
package jp.brirevik.express;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import jp.brirevik.common.common.MospException;
import jp.brirevik.common.common.MospUtility;

/**
 * 計算式について、 システムベースとしてシンプルな分類演算を中心に行うユーティリティクラス
 */
public class ExpressUtility {

	/**
	 * 本体の動作バージョンを取得する。
	 * @return バージョン
	 */
	public static String getMospExpressJarVersion() {
		// バージョンを返す
		return ExpressConst.MOSP_EXPRESS_JAR_VERSION;
	}

	/**
	 * 基本数値計算を行う
	 * @param expressionBaseStr 計算式
	 * @param params 計算式に使用するパラメータ
	 * @param tables テーブル（現在は使用しない）
	 * @return 計算結果を返す
	 * @throws MospException 演算の途中で例外があった場合（数値指定フォーマットに不正な値が入っている場合など）
	 */
	public static float calculate(String expressionBaseStr, Map<String, String> params, Map<String, String[][]> tables)
			throws MospException {

		// 変換結果
		float result = 0;

		// 計算式
		StringBuffer expression = new StringBuffer(expressionBaseStr);

		// まずは変数を処理する
		setParams(expression, params);

		// カッコを処理しながら数式演算する
		operateBrackets(expression);

		// カッコを処理しながら演算した結果を数値に変換する
		operateFour(expression);

		// 最後に数値に変換する
		try {
			// Float.parseFloat ignores leading and trailing whitespace, so the final " 10.5 " left
			// by operateFour parses directly.
			result = Float.parseFloat(expression.toString());
		} catch (NumberFormatException e) {

			// 数値に変換できなかった場合、エラーメッセージを出す
			throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(ExpressConst.LOG_MSG_1041,
					expression.toString())));

		}

		return result;

	}

	/**
	 * 計算式の不整合チェック用<br>
	 * 変数の値を無視して、ダミーの数値で演算して式をチェックする。
	 * @param expressionBaseStr 計算式
	 * @return 問題なければnullを、問題があればエラーメッセージを返す
	 * @throws MospException 例外が発生した場合
	 */
	public static String checkExpression(String expressionBaseStr) throws MospException {

		// 計算式
		StringBuffer expression = new StringBuffer();

		// expression is declared outside the try so the NumberFormatException handler can report
		// the text as it stood when parsing failed.
		try {
			// 計算式
			expression = new StringBuffer(expressionBaseStr);

			// まずは変数を処理する →パラメータが無いのでダミーを設定しておく
			setDummyParams(expression);

			// カッコを処理しながら数式演算する
			operateBrackets(expression);

			// カッコを処理しながら演算した結果を数値に変換する
			operateFour(expression);

			// 最後に数値に変換する
			Float.parseFloat(expression.toString());

		} catch (NumberFormatException e) {
			// 数値に変換できなかった場合、エラーメッセージを出す
			return MospUtility.replace(ExpressConst.LOG_MSG_1041, expression.toString());
		} catch (MospException e) {
			// 表記が正しくなかった場合にエラーを返す
			if (e.getExMessage() == null)
				return "";
			else
				return e.getExMessage();
		}

		// null means the expression reduced cleanly with dummy values; any caught MospException
		// yields its message, or "" when it has none.
		return null;

	}

	/**
	 * 基本四則演算を行う<BR>
	 * 計算式前後には、半角スペースでなければならない<BR>
	 * 複数の演算が可能だが、最後は一つの数値にしなければならない<BR>
	 * 演算は剰余、除算、乗算、減算、加算の順に、それぞれ左から行う<BR>
	 * @param expression 基本演算用クラス
	 * @throws MospException 演算の途中で例外があった場合（数値指定フォーマットに不正な値が入っている場合など）
	 */
	private static void operateFour(StringBuffer expression) throws MospException {

		// Each pass searches again from the start, so the leftmost remaining operator of this kind
		// is reduced first. calcUnit replaces the whole unit, operator included, so each pass
		// removes one operator or throws. Kinds go strictly in the order %, /, *, #, +, so " 2 * 3
		// % 4 " gives 3 % 4 = 3 first and then 2 * 3 = 6.
		while (expression.indexOf(String.valueOf(ExpressConst.EXP_RESIDUE)) >= 0) {
			// 剰余を含ませる場合
			calcUnit(expression, expression.indexOf(String.valueOf(ExpressConst.EXP_RESIDUE)));
		}

		while (expression.indexOf(String.valueOf(ExpressConst.EXP_DEVIDE)) >= 0) {
			// 除算の場合
			calcUnit(expression, expression.indexOf(String.valueOf(ExpressConst.EXP_DEVIDE)));
		}

		while (expression.indexOf(String.valueOf(ExpressConst.EXP_MULTIPLY)) >= 0) {
			// 乗算の場合
			calcUnit(expression, expression.indexOf(String.valueOf(ExpressConst.EXP_MULTIPLY)));
		}

		// Because '#' is reduced before '+', " 10 + 2 # 3 " becomes " 10 + -1.0 " and then " 9.0
		// ".
		while (expression.indexOf(String.valueOf(ExpressConst.EXP_SUBSTRACT)) >= 0) {
			// 減算の場合
			calcUnit(expression, expression.indexOf(String.valueOf(ExpressConst.EXP_SUBSTRACT)));
		}

		while (expression.indexOf(String.valueOf(ExpressConst.EXP_ADD)) >= 0) {
			// 加算の場合
			calcUnit(expression, expression.indexOf(String.valueOf(ExpressConst.EXP_ADD)));
		}

	}

	/**
	 * 演算記号を含むユニット部分について、演算を行う
	 * @param exp 基本数値
	 * @param idx 基本数値の四則演算記号の位置
	 * @throws MospException 演算の途中で例外があった場合（数値指定フォーマットに不正な値が入っている場合など）
	 */
	private static void calcUnit(StringBuffer exp, int idx) throws MospException {

		// 演算子の前後が半角スペースならばOK
		checkBlank(exp, idx, 1, 1);

		// 最後が半角スペース以外なら、正常な表記でないため、例外を吐く
		if (exp.charAt(exp.length() - 1) != ExpressConst.EXP_SEPARATOR)
			throw (new MospException(ExpressConst.EX_NOT_BLANK_EXP, ExpressConst.LOG_MSG_1042));

		// ユニットを成す前後の演算数の探索開始位置（演算記号の二つ前と二つ後）
		int prevBlank = idx - 2;
		// The operands start two characters away from the operator, past the blanks checked above;
		// if either start falls outside the buffer there is no operand on that side.
		int nextBlank = idx + 2;

		// 演算数の位置が式の範囲外なら例外
		if ((prevBlank < 0) || (nextBlank >= exp.length()))
			throw (new MospException(ExpressConst.EX_PARSE_ERR, ExpressConst.LOG_MSG_1047));

		// ユニット中、演算数について半角スペースを見つけるまで前後を割り出す
		while (prevBlank >= 0)
			if (exp.charAt(prevBlank) != ExpressConst.EXP_SEPARATOR)
				prevBlank--;
			else
				break;

		// スペース位置のひとつ後、つまり数値の先頭位置
		prevBlank++;

		// Both scans stop at the first blank, so prevBlank ends on the first digit of the left
		// operand and nextBlank on the blank after the right one. For " 21 / 3 # 0.5 + 4 " with
		// '/' at 4, the scans give prevBlank 1 and nextBlank 7.
		while (nextBlank < exp.length())
			if (exp.charAt(nextBlank) != ExpressConst.EXP_SEPARATOR)
				nextBlank++;
			else
				break;

		float valueFront = 0;
		float valueBack = 0;

		// ユニットのそれぞれの値を取得
		try {
			// The left operand runs up to the blank before the operator: in the example above,
			// substring(1, 3) is "21".
			valueFront = Float.parseFloat(exp.substring(prevBlank, idx - 1));
		} catch (NumberFormatException e) {
			// 数値に変換できなかった場合、エラーメッセージを出す
			throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(ExpressConst.LOG_MSG_1041,
					exp.substring(prevBlank, idx - 1))));
		}

		try {
			// The right operand starts after the blank that follows the operator: substring(6, 7)
			// is "3".
			valueBack = Float.parseFloat(exp.substring(idx + 2, nextBlank));
		} catch (NumberFormatException e) {
			// 数値に変換できなかった場合、エラーメッセージを出す
			throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(ExpressConst.LOG_MSG_1041,
					exp.substring(idx + 2, nextBlank))));
		}

		// 0割りさせない為に除数をチェックする
		switch (exp.charAt(idx)) {
			case ExpressConst.EXP_DEVIDE:
			case ExpressConst.EXP_RESIDUE:
				// A zero divisor is rejected for both division and residue before any arithmetic,
				// so neither an infinity nor a NaN can enter the buffer.
				if (valueBack == 0)
					throw (new MospException(ExpressConst.EX_DIVIDE_BY_ZERO, ExpressConst.LOG_MSG_1045));
		}

		float value = 0;

		switch (exp.charAt(idx)) {

		// 加算の場合
			case ExpressConst.EXP_ADD:
				value = valueFront + valueBack;
				break;

			// 減算の場合
			case ExpressConst.EXP_SUBSTRACT:
				value = valueFront - valueBack;
				break;

			// 乗算の場合
			case ExpressConst.EXP_MULTIPLY:
				value = valueFront * valueBack;
				break;

			// 除算の場合
			case ExpressConst.EXP_DEVIDE:
				BigDecimal bdFront = new BigDecimal(valueFront);
				BigDecimal bdBack = new BigDecimal(valueBack);
				// Quotients are fixed to two decimal places with half-up rounding, so 21 / 3 is
				// 7.00 and 2 / 3 becomes 0.67.
				value = bdFront.divide(bdBack, 2, BigDecimal.ROUND_HALF_UP).floatValue();
				break;

			// 剰余の場合
			case ExpressConst.EXP_RESIDUE:
				// Java's float remainder takes the sign of the dividend, so -7 % 3 gives -1.0.
				value = valueFront % valueBack;
				break;

			default:
				throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(ExpressConst.LOG_MSG_1044,
						String.valueOf(exp.charAt(idx)))));

		}

		// Only the operand-operator-operand span is replaced, so the surrounding blanks stay and
		// the example becomes " 7.0 # 0.5 + 4 ", then " 6.5 + 4 ", then " 10.5 ".
		exp.replace(prevBlank, nextBlank, String.valueOf(value));

	}

	/**
	 * 基本式で一番内側（最後）の括弧から順に、その種類に応じた処理を行い、計算結果に置き換える。<br>
	 * 括弧が無くなるまで繰り返す。
	 * @param expression 基本数値
	 * @throws MospException 演算の途中で例外があった場合
	 */
	private static void operateBrackets(StringBuffer expression) throws MospException {

		// 括弧があれば
		while (expression.lastIndexOf(String.valueOf(ExpressConst.EXP_BRACKET_L)) >= 0) {

			// Taking the last '(' means no other '(' follows it, so the first ')' after it is its
			// own partner and the innermost group is resolved before the groups that contain it.
			int idx = expression.lastIndexOf(String.valueOf(ExpressConst.EXP_BRACKET_L));

			// The character right after '(' selects the kind: a blank is a plain group, R is
			// rounding and Z clamps at zero. Others, C and T too, are rejected as a bad operator.
			switch (expression.charAt(idx + 1)) {
			// 計算式の場合
				case ExpressConst.EXP_SEPARATOR:
					// Every handler below replaces the whole bracket with a number, which is what
					// lets the surrounding while loop end.
					operateBracket(expression, idx);
					break;
				// 丸めの場合
				case ExpressConst.EXP_ROUND:
					operateRound(expression, idx);
					break;
				// ゼロ以下を0に変換
				case ExpressConst.EXP_TO_ZERO:
					operateToZero(expression, idx);
					break;
				/*
				 * （未実装の機能） 条件分岐、テーブル
				 * 括弧が置き換わらず同じ括弧を繰り返し処理してしまうため、不正な演算子として扱う
				 */
				case ExpressConst.EXP_CONDITION:
				case ExpressConst.EXP_TABLE:
				default:
					throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(
							ExpressConst.LOG_MSG_1044, String.valueOf(expression.charAt(idx + 1)))));
			}

		}

	}

	/**
	 * 四則演算をカッコ処理する<br>
	 * カッコの前後に半角スペースが必要
	 * @param exp 基本数値
	 * @param idxOp カッコの位置
	 * @throws MospException 演算の途中で例外があった場合
	 */
	private static void operateBracket(StringBuffer exp, int idxOp) throws MospException {

		// 後方括弧位置
		int idxCl = getRightBracket(exp, idxOp, ExpressConst.EXP_BRACKET_R);

		// カッコの前後は半角スペースなら正しい表記
		checkBlank(exp, idxOp, 1, 1);
		// The replacement span starts one before '(' and ends one after ')', swallowing both outer
		// blanks, and the inner text keeps its own blanks. For " 2 * ( 1 + 2 ) ", the span from 4
		// to 15 becomes " 3.0 ", giving " 2 * 3.0 ".
		checkBlank(exp, idxCl, 1, 1);

		// 括弧内部だけ切り分ける
		StringBuffer brExp = new StringBuffer(exp.substring(idxOp + 1, idxCl));

		// 演算子優先処理に括弧の中身を渡す
		operateFour(brExp);

		// 計算後、置き換えを行う
		exp.replace(idxOp - 1, idxCl + 2, brExp.toString());

	}

	/**
	 * 数値丸め処理する<br>
	 * "(R MODE,SCALE,VALUE)"を前提として、丸め処理を行う。<br>
	 * モード（1文字の記号）とスケール（整数）から、VALUEで与えられた数値、もしくは計算された数値に丸めを行う。<br>
	 * カンマでちょうど3つに分ける（内部に他のカンマは存在出来ない）。<br>
	 * 
	 * <pre>
	 * 例
	 * 1.15を「小数点以下1位で四捨五入」とする場合
	 * "(R S,1, 1.15 )"
	 * </pre>
	 * 
	 * @param exp 基本数値
	 * @param idxOp カッコの位置
	 * @throws MospException 演算の途中で例外があった場合
	 */
	private static void operateRound(StringBuffer exp, int idxOp) throws MospException {

		// 後方括弧位置
		int idxCl = getRightBracket(exp, idxOp, ExpressConst.EXP_BRACKET_R);

		// カッコの前後は半角スペースなら正しい表記
		checkBlank(exp, idxOp, 1, 2);
		// Here the second blank sits after the letter R, at idxOp + 2, and the content starts one
		// character past it.
		checkBlank(exp, idxCl, 1, 1);

		// 括弧内部だけ切り分ける
		if ((idxOp + 3) >= idxCl)
			throw (new MospException(ExpressConst.EX_BAD_SP_CONTENT, ExpressConst.LOG_MSG_1048));
		// The content begins at the mode letter, three characters after '('. The guard above
		// rejects a bracket with nothing there before substring is called.
		StringBuffer brExp = new StringBuffer(exp.substring(idxOp + 3, idxCl));

		// カンマで分ける
		String[] aryContents = brExp.toString().split(String.valueOf(ExpressConst.EXP_SP_SEPAR));

		// 要素がちょうど3つでなければ不正
		if ((aryContents == null) || (aryContents.length != 3))
			throw (new MospException(ExpressConst.EX_BAD_SP_CONTENT, ExpressConst.LOG_MSG_1048));

		// モードアルファベットが1文字か、または取得出来ない
		if ((aryContents[0] == null) || (aryContents[0].length() != 1))
			throw (new MospException(ExpressConst.EX_BAD_SP_CONTENT, ExpressConst.LOG_MSG_1048));
		// モードを示す記号をMODEナンバーに直す
		int mode;
		// For "(R S,1, 1.15 )" the parts are "S", "1" and " 1.15 ". Because split drops trailing
		// empty strings, "S,1," yields two parts and is rejected by the count check above.
		switch (aryContents[0].charAt(0)) {
			case ExpressConst.EXP_R_UP:
				mode = BigDecimal.ROUND_UP;
				break;
			case ExpressConst.EXP_R_DOWN:
				mode = BigDecimal.ROUND_DOWN;
				break;
			case ExpressConst.EXP_R_CEILING:
				mode = BigDecimal.ROUND_CEILING;
				break;
			case ExpressConst.EXP_R_FLOOR:
				mode = BigDecimal.ROUND_FLOOR;
				break;
			case ExpressConst.EXP_R_H_UP:
				mode = BigDecimal.ROUND_HALF_UP;
				break;
			case ExpressConst.EXP_R_H_DOWN:
				mode = BigDecimal.ROUND_HALF_DOWN;
				break;
			case ExpressConst.EXP_R_H_EVEN:
				mode = BigDecimal.ROUND_HALF_EVEN;
				break;
			default:
				throw (new MospException(ExpressConst.EX_BAD_SP_CONTENT, ExpressConst.LOG_MSG_1048));
		}

		// スケールをまとめる
		int scale = 0;
		float value;
		try {
			// The scale must be a bare integer, and Integer.parseInt does not trim, so a part such
			// as " 1" fails here.
			scale = Integer.parseInt(aryContents[1]);
		} catch (NumberFormatException e) {
			throw (new MospException(ExpressConst.EX_BAD_SP_CONTENT, ExpressConst.LOG_MSG_1048));
		}

		// 演算子優先処理に括弧の中身を渡す
		StringBuffer valueExp = new StringBuffer(aryContents[2]);
		// The value part is reduced like any flat expression, so it may itself hold operators,
		// such as " 1 + 2 ", as long as each is blank-delimited.
		operateFour(valueExp);

		// float変換
		try {
			value = Float.parseFloat(valueExp.toString());
		} catch (NumberFormatException e) {
			// 数値に変換できなかった場合、エラーメッセージを出す
			throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(ExpressConst.LOG_MSG_1041,
					valueExp.toString())));
		}

		// 丸め処理
		value = (float) MospUtility.round(value, scale, mode);

		// 計算後、置き換えを行う
		exp.replace(idxOp, idxCl + 1, String.valueOf(value));

	}

	/**
	 * 括弧内を計算し、結果がゼロ以下ならゼロに置き換える。<br>
	 * "(Z 式 )"を前提とする。
	 * @param expression 基本数値
	 * @param idx カッコの位置
	 * @throws MospException 演算の途中で例外があった場合
	 */
	private static void operateToZero(StringBuffer expression, int idx) throws MospException {

		// 後方括弧位置
		int idxCl = getRightBracket(expression, idx, ExpressConst.EXP_BRACKET_R);

		// カッコの前後は半角スペースなら正しい表記
		checkBlank(expression, idx, 1, 2);
		checkBlank(expression, idxCl, 1, 1);

		// The content starts at the blank after Z, which gives operateFour the leading blank it
		// needs.
		StringBuffer brExp = new StringBuffer(expression.substring(idx + 2, idxCl));

		// 演算子優先処理に括弧の中身を渡す
		operateFour(brExp);

		float value;
		// float変換
		try {
			float nowValue = Float.parseFloat(brExp.toString());
			// Zero and negatives both become 0, so " 5 # 8 " inside the bracket (which reduces to
			// -3.0) is replaced by 0.0.
			value = nowValue > 0 ? nowValue : 0;
		} catch (NumberFormatException e) {
			// 数値に変換できなかった場合、エラーメッセージを出す
			throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(ExpressConst.LOG_MSG_1041,
					brExp.toString())));
		}

		// 計算後、置き換えを行う
		expression.replace(idx, idxCl + 1, String.valueOf(value));

	}

	/**
	 * 式中の変数をすべてパラメータの値に変換する。
	 * @throws MospException 表記が不正な場合
	 */
	private static void setParams(StringBuffer expression, Map<String, String> params) throws MospException {

		// Variables are replaced before brackets and operators are processed, so those later steps
		// only ever see numbers.
		while (expression.indexOf(String.valueOf(ExpressConst.EXP_PARAM_L)) >= 0) {

			setParam(expression, params, expression.indexOf(String.valueOf(ExpressConst.EXP_PARAM_L)));

		}

	}

	/**
	 * チェックメソッド用に、式中の変数をダミーの値に変換する。<br>
	 * 変数は出現順に1から振った番号に置き換える。
	 * @throws MospException 表記が不正な場合
	 */
	private static void setDummyParams(StringBuffer expression) throws MospException {

		// パラメータ番号
		int paramNo = 0;

		while (expression.indexOf(String.valueOf(ExpressConst.EXP_PARAM_L)) >= 0) {

			// 閉括弧と開括弧の場所チェック
			int idxOp = expression.indexOf(String.valueOf(ExpressConst.EXP_PARAM_L));
			int idxCl = getRightBracket(expression, idxOp, ExpressConst.EXP_PARAM_R);

			// カッコの前後は半角スペースなら正しい表記
			checkBlank(expression, idxOp, 1, 1);
			checkBlank(expression, idxCl, 1, 1);

			// Each occurrence gets the next number, even for a repeated name, so " [ a ] / [ a ] "
			// becomes " 1 / 2 ".
			paramNo++;
			expression.replace(idxOp, idxCl + 1, String.valueOf(paramNo));

		}

	}

	/**
	 * 変数一つについて、パラメータ変換を行う。<br>
	 * 括弧前後の空白を判定し、括弧内の名前でパラメータの値を取得してFloat型の数字に置き換える（値が無ければ0）。
	 * @param expression 基本数値
	 * @param params パラメータ
	 * @param idxOp 変数の前方カッコの位置
	 * @throws MospException 表記や値が不正な場合
	 */
	private static void setParam(StringBuffer expression, Map<String, String> params, int idxOp) throws MospException {

		// 閉括弧位置
		int idxCl = getRightBracket(expression, idxOp, ExpressConst.EXP_PARAM_R);

		// カッコの前後は半角スペースなら正しい表記
		checkBlank(expression, idxOp, 1, 1);
		checkBlank(expression, idxCl, 1, 1);

		// 括弧内部だけ切り分ける
		StringBuffer paramsExp = new StringBuffer(expression.substring(idxOp + 1, idxCl));

		// 文字を数値に直す
		float valueParam;
		// One character is cut from each end of the bracket content, the blanks in "[ test ]", so
		// the lookup key is "test". Only the blanks outside the brackets are checked.
		String paramId = paramsExp.substring(1, paramsExp.length() - 1);
		String strParam = params.get(paramId);

		try {
			// A missing or empty value counts as 0. A value that is not numeric raises an error
			// whose message carries the whole expression, not just the value.
			if ((strParam == null) || strParam.equals(""))
				valueParam = 0f;
			else
				valueParam = Float.parseFloat(strParam);
		} catch (NumberFormatException e) {
			// 数値に変換できなかった場合、エラーメッセージを出す
			throw (new MospException(ExpressConst.EX_PARSE_ERR, MospUtility.replace(ExpressConst.LOG_MSG_1041,
					expression.toString())));
		}

		// 計算後、置き換えを行う
		expression.replace(idxOp, idxCl + 1, String.valueOf(valueParam));

	}

	/**
	 * 指定位置の記号の前後が半角スペースであるかを判定する。
	 * @param expression 基本数値
	 * @param index 記号の位置
	 * @param ccFront 前方の判定位置までの文字数
	 * @param ccBack 後方の判定位置までの文字数
	 * @throws MospException 半角スペースでない場合
	 */
	private static void checkBlank(StringBuffer expression, int index, int ccFront, int ccBack) throws MospException {

		try {
			// charAt below zero or past the end throws StringIndexOutOfBoundsException, which the
			// catch maps to the missing-blank-at-the-edge error rather than the operator error.
			if (expression.charAt(index - ccFront) != ExpressConst.EXP_SEPARATOR) {
				throw (new MospException(ExpressConst.EX_NOT_BLANK_OPR, ExpressConst.LOG_MSG_1043));
			}

			// ccBack is 2 for the R and Z forms, so the blank expected after the letter is checked
			// instead of the letter itself.
			if (expression.charAt(index + ccBack) != ExpressConst.EXP_SEPARATOR) {
				throw (new MospException(ExpressConst.EX_NOT_BLANK_OPR, ExpressConst.LOG_MSG_1043));
			}

		} catch (StringIndexOutOfBoundsException e) {
			// 文字数が足りなくて（半角スペースが無くて）エラーの処理
			throw (new MospException(ExpressConst.EX_NOT_BLANK_EXP, ExpressConst.LOG_MSG_1042));
		}

	}

	/**
	 * 引数で指定された位置以降で、指定された括弧の位置を取得する。
	 * @throws MospException 括弧が無い場合
	 */
	private static int getRightBracket(StringBuffer expression, int idx, char bracket) throws MospException {

		// 後方括弧位置
		int idxCl = expression.indexOf(String.valueOf(bracket), idx);

		// 括弧がない
		if (idxCl < 0)
			throw (new MospException(ExpressConst.EX_MISS_BRACKET, ExpressConst.LOG_MSG_1046));

		// The search is the first match at or after idx and does not track nesting; for '(' this
		// is correct only because callers start from the last '('.
		return idxCl;

	}

	public static void main(String[] arg) throws MospException {

		// Traced through operateFour, this evaluates 21 / 3 to 7.0, then 7.0 - 0.5 to 6.5, then
		// 6.5 + 4, printing 10.5.
		String str = " 21 / 3 # 0.5 + 4 ";

		Map<String, String> params = new HashMap<String, String>();
		params.put("test", "100");
		params.put("test2", "200");
		Map<String, String[][]> tables = new HashMap<String, String[][]>();

		// The params and tables maps go unused here, since the expression has no "[ ]" variables
		// and calculate never reads tables.
		float ans = ExpressUtility.calculate(str, params, tables);

		System.out.println(ans);
	}

}
