/**
 * Draws the status screen and runs the per-frame draw loop, reading and updating the shared state
 * held in Vari (page, scroll position, cast, gold, flags). display_init lays out the frame,
 * windows, HP bars, item and equipment icons and status labels, and the numeric status fields are
 * rewritten through zen_suji_put. game_put advances scrolling, magic and monsters, draws the map
 * and casts on the active page, shows it, then flips Vari.page, so the pages alternate between 0
 * and 1 each frame. Create must be called before Save, WaitRepaint, clear_window or game_put,
 * since they all go through the stored application.
 */
class Proc {
    private static CGameApp m_App;
    
    public static String zen_suji[]={"０","１","２","３","４","５","６","７","８","９","Ａ","Ｂ","Ｃ","Ｄ","Ｅ","Ｆ"};
    public static String status_text[]={"ＨＰ　０２０／０２０","ＭＰ　０２０／０２０","ＥＸＰ　　０００００","ＮＥＸＴ　０００５０","ＧＯＬＤ　００５００"};

    /**
     * Redraws the current page with scrolling and casts but without moving monsters or flipping
     * the page, so the shown page matches the state after a change outside the frame loop.
     */
    public static void set_page()
    {
        Kuro.activepage(Vari.page);
        _set_scmode_2();		// マップスクロールモード2
        _set_scmode_3();		// マップスクロールモード3
        Asm.mapput(Vari.map_x,Vari.bmap_x);
        I2R.put_cast();
        Kuro.visualpage(Vari.page);
    }

    public static void Create( CGameApp app )
    {
        m_App = app;
    }

    public static void player_hp_put()
    {
        Kuro.activepage(Vari.page);
        put_hpbar(0,0);
        _hp_put();
    }

    public static void _mp_put()
    {
        Kuro.text_boxfill(65,21,71,22,' ');
        zen_suji_put(Vari.cast[0].mp,3,65,21);
    }
    public static void _gold_put()
    {
        Kuro.text_boxfill(69,24,79,25,' ');
        zen_suji_put(Vari.gold,5,69,24);
    }

    public static void _bom_put()
    {
        Kuro.text_boxfill(51,25,55,26,' ');
        zen_suji_put(Vari.bom,2,51,25);
    }

    /**
     * Tiles an 18 by 28 grid from Def.lfram_dat; a zero cell is left undrawn, and any other value
     * v draws tile 16+(v-1) at x=ix*2, y=iy*16. The stage's map data is loaded only after the
     * frame is drawn.
     */
    public static void put_mainframe()
    {
        int ix,iy;
        for(iy=0;iy<18;iy++){
            for(ix=0;ix<28;ix++){
                if(Def.lfram_dat[iy][ix]!=0)
                    Graph.put16((ix<<1),(iy<<4),16+(Def.lfram_dat[iy][ix]-1));
            }
        }
        Load.read_map_data(Vari.stage);
    }

    /**
     * Outlines the two HP bar slots; put_hpbar fills rows starting at 309 and 341, inside these
     * borders at 308 and 340.
     */
    public static void put_hpbar_frame()
    {
        Graph._setcolor(15);
        Graph._rectangle(Graph._GBORDER,64-22, 308, 443,330);
        Graph._rectangle(Graph._GBORDER,64-22, 340, 443,362);
    }

    public static void enemy_hp_put(int cast_no)
    {
        Kuro.activepage(Vari.page);
        put_hpbar(cast_no,1);
    }

    /**
     * Prints keta full-width digits with leading zeros by counting how many times each power of
     * ten fits. For 42 with keta 3, j starts at 100 and prints ０, then ４ for j=10, then ２ for j=1.
     * A negative value never subtracts, so every digit prints as zero; a value of ten or more
     * times the top power prints only that count modulo 10 as its first digit.
     */
    public static void zen_suji_put(int keta_num,int keta,int xx,int yy)
    {
        int i=0,j;
        Kuro.locate(xx,yy);
        for(j=1;keta>1;keta--)
            j*=10;
        for(;j>0;){
            for(;keta_num>=j;){
                keta_num-=j;
                i++;
            }
            AnsiC.printf(zen_suji[i%10]);
            j/=10;
            i=0;
        }
    }

    public static void _hp_put()
    {
        Kuro.text_boxfill(65,20,71,21,' ');
        zen_suji_put(Vari.cast[0].hp,3,65,20);
    }

    /**
     * Splits a doubled step into whole and half parts: an odd value gives its half rounded toward
     * zero on page 0 and one more in magnitude on page 1. Since game_put alternates the page each
     * frame, two frames of 5 move 2+3, totalling 5.
     */
    public static int half_return(int double_x)
    {   //2倍値の中身を調べる
        if(double_x==5)	return 2 + Vari.page;
        if(double_x==4)	return 2;
        if(double_x==3)	return 1 + Vari.page;
        if(double_x==2)	return 1;
        if(double_x==1)	return Vari.page;
        if(double_x==-1)	return -Vari.page;
        if(double_x==-2)	return -1;
        if(double_x==-3)	return -1-Vari.page;
        if(double_x==-4)	return	-2;
        if(double_x==-5)	return	-2-Vari.page;
        return 0;
    }

