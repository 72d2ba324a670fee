import java.awt.Color;

/**
 * Static drawing helpers that all paint into m_App.m_OffsGraph. Create must run before any other
 * method, because every method reads m_App, which starts out null.
 */
class Graph {
    
    /**
     * _rectangle compares its control argument only against _GBORDER, so _GFILLINTERIOR and every
     * other value give a filled rectangle.
     */
    static final int _GBORDER = 0;
    static final int _GFILLINTERIOR = 1;

    private static CGameApp m_App;
    /**
     * Holds the index last passed to _setcolor; no method in this class reads it back.
     */
    private static int m_nColor;

    static final int L_XPOS = 32;
    /**
     * Every Y in the light tables is offset by 448. That is the top row of the block that
     * DrawScreen copies from, so the table offsets are relative to that block.
     */
    static final int L_YPOS = 448;

    /**
     * DrawLight indexes this table by the folded frame counter, 0 to 16. A value of 4 makes it
     * draw a second three-point shape from points 0, 2 and 3 of the same row.
     */
    static final int[] m_anLightLCount = {
    // 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16
        3,3,3,4,4,4,4,4,4,4, 4, 4, 4, 4, 4, 4, 4 };

    /**
     * Rows whose count is 3 hold three X values. DrawLight reads index 3 only when the count is 4,
     * so these short rows are never overrun.
     */
    static final int[][] m_anLightLXPos = {
    // 1 2 3 4
        {80,32,32 },  // 0
        {80,32,32 },  // 1
        {80,32,32 },  // 2
        {80,44,32,32}, // 3
        {80,60,32,32}, // 4
        {80,80,32,32}, // 5
        {80,104,32,32}, // 6
        {80,132,32,32}, // 7
        {80,164,32,32}, // 8
        {80,196,32,32}, // 9
        {80,224,32,32}, // 10
        {80,248,32,32}, // 11
        {80,268,32,32}, // 12
        {80,284,32,32}, // 13
        {80,296,32,32}, // 14
        {80,304,32,32}, // 15
        {80,308,32,32}, // 16
                        };
    /**
     * The Y rows must have the same length as the matching X rows, because each point is built
     * from the same index in both tables.
     */
    static final int[][] m_anLightLYPos = {
    // 1 2 3 4
        {L_YPOS+0,L_YPOS+200,L_YPOS+0},  // 0
        {L_YPOS+0,L_YPOS+224,L_YPOS+0},  // 1
        {L_YPOS+0,L_YPOS+256,L_YPOS+0},  // 2
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 3
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 4
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 5
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 6
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 7
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 8
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 9
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 10
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 11
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 12
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 13
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 14
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 15
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 16
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 17
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 18
                        };


    /**
     * The right light uses four points for frames 0 to 11 and three from frame 12 on, the reverse
     * of the left table's pattern.
     */
    static final int[] m_anLightRCount = {
    // 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16
        4, 4,4,4,4,4, 4, 4, 4,4, 4, 4, 3, 3, 3, 3, 3};

    /**
     * Frames 12 to 16 keep only three X values, which agrees with the count of 3 in
     * m_anLightRCount.
     */
    static final int[][] m_anLightRXPos = {
    // 1 2 3 4
        {160,192,416,416},// 0
        {160,196,416,416},// 1
        {160,204,416,416},// 2
        {160,216,416,416},// 3
        {160,232,416,416},// 4
        {160,252,416,416},// 5
        {160,276,416,416},// 6
        {160,304,416,416},// 7
        {160,336,416,416},// 8
        {160,368,416,416},// 9
        {160,396,416,416},// 10
        {160,416,416,416},// 11
        {160,416,416},// 12
        {160,416,416},// 13
        {160,416,416},// 14
        {160,416,416},// 15
        {160,416,416}// 16
    };
    
