/**
 * Holds one actor's cell position, quarter-cell offsets, sprite pattern and stats, and tests the
 * actor against the tile map. Map.Get(i) is indexed as x + y*128 + 256, and cells valued 0x70 or
 * more block. Each Check method turns a planned quarter-step move dx or dy into the cell it
 * reaches and returns true when that move must not happen. MoveQuarter applies accepted moves and
 * keeps each offset in 0..3.
 */
class CAST
{
	/* ------------------------------------------------------------------------
		position
	------------------------------------------------------------------------ */
	public int 			x;
	public int 			y;
	
	/* ------------------------------------------------------------------------
		pattern
	------------------------------------------------------------------------ */
	public int			ph;	// pattern high (sprite 84+ph*4+pl)
	public int			pl;	// pattern low

	public int			bh;	// HP-bar icon high (sprite 84+bh*4+bl)
	public int			bl;	// HP-bar icon low

	public int			at;	// attribute

	/* ------------------------------------------------------------------------
		information 
	------------------------------------------------------------------------ */	
	public int			max_hp;
	public int			hp;
	
	
	public int			max_mp;
	public int			mp;
	
	
	public int			str;
	public int			def;
	public int			mns;

	
	public int			buf1;
	public int			buf2;
	public int			buf3;
 
	
	public int			exp;
	
	
	public int			gold;

	
	public int			m_nQMovX;
	public int			m_nQMovY;
	
	
	/**
	 * Carries whole cells out of the offset: offset 3 plus 2 gives x+1 with offset 1, and offset 0
	 * minus 1 gives x-1 with offset 3.
	 */
	public void	MoveQuarter( int _x, int _y )
	{
		m_nQMovX += _x;
		while( m_nQMovX >= 4 ) {
			x++;
			m_nQMovX -= 4;
		}
		while( m_nQMovX < 0 ) {
			x--;
			m_nQMovX += 4;
		}
	
		m_nQMovY += _y;
		while( m_nQMovY >= 4 ) {
			y++;
			m_nQMovY -= 4;
		}
		while( m_nQMovY < 0 ){
			y--;
			m_nQMovY += 4;
		}		
	}


	public boolean	CheckRightMap( int dx, boolean bPos ) {
		// Adding 7 quarters reaches the column under the right edge of a two-cell-wide body; x 10,
		// offset 0, dx 1 gives (40+1+7)/4 = 12.
		int x = ( this.x * 4 + m_nQMovX + dx + 7 ) / 4;
		int y = this.y;

		int d = x + ( y << 7 ) + 256;
		// Blocks on a solid cell in row y+1 or a non-solid cell in row y+2, and with bPos also
		// past column 0x5d.
		if( Map.Get( d + 128 ) >= 0x70 ||
	 		Map.Get( d + 256 ) <  0x70 )
			 return( true );
		if( bPos && ( x > 0x5d ))
			return( true );
		return( false );
	 }

	public boolean CheckLeftMap( int dx, boolean bPos ) {
		int x = ( this.x * 4 + m_nQMovX + dx ) / 4;
		int y = this.y;

		int d = x + ( y << 7 ) + 256;
		if ( Map.Get( d + 128 ) >= 0x70 || 
	 		 Map.Get( d + 256 ) < 0x70 )
			return( true );
		if( bPos && ( x < 0x02 ))
			 return( true );
		return( false );
	 }

	public boolean IsHitMap()
	{
		 int  i;
	
		 i = this.x + ( this.y << 7 ) + 256;
		 // Anything outside columns 3..0x5b or rows 2..0x0e counts as a hit, and so does any solid
		 // cell in the 2-by-2 block at x,y.
		 if(( this.x >= 0x03 ) &&
			( this.x <= 0x5b ) &&
			( this.y >= 0x02 ) &&
			( this.y <= 0x0e )){
			  if (( Map.Get( i ) < 0x70 ) &&
				  ( Map.Get( i + 1 ) < 0x70 ) &&
				  ( Map.Get( i + 128 ) < 0x70 ) &&
				  ( Map.Get( i + 129 ) < 0x70 )){
				   if(( this.m_nQMovX != 0 ) ||
					  ( this.m_nQMovY != 0 )){
						i += this.m_nQMovX >> 2;
						i += ( this.m_nQMovY >> 2 ) << 7;
						if(( Map.Get( i + 1 ) >= 0x70 ) ||
						   ( Map.Get( i + 128 ) >= 0x70 ) ||
						   ( Map.Get( i + 129 ) >= 0x70 ))
							return( true );
				   }
				   return( false );
			  }
		 }
		 return( true );
	}
	
