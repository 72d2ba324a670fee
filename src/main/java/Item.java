/**
 * Runs the item menu: a 5-by-6 grid of 30 item slots, where each slot index is item_x + item_y*5
 * and selects both a name from item_doc1 and a description from item_doc2. item_select moves a
 * cursor over the grid and passes the chosen slot to use_item. use_item either toggles one of
 * three equipment slots (equip0, equip1, equip2) or consumes a one-shot item. SetSwordStr and
 * SetItemDef turn the equipped kinds into the eq_sword and eq_armor bonuses that status_put adds
 * to base STR and DEF. Create must run before item_select, because item_select draws through
 * m_App.
 */
class Item
{
    private static CGameApp m_App;

	public static String []item_doc1={
										" ショートソード ",
										"　ロングソード　",
										"バスタードソード",
										" フレイムソード ",
										" クロレラソード ",
										"プロテクトリング",
										"　パワーリング　",
										"　ヒールリング　",
										" マジックリング ",
										"ホーミングリング",
										"　　　薬草　　　",
										"　 ポーション 　",
										"　　ウイング　　",
										"　　 ミラー 　　",
										" 　宝箱ワープ 　",
										"　ブルーハット　",
										"　　シャポー　　",
										"　　 ロッド 　　",
										"クリスタルロッド",
										"　 カドケオス 　",
										"ジャンプシューツ",
										"　　シールド　　",
										" スパイクブーツ ",
										"　　 解毒剤 　　",
										"　 クリスタル 　",
										" 弾撃ちロッド１ ",
										" 弾撃ちロッド４ ",
										"　ダンスリング　",
										" 　　麻痺剣　　 ",
										"　 りんごの剣 　"};

	public static String []item_doc2={
										"ＳＴＲ　　　　＋０４",
										"ＳＴＲ　　　　＋０８",
										"ＳＴＲ　　　　＋１２",
										"ＳＴＲ　　　　＋１８",
										"ＳＴＲ　　　　＋２４",
										"受けるダメージが半分",
										"与えるダメージが２倍",
										" 少しずつＨＰが回復 ",
										"  魔法の威力が上昇  ",
										" シールドが追尾型に ",
										"　　 ＨＰ全回復 　　",
										"　　 ＭＰ全回復 　　",
										" スタート地点へ戻る ",
										"　敵の動きを止める　",
										" 近くの宝箱へワープ ",
										"ＤＥＦ　　　　＋０２",
										"ＤＥＦ　　　　＋０６",
										"お友達のパワーアップ",
										"お友達のパワーアップ",
										"お友達のパワーアップ",
										" 　ジャンプ力ＵＰ　 ",
										"　 敵の弾をふせぐ 　",
										"敵を踏みつけて倒せる",
										" 毒薬の効果を無効に ",
										"　剣にお友達が宿る　",
										"　　 弾をうてる 　　",
										"　　 弾をうてる 　　",
										"  シールドがダンス  ",
										"　敵の動きを止める　",
										"りんごが出やすくなる"};

