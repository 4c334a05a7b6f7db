/*
 * Tests ExpressUtility by evaluating blank-separated expressions and checking either the float
 * result or the exact MospException message. Most cases go through calc, which supplies no
 * variables. Others cover bracketed variables with a parameter map, nested groups, the rounding
 * and zero-floor groups, checkExpression, the version string and the output of main. Malformed
 * spacing, operands, operators and brackets must fail with a fixed message.
 */
package jp.brirevik.express;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import jp.brirevik.common.common.MospException;

/**
 * ExpressUtilityの各機能と、その誤った表記に対するテスト
 */
class ExpressUtilityTest {

	/**
	 * The map is empty, so every bracketed variable counts as missing.
	 */
	private static float calc(String expression) throws MospException {
		return ExpressUtility.calculate(expression, new HashMap<String, String>(), null);
	}

	private static void assertFails(String expression, String message) {
		// Compares the full message text, including any expression or token it quotes.
		assertEquals(message, assertThrows(MospException.class, () -> calc(expression)).getExMessage());
	}

	@Test
	void arithmeticRunsEachOperatorInItsOrder() throws MospException {
		// Traces as 21 / 3 = 7, then 7 # 0.5 = 6.5, then plus 4 gives 10.5.
		assertEquals(10.5f, calc(" 21 / 3 # 0.5 + 4 "));
		// 除算は小数点以下2桁で四捨五入、剰余は被除数の符号
		assertEquals(0.67f, calc(" 2 / 3 "));
		assertEquals(-1.0f, calc(" -7 % 3 "));
		// 剰余と除算は左にある乗算より先に行う
		assertEquals(7.0f, calc(" 7 * 3 % 2 "));
		// 1 / 3 rounds to 0.33 before the multiply, so 100 * 0.33 = 33 rather than 33.33.
		assertEquals(33.0f, calc(" 100 * 1 / 3 "));
	}

	@Test
	void variablesComeFromParams() throws MospException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("days", "20");
		params.put("rate", "1.25");
		params.put("empty", "");
		assertEquals(25.0f, ExpressUtility.calculate(" [ days ] * [ rate ] ", params, null));
		// Both a missing key and an empty value count as zero, leaving 0 + 0 + 1.
		assertEquals(1.0f, ExpressUtility.calculate(" [ missing ] + [ empty ] + 1 ", params, null));
		params.put("bad", "x");
		String expression = " [ bad ] + 1 ";
		MospException e = assertThrows(MospException.class, () -> ExpressUtility.calculate(expression, params, null));
		// A bad variable value quotes the whole expression, not the value x.
		assertEquals("計算の途中で数値変換に失敗しました。( [ bad ] + 1 )", e.getExMessage());
	}

	@Test
	void groupsAreEvaluatedInnermostFirst() throws MospException {
		assertEquals(14.0f, calc(" 2 * ( 3 + 4 ) "));
		assertEquals(18.0f, calc(" 2 * ( ( 1 + 2 ) * 3 ) "));
		// The inner 1 + 2 = 3 is replaced first, then 3 / 2 = 1.5 rounds with mode S at 0 places
		// to 2.
		assertEquals(2.0f, calc(" (R S,0, ( 1 + 2 ) / 2 ) "));
	}

	@Test
	void roundingUsesTheValueAsWritten() throws MospException {
		assertEquals(1.2f, calc(" (R S,1, 1.15 ) "));
	}

	@ParameterizedTest
	@CsvSource({ "U, 1.4 -1.4 1.3 1.4 1.4", "D, 1.3 -1.3 1.2 1.3 1.3", "L, 1.4 -1.3 1.3 1.4 1.4",
		"F, 1.3 -1.4 1.2 1.3 1.3", "S, 1.3 -1.3 1.3 1.4 1.4", "G, 1.3 -1.3 1.2 1.3 1.4", "E, 1.3 -1.3 1.2 1.4 1.4" })
	void eachRoundingModeRoundsItsOwnWay(String mode, String expected) throws MospException {
		StringBuilder results = new StringBuilder();
		for (String value : new String[]{ "1.31", "-1.31", "1.25", "1.35", "1.39" })
			results.append(' ').append(calc(" (R " + mode + ",1, " + value + " ) "));
		assertEquals(expected, results.toString().trim());
	}

	@Test
	void zeroFloorKeepsOnlyPositiveResults() throws MospException {
		// 3 # 5 = -2 falls below zero and becomes 0.
		assertEquals(0.0f, calc(" (Z 3 # 5 ) "));
		assertEquals(2.0f, calc(" (Z 5 # 3 ) "));
	}

	@Test
	void checkExpressionReturnsNullOrTheMessage() throws MospException {
		assertNull(ExpressUtility.checkExpression(" [ a ] / [ b ] + 1 "));
		assertEquals(ExpressConst.LOG_MSG_1043, ExpressUtility.checkExpression(" 1+2 "));
		assertEquals("計算の途中で数値変換に失敗しました。( 1 2 )", ExpressUtility.checkExpression(" 1 2 "));
	}

	@Test
	void versionIsTheConstant() {
		assertEquals("1.0.0", ExpressUtility.getMospExpressJarVersion());
	}

	@Test
	void mainPrintsTheExampleResult() throws MospException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured here and restored in finally, so later tests still print to the
		// console.
		System.setOut(new PrintStream(printed));
		try {
			ExpressUtility.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("10.5", printed.toString().trim());
	}

	@Test
	void badOperandsAndOperatorsFail() {
		assertFails(" 1 + x ", "計算の途中で数値変換に失敗しました。(x)");
		assertFails(" x + 1 ", "計算の途中で数値変換に失敗しました。(x)");
		assertFails(" 1 2 ", "計算の途中で数値変換に失敗しました。( 1 2 )");
		// A zero divisor fails for % as well as for /.
		assertFails(" 1 / 0 ", ExpressConst.LOG_MSG_1045);
		assertFails(" 1 % 0 ", ExpressConst.LOG_MSG_1045);
		assertFails(" + 3 ", ExpressConst.LOG_MSG_1047);
		assertFails(" 3 + ", ExpressConst.LOG_MSG_1047);
	}

	@Test
	void missingBlanksFail() {
		// Operators need blanks on both sides, and the whole expression needs a leading and a
		// trailing blank.
		assertFails(" 1+2 ", ExpressConst.LOG_MSG_1043);
		assertFails("1 + 2", ExpressConst.LOG_MSG_1042);
	}

	@Test
	@Timeout(value = 5, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void badBracketsFail() throws MospException {
		assertFails(" ( 1 + 2 ", ExpressConst.LOG_MSG_1046);
		assertFails(" [ a + 1 ", ExpressConst.LOG_MSG_1046);
		assertFails(" (Q 1 ) ", "演算子が不正です。(Q)");
		// 未実装の条件分岐とテーブルも不正な演算子として止まる
		assertFails(" (C 1 ) + 2 ", "演算子が不正です。(C)");
		assertEquals("演算子が不正です。(T)", ExpressUtility.checkExpression(" (T 1 ) "));
		// A bad mode letter, a missing value and a non-numeric scale all give the same message.
		assertFails(" (R X,1, 1.15 ) ", ExpressConst.LOG_MSG_1048);
		assertFails(" (R S,1 ) ", ExpressConst.LOG_MSG_1048);
		assertFails(" (R S,x, 1.15 ) ", ExpressConst.LOG_MSG_1048);
	}

}
