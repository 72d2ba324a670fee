/**
 * Keeps every stage's map in one byte array, MAX_DATA bytes per stage, laid out as 40 areas of 96
 * by 16 cells. Load fills one stage from its file, while Get and Set address a cell of an area in
 * Vari.stage. Get's offset argument packs a cell shift at 128 per row, so 129 means one right and
 * one down.
 */
class Map
{
	/**************************************************************************
	 * 定数
	 **************************************************************************/
	final static int MAX_STAGE			= 4;					//ステージ数
	final static int MAX_AREA			= 40;					//1ステージ当たりのエリア数
	final static int MAX_WIDTH			= 96;					//マップエリアの横幅
	final static int MAX_HEIGHT			= 16;					//マップエリアの縦幅
	/**
	 * 96 × 16 = 1536.
	 */
	final static int AREA_DATA			= 1536;					//1エリアのデータ数
	/**
	 * 40 × 1536 = 61440.
	 */
	final static int MAX_DATA			= 61440;				//1ステージのデータ数
	/**************************************************************************
	 * データ
	 **************************************************************************/
	//マップデータ
	private static byte m_abyMapData[]	= new byte[MAX_STAGE*MAX_DATA];

	public static void Set(int offset,int value){
		// offset is read as Get(int) reads it: column offset%128, row offset/128-2, current area.
		Set(Vari.map_num,offset%128,offset/128-2,value);
	}
	/**************************************************************************
	 * 値設定
	 **************************************************************************/
	public static void Set(int map,int x,int y,int value){
		// Here a row is 96 wide, unlike the offsets of Get where a row is 128.
		m_abyMapData[Vari.stage*MAX_DATA + map*AREA_DATA + x+ y*MAX_WIDTH] = (byte)value;
	}
	/**
	 * A sum of 256 or more wraps, since Set keeps only the low byte.
	 */
	public static void Add(int offset,int n){
		Set(offset,Get(offset)+n);
	}
	/**************************************************************************
	 * ステージマップデータのロード
	 **************************************************************************/
	public static boolean Load(int map_num)
	{
		// Reads exactly MAX_DATA bytes into the block of stage map_num. It returns false only when
		// the file cannot be opened.
		CFile file=new CFile();
		if(file.Open(Vari.m_stBaseFolder+"data/map0"+map_num+".ils")==false)
			return false;
		for(int i=0;i<MAX_DATA;i++){
			m_abyMapData[map_num*MAX_DATA + i] = file.ReadByte();
		}
		file.Close();
		return true;
	}
	/**************************************************************************
	 * 値取得
	 **************************************************************************/
	public static int Get(int map,int x,int y,int offset)
	{
		//オフセットは横128刻みで縦位置を表す
		x	+= offset%128;
		y	+= offset/128;
		if(y<0)
		{
			// Above the top row, areas 0 to 3 read as 112 (solid) and other areas as 0 (open);
			// below the bottom, every area reads 0.
			if(map<4)
				return 112;
			else
				return 0;
		}
		if(y>=MAX_HEIGHT)
			return 0;
		int value	= m_abyMapData[Vari.stage*MAX_DATA + map*AREA_DATA + x + y*MAX_WIDTH];
		// Bytes are signed, so this maps -112 back to 144, giving values 0 to 255.
		if(value<0)value=256+value;
		return value;
	}
	public static int Get(int offset){
		int x,y;
		x					= offset%128;
		y					= offset/128;
		// With the two-row bias, offsets 0 to 255 stand for rows -2 and -1, and 256 is row 0.
		y-=2;
		return Get(Vari.map_num,x,y,0);
	}

}