    static final int ITEM_HELP_WINDOW_XPOS    =7;
    static final int ITEM_HELP_WINDOW_YPOS    =11;
    static final int ITEM_HELP_WINDOW_WIDTH   =14;
    static final int ITEM_HELP_WINDOW_HEIGHT  =4;
    static final int CURSOR_VECT_NONE          =0;
    static final int CURSOR_VECT_UP            =1;
    static final int CURSOR_VECT_RIGHT         =2;
    static final int CURSOR_VECT_DOWN          =3;
    static final int CURSOR_VECT_LEFT          =4;
	public static String []status_text={"ＬＶ",
										"ＨＰ　　　　／","ＭＰ　　　　／","","ＳＴＲ　　　（　　）","ＤＥＦ　　　（　　）"};
/**
 * Selecting the kind that is already equipped sets the slot back to 0, so the same call both
 * equips and unequips. The strength bonus is recomputed before the equipment page is redrawn.
 */
public static void equip_sword(int kind)
{
	if(kind==Vari.equip0)
	{
		Vari.equip0=0;
	}
	else
	{
		Vari.equip0=kind;
	}
	SetSwordStr();
	equip_put_page();
	Pad.dont_touch();
}
/**
 * Maps equip0 to the STR bonus, following item_doc2: kinds 1 to 5 give +4, +8, +12, +18 and +24.
 * Kinds 29 and 30 give 1, and every other value, including 0 (nothing equipped), gives 0.
 */
public static void SetSwordStr()
{
	switch(Vari.equip0)
	{
		case 1:
		{
			Vari.eq_sword = 4;
			break;
		}
		case 2:
		{
			Vari.eq_sword = 8;
			break;
		}
		case 3:
		{
			Vari.eq_sword = 12;
			break;
		}
		case 4:
		{
			Vari.eq_sword = 18;
			break;
		}
		case 5:
		{
			Vari.eq_sword = 24;
			break;
		}
		case 29:
		{
			Vari.eq_sword = 1;
			break;
		}
		case 30:
		{
			Vari.eq_sword = 1;
			break;
		}
		default:
		{
			Vari.eq_sword = 0;
		}
	}
}
/*-------ITEM----------------------------------------------*/
public static void item_select()
{
	int pad;
	int i_vect_old;
	int i_vect_count2;
	int buf_xp;
	int buf_yp;
	int ib;
	int mall_flag;

	
	// Starts at 1 so that a use button still held when the menu opens does not fire. The button
	// must be released, which clears the flag, before it can use an item again.
	mall_flag = 1;
	i_vect_old	= CURSOR_VECT_NONE;
	i_vect_count2 = 0;
	Pad.dont_touch_all();
	Proc.put_window(ITEM_HELP_WINDOW_XPOS,ITEM_HELP_WINDOW_YPOS,ITEM_HELP_WINDOW_WIDTH,ITEM_HELP_WINDOW_HEIGHT);

	// Saves the 224x64 help-window area 432 pixels lower, so the loop can restore it each frame
	// before the new text is printed.
	m_App.m_OffsGraph.copyArea(112,176,224,64,0,432);
	for(;;)
	{
		m_App.m_OffsGraph.copyArea(112,608,224,64,0,-432);

		pad=Pad.stick();
		
                buf_xp  = (Vari.item_x<<5)+464;
                buf_yp  = (Vari.item_y<<5)+80;
		/* up */
		if( ( (pad & 8) !=0 ) && ( Vari.item_y > 0 ) )
		{
			if(i_vect_old == CURSOR_VECT_UP && i_vect_count2 > 0)			
			{
				i_vect_count2 -= 1;
			}
			else
			{
			        clear_item_icon(buf_xp,buf_yp);
				Vari.item_y-=1;
				i_vect_old = CURSOR_VECT_UP;
				i_vect_count2=2;
			}
		}
		else
		/* right */
		if( (pad & 4)!=0 && Vari.item_x < 4)
		{
			if( i_vect_old == CURSOR_VECT_RIGHT && i_vect_count2 > 0)			
			{
				i_vect_count2 -= 1;
			}
			else
			{
			        clear_item_icon(buf_xp,buf_yp);
				Vari.item_x+=1;
				i_vect_old = CURSOR_VECT_RIGHT;
				i_vect_count2=2;
			}
		}
		else
		/* down */
		if( (pad & 2)!=0 && Vari.item_y < 5)
		{
			if( i_vect_old == CURSOR_VECT_DOWN && i_vect_count2 > 0)			
			{
				i_vect_count2 -= 1;
			}
			else
			{
			        clear_item_icon(buf_xp,buf_yp);
				Vari.item_y+=1;
				i_vect_old = CURSOR_VECT_DOWN;
				i_vect_count2=2;
			}
		}
		else
		/* left */
		if( (pad & 1)!=0  && Vari.item_x > 0 )
		{
			if( i_vect_old == CURSOR_VECT_LEFT && i_vect_count2 > 0)			
			{
				i_vect_count2 -= 1;
			}
			else
			{
			        clear_item_icon(buf_xp,buf_yp);
				Vari.item_x-=1;
				i_vect_old = CURSOR_VECT_LEFT;
				i_vect_count2=2;
			}
		}
		else
		{
			// Releasing every direction clears the delay, so the next press moves the cursor
			// immediately.
			i_vect_count2=0;
		}

		buf_xp  = (Vari.item_x<<5)+464;
		buf_yp  = (Vari.item_y<<5)+80;

                // For example, item_x=2 and item_y=1 give slot 7 and a cursor box at (528,112).
                ib = Vari.item_x+Vari.item_y*5;
		Graph._setcolor(7);
		Graph._rectangle(Graph._GBORDER,buf_xp,buf_yp,buf_xp+31,buf_yp+31);

		Kuro.locate(21,13);
		// Slots whose item flag is not set show full-width spaces, which also overwrite the text
		// of the previously shown slot.
		if(!Vari.GetFlag(Vari.FLAG_ITEM_START+ib))
		{
			AnsiC.printf("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
		}
		else
		{
			AnsiC.printf( item_doc1[ib] );
		}
		Kuro.locate(19,14);
		if(!Vari.GetFlag(Vari.FLAG_ITEM_START+ib))
		{
			AnsiC.printf("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
		}
		else
		{
			AnsiC.printf( item_doc2[ ib ] );
		}
		if((pad & 0x40)!=0 && Vari.GetFlag(Vari.FLAG_ITEM_START+ib) && mall_flag == 0)
		{
			mall_flag=1;
			// A nonzero result means the item has closed the menu, for example after a warp or a
			// time stop.
			if(use_item(ib)!=0)
			{
				return;
			}
		}	
		if((pad & 0x40)==0)
		{
			mall_flag=0;
		}	
		// Bit 0x80 leaves the menu. The cursor box is erased first so it does not stay on screen.
		if((pad & 0x80)!=0)
  		{
                    clear_item_icon(buf_xp,buf_yp);

                    return;
                }


Proc.WaitRepaint();
	}

}

public static void Create(CGameApp App)
{
	m_App = App;
}

/*-------SOUBI-----------------------------------*/
public static void equip_item(int kind)
{
	if(kind==Vari.equip2)
	{
		Vari.equip2=0;
	}
	else
	{
		Vari.equip2=kind;
	}
	SetItemDef();
	equip_put_page();
	Pad.dont_touch();
}
/**
 * Indices 0 to 14 cover the first three grid rows. Consumables sit in row 2 (10 to 14), and their
 * icons are cleared at x = 464 + column*32, y = 144. Returns 1 only when the item should close the
 * menu. The default case maps indices 17 to 26 to armor kinds 18 to 27, which SetItemDef gives no
 * DEF bonus.
 */
public static int use_item(int kind)
{
	final int YPOS = 144;
	switch(kind)
	{

		case  0:{ equip_sword(1); 		break;}
		case  1:{ equip_sword(2); 		break;}
		case  2:{ equip_sword(3); 		break;}
		case  3:{ equip_sword(4); 		break;}
		case  4:{ equip_sword(5); 		break;}
		case  5:{ equip_ring(6);  		break;}
		case  6:{ equip_ring(7);  		break;}
		case  7:{ equip_ring(8);  		break;}
		case  8:{ equip_ring(9);  		break;}
		case  9:{ equip_ring(10); 		break;}
		case 10:
		{
			if(Vari.cast[0].hp!=Vari.cast[0].max_hp)
			{
				// Raises HP one point at a time and redraws after each step, so the gauge fills
				// visibly.
				while(Vari.cast[0].hp<Vari.cast[0].max_hp)
				{
					Vari.cast[0].hp+=1;
					Proc.player_hp_put();
				}
				Vari.ResetFlag(10);
				clear_item_icon(464,YPOS);
				item_put_page();
			}
			break;
		}
		case 11:
		{
			if(Vari.cast[0].mp!=Vari.cast[0].max_mp)
			{
				while(Vari.cast[0].mp<Vari.cast[0].max_mp)
				{
					Vari.cast[0].mp+=1;
					Proc._mp_put();
				}
				Vari.ResetFlag(11);
				clear_item_icon(496,YPOS);
				item_put_page();
			}
			break;
		}
		case 12:
		{
			// Only a result of 0 performs the warp. Any other answer redraws the screen and the
			// item command, and the menu stays open.
			if(Name.in_yes_no("スタート地点に戻ります")==0)
			{
				Shop.warp_sub(0,2,6,12);
				Vari.ResetFlag(12);
				clear_item_icon(528,YPOS);
				item_put_page();
				return 1;
			}
			else
			{
				Graph.DrawScreen();
				Player.DrawCommand_Item();
			}
			break;
		}
		case 13:
		{
			// The 96 is added to any stop time already remaining, so repeated use stacks.
			Vari.time_stop+=96;
			Vari.flash=2;
			Vari.PlaySeG(8);
			Vari.ResetFlag(13);
			clear_item_icon(560,YPOS);
			item_put_page();
			return 1;
		}
		case 14:
		{
			if(tre_warp()==1)
			{
				Vari.ResetFlag(14);
				clear_item_icon(592,YPOS);
				item_put_page();
				return 1;
			}
			break;
		}
		case 15:{ equip_item(16); 		break;}
		case 16:{ equip_item(17); 		break;}
		case 27:{ equip_ring(28);  		break;}
		case 28:{ equip_sword(29); 		break;}
		case 29:{ equip_sword(30); 		break;}

		default:{ equip_item(kind+1);		break;}
	}
      return 0;
}
/*---------------------------------------------------*/
/*				ページ設定				*/
/*---------------------------------------------------*/
public static void equip_put_page()
{
	Proc.equip_put();
}
/*---------------------------------------------------*/
/*				宝箱ワープ				*/
/*---------------------------------------------------*/
public static int tre_warp()
{
	int xp,yp;


	for(yp=0;yp<Map.MAX_HEIGHT;yp++)
	{
		for(xp=0;xp<Map.MAX_WIDTH;xp++)
		{
			if(Map.Get(xp+(yp<<7)+256)==106 ||
		   	   Map.Get(xp+(yp<<7)+256)==108)
			{
				Vari.pl_x=xp;
				Vari.pl_y=yp;
				// The horizontal scroll keeps the player 11 columns from the left edge and is held
				// between 2 and 70. For example, pl_x=30 gives map_x 19, and pl_x=90 gives 79,
				// which is capped to 70.
				if(Vari.pl_x<14)
				{
					Vari.map_x=2;
				}
				else
				{
					Vari.map_x=Vari.pl_x-11;
				}
				if(Vari.map_x>70)
				{
					Vari.map_x=70;
				}
				if(Vari.scroll_mode==1)
				{
					Vari.bmap_x=Vari.map_x;
				}
				return 1;

			}
		}
	}
	return 0;
}
/**
 * Toggles equip1 the same way equip_sword toggles the sword slot, but no bonus value is
 * recomputed.
 */
public static void equip_ring(int kind)
{
	if(kind==Vari.equip1)
	{
		Vari.equip1=0;
	}
	else
	{
		Vari.equip1=kind;
	}
	equip_put_page();
	Pad.dont_touch();
}
/*-----ITEM-PUT-----------------------------------*/
public static void item_put_page()
{
	Proc.item_put();

}
/*-----STATUS-------------------------------------*/
public static void status_put()
{
	int i;

	Proc.put_window( 13, 2, 12, 12);
	for(i=0;i<6;i++)
	{
		Kuro.print( status_text[ i ] , 29 , 4+i );
	}
	// Equipment kinds are 1-based, so kind k prints item_doc1[k-1].
	if(Vari.equip0!=0)
	{
		Kuro.locate(31,11);	AnsiC.printf( item_doc1 [ Vari.equip0 - 1 ] );
	}
	if(Vari.equip1!=0)
	{
		Kuro.locate(31,12);	AnsiC.printf( item_doc1 [ Vari.equip1 - 1 ] );
	}
	if(Vari.equip2!=0)
	{
		Kuro.locate(31,13);	AnsiC.printf( item_doc1 [ Vari.equip2 - 1 ]);
	}
	Proc.zen_suji_put(Vari.lv		    ,2,45,4);

	Proc.zen_suji_put(Vari.cast[ 0 ].hp		,3,35,5);
	Proc.zen_suji_put(Vari.cast[ 0 ].max_hp ,3,43,5);
	Proc.zen_suji_put(Vari.cast[ 0 ].mp		,3,35,6);
	Proc.zen_suji_put(Vari.cast[ 0 ].max_mp ,3,43,6);

	// Each stat is shown twice: the base value, then the value with the equipment bonus added.
	Proc.zen_suji_put(Vari.cast[0 ].str	            		,2,37,8);
	Proc.zen_suji_put(Vari.cast[0 ].str+Vari.eq_sword 		,2,43,8);
	Proc.zen_suji_put(Vari.cast[0 ].def        		,2,37,9);
	Proc.zen_suji_put(Vari.cast[0 ].def+Vari.eq_armor 		,2,43,9);

	Proc.WaitRepaint();
	Pad.pad_wait();
}
/**
 * Only kinds 16 and 17 give DEF, +2 and +6, matching their item_doc2 text. Any other equip2 value
 * gives 0.
 */
public static void SetItemDef()
{
	switch(Vari.equip2)
	{
		case 16:
		{
			Vari.eq_armor = 2;
			break;
		}
		case 17:
		{
			Vari.eq_armor = 6;
			break;
		}
		default:
		{
			Vari.eq_armor = 0;
		}
	}
}
/**
 * Draws the cursor outline in colour 1 over the same 32x32 box, which erases the colour-7 cursor.
 */
public static void clear_item_icon(int x,int y)
{
	Graph._setcolor(1);
	Graph._rectangle(Graph._GBORDER,x,y,x+31,y+31);
}
}
