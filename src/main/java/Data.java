/**
 * モンスター配置 [stage][map_num][entry] = {x, y, type}
 */
class Data
{
	public static int[][][][] mnst_data = new int[4][32][20][3];
}