    /**
     * Each row pairs index for index with m_anLightRXPos, and the three-entry rows start at frame
     * 12 in both tables.
     */
    static final int[][] m_anLightRYPos = {
    // 1 2 3 4
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 0
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 1
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 2
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 3
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 4
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 5
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 6
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 7
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 8
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 9
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 10
        {L_YPOS+0,L_YPOS+256,L_YPOS+256,L_YPOS+0},  // 11
        {L_YPOS+0,L_YPOS+224,L_YPOS+0},  // 12
        {L_YPOS+0,L_YPOS+200,L_YPOS+0},  // 13
        {L_YPOS+0,L_YPOS+184,L_YPOS+0},  // 14
        {L_YPOS+0,L_YPOS+172,L_YPOS+0},  // 15
        {L_YPOS+0,L_YPOS+164,L_YPOS+0},  // 16
    };
        
    /*------------------------------------------*/
/*  花火の初期化 (12コマ進めてから初期化)         */
/*------------------------------------------ */
    public static void InitFireWorks() {

	int count;

	count=0;

	// The body runs before the test, and count starts at 0 with a pre-increment, so exactly 12
	// Sinario/DispView pairs are drawn into the off-screen graphics.
	do {
	    m_App.m_FireWorks.Sinario();
	    m_App.m_FireWorks.DispView(m_App.m_OffsGraph);
	}
	while( ++count < 12 );

	// Init is called once, only after the twelve steps have run.
	m_App.m_FireWorks.Init();

    }

/**
 * 矩型描画(表示用)
 */
    public static void fillRect(int vx,int vy,int dx,int dy) {

	// Takes a width and height, not corner coordinates, and paints in the colour last set by
	// _setcolor.
	m_App.m_OffsGraph.fillRect(vx,vy,dx,dy);
    }

/**
*	マップデータ用ＢＧＭチップの表示
*	引数
*		chip:使用するチップ
*		vx,vy:書き込むＸＹ位置left top
*/
public static void PutMapChip(int chip,int vx,int vy)
{
	int dx,dy;
	int sx,sy;

	// The chip sheet is 12 chips of 16 px per row. (chip*16)%192 equals (chip%12)*16, so chip 13
	// gives sx=16 and sy=16, then source (464,416) after the offsets.
	sx=(chip * 16) % 192;
	sy=(chip / 12) * 16;

	sx+=448;
	sy+=400;

	dx=vx;
	dy=vy+432;



	// copyArea takes a displacement rather than a target point, so the destination minus the
	// source is passed. The 16x16 block lands at (vx, vy+432).
	m_App.m_OffsGraph.copyArea(sx,sy,16,16,dx-sx,dy-sy);
}

/**
 * 描画先アプリの設定
 */
    public static void Create(CGameApp m_App) {

	// The parameter hides the static field, so the class-qualified name is needed for the
	// assignment to reach the field.
	Graph.m_App = m_App;
    }

/*------------------------------------------------*/
/*  画面表示関連                                  */
/*------------------------------------------------*/
public static void put32(int dx,int dy,int no) {	/*get1-gray 32*32画像表示*/

	// Draws at put16's position, so dx is multiplied by 8. drawImage paints the image at its own
	// size, so the size in the name does not scale it.
	put16(dx,dy,no);
}

public static void put64(int dx,int dy,int no) {
	put16(dx,dy,no);
}

public static boolean Clip32( int x, int y )
{

	// x+32<32 is just x<0, and likewise for y, so the accepted range is x 0..415 and y 0..271.
	if( x+32 < 32 )		return false;
	if( x >= 416)		return false;

	if( y+16 < 16 )	return false;
	if( y >= 272 )	return false;

	return true;
}


public static void put32u_view( int bx,int y,int no) {	/* 32*32 マップ上表示 */
	// bx<<2 equals the bx*4 used for drawing, so the exact pixel x is tested. For example bx=104
	// gives 416 and is rejected. y is tested before the 432 offset is added.
	if( !Clip32(bx<<2,y) )	return;

        m_App.m_OffsGraph .drawImage(Img.GetImage(no),(bx*4),y+432,m_App);

}

public static void put32u_brack_view(int bx,int y,int no) {	/* 32*12 マップ上表示 */

        put32u_view(bx,y,no);
}

/*------------------------------------------*/
/*  画面ライン消し                              */
/*------------------------------------------ */
public static void ClearScreenLine() {

    // Each pass draws lines spaced 16 apart, starting at its own offset. Over 32 passes, every inc
    // from 0 to 639 is drawn once, sweeping the 384x256 area at (32,16).
    final int X_POS         =32;
    final int Y_POS         =16;
    final int Y_SIZE        =256;
    final int ONE_CLIP_TIME =1;
    final int ALL_TIME      =32;

    final int p_x           =640;

    int count,inc;

    _setcolor(0);

    for( count=0; count<ALL_TIME; count++ ) {
        for( inc=count; inc<p_x; inc+=16 ) {
            // Three cases keep every line inside the area. For inc<256 the line runs from the top
            // edge to the left edge. From 256 to 383 it runs top to bottom. From 384 on it runs
            // from the right edge to the bottom: inc=400 gives (416,32)-(176,272).
            if( inc<256 )
                m_App.m_OffsGraph .drawLine(inc+X_POS,Y_POS,X_POS,inc+Y_POS);
            else
            if( inc<384 )
                m_App.m_OffsGraph .drawLine(inc+X_POS,Y_POS,inc+X_POS-256,Y_POS+Y_SIZE);
            else
                m_App.m_OffsGraph .drawLine(416,inc+Y_POS-384,inc+X_POS-256,Y_POS+Y_SIZE);
        }
        // Waits once per pass, 32 waits in all, so the sweep becomes visible step by step.
        m_App.WaitRepaint(ONE_CLIP_TIME*20);

    }


}

public static void DrawFireWorks() {

	m_App.m_FireWorks.Sinario();
	m_App.m_FireWorks.DispView(m_App.m_OffsGraph);
};



public static void _rectangle(int control,int x1,int y1,int x2,int y2 ) {

    // Corners are converted to a width and height. If x2<x1 or y2<y1, the size is negative and
    // java.awt.Graphics draws nothing.
    switch( control ) {
    case    _GBORDER:
	m_App.m_OffsGraph .drawRect( x1,y1,x2-x1,y2-y1 );
	break;
    default:
	m_App.m_OffsGraph .fillRect( x1,y1,x2-x1,y2-y1 );
	break;
    }
}

public static void ClearScreenHalf() {

final int X_POS         =32;
final int Y_POS         =16;
final int X_SIZE        =256*3/2;	// 384
final int Y_SIZE        =256;
final int Y_CLIP_CLEAR  =2;
final int Y_CLIP_TIME   =4;
final int ONE_CLIP_TIME =1;

    int count;


    _setcolor(0);

    count=0;

    do {
        // count steps by 2 from 0 to 254, so only the 128 even rows from y=16 to y=270 are
        // blanked.
        fillRect( X_POS,Y_POS+count,X_SIZE,1 );
	// count%4 is 0 on every second line, giving 64 waits of 4.
	if( count % Y_CLIP_TIME == 0 )	m_App.WaitRepaint(ONE_CLIP_TIME*Y_CLIP_TIME);

    }
    while( (count+=Y_CLIP_CLEAR) < Y_SIZE );

}

public static void put32u_view_half(int bx,int y,int no)		/* 32x32 マップ上表示 */
{
    put32u_view(bx,y,no);
}

/*-----------------------------------------------*/
/*      左右のライト描画                           */
/*-----------------------------------------------*/
public static void DrawLight() {

    int count_32;
    CGraPoly poly;

    poly = new CGraPoly();

    _setcolor( 0 );

    // With count_32 from 0 to 32, the fold keeps the index within 0..16; for example 20 becomes
    // 12. A value above 32 would give a negative index.
    count_32 = Vari.count_32;

    if( count_32 >= 16 )
        count_32 = (32-count_32);

    // 16を超えた分は折り返して使う

    poly.Draw(    m_App.m_OffsGraph ,
                    m_anLightLXPos[count_32][0], m_anLightLYPos[count_32][0],
                    m_anLightLXPos[count_32][1], m_anLightLYPos[count_32][1],
                    m_anLightLXPos[count_32][2], m_anLightLYPos[count_32][2] );
    // A four-point row is split along the diagonal from point 0 to point 2 into two three-point
    // draws.
    if( m_anLightLCount[count_32] == 4 )
    poly.Draw(    m_App.m_OffsGraph ,
                    m_anLightLXPos[count_32][0], m_anLightLYPos[count_32][0],
                    m_anLightLXPos[count_32][2], m_anLightLYPos[count_32][2],
                    m_anLightLXPos[count_32][3], m_anLightLYPos[count_32][3] );

    poly.Draw(    m_App.m_OffsGraph ,
                    m_anLightRXPos[count_32][0], m_anLightRYPos[count_32][0],
                    m_anLightRXPos[count_32][1], m_anLightRYPos[count_32][1],
                    m_anLightRXPos[count_32][2], m_anLightRYPos[count_32][2] );
    // The right shape uses the same split, driven by its own count table.
    if( m_anLightRCount[count_32] == 4 )
    poly.Draw(    m_App.m_OffsGraph ,
                    m_anLightRXPos[count_32][0], m_anLightRYPos[count_32][0],
                    m_anLightRXPos[count_32][2], m_anLightRYPos[count_32][2],
                    m_anLightRXPos[count_32][3], m_anLightRYPos[count_32][3] );

}

/*------------------------------------------*/
/*  Color Setting                               */
/*------------------------------------------ */

static final Color[] COLOR_TABLE = {
	new Color( 0x00,0x00,0x00 ),
	new Color( 0x00,0x00,0x00 ),
	new Color( 0x00,0xdd,0x00 ),

	new Color( 0xaa,0xff,0x22 ),
	new Color( 0x33,0x33,0xff ),
	new Color( 0x33,0x88,0xff ),
	new Color( 0xcc,0x00,0x00 ),
	new Color( 0x00,0xee,0xff ),
	new Color( 0xff,0x55,0x55 ),
	new Color( 0xff,0x99,0x99 ),
	new Color( 0xee,0xdd,0x00 ),
	new Color( 0xff,0xff,0x99 ),
	new Color( 0x00,0xaa,0x00 ),
	new Color( 0xdd,0x00,0x99 ),
	new Color( 0xbb,0xbb,0xbb ),
	new Color( 0xff,0xff,0xff ),
};

/**
 * COLOR_TABLE has 16 entries, so nNo must be 0 to 15. The colour stays in effect for all later
 * drawing on m_OffsGraph.
 */
public static void _setcolor( int nNo ) {

    m_nColor = nNo;
    m_App.m_OffsGraph .setColor(COLOR_TABLE[m_nColor]);
}

public static void put16u( int bx, int y, int no) {	/* p_char表示関数 16*16*/

	put16(bx,y,no);
}

public static void put16(int bx,int y,int no) {		/* 16*16 */

        // x is bx*8 and y is used unchanged, with no clipping or 432 offset, unlike put32u_view.
        m_App.m_OffsGraph .drawImage(Img.GetImage(no),(bx*8),y,m_App);
}

public static void put320( int bx,int y,int no ) {	/* 32x32x8上 マップ上表示 */

			put16(bx,y,no);
}

/**
 *	ステージクリア表示
 */
public static void StageClear()
{
	// The message is drawn with size 32, and the next call sets the font size back to 16.
	m_App.DrawFontCF(224,128,"ステージクリア！",32, new Color(0xff,0xff,0xff));
	m_App.SetFontSize(16);
	m_App.WaitRepaint(90);
	// Runs after a 90-unit wait. Pad.pad_wait is followed by Pad.dont_touch, in that order.
	Pad.pad_wait();
	Pad.dont_touch();
}

/**
 * 32x32マップ上表示
 */
public static void put32u( int bx, int y, int no ) {	/* p_char表示関数 16*16*/

		// Scales bx by 8 through put16, whereas put32u_view scales it by 4.
		put16(bx,y,no);
}

/**
 * 画面表示
 */

public static void DrawScreen() {

	// Moves the 384x256 block at (32,448) up by 432 to (32,16). That is the same region
	// ClearScreenLine and ClearScreenHalf blank.
	m_App.m_OffsGraph.copyArea(32,448,384,256,0,-432);
}

/**
 * 矩型描画(表示用)
 */
public static void drawRect(int vx,int vy,int dx,int dy) {

	// Like fillRect, this takes a width and height, whereas _rectangle takes two corners.
	m_App.m_OffsGraph.drawRect(vx,vy,dx,dy);
}

}
