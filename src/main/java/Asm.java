/**
 * Draws the playfield as a 24-by-16 grid of 16-pixel tiles from screen point (32,16). mapput picks
 * a background drawer by Vari.scroll_mode; each drawer reads map Vari.bmap_num and changes tile
 * numbers by scroll or frame counters. mapput then overlays the Vari.map_num layer on top.
 */
class Asm 
{
	/**
	 * Eight rows of 16 values, indexed by Vari.count_16 and then by tile row in _mapput_put_07;
	 * each row is the one before it rotated one place right.
	 */
	public static int[][] m_anRasterTable =
	{
		{  0,  1,  3,  6, 10, 14, 17, 19, 20, 19, 17, 14, 10,  6,  3,  1	},
		{  1,  0,  1,  3,  6, 10, 14, 17, 19, 20, 19, 17, 14, 10,  6,  3	},
		{  3,  1,  0,  1,  3,  6, 10, 14, 17, 19, 20, 19, 17, 14, 10,  6	},
		{  6,  3,  1,  0,  1,  3,  6, 10, 14, 17, 19, 20, 19, 17, 14, 10	},
		{ 10,  6,  3,  1,  0,  1,  3,  6, 10, 14, 17, 19, 20, 19, 17, 14	},
		{ 14, 10,  6,  3,  1,  0,  1,  3,  6, 10, 14, 17, 19, 20, 19, 17	},
		{ 17, 14, 10,  6,  3,  1,  0,  1,  3,  6, 10, 14, 17, 19, 20, 19	},
		{ 19, 17, 14, 10,  6,  3,  1,  0,  1,  3,  6, 10, 14, 17, 19, 20	}
	};
	
	static int count;
	
	public static void map_put16_right( int a, int b, int num )
	{
	
	}
	
	public static void map_put16u( int a, int b, int num )
	{
	
	}
	
	public static void _mapput_put_00( int scr_x, int scr_y )
	{
		int	mx, my;

		for( my = 0 ; my < 16 ;  my++ ){
			for( mx = 0 ; mx < 24 ;  mx++ ) {
			
				// The map value plus scr_y is the chip drawn, so scr_y shifts tile numbers, not
				// rows.
				Graph.PutMapChip( 
					Map.Get(
						Vari.bmap_num,
						scr_x + ( 0 + mx ),
						my,
						0 ) + scr_y,
					32 + ( mx * 16 ),
					16 + ( my * 16 ) );
					
			}
		} /* for */
	}
	
	public static void put_ura_add()
	{
	
	}
	
	public static void map_put16( int a, int b, int c )
	{
	}
	
	public static void _mapput_put_09( int scr_x )
	{
		int	mx, my;	
		int	mst;
		int	msx;	
		
		for( my = 0 ; my < 16 ; my++ ){
			for( mx = 0 ; mx < 24 ;  mx++ )
			{
				mst =
					Map.Get(
						Vari.bmap_num,
						scr_x + ( 0 + mx ),
						my,
						0 );
			
				// Keeps tiles inside a 32-number block starting at 208, shifted by even counter
				// values; tile 238 at count 6 gives (30+6)&31=4, which draws chip 212.
				mst -= 208;
				
				msx = 
					( Vari.count_16 & 0xfe ) + mst;	
				msx &=
					0x1f;
					
				msx += 208;

  				Graph.PutMapChip( 
					msx,
					32 + ( mx * 16 ),
					16 + ( my * 16 ) );
			} 		
		} 

	}
	
	public static void _mapput_put_01 ( int a, int scr_y )
	{
		int	dx	 	= 24;
		int	map_sx	=
			scr_y >> 1;
		int	odd_x 	= 0;
		
		int	mx, my;

		// An odd scr_y shifts the rows 8 pixels left and draws a 25th column to fill the gap;
		// scr_y 5 reads from map column 2.
		if( ( scr_y & 0x1 ) != 0 )
		{
			dx++;
			odd_x = -8;
		}
		
		for( my = 0 ; my < 16 ;  my++ )
		for( mx = 0 ; mx < dx ;  mx++ )
		{
			Graph.PutMapChip(
				Map.Get(
					Vari.bmap_num,
					map_sx + ( 0 + mx ),
					my,
					0 ),
				32 + ( mx * 16 ) + odd_x,
				16 + ( my * 16 ) );
		}
	}
	
	public static void back_add_02(  )
	{	
			
	}

	
	public static void back_add_00( )
	{
	
	}
	
	public static void _mapput_put_07( int scr_x )
	{						
	 	int		mx, my;						

		for( my = 0 ; my < 16 ;  my++ ) {
			for( mx = 0 ; mx < 24 ;  mx++ ) {
				
				int   mst   = 
					Map.Get(
					 Vari.bmap_num,
					 scr_x + ( 0 + mx ),
					 my,
					 0 );
		
		  		int		raster;
		  		
				// Vari.count_16 must be 0 to 15: below 8 it reads table row count_16, otherwise 20
				// minus row count_16-8; count 0 at tile row 8 adds (20/2)&7=2.
				if( Vari.count_16 < 8 )
			   		raster = m_anRasterTable[ Vari.count_16 ][ my ];
		  		else
		   			raster = 20 - m_anRasterTable[ Vari.count_16 - 8 ][ my ];
			
				Graph.PutMapChip(
					mst + ( ( raster / 2 ) & 7 ),
					32 + ( mx * 16 ),
					16 + ( my * 16 ) );

			} 
		}
		
	}		
	
	public static void back_add_01( )
	{
	
	}
	
	public static void light_spot( int a )
	{		
		Graph.DrawLight();
	}
	
	public static void mapput_init( )
	{
	
	}
	
	public static void mapput( int _a, int _b )
	{
		// Modes that call nothing here skip the background and only get the overlay below.
		switch (Vari.scroll_mode) {
			case 0:
				_mapput_put_00( _b, 0 );
			break;
			
			case 1:
				_mapput_put_01(_a, _b );
			break;
			
			case 2:
				_mapput_put_00( Vari.count_4 * 24, 0 );
			break;
			
			case 3:
			break;
			
			case 4:
				_mapput_put_04( );
			break;
			
			case 5:
			break;
			
			case 6:
			break;
			
			case 7:
				_mapput_put_07( _b);
			break;
			
			case 8:
			break;
			
			case 9:
				_mapput_put_09 (_b);
			break;
			
		}
	
		{
			int 	mx,my;
		
		  	for( my = 0 ; my < 16 ;  my++ ) {
		  		for( mx = 0 ; mx < 24 ;  mx++ ) {
		
					int   	mst  = 	
						Map.Get(
						 Vari.map_num,
						 _a + ( 0 + mx ),
						 my,
						 0 );
							
					// Tile 0 is skipped, so the background drawn above stays visible through this
					// layer.
					if( mst != 0 )
				   		Graph.PutMapChip(
							mst,
							32 + ( mx * 16 ),
							16 + ( my * 16 ) );
					
				}
			}
		}
		
	}
	
	public static void _setp_0( int _x, int _y )
	{
	}
	
	public static void back_add_03( )
	{
		
	}

	public static void _mapput_put_04( )
	{
		Graph._setcolor( 0 );
		// Clears a 384-by-256 area at (32,448) with colour 0 before the fireworks are drawn.
		Graph.fillRect( 32, 448, 384, 256 );

		Graph.DrawFireWorks(  );
	}
	
	public static void map_put16_left( int a, int b, int c )
	{
	
	}
}