    /**
     * Rewrites every numeric status field; player_hp_put also sets the active page and redraws the
     * player's HP bar.
     */
    public static void put_status_all()
    {
        player_hp_put();
        _max_hp_put();
        _mp_put();
        _max_mp_put();
        _exp_put();
        _next_put();
        _gold_put();
        _bom_put();
    }

    /**
     * enemy is 0 for the player's bar and 1 for the enemy's, shifting the bar and portrait down 32
     * pixels.
     */
    public static void put_hpbar(int cast_no,int enemy)
    //números de jugadores,yo,barra de HP del enemigo
    {
        CAST lcast=Vari.cast[cast_no];
        // Gives 309 for the player and 341 for the enemy.
        int ax=(enemy<<5)+4*64+45+8;
        if(lcast.hp>0){
            Graph._setcolor(10);
            Graph._rectangle(Graph._GFILLINTERIOR,64-22,ax,lcast.hp+64-22,ax+21);
        }
        // The gray part runs from current to maximum HP, so one pixel stands for one HP starting
        // at x=42.
        if(lcast.hp<lcast.max_hp){
            Graph._setcolor(8);
            Graph._rectangle(Graph._GFILLINTERIOR,lcast.hp+64-22,ax,lcast.max_hp+64-22,ax+21);
        }
        // The blue fill erases the rest of the slot up to x=443, which a maximum of 400 or more
        // leaves no room for.
        if(lcast.max_hp<400){
            Graph._setcolor(1);
            Graph._rectangle(Graph._GFILLINTERIOR,lcast.max_hp+64-22,ax,443,ax+21);
        }
        Graph._setcolor(0);
        Graph.fillRect( 0, 304+(enemy<<5), 32, 32 );
        // The portrait tile is 84 plus bh*4 plus bl, drawn over a black square that clears the
        // previous one.
        Graph.put32(0,304+(enemy<<5),84+(lcast.bh<<2)+lcast.bl);
    }

    /**
     * Advances the background offset by 24 only on page 1 frames, giving 0, 24, 48, 72, then
     * wrapping to 0 once it passes 72.
     */
    public static void _set_scmode_2()
    {
        if(Vari.scroll_mode==2){//スクロールさせる
            if(Vari.page!=0)
                Vari.bmap_x+=24;
            if(Vari.bmap_x>72)
                Vari.bmap_x=0;
        }
    }

    public static void Save()
    {
        m_App.Save();
    }

    /**
     * Draws the whole status screen frame; item_put and equip_put run last so their icons sit over
     * the windows.
     */
    public static void set_display()
    {//ステータス画面を書く。
        put_mainframe();//枠を配置
	    put_window(7*4,0,4,4);	//ここから、WINDOW
        put_window(8*4,0,4,4);
        put_window(9*4,0,4,4);
        put_window(7*4,4,12,14);
        put_window(7*4,18,12,7);
        put_hpbar_frame();
        put_hpbar(0,0);
        Graph.put32(11*4,368,115);//横の刀
        item_put();
        equip_put();
  }
	
   /**
    * 3000/33 gives a count of 90.
    */
   public static void WaitRepaint()
   {
        m_App.WaitRepaint( 3000/33 );
   }

   public static void WaitRepaint( int count )
   {
        m_App.WaitRepaint( count );
   }

