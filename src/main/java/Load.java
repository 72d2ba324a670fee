/*
 * Loads the game's startup images, maps and sound effects into numbered image slots while drawing
 * a progress bar, and maps character numbers to those slots afterwards. Create must run first,
 * because every drawing and sound call goes through the stored application. read_first_data fills
 * the slots in a fixed order, then builds translucent and white copies from images already loaded.
 * GetTransChar and read_map_data later read from the slots it filled.
 */
import java.awt.Color;

class Load {
	private static CGameApp m_App;
	static final int MAX_LOAD_METER = 103;
	/**
	 * Counts the loading steps done so far; read_first_data resets it, and each DrawLoadMeter call
	 * adds one.
	 */
	private static int m_nMeter;

	
	/**
	 * Position i gives the character file number whose image goes to slot 84+i*4, so entry 12
	 * loads file 20 into slot 132.
	 */
	private static int m_anChrTable[] = { 
		0,  1,  2,  3,  4,  5,  6,  7,  8,  9, 
		10, 11, 20, 21, 22, 23, 24, 25, 26, 27, 
		28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 
		38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 
		48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 
		58, 59, 60, 61, 62, 63, 64, 65
	};
	static final int MAX_TRANS_TABLE = 7;
	/**
	 * Values are character positions, not file numbers; entry i's four images get translucent
	 * copies at 465+i*4.
	 */
	private static int m_anTransTable[] = {
		7, 8, 32, 42, 43, 44, 45
	};


	public int cast_read[][] = {
		{
			20,21,
			22,23,24,
			25,52,
			53,60,61,62,26,66
		},{
			31,32,30,
			27,33,
			29,28,34,
			63,64,65,26,66
		},{
			36,37,
			35,38,40,
			39,62,41,0,0,67,68,69
		},{
			45,42,
			44,46,43,
			70,71,47,
			48,74,72,73,66
		},{
			49,50,0,0,0,0,0,0,0,0,0,0,0
		}
	};
	public int cast_read2[][] = {
		{
			76,77,54,55,0,0,0,0
		},{
			0,0,0,0,0,0,0,0
		},{
			0,0,0,0,0,0,0,0
		},{
			0,0,0,0,0,0,0,0
		},{
			0,0,0,0,0,0,0,0
		}
	};
	/**
	 * Each nonzero entry equals 100 times its row plus its column.
	 */
	public int mppat_read[][] = {
		{
			0,1,2,3,4,5,6,7,8,9,10,11,12,13,14
		},{
			100,101,102,103,104,0,106,107,108,109,110,111,112,0,0
		},{
			200,201,202,203,204,205,206,207,208,209,210,211,212,0,0
		},{
			300,301,302,303,304,305,306,307,308,309,310,311,312,313,314
		},{
			400,401,0,0,0,0,406,407,408,409,0,0,412,0,0
		}
	};



	public static void Create( CGameApp app ) {
		m_App = app;
	}

	//
	// Loads a map pattern image, file number padded to three digits
	//
	public static void read_map_pat( int map_id, int page ) {
		// For example, map_id 7 gives "data/mpch007.u32" and map_id 42 gives "data/mpch042.u32";
		// page 2 loads into slot 30000+256=30256.
		String p = "data/mpch";

		if ( map_id < 100 ) p += "0";
		if ( map_id <  10 ) p += "0";
		p += map_id;
		Img.LoadImgA16( p + ".u32", 30000+ (page<<7));
	}

