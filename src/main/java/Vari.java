/**
 * Holds the game's shared state as static fields, plus helpers for bit flags, enemy slot
 * allocation and sound that forward to the application. Create must run first: it stores the
 * application used by every sound call and allocates the 44 CAST entries that GetEnemyWork and the
 * drawing code index. Flags are packed six bits per int in m_anFlag, with items, bosses and events
 * at fixed index offsets.
 */
class Vari
{
	public static boolean m_bSoundMode = true;		//効果音とBGMFlag
	public static int m_nSoundModeCount = 0;		//効果音とBGMカウンタ

	public static boolean m_bGotoTitle = false;

	public static String	m_stBaseFolder;
	public static int	m_nPassRand;
	public static CAST  cast[];
	public static int   lv;
	public static int   expt;	//現在経験値
	public static int   exp_c;
	public static int   next;	//次のレベルまで
  public static int   gold;
  public static int   pl_xy;
  public static int   pl_x;
 	public static int   pl_y;
  public static int   game_level;
  public static int   equip0;
  public static int   equip1;
  public static int   equip2;
  public static int   eq_sword;
  public static int   eq_armor;
  public static int   bom;
  public static int   barrier_count;
  public static int   fire_count;
  public static int   sword;
  public static int    down;
  public static boolean m_bFloor;
  public static int   hasigo;
  public static int   walk;
  public static int   jump;
  public static int   shop_in;
public static int   hit_count;

public static int   time_stop;
public static int   jum_x;				//ジャンプ量
public static int   jum_y;				//ジャンプ量
public static int   hit_aite;			//あたった相手の番号

 	public static int   stage;
  public static int   map_num;
  public static int   bmap_num;
	public static int   map_x;
	public static int   bmap_x;
public static int   magic_at;
public static int   mmap_num;
public static int   scroll_mode;		//ﾏｯﾌﾟ ｽｸﾛｰﾙ ﾓｰﾄﾞ
public static int   scroll_buf;	    //ﾏｯﾌﾟ ｽｸﾛｰﾙ 用ﾊﾞｯﾌｧ
public static int   page;
public static int   flash;
public static int   run_pause;
public static int  boss;
public static int  boss_buf1;
public static int   MP_SHOP;

  	  	public static int   count_4;
  		public static int   count_16;
  		public static int   count_32;

public static int   item_x;
public static int   item_y;
public static int[] name=new int[4];

    	  	public static int   KEY_MAGIC;
  		public static int   KEY_JUMP;
        static CGameApp m_App;

/**
 * Item flags 0 to 29 match the 30 cells drawn by Proc.item_put.
 */
static final int FLAG_ITEM_START = 0;
static final int FLAG_BOSS_START = 30;
static final int FLAG_EVENT_START = 36;
/**
 * Counts array elements, not flags; at six bits each, 28 elements hold indexes 0 to 167.
 */
static final int FLAG_MAX = 28;

public static int [] m_anFlag = new int[ FLAG_MAX ];

//--------------------------------------------------
//	フラグ関連
//  1要素につき6ビットを使用
//--------------------------------------------------
public static void SetEventFlag( int group, int flag )
{
	// Each event group spans 32 indexes, so group 1, flag 3 maps to 36+32+3=71.
	SetFlag( FLAG_EVENT_START + ( group * 32 ) + flag );
}

public static boolean GetEventFlag( int group, int flag )
{
	return GetFlag( FLAG_EVENT_START + ( group * 32 ) + flag );
}

public static void SetFlag( int flagindex )
{
	// Index 14 selects element 2 and bit 2 (value 4); no range check is done, so an index of 168
	// or more throws ArrayIndexOutOfBoundsException.
	int flag = 1 << ( flagindex % 6 );
	m_anFlag[flagindex / 6] = m_anFlag[flagindex / 6] | flag;
}

public static void ClearFlag()
{
	for( int i = 0; i < FLAG_MAX; i++ ) m_anFlag[i] = 0;
}

public static boolean GetFlag( int flagindex )
{
	int flag = 1 << ( flagindex % 6 );
	if( ( m_anFlag[flagindex / 6] & flag ) != 0 ) return true;
	return false;
}

public static void ResetFlag( int flagindex )
{
	int flag = 1 << ( flagindex % 6 );
	m_anFlag[flagindex / 6] = m_anFlag[flagindex / 6] & ~flag;
}


//--------------------------------------------------
//	各種空き状況取得
//--------------------------------------------------
public static CAST GetEnemyWork()
{
    // Only slots 16 to 43 serve enemies; the first with at equal to zero is reset through Init and
    // returned, and null means all 28 are in use.
    for( int i = 16; i < 44; i++ ){
        CAST lcast = cast[i];

        if( lcast.at == 0 ){
            lcast.Init();

            return lcast;
        }
    }
    
    return null;
}



//--------------------------------------------------
//	サウンド関連
//--------------------------------------------------
public static void PlaySe( int no )
{
	m_App.PlaySe( no );
}

public static void PlaySeG( int no )
{
	m_App.PlaySeG( no,1 );
}

public static void PlaySeG( int no, int volume )
{
	m_App.PlaySeG( no,volume );
}

public static void StopAllSound()
{
	m_App.StopAllSound();
}

/**
 * Toggles sound on or off, sets the counter to 30 and stops anything playing, whichever way the
 * mode changed.
 */
public static void ChangeSoundMode()
{
    if( m_bSoundMode ){
		m_bSoundMode = false;
	}
	else{
		m_bSoundMode = true;
	}

	m_nSoundModeCount = 30;

	StopAllSound();
}

/**
 * Replaces the cast array with 44 new CAST objects on each call, discarding any earlier ones.
 */
public static void Create( CGameApp app )

{
        m_App = app;

		cast = new CAST[44];
		for( int i = 0; i < 44; i++ ){
			cast[i] = new CAST();
		}
}

}