   /**
    * Swings the background between 0 and 72 in steps of 24, again only on page 1 frames;
    * scroll_buf holds the direction, 0 going right and 1 going left, and flips at each end.
    */
   public static void _set_scmode_3()

//ﾏｯﾌﾟ ｽｸﾛｰﾙ ﾓｰﾄﾞ 3
{
	if( Vari.scroll_mode == 3 && Vari.page != 0 ){//スクロールさせる
		if( Vari.scroll_buf == 0 ){
			if( Vari.bmap_x >= 72 ){
				Vari.scroll_buf = 1;
			} else	Vari.bmap_x += 24;
		} else{
			if( Vari.bmap_x < 1 ){ 
				Vari.scroll_buf = 0;
			} else		Vari.bmap_x -= 24;
		}
	}
}
	
/**
 * Each of the three equipment slots is first filled blue; an item value of zero leaves the slot
 * empty, and value n draws icon 48+(n-1).
 */
public static void equip_put()

{//武器を書く．
	Graph._setcolor(1);
	Graph._rectangle(Graph._GFILLINTERIOR,14*32+16, 16,14*32+47, 16+31);
	if(Vari.equip0!=0) Graph.put32(58,16,48+(Vari.equip0-1));
	Graph._rectangle(Graph._GFILLINTERIOR,16*32+16, 16,16*32+47, 16+31);
	if(Vari.equip1!=0) Graph.put32(66,16,48+(Vari.equip1-1));
	Graph._rectangle(Graph._GFILLINTERIOR,18*32+16, 16,18*32+47, 16+31);
	if(Vari.equip2!=0) Graph.put32(74,16,48+(Vari.equip2-1));
}

public static void _max_mp_put()

{
        Kuro.text_boxfill(73,21,79,22,' ');
        zen_suji_put(Vari.cast[0].max_mp,3,73,21);
}
	
public static void _exp_put()

{	//現在経験値

        Kuro.text_boxfill(69,22,79,23,' ');
        zen_suji_put(Vari.expt,5,69,22);
}

public static void _next_put()

{	//次のレベルまで

        Kuro.text_boxfill(69,23,79,24,' ');
        zen_suji_put(Vari.next,5,69,23);
}

public static void put_statustext()

{	int xx;
        for(xx=0;xx<5;xx++)
            Kuro.print(status_text[xx],59,20+xx);
}

/**
 * Blanks the window graphics and the text in it, then waits 90 repaint counts.
 */
public static void clear_window()

{//ウィンドウ内を消去する
        clear_window_graph();
        Kuro.text_boxfill(5,2,52,18,' ');
        m_App.WaitRepaint( 3000/33 );
}


public static void clear_window_graph()

{
        Graph._setcolor(1);
        Graph._rectangle(Graph._GFILLINTERIOR,1*32,16,26*16,16*17);
}

/**
 * xx and yy are cell positions: x doubles to graphic units and y becomes 16 pixels per row. Tiles
 * 1, 2, 3 make the top edge, 8, 0, 4 each middle row and 7, 6, 5 the bottom.
 */
public static void put_window(int xx,int yy,int width,int height)
{
    int x,y;
    // A width of 4 becomes 6, drawing inner tiles at offsets 2 and 4 and the right corner at 6; a
    // height of 4 gives two middle rows.
    width=(width<<1)-2;
    height=height-2;
    // Widths below 3 and heights below 3 draw nothing.
    if(width<4)	return;
    if(height<1) return;

    xx*=2;
    yy*=16;
    Graph.put16u( xx, yy, 1 );
    for(x=2;x<width;x+=2)
        Graph.put16u( xx + x, yy   , 2 );
    Graph.put16u( xx + x, yy   , 3 );
    yy += 16;
    for(y=0;y<height;y+=1){
        Graph.put16u( xx+  0 , yy  , 8 );
        for(x=2;x<width;x+=2)
            Graph.put16u( xx+ x , yy   , 0 );
        Graph.put16u( xx+ x , yy  , 4 );
        yy+=16;
    }
    Graph.put16u( xx +  0 , yy   , 7 );
    for(x=2;x<width;x+=2)
        Graph.put16u( xx + x , yy   , 6 );
    Graph.put16u( xx + x, yy   , 5 );
}

/**
 * Builds the full status screen, then adds the labels and the × mark before the bomb count.
 */
public static void display_init()
{
        set_display();
        put_statustext();
        Kuro.print("×",49,25);
        _bom_put();
}
	
public static void item_put()

{	//アイテムを描く
	int nnn=0,xx,yy;

        for( yy=0; yy<6; yy++ ){
            for( xx=0; xx<5; xx++ ){
                // nnn counts every cell, filled or not, so cell n uses flag n and icon 48+n across
                // the 6 by 5 grid of 30 items.
                if(Vari.GetFlag(Vari.FLAG_ITEM_START+yy*5+xx))
                    Graph.put32(58+xx*4,5*16+yy*32,48+(nnn));
                else{
                    Graph._setcolor(1);
                    Graph._rectangle(Graph._GFILLINTERIOR,14*32+16+(xx*32), 5*16+(yy*32),14*32+47+(xx*32), 5*16+31+(yy*32));
                }
                nnn++;
            }
        }
}

/**
 * Runs one frame between StartDelay and EndDelay: movement and magic update before casts are
 * drawn, so the shown page reflects this frame's state.
 */
public static void game_put()
  {
        m_App.StartDelay();
  	    Kuro.keybufferclear();
        Kuro.activepage(Vari.page);
        _set_scmode_2();		  //ﾏｯﾌﾟ ｽｸﾛｰﾙ ﾓｰﾄﾞ
        _set_scmode_3();
        Asm.mapput(Vari.map_x,Vari.bmap_x);
  		if(Vari.magic_at!=0)   Magic.friend();
  	    Magic.magic_shot();
  		if(Vari.barrier_count!=0)   Magic.barrier_move();
        Monster.monster_move();
  	    I2R.put_cast();
  	  	if(Vari.scroll_mode==3)	   Asm.light_spot(Vari.bmap_x);
        Graph.DrawScreen();
        Kuro.visualpage(Vari.page);
        // Flipping after showing the page means the next frame draws on the hidden page.
        Vari.page = 1 - Vari.page;
        m_App.EndDelay();
  }

public static void _max_hp_put()

{	//最大HP

        Kuro.text_boxfill(73,20,79,21,' ');
        zen_suji_put(Vari.cast[0].max_hp,3,73,20);
}

}
