/**
 * Integer 3D point used by the rotation and particle code; Copy overwrites all three coordinates.
 */
class CBertex
{
	public int			m_nXPos;
	public int			m_nYPos;
	public int			m_nZPos;	

	CBertex(int _x, int _y, int _z)
	{
		m_nXPos = _x;
		m_nYPos = _y;
		m_nZPos = _z;
	}

	CBertex()
	{
	
	}
	
	public void	Copy( CBertex _v )
	{
		m_nXPos = _v.m_nXPos;
		m_nYPos = _v.m_nYPos;
		m_nZPos = _v.m_nZPos;
	}	
}
