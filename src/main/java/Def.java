/**
 * 定数
 */
class Def
{
	// 全角数字 (Proc.zen_suji の０～９)
	public static final String[] ZENKAKU_SUJI = Proc.zen_suji;

	public static String GetZenSujiCode(int nDigit)
	{
		return ZENKAKU_SUJI[nDigit];
	}

	/**
	 * Main frame, 28 columns of 16 pixels by 18 rows. 0 draws nothing; v draws frame tile 16+v-1
	 * (data/waku01_XX), in put_window's order: 2 top left, 3 top, 4 top right, 5 right,
	 * 6 bottom right, 7 bottom, 8 bottom left, 9 left. It borders the game view, columns 2..25
	 * and rows 1..16.
	 */
	public static final int[][] lfram_dat = new int[18][28];
	static {
		for (int i = 2; i < 26; i++) {
			lfram_dat[0][i] = 3;
			lfram_dat[17][i] = 7;
		}
		for (int i = 1; i < 17; i++) {
			lfram_dat[i][26] = 5;
			lfram_dat[i][1] = 9;
		}
		lfram_dat[0][1] = 2;
		lfram_dat[0][26] = 4;
		lfram_dat[17][26] = 6;
		lfram_dat[17][1] = 8;
	}
}
