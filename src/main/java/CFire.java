/**
 * Steps one particle: each Move saves the old position, then changes position, colour and size by
 * the m_nAlgo pattern until m_bDisp goes false. Most patterns move at full velocity for a few
 * frames and then at a quarter of it while fading and shrinking. The quarter step uses >>2, which
 * rounds negatives down, so -5 moves -2.
 */
class CFire
{
	static final int	USE		= 1;
	
	/* ------------------------------------------------------------------------
		particle state
	------------------------------------------------------------------------ */
	
	public CBertex		m_Pos; 
	public CBertex		m_Vect;
	public int			m_nColor;
	public int			m_nAlgo;
	public int			m_nSize;
	public boolean		m_bDisp; 
	public CBertex		m_Draw;
	public CBertex		m_Old;
	public int			m_nCount;
	public int			m_nWork;
	public int			m_nShadow;					// 0:no shadow - 1:shadow 
	public int			m_nRed;	
	public int			m_nGreen;
	public int			m_nBlue;	
	
	
	
	/**
	 * Copies only the position, velocity and draw points; colour, size, counters and flags keep
	 * their values.
	 */
	public void	Copy( CFire _p ) {
		m_Pos.Copy( _p.m_Pos );
		m_Vect.Copy( _p.m_Vect );
		m_Draw.Copy(_p.m_Draw );

	
	}

	public CFire() {
		m_Pos = new CBertex();
		m_Vect = new CBertex();
		m_Draw = new CBertex();
		m_Old = new CBertex();
	}
	
