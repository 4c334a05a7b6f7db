package jp.brirevik.express;

/**
 * 計算式に関する定数を集めたクラス
 */
public class ExpressConst {

	/**
	 * メジャーバージョン、マイナーバージョン、リビジョンを集約を"."で区切って表記
	 */
	public final static String		MOSP_EXPRESS_JAR_VERSION	= "1.0.0";

	// -----------------------------------------------------------------------------------------
	// 基本式で必要な演算子等
	// -----------------------------------------------------------------------------------------

	/**
	 * 基本式で必要な区切り文字（半角）
	 */
	public final static char		EXP_SEPARATOR				= ' ';

	/**
	 * 特殊演算機能で関数のように使うカッコの中で複数のパラメータを渡す際のセパレータ
	 */
	public final static char		EXP_SP_SEPAR				= ',';

	/**
	 * 乗算を表す文字列
	 */
	public final static char		EXP_MULTIPLY				= '*';

	/**
	 * 除算を表す文字列
	 */
	public final static char		EXP_DEVIDE					= '/';

	/**
	 * 剰余（あまり）を表す文字列
	 */
	public final static char		EXP_RESIDUE					= '%';
	
	/**
	 * 加算を表す文字列
	 */
	public final static char		EXP_ADD						= '+';

	/**
	 * 減算を表す文字列
	 */
	public final static char		EXP_SUBSTRACT				= '#';

	/**
	 * 数値を扱う上での特殊演算：丸めを表す記号
	 */
	public final static char		EXP_ROUND					= 'R';
	
	/**
	 * 数値を扱う上での特殊演算：ゼロ以下はゼロにする
	 */
	public final static char		EXP_TO_ZERO					= 'Z';
	
	/**
	 * 条件分岐を表す記号
	 */
	public final static char		EXP_CONDITION				= 'C';
	
	/**
	 * テーブル（配列値）を扱う語句
	 */
	public final static char		EXP_TABLE					= 'T';

	/**
	 * 処理範囲を示す前方のカッコ
	 */
	public final static char		EXP_BRACKET_L				= '(';

	/**
	 * 処理範囲を示す後方のカッコ
	 */
	public final static char		EXP_BRACKET_R				= ')';

	/**
	 * 変数を示す前方のカッコ
	 */
	public final static char		EXP_PARAM_L					= '[';

	/**
	 * 変数を示す後方のカッコ
	 */
	public final static char		EXP_PARAM_R					= ']';

	/**
	 * 正の無限大方向に丸め
	 */
	public final static char		EXP_R_CEILING				= 'L';
	
	/**
	 * ゼロ方向に丸め
	 */
	public final static char		EXP_R_DOWN					= 'D';
	
	/**
	 * 負の無限大方向に丸め
	 */
	public final static char		EXP_R_FLOOR					= 'F';
	
	/**
	 * 近似値、もしくはゼロに近くなるように少数点以下を丸め
	 */
	public final static char		EXP_R_H_DOWN				= 'G';
	
	/**
	 * 近似値、もしくは偶数側になるように少数点以下を丸め
	 */
	public final static char		EXP_R_H_EVEN				= 'E';
	
	/**
	 * 近似値、もしくはゼロから離れるように少数点以下を丸め
	 */
	public final static char		EXP_R_H_UP					= 'S';
	
	/**
	 * ゼロから離れるように丸め
	 */
	public final static char		EXP_R_UP					= 'U';

	// -----------------------------------------------------------------------------------------
	// 基本式で必要な定数
	// -----------------------------------------------------------------------------------------

	/**
	 * エクセプション：基本式規定されるStringBufferに入力された文字列に対する数値変換(java float型)に失敗した場合
	 */
	public final static int			EX_PARSE_ERR				= 1401;

	/**
	 * エクセプション：基本式の計算式前後で半角スペースが無い場合
	 */
	public final static int			EX_NOT_BLANK_EXP			= 1402;

	/**
	 * エクセプション：基本式で計算中、演算子名の前後で半角スペースが無い場合
	 */
	public final static int			EX_NOT_BLANK_OPR			= 1403;

	/**
	 * エクセプション：基本式で計算中、指定された演算子名が存在しない場合
	 */
	public final static int			EX_BAD_OPERATOR				= 1404;

	/**
	 * エクセプション：基本式の除算における除数が0の場合
	 */
	public final static int			EX_DIVIDE_BY_ZERO			= 1405;

	/**
	 * エクセプション：基本式で処理範囲を示すカッコ'('が指定されているのにも関わらず、後方のカッコ')'が存在しない場合
	 */
	public final static int			EX_MISS_BRACKET				= 1406;

	/**
	 * エクセプション：基本式で演算しようとしたのに対象が揃っていない場合
	 */
	public final static int			EX_MISS_OPERAND				= 1407;
	
	/**
	 * エクセプション：基本式で特殊演算を行う場合で表記が不正な場合
	 */
	public final static int			EX_BAD_SP_CONTENT			= 1408;

	// -----------------------------------------------------------------------------------------
	// 基本式で必要なログメッセージ
	// -----------------------------------------------------------------------------------------

	/**
	 * ログメッセージ：計算の途中で数値変換に失敗しました。(%1%)
	 */
	public final static String		LOG_MSG_1041				= "計算の途中で数値変換に失敗しました。(%1%)";

	/**
	 * ログメッセージ：計算式の前後は半角スペースでなければなりません。
	 */
	public final static String		LOG_MSG_1042				= "計算式の前後は半角スペースでなければなりません。";

	/**
	 * ログメッセージ：演算子の前後は半角スペースでなければなりません。
	 */
	public final static String		LOG_MSG_1043				= "演算子の前後は半角スペースでなければなりません。";

	/**
	 * ログメッセージ：演算子が不正です。(%1%)
	 */
	public final static String		LOG_MSG_1044				= "演算子が不正です。(%1%)";

	/**
	 * ログメッセージ：0による除算を試みました。
	 */
	public final static String		LOG_MSG_1045				= "0による除算を試みました。";

	/**
	 * ログメッセージ：括弧が閉じられていません。
	 */
	public final static String		LOG_MSG_1046				= "括弧が閉じられていません。";

	/**
	 * ログメッセージ：演算子の前後に演算対象がありません。
	 */
	public final static String		LOG_MSG_1047				= "演算子の前後に演算対象がありません。";

	/**
	 * ログメッセージ：特殊処理の内部が不正です。
	 */
	public final static String		LOG_MSG_1048				= "特殊処理の内部が不正です。";

}
