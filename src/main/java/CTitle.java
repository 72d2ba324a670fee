/**
 * Runs the title screen and its New/Continue menu. It first draws the normal and white tile sets
 * four times each, shows the title, and waits for a click. It then loops: keys or mouse movement
 * over a menu box pick 0 (new) or 1 (continue), and Z, Enter, Space or a left click confirms. It
 * returns 0 for a new game and 1 after a successful load, which re-initialises the stage. A load
 * result of 2 shows an error and stays in the loop. Create must be called first, since m_App is
 * used throughout.
 */
class CTitle
{
	/**
	 * Pixel rectangles that are shared by the mouse hit test in Main and the fill in DrawMenu.
	 */
	static final int MENU_NEW_XPOS		= 160; 
	static final int MENU_NEW_YPOS		= 176; 
	static final int MENU_NEW_WIDTH		= 128; 
	static final int MENU_NEW_HEIGHT	= 16; 
	
	static final int MENU_LOAD_XPOS		= 160; 
	static final int MENU_LOAD_YPOS		= 192; 
	static final int MENU_LOAD_WIDTH	= 128; 
	static final int MENU_LOAD_HEIGHT	= 16; 
	
	private static CGameApp			m_App;
	
	public static void Create(CGameApp app)
	{
		m_App = app;
	}

	public static void DrawAllChar()
	{
		int nIndex;
		int nCount;
		nCount = 232;
		for(nIndex=0; nIndex<nCount; nIndex++){
			// 32 tiles per row; for example, index 40 draws tile 124 at x 11, y 48.
			Graph.put32u_view(3+(nIndex%32) , 16+(nIndex/32)*32, 84 + nIndex);
		}
		Proc.WaitRepaint();
	}
	
	public static void DrawAllWhiteChar()
	{
		int nIndex;
		int nCount;
		nCount = 144;
		for(nIndex=0; nIndex<nCount; nIndex++){
			Graph.put32u_view(3+(nIndex%32) , 16+(nIndex/32)*32, 321 + nIndex);
		}
		Proc.WaitRepaint();
		
		m_App.WaitRepaint(90);
	}

	public static int Main()
	{
		int			mx, my;
		int			nMode;
		int			nResult;
		DrawAllChar();
		DrawAllChar();
		DrawAllChar();
		DrawAllChar();
		
		DrawAllWhiteChar();
		DrawAllWhiteChar();
		DrawAllWhiteChar();
		DrawAllWhiteChar();
		
		Graph.InitFireWorks();
		
		Vari.StopAllSound(); 

		//:Title Load
		Graph.put64(8, 80, 316);

		Graph._setcolor( 15 );
		m_App.DrawFontC(224,176,"画面内をマウスクリックしてください");
		m_App.DrawFontC(224,232,"1994, 2008  サンプル工房");

		Proc.WaitRepaint();
		m_App.WaitMouseClick();
		Kuro.text_boxfill(5,12,51,13,' ');
		Proc.put_window(9,10,10,4);
		
		// Recording the pointer means the selection follows the mouse only when it moves, so a
		// still pointer does not override the arrow keys.
		mx = m_App.m_nMouseX;
		my = m_App.m_nMouseY;

		// Continue is selected by default.
		nMode = 1;

		Pad.pad_init();
		
		do{
			Pad.stick();
			if(m_App.m_bKeyUp){
				nMode = 0;
			}
			if(m_App.m_bKeyDown){
				nMode = 1;
			}

			if((mx != m_App.m_nMouseX) || (my != m_App.m_nMouseY)){
				mx = m_App.m_nMouseX;
				my = m_App.m_nMouseY;
			
				if( (mx >= MENU_NEW_XPOS) && (mx < MENU_NEW_XPOS+MENU_NEW_WIDTH) && (my >= MENU_NEW_YPOS) && (my < MENU_NEW_YPOS+MENU_NEW_HEIGHT) )
				{
					nMode = 0;
				}

				if( (mx >= MENU_LOAD_XPOS) && (mx < MENU_LOAD_XPOS+MENU_LOAD_WIDTH) && (my >= MENU_LOAD_YPOS) && (my < MENU_LOAD_YPOS+MENU_LOAD_HEIGHT) )
				{
					nMode = 1;
				}
			}

			DrawMenu(nMode);
		
			m_App.DrawSoundMode(false);
			m_App.WaitRepaint(10);
		
			if( m_App.m_bKeyZ||m_App.m_bKeyEnter || m_App.m_bKeySpace || m_App.m_nMouseLeft == 1 )
			{
				if(nMode == 1)
				{
					// 1 means loaded and 2 means a wrong password; any other value just keeps the
					// menu running.
					nResult = m_App.Load();
					
					if(nResult == 1)
					{
						int Bak;
						// bmap_x is saved and restored around stage_init and mapxchg, so the
						// loaded value survives them.
						Bak = Vari.bmap_x;
						Shop.stage_init(false);
						I2R.mapxchg();
						Vari.bmap_x = Bak;
						
						return 1;
					}
					else if(nResult == 2)
					{
						DrawErrorMessage();
					}
				}else{
					return 0;
				}
			}
		} while( true );
	}
	
	public static void DrawMenu(int nMode)
	{
		// The selected item gets fill color 4 and the other gets 0.
		if( nMode == 0 )
		{
			Graph._setcolor( 4 );
			AnsiC._setcolor( 0xf );
		}else{
			Graph._setcolor( 0 );
			AnsiC._setcolor( 0xf );
		}
		Graph.fillRect(MENU_NEW_XPOS, MENU_NEW_YPOS, MENU_NEW_WIDTH, MENU_NEW_HEIGHT);
		Kuro.print("はじめから" , 24,12);

		if( nMode == 1 )
		{
			Graph._setcolor( 4 );
			AnsiC._setcolor( 0xf );
		}else{
			Graph._setcolor( 0 );
			AnsiC._setcolor( 0xf );
		}
		Graph.fillRect(MENU_LOAD_XPOS, MENU_LOAD_YPOS, MENU_LOAD_WIDTH, MENU_LOAD_HEIGHT);
		Kuro.print("続きから", 25,13);

		AnsiC._setcolor(0x0f);
	}
	

	public static void DrawErrorMessage()
	{
		Kuro.text_boxfill(5,12,51,13,' ');
		Proc.put_window(4,10,20,4);
		Kuro.print( "パスワードが違います" , 19,12);
		
		Proc.WaitRepaint();
		m_App.WaitRepaint(90);

		m_App.WaitMouseClick();

		// Clears a larger area than the error window and redraws the menu frame.
		Kuro.text_boxfill(5,11,51,16,' ');
		Proc.put_window(9,10,10,4);
	}
}