	public void	Move( ) {
		m_Old.Copy( m_Pos );

		switch( m_nAlgo ) { 
		case 1:
			if((this.m_nCount += 1 ) < 6 ) {
				m_Pos.m_nXPos += m_Vect.m_nXPos;
				m_Pos.m_nYPos += m_Vect.m_nYPos;
				m_Pos.m_nZPos += m_Vect.m_nZPos;									
				this.m_nBlue -= 10;
				this.m_nGreen -= 10;				
				break;
			}else
				{
					m_Pos.m_nXPos += m_Vect.m_nXPos >> 2;
					m_Pos.m_nYPos += m_Vect.m_nYPos >> 2;
					m_Pos.m_nZPos += m_Vect.m_nZPos >> 2;										
					this.m_nBlue -= 20;
					this.m_nGreen -= 20;	
					if((this.m_nSize -= 10 ) <= 0 ) {
						this.m_bDisp = false;
						break;
					}
				}
		break;
		
		
		case 2:
			if((this.m_nCount += 1 ) < 4 ) {
				m_Pos.m_nXPos += m_Vect.m_nXPos;
				m_Pos.m_nYPos += m_Vect.m_nYPos;
				m_Pos.m_nZPos += m_Vect.m_nZPos;											
				this.m_nRed -= 15;
				this.m_nBlue -= 15;
				this.m_nGreen -= 15;

				break;
			}else{
				 m_Pos.m_nXPos += m_Vect.m_nXPos >> 2;
				 m_Pos.m_nYPos += m_Vect.m_nYPos >> 2;
				 m_Pos.m_nZPos += m_Vect.m_nZPos >> 2;	
			
				 // m_nWork picks the channel that survives: 0 keeps red, 1 keeps blue, and any
				 // other value keeps green.
				 if( this.m_nWork == 0 ) {
					this.m_nBlue -= 35;
					this.m_nGreen -= 35;		
			
				}else if( this.m_nWork == 1 ) {
					this.m_nRed -= 35;
					this.m_nGreen -= 35;		
			
				}else{
					this.m_nRed -= 35;
					this.m_nBlue -= 35;		
			
				}
					if ((this.m_nSize -= 15 ) <= 10 ) {
						this.m_bDisp = false;
						break;
					}
				}
			
		break;
		
		
		case 3:
			if((this.m_nCount += 1 ) > 2 )
				this.m_nShadow = 1;
			
			m_Pos.m_nXPos += m_Vect.m_nXPos;
			// The y step grows with the count, adding count>>1 each frame, while the x and z
			// positions shrink by 3% toward zero, so 100 becomes 97.
			m_Pos.m_nYPos += m_Vect.m_nYPos + ( m_nCount >> 1 );
			m_Pos.m_nZPos += m_Vect.m_nZPos;															
			m_Pos.m_nXPos *= 0.97;
			m_Pos.m_nZPos *= 0.97;
		
			// Green fades first; once it is 10 or less, red drops by 10 per frame until it is 30
			// or less and the particle hides.
			if( this.m_nGreen <= 10 ) {
				if( this.m_nRed <= 30 ) {
					this.m_bDisp = false;
					break;
				}else
					{
	                	this.m_nRed -= 10;
						break;
					}
			}else
				{
					this.m_nRed -= 5;
					this.m_nGreen -= 10;		
				}
	

		break;
		
		
		case 4:
			this.m_bDisp = false;
		break;
		
		
		case 5:
			this.m_nCount += 1;
			// Counts of 1000 and up drift at an eighth of the velocity and then pulse in size.
			if( this.m_nCount >= 1000 ){
				m_Pos.m_nXPos += m_Vect.m_nXPos >> 3;
				m_Pos.m_nYPos += m_Vect.m_nYPos >> 3;
				m_Pos.m_nZPos += m_Vect.m_nZPos >> 3;											
									
				// From 1020 on, each frame moves y by count-1020; after a reset to 1015, frames
				// 1016 to 1019 only drift, 1020 to 1023 grow the size to 60, and 1024 to 1027
				// shrink it to 0 and hide the particle.
				if ( this.m_nCount >= 1024 )  
				{
					this.m_nSize -= 15;
					this.m_Pos.m_nYPos += this.m_nCount - 1020;
					if( this.m_nSize <= 0 ) 
					{
						this.m_bDisp = false;
						break;
					}
				}else{ 
					if( this.m_nCount >= 1020 ) 
					{
						this.m_nSize += 15;
						this.m_Pos.m_nYPos += this.m_nCount - 1020;
						break;
					}
				}
			}else 
				if ( this.m_nCount < 6 ) 
				{
					m_Pos.m_nXPos += m_Vect.m_nXPos;
					m_Pos.m_nYPos += m_Vect.m_nYPos;
					m_Pos.m_nZPos += m_Vect.m_nZPos;											
					this.m_nRed -= 10;
					this.m_nGreen -= 10;
					break;
				}
				else
				{
					m_Pos.m_nXPos += m_Vect.m_nXPos >> 2;
					m_Pos.m_nYPos += m_Vect.m_nYPos >> 2;
					m_Pos.m_nZPos += m_Vect.m_nZPos >> 2;												
					this.m_nRed -= 25;
					this.m_nGreen -= 25;
					this.m_nSize -= 10;
					// When it burns out, the particle restarts at a random count from 1012 to 1019
					// with size 0 and new colours, entering the stage above.
					if( this.m_nSize <= 10 )
					{
						this.m_nCount  = 1012 	+ (int)(8 * Math.random ());
						this.m_nSize   = 0;
						this.m_nRed	   = 128 	+ 32;
						this.m_nBlue   = 255;
						this.m_nGreen  = 128 	+ 32;
					}
				}
		break;

			
		case 6:
			if( (this.m_nCount += 1) < 9 ) {
				m_Pos.m_nXPos += m_Vect.m_nXPos;
				m_Pos.m_nYPos += m_Vect.m_nYPos;
				m_Pos.m_nZPos += m_Vect.m_nZPos;												
				this.m_nBlue -= 5;		
				this.m_nGreen -= 5;						
				break;
			}
			else 
				{
					m_Pos.m_nXPos += m_Vect.m_nXPos >> 2;
					m_Pos.m_nYPos += m_Vect.m_nYPos >> 2;
					m_Pos.m_nZPos += m_Vect.m_nZPos >> 2;												
					this.m_nBlue -= 20;
					this.m_nGreen -= 20;
					if( (this.m_nSize -= 10) <= 0 ) {
						this.m_bDisp = false;
						break;
					}
				}	
	
		break;


	}
	
   }
}
