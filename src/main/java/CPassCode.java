/**
 * パスワード文字の変換
 * <br /><br />
 * Each 6-bit value becomes one of 64 plain ASCII symbols, shifted by the key and by the
 * position. Key 0 at position 0 adds no shift, so the first character (value 0) gives the key.
 */
class CPassCode
{
	static final String PASS_CHAR = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+-";

	// 値を文字にする
	public String GetCode(int nValue, int nRand, int nIndex)
	{
		int nCode = (nValue + nRand + nIndex * 7) & 0x3f;
		return PASS_CHAR.substring(nCode, nCode + 1);
	}

	// 文字を値に戻す (64文字以外は -1)
	public static int GetNum(String sChar, int nRand, int nIndex)
	{
		int nCode = PASS_CHAR.indexOf(sChar);
		if( sChar.length() != 1 || nCode < 0 ){
			return -1;
		}
		return (nCode - nRand - nIndex * 7) & 0x3f;
	}
}