	//
	// Loads all startup resources while drawing the load meter
	//	
	public static void read_first_data() {
		int i, j;

		m_nMeter = 0;
		Graph._setcolor( 0 );
		Graph.fillRect( 0, 0, 640, 400 );
		Graph._setcolor( 15 );
		Graph.drawRect(  15, 320, 610, 8);
		m_App.DrawFont( 16, 16, "\u30a4\u30fc\u30ea\u30aa\u30b9  Ver 1.02", 16, Color.white );
		m_App.DrawFont( 16, 32, "1994, 2008  \u3082\u307f\u3058\u307e\u3093\u3058\u3085\u3046", 16, Color.white );
		m_App.DrawFontC( 320, 300, "\u8aad\u307f\u8fbc\u307f\u4e2d\u3067\u3059", 16, Color.white );
		DrawAttention();
		Proc.WaitRepaint();

		// Slots are laid out in sequence: the three waku images, items 48 to 79, maps 80 to 83,
		// characters 84 to 315, then the title at 316.
		Img.LoadImgA16( "data/waku00", 0 );
		DrawLoadMeter();
		Img.LoadImgA16( "data/waku01", 16 );
		DrawLoadMeter();
		Img.LoadImgA16( "data/waku02", 32 );
		DrawLoadMeter();

		for ( i = 0 ; i < 8 ; i++ ) {
			String p = "data/item0" + i;
			Img.LoadImgU32( p, 48+i*4 );//48~79
			DrawLoadMeter();
		}

		for ( i = 0 ; i < 4 ; i++ ) {
			String p = "data/map";
			// The loop bound keeps i below 10, so the names are always data/map00.gif to
			// data/map03.gif.
			if ( i < 10 )p += "0";
			p += (i);
			Img.LoadImg( p + ".gif", 80+i );
			DrawLoadMeter();
		}

		for ( i = 0 ; i < 58 ; i++ ) {
			int id = m_anChrTable[i];
			String p = "data/char";
			if ( id < 10 ) p += "0";
			p += ( id);
			Img.LoadImgU32( p, 84+i*4 );
			DrawLoadMeter();
		}

		Img.LoadImg( "data/title.gif", 316 );
		DrawLoadMeter();

		for ( i = 0 ; i < 4 ; i++ ) {
			Map.Load( i );
			DrawLoadMeter();
		}

		// Translucent copies of the characters listed in m_anTransTable
		for ( i = 0; i < MAX_TRANS_TABLE ; i++ ) {
			// For i=2 the source is character 32 at slot 212, and its copies go to slots 473 to
			// 476.
			int a = 84 + 4 * m_anTransTable[i];
			int b = 465 + 4 * i;
			for ( j = 0 ; j < 4 ; j++ ) {
				Img.CreateTransImage( b+j, a+j );
			}
		}
		DrawLoadMeter();

		// White copies of the character images
		for ( i = 0 ; i < 144 ; i++ ) {
			// The copies fill slots 321 to 464 from sources 132 to 275, so they need the character
			// images loaded first.
			Img.CreateWhiteImage( 321 + i, 84 + 48 + i );
		}
		DrawLoadMeter();

		Vari.m_bSoundMode = true;
		// Retries each sound effect until it has loaded
		for ( i = 0 ; i < CGameApp.SE_MAX ; ) {
			// The meter advances only when an effect loads, so each effect adds exactly one step.
			if ( m_App.LoadSe( i ) ) {
				DrawLoadMeter();
				i++;
			}
		}
		m_App.ClearSeFlag();
	}

	public static void DrawAttention() {
		m_App.DrawFont( 32,  64, "\u6ce8\u610f\u4e8b\u9805", 24, Color.white );
		m_App.DrawFont( 48,  96, "\u5168\u89d2\u5165\u529b\u3067\u306f\u904a\u3079\u307e\u305b\u3093\u3002", 16, Color.white );
		m_App.DrawFont( 48, 112, "\u534a\u89d2\u5165\u529b\u306e\u72b6\u614b\u3067\u904a\u3093\u3067\u304f\u3060\u3055\u3044\u3002", 16, Color.white );
		m_App.DrawFont( 48, 128, "\u307e\u305f\u3001\u30d7\u30ec\u30a4\u4e2d\u306b\u30ad\u30fc\u304c\u52b9\u304b\u306a\u304f\u306a\u3063\u305f\u3068\u304d\u306f\u3001", 16, Color.white );
		m_App.DrawFont( 48, 144, "\u30b2\u30fc\u30e0\u753b\u9762\u3092\u30de\u30a6\u30b9\u30af\u30ea\u30c3\u30af\u3057\u3066\u307f\u3066\u304f\u3060\u3055\u3044\u3002", 16, Color.white );
		m_App.DrawFont( 48, 176, "\u3053\u306e\u30b2\u30fc\u30e0\u306e\u30bb\u30fc\u30d6\u30fb\u30ed\u30fc\u30c9\u306b\u306f\u30e1\u30e2\u5e33\u304c\u5fc5\u8981\u3067\u3059\u3002", 16, Color.white );
		m_App.DrawFont( 48, 192, "\u30b9\u30bf\u30fc\u30c8\u2192\u30d7\u30ed\u30b0\u30e9\u30e0\u2192\u30a2\u30af\u30bb\u30b5\u30ea\u2192\u30e1\u30e2\u5e33", 16, Color.white ); 
		m_App.DrawFont( 48, 208, "\u3067\u3001\u30e1\u30e2\u5e33\u3092\u958b\u3044\u3066\u304a\u304d\u307e\u3057\u3087\u3046\u3002", 16, Color.white );
	}




	public static void read_map_data( int map_id ) {
		// Uses the map images loaded into slots 80 to 83, so map_id should be 0 to 3.
		Graph.put16( 56, 400, 80+map_id );
	}


	public static void DrawLoadMeter() {
		m_nMeter++;
		// The bar is at most 608 pixels wide and starts inside the outline; after 80 steps it is
		// 80*608/103, or 472 pixels.
		int a = m_nMeter * (640-32) / MAX_LOAD_METER;
		Graph._setcolor( 5 );
		Graph.fillRect( 16, 321, a, 7 );
		m_App.WaitRepaint( 10 );
	}




	//
	// Returns the translucent image slot for a character, or its normal slot
	//
	public static int GetTransChar( int no ) {
		int i;
		for ( i = 0 ; i < MAX_TRANS_TABLE ; i++ ) {
			if ( no == m_anTransTable[i] ) return 465+(i*4);
		}
		// Characters outside the table, such as 5, get their normal slot 84+20=104.
		return 84+(no*4);
	}

}
