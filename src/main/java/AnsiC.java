/**
 * Emulates a console on the game's graphics: printf draws each character through the app set by
 * Create, at a static cell cursor, in the colour set by _setcolor.
 */
class AnsiC 
{
	public static int m_nCursorX;
	public static int m_nCursorY;
	public static int m_nTextColor	= 15;
	
	private static CGameApp 	m_App;	

	public static void Create(CGameApp App)
	{
		m_App = App;
	}
	
	public static int rand()
	{
		// random number 0-65534
		return((int)(Math.random() * 65535.0));
	}		
	
	public static void _setcolor(int nCol)
	{	
		m_nTextColor = nCol;
	}
	
	public static void printf(String szChar)
	{
		Graph._setcolor(m_nTextColor);
		int length = szChar.length();
	    for (int i = 0; i < length; i++) {
	        String ch = szChar.substring(i, i + 1); 
	        
	        m_App.DrawFont(
	            (m_nCursorX * 8 - 4), 
	            (m_nCursorY - 1) * 16, 
	            ch
	        );
	        
	        // Spaces advance one cell and other characters two, so a cursor at (3,2) draws at
	        // pixel (20,16).
	        if (ch.charAt(0) == ' ') {
	            m_nCursorX++;  
	        } else {
	            m_nCursorX += 2;
	        }
	    }
	}
}
