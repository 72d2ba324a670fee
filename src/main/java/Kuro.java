/**
 * Maps text-screen calls onto the pixel graphics and the AnsiC text state: locate sets the cursor
 * used by the next AnsiC.printf, and the k_ methods set the text colour. Methods with empty bodies
 * have no effect.
 */
class Kuro
{
    public static void keybufferclear()
    {
    }
    public static void text_boxfill(int x1, int y1, int x2, int y2, char color)
    {
    	Graph._setcolor(0);
    	// Converts text cells to pixels: column x becomes x*8-6 and row y becomes (y-1)*16, so
    	// cell (2,3) starts at (10,32). The fill always uses colour 0, whatever value is passed as
    	// color.
    	Graph._rectangle(Graph._GFILLINTERIOR, x1 * 8 - 6, (y1 - 1) * 16 + 0, x2 * 8 - 2, (y2 - 1) * 16 + 2);
    }
    public static void activepage(int number)
    {
    }
    public static void visualpage(int number)
    {
    }
    public static void k_cyan()
    {
    	AnsiC.m_nTextColor= 7;
    }
    public static void pset(int xp,int yp,int color)
    {
    }
    public static void locate(int xp,int yp)
    {
    	AnsiC.m_nCursorX= xp;
    	AnsiC.m_nCursorY= yp;
    }
    public static void k_green()
    {
    	AnsiC.m_nTextColor= 3;
    }
    public static void palette0(int kolor)
    {
    }
    public static void cleargraph()
    {
    	Graph._setcolor(0);
    	Graph._rectangle(Graph._GFILLINTERIOR, 0, 0, 640, 400);
    }
    public static void init()
    {
    }
    public static void print(String text,int px,int py)
    {
    	locate(px,py);
    	AnsiC.printf(text);
    }
    public static void allpalette(int plt_addr)
    {
    }
    public static void k_white()
    {
    	AnsiC.m_nTextColor= 15;
    }
    public static void cls()
    {
    }
}
