/**
 * Rotates and moves integer points using sine and cosine tables indexed by degree; Init must run
 * before Rotate, because the tables are built there.
 */
class CCalc3D 
{
	double[]  	m_adSinTable;
	double[]  	m_adCosTable;
	
	public void	Init( ) 
	{
		MakeSinTable();
	}

	/**
	 * Angles must be whole degrees from 0 to 359. Applies the z, then y, then x rotation and
	 * truncates the result to int, so (10,0,0) at theta_z 90 becomes (0,9,0) because 9.99...
	 * truncates.
	 */
	public void	Rotate(  CBertex _p, int theta_x, int theta_y, int theta_z )
	{
		double 	x 	= _p.m_nXPos;
		double 	y 	= _p.m_nYPos;
		double 	z 	= _p.m_nZPos;

		double	y1;
		double	z2;
		double	x2;
		
		// rotate around z
		y1   		= x;
		x   		= m_adCosTable[ theta_z ] * y1 - m_adSinTable[ theta_z ] * y;
		y1   		= m_adSinTable[ theta_z ] * y1 + m_adCosTable[ theta_z ] * y;

		// rotate around y
		x2   		= x;
		x   		= m_adCosTable[ theta_y ] * x2 + m_adSinTable[ theta_y ] * z;
		z   		= m_adCosTable[ theta_y ] * z - m_adSinTable[ theta_y ] * x2;

		// rotate around x
		z2			= z;
		z   		= m_adSinTable[ theta_x ] * y1 + m_adCosTable[ theta_x ] * z;
		y1   		= m_adCosTable[ theta_x ] * y1 - m_adSinTable[ theta_x ] * z2;

		y   		= y1;
		_p.m_nXPos 	= ( int )x;
		_p.m_nYPos 	= ( int )y;
		_p.m_nZPos 	= ( int )z;		
	}
	
	public void	MakeSinTable() 
	{
		m_adSinTable 	= new double[360];
		m_adCosTable 	= new double[360];
		
		int  i = 0;
		do {
			m_adSinTable[ i ] = Math.sin( 3.141592 * i / 180.0 );
			m_adCosTable[ i ] = Math.cos( 3.141592 * i / 180.0 );
		}while( ++i < 360 );
	}
	
	/**
	 * Adds the translation in place, with no rounding.
	 */
	public void	Move( CBertex _p, int x, int y, int z )
	{
		_p.m_nXPos += x;
		_p.m_nYPos += y;
		_p.m_nZPos += z;
	}
}