	public boolean IsHitMap( int _work, int _num )
	{
		// Tests one cell through the four-argument Map.Get, checking the offset cell only when a
		// quarter offset is pending.
		if ( Map.Get( _work, this.x, this.y, _num ) >= 0x70 )
			return( true );

		if (( this.m_nQMovX != 0 ) || ( this.m_nQMovY != 0 )){
			if ( Map.Get( _work, this.x + ( this.m_nQMovX >> 2 ), this.y + ( this.m_nQMovY >> 2 ), _num )
				>= 0x70 )
			return( true );
		 }
	 	return( false );
	}
	

	public boolean CheckRightMapFly( int dx, boolean bPos ) 
	{
		int x = ( this.x * 4 + m_nQMovX + dx + 7 ) / 4;
		int y = this.y;
		int d = x + ( y << 7 ) + 256;
		
		// Flying checks test rows y and y+1 of the target column and need no floor.
		if ((( Map.Get( d ) >= 0x70 ) || 
	 	( Map.Get( d + 128 ) >= 0x70 )) == false )
		{
			if( bPos && ( x > 0x5d ))
				 return( true );
			return( false );
		}
		return( true );
	 }

	public boolean CheckLeftMapFly( int dx, boolean bPos ) 
	{
		int x = ( this.x * 4 + m_nQMovX + dx ) / 4;
		int y = this.y;

		int d = x + ( y << 7 ) + 256;
		if ((( Map.Get( d ) >= 0x70 ) || 
			( Map.Get( d + 128 ) >= 0x70 ))
			== false )
		{
			if( bPos && ( x < 0x2 ))
				return( true );
			return( false );
		}
		return( true );
	 }

	public boolean CheckUpMapFly( int dy, boolean bPos ) 
	{
		int x = this.x;
		// Vertical checks test columns x and x+1 of the row reached; the down check adds 7
		// quarters to reach the bottom edge.
		int y = ( this.y * 4 + m_nQMovY + dy ) / 4;

		int d = x + ( y << 7 ) + 256;
		if ((( Map.Get( d ) >= 0x70 ) || 
	 		( Map.Get( d + 1 ) >= 0x70 ))
			== false )
		{
			if( bPos && ( y < 0x0 ))
				 return( true );
			return( false );
		}
		return( true );
	 }

	public boolean CheckDownMapFly( int dy, boolean bPos ) 
	{
		int x = this.x;
		int y = ( this.y * 4 + m_nQMovY + dy + 7 ) / 4;

		int d = x + ( y << 7 ) + 256;
		
		if (  (( Map.Get( d ) >= 0x70 ) || 
	 		( Map.Get( d + 1 ) >= 0x70 ))
			== false )
		{
			if( bPos && ( y <= 0x0 ) )
				return( true );
			return( false );
		}
		return( true );
	 }

	public boolean CheckRightMapRev( int dx, boolean bPos ) 
	{
		int x = ( this.x * 4 + m_nQMovX + dx + 7 ) / 4;
		int y = this.y;

		int d = x + ( y << 7 ) + 256;
		// Blocks on a solid cell in row y or a non-solid cell in row y-1, the reverse of the rows
		// CheckRightMap tests.
		if ( Map.Get( d ) >= 0x70 || 
	 		(  Map.Get( d - 128 ) < 0x70) )
			 return( true );
		if( bPos && ( x > 0x5b ) )
			return( true );
		return( false );
	 }

	public boolean CheckLeftMapRev( int dx, boolean bPos ) 
	{
		int x = ( this.x * 4 + m_nQMovX + dx ) / 4;
		int y = this.y;

		int d = x + ( y << 7 ) + 256;
		if ( Map.Get( d ) >= 0x70 || 
	 		(  Map.Get( d - 128 ) < 0x70) )
			 return( true );
		if( bPos && ( x < 0x03 ))
			return( true );
		return( false );
	 }
	
	/**
	 * Resets pattern, HP-bar icon, buffers, HP, attribute and quarter offsets; position, MP and
	 * the other stats keep their values.
	 */
	public void Init() 
	{
		buf1 = 0;
		buf2 = 0;
		buf3 = 0;
		bh   = 10;
		ph   = 10;
		bl   = 0;
		pl   = 0;
		hp   = 400;	
		at   = 5;	
		this.m_nQMovX = 0;
		this.m_nQMovY = 0;		
		
	}
	
	public boolean GetFlag( int _flg ) {
		// True when any bit of _flg is set in at.
		if((( this.at & _flg ) != 0 ))
			return( true );
		else	
			return( false );	
		}
}
