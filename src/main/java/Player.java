/**
 * Runs the player's side of each frame on a tile grid whose rows are 128 entries wide. It reads
 * the pad, then climbs, jumps, falls and walks the player, and it poses the sword in cast[1] and
 * cast[2]. It also settles contacts against the enemy slots 12 to 43: damage both ways, pickups,
 * experience and level ups. All state is in Vari's static fields, and cast[0] is the player.
 * hanetobi_check and hit_enemy store a push in jum_x and jum_y, which hanetobi then applies and
 * resets to 0. The pause and menu screens poll the pad in their own loops.
 */
class Player
{
	/**
	 * Menu labels for item selection, status and return to title, in the order select() dispatches
	 * indices 0, 1 and 2.
	 */
	public static String[] sel_text = {
			" アイテム ",
			"ステータス",
			" タイトル " };

	/**
	 * Sword tables are read at index sword-1. player_move sets sword to 8, so index 7 is the first
	 * frame and index 0 the last. The r tables serve facing right (buf1 0) and the l tables facing
	 * left.
	 */
	public static int[] swd_0hr = { 6,2,2,2,2,2,2,2 };
	public static int[] swd_0hl = { 6,4,4,4,4,4,4,4 };
	public static int[] swd_0lr = { 2,2,2,2,2,1,1,0 };
	public static int[] swd_0ll = { 3,2,2,2,2,1,1,0 };
	public static int[] swd_1hr = { 0,6,6,3,3,3,3,2 };
	public static int[] swd_1hl = { 0,6,6,5,5,5,5,4 };
	public static int[] swd_1lr = { 0,0,0,2,2,0,0,3 };
	public static int[] swd_1ll = { 0,1,1,2,2,0,0,3 };
	/**
	 * Offsets of cast[1] and cast[2] from the player; x offsets are subtracted instead of added
	 * when facing left.
	 */
	public static int[] swd_1x = { 0,-1,-1,-1,-1,2,2,2 };
	public static int[] swd_1y = { 0,+1,+1,+1,+1,-1,-1,-1 };
	public static int[] swd_2x = { 0,0,0,+1,+1,2,2,0 };
	public static int[] swd_2y = { 0,0,0,+1,+1,0,0,0 };
	public static int[] swd_ms = { 5,4,3,2,2,1,1,0 };
	/**
	 * Copied into cast[1].at and cast[2].at; a 0 makes check_hit_player skip that slot, so cast[2]
	 * can't hit on the first frame and neither slot hits on the last.
	 */
	public static int[] swd_at1 = { 0,1,1,1,1,1,1,1 };
	public static int[] swd_at2 = { 0,0,0,1,1,1,1,0 };



	/**
	 * Contact damage with the shield: d = enemy str - def - eq_armor, halved when equip1 is 6, at
	 * least 1. It is taken from MP first, and any shortfall comes out of HP. Example: mp 3, d 5
	 * gives mp -2, so hp drops by 2 and mp becomes 0.
	 */
	public static void hit_enemy_shield( int l )
	{
		int d = Vari.cast[l].str - Vari.cast[0].def - Vari.eq_armor;
		if( Vari.equip1==6 ) d >>= 1;
		if( d<1 ) d = 1;

		Vari.cast[0].mp -= d;
		if( Vari.cast[0].mp<1 )
		{
			Vari.cast[0].hp += Vari.cast[0].mp;
			Vari.cast[0].mp = 0;
			if( Vari.cast[0].hp<0 )
				Vari.cast[0].hp = 0;
			Proc.player_hp_put();
			Vari.PlaySeG( 11, 3 );
		}
		else
			Vari.PlaySeG( 12, 3 );

		Proc._mp_put();
	}


	/**
	 * Stops sound and shows PAUSE. The three loops wait for bit 0x20 to be released, pressed and
	 * released again, so the press that opened the pause can't close it at once.
	 */
	public static void run_stop()
	{
		Vari.StopAllSound();

		Proc.put_window( 11, 8, 8, 3 );

		Kuro.print( " ＰＡＵＳＥ ", 25, 10 );

		Proc.WaitRepaint();
		while( ( Pad.stick() & 0x20 ) !=0  );
		while( ( Pad.stick() & 0x20 )==0  );
		while( ( Pad.stick() & 0x20 ) !=0  );

		// Blanks as wide as the PAUSE text erase it.
		Kuro.print( "            ", 25, 10 );
	}


	/**
	 * Draws the three labels on rows 4 to 6, with entry k in cyan; the loop stops after index 2.
	 */
	public static void put_select_text( int k )
	{
		for( int l=0 ; ; l++ )
		{
			if( k==l ) Kuro.k_cyan();
			else Kuro.k_white();
			Kuro.locate( 10, 4+l );
			AnsiC.printf( sel_text[l] );
			if( l>=2 ) break;
		}

		Kuro.k_white();
	}


	/**
	 * True only when Name.in_yes_no returns 0.
	 */
	public static boolean GotoTitle()
	{
		if( Name.in_yes_no( "  タイトルに戻ります  " ) == 0 )
			return true;

		return false;
	}


	/**
	 * Finds the first enemy in slots 12 to 43 with bits 1 and 4 set that lies within one tile of
	 * the player. It then sets jum_x or jum_y for hanetobi. A nonzero k limits pushes from below
	 * or from the side to enemies with bit 0x200.
	 */
	public static void hanetobi_check( int k )
	{
		int p, q;

		for( int l= 12 ; l<44 ; l++ )
		{
			if( ( Vari.cast[l].at & 0x05) !=0x05 )
				continue;

			// The enemy position is taken less the push already pending. Example: enemy x 10 and
			// jum_x 1 give p 9, so player x from 8 to 10 counts as touching.
			p = Vari.cast[l].x - Vari.jum_x;
			q = Vari.cast[l].y - Vari.jum_y;

			if( p > (Vari.pl_x-2) && p<(Vari.pl_x+2) && q > (Vari.pl_y-2) && q<(Vari.pl_y+2) )
			{
				// An mns 14 enemy adds its buf1 to jum_x and nothing else.
				if( Vari.cast[l].mns==14 )
				{
					Vari.jum_x += Vari.cast[l].buf1;
					return;
				}
				if( (Vari.cast[l].at & 0x08) !=0  ) return;

				Vari.hit_aite = l;

				// With the player above the enemy, equip2 23 kills any enemy under 400 max_hp;
				// otherwise the player is pushed up.
				if( Vari.pl_y <  Vari.cast[l].y )
				{
					if( Vari.equip2==23 )
					{
						if( (Vari.cast[l].at & 0x08) ==0  )
						if( Vari.cast[l].max_hp<400 )
						{
							Vari.cast[l].hp = 0;
							dead_enemy( l );
							Vari.PlaySeG( 5 );
						}
					}
					else
						Vari.jum_y = -1;
				}
				else
				if( Vari.pl_y >  Vari.cast[l].y )
				{
					if( k!=0  )
					if( ( Vari.cast[l].at & 0x200) ==0  ) return;

					Vari.jum_y = 1;
					return;
				}
				else
				{
					// Pushes away from the shifted enemy column p. Example: pl_x 10 and p 9 give
					// jum_x 1.
					if( Vari.pl_x >  p )
					if( k==0  || ( Vari.cast[l].at & 0x200) !=0 )
						Vari.jum_x = 1;

					if( Vari.pl_x <  p )
					if( k==0  || ( Vari.cast[l].at & 0x200) !=0 )
						Vari.jum_x = -1;
					return;
				}
			}
		}
	}


	/**
	 * Picks the player's ph/pl pattern for this frame. While sword counts down, it also places
	 * cast[1] and cast[2] from the tables and decrements sword, so one swing lasts 8 calls.
	 */
	public static void set_pattern()
	{
		int ph, pl;
		// Is -1 when sword is 0, but it is read only in the sword branch.
		int k = Vari.sword-1;

		ph = Vari.cast[0].ph;
		pl = Vari.cast[0].pl;

		if( Vari.sword != 0  )
		{
			if( Vari.cast[0].buf1 == 0 )
			{
				ph = swd_0hr[k];
				pl = swd_0lr[k];
				Vari.cast[1].ph = swd_1hr[k];
				Vari.cast[1].pl = swd_1lr[k];
				Vari.cast[1].x  = Vari.pl_x + swd_1x[k];
				Vari.cast[2].x  = Vari.pl_x + swd_2x[k];
			}
			else
			{
				ph = swd_0hl[k];
				pl = swd_0ll[k];
				Vari.cast[1].ph = swd_1hl[k];
				Vari.cast[1].pl = swd_1ll[k];
				Vari.cast[1].x  = Vari.pl_x - swd_1x[k];
				Vari.cast[2].x  = Vari.pl_x - swd_2x[k];
			}

			Vari.cast[2].ph = Vari.cast[1].ph;
			// cast[2] shows the pattern that follows cast[1]'s.
			Vari.cast[2].pl = Vari.cast[1].pl + 1;

			Vari.cast[1].y  = Vari.pl_y + swd_1y[k];
			Vari.cast[2].y  = Vari.pl_y + swd_2y[k];

			Vari.cast[1].at = swd_at1[k];
			Vari.cast[2].at = swd_at2[k];

			// buf2 calls magic_sword on every swing frame and is cleared on the last one, when
			// sword is 1.
			if( Vari.cast[0].buf2 != 0  ) Magic.magic_sword( swd_ms[k] );
			if( Vari.sword == 1  ) Vari.cast[0].buf2 = 0;

			Vari.sword--;
		}
		else
		{
			if( Vari.hasigo != 0  )
			{
				ph = 1;
				pl = Vari.walk + 2;

				// hasigo ends once neither the tile pair at pl_xy nor the pair one row below is
				// 0x60/0x61, the 96/97 pair that player_move checks.
				if( Map.Get( Vari.pl_xy )!=0x60 || Map.Get( Vari.pl_xy+1 )!=0x61 )
				if( Map.Get( Vari.pl_xy +128 )!=0x60 || Map.Get( Vari.pl_xy+129 )!=0x61 )
					Vari.hasigo = 0;
			}
			else
			{
				if( Vari.down==1  || Vari.jump != 0  )
				{
					ph = 1;
					// buf1 is 0 or 2, so pl is 0 or 1.
					pl = Vari.cast[0].buf1 >>1;
				}
				else
				{
					ph = 0;
					pl = Vari.walk + Vari.cast[0].buf1;
				}
			}
		}

		Vari.cast[0].ph = ph;
		Vari.cast[0].pl = pl;
	}


	/**
	 * Per-frame movement, in order: pause or menu exit, shop tiles, magic or attack, climbing,
	 * jump start, one row of rise, one row of fall, sideways moves, then set_pattern.
	 */
	public static void player_move()
	{
		boolean f;
		// Tile index two rows below the player's row; at pl_x 5 and pl_y 3, k is 5+384+256 = 645.
		// k+1 is the right column and k+256 the row under the body.
		int p, kk, k = Vari.pl_x + ( Vari.pl_y << 7 ) + 128*2;

		// down 2 comes from an upward push in hanetobi; it is kept so the jump check below treats
		// it as support.
		if( Vari.down != 2 ) Vari.down = 0;


		kk = Pad.stick();

		if( (kk & 0x20) != 0 )
		{
			Vari.run_pause = 1;
			Vari.pl_xy = k;
			return;
		}

		if( (kk & 0x10) != 0 )
		if( Vari.boss==0 )
		{
			Vari.run_pause = 2;
			Vari.pl_xy = k;
			return;
		}

		// shop_in is recomputed each frame: 1 for MP_SHOP under either column, 2 for tile 106, and
		// 3 for tile 8 in stage 2, which returns at once.
		Vari.shop_in = 0;

		if( (kk & 8) != 0 )
		{
			if( Map.Get( k )==Vari.MP_SHOP || Map.Get( k+1 )==Vari.MP_SHOP )
				Vari.shop_in = 1;
			if( Map.Get( k )==106  )
				Vari.shop_in = 2;
			if( Vari.stage==2 )
			if( Map.Get( k )==8  )
			{
				Vari.shop_in = 3;
				Vari.pl_xy = k;
				return;
			}
		}


		// Magic plus bit 2 calls set_friend. Magic plus bit 8, or magic alone when KEY_JUMP is 8,
		// raises a barrier if none is counting. Otherwise bit 128 attacks.
		if( ( kk & Vari.KEY_MAGIC) !=0 && (kk & 2) != 0 )
		{
			if( Vari.cast[7].buf3 < 100 )
				if( Magic.set_friend() ) Vari.PlaySeG( 4 );
		}
		else
		if( ( kk & Vari.KEY_MAGIC) !=0 && ( Vari.KEY_JUMP == 8 || ( kk & 8) !=0 ) && Vari.barrier_count == 0 )
		{
			Magic.set_barrier();
		}
		else
		if( ( kk & 128) !=0 )
		if( Vari.sword==0 && Vari.run_pause==0 )
		{
			// equip2 26 or 27 with MP shoots instead of swinging. MP is spent only when
			// set_fire_shot returns nonzero, and fire_count 3 blocks another shot until something
			// resets it.
			if( ( Vari.equip2 == 26 || Vari.equip2 == 27 ) && Vari.cast[0].mp != 0 )
			{
				if( Vari.fire_count == 0  )
				{
					if( Vari.equip2 == 26  ) p = 9; else p = 12;
					if( Magic.set_fire_shot( p ) != 0  )
					{
						Vari.fire_count = 3;
						Vari.cast[0].mp--;
						Proc._mp_put();
					}
				}
			}
			else
			{
				if( Vari.eq_sword != 0  )
				{
					Vari.sword = 8;
					if( Vari.equip2 == 25  )
					if( Vari.cast[0].mp > 0  )
					{
						Vari.cast[0].buf2 = 1;
						Vari.cast[0].mp--;
						Proc._mp_put();
					}

					Vari.hit_count = 0;
				}
			}
		}



		// Climbing needs the 96/97 pair on the player's row or the next. The player rises only if
		// both tiles above are below 112, and left/right are then dropped for this frame. walk
		// toggles even when blocked.
		if( ( kk & 8 ) != 0 )
		if( Vari.jump == 0 )
		if( (Map.Get(k)==96 && Map.Get(k+1)==97)||(Map.Get(k+128)==96 && Map.Get(k+129)==97) )
		{
			Vari.hasigo = 1;
			Vari.walk = 1-Vari.walk;
			if( Map.Get(k-128)<112 && Map.Get(k-127)<112 )
			{
				Vari.pl_y--;
				k -= 128;

				kk &=~1;
				kk &=~4;
			}
		}

		// Climbing down checks the pair at the current row or two rows lower.
		if( (kk & 2)!=0 )
		if( Vari.jump == 0  )
		if( (Map.Get(k)==96&&Map.Get(k+1)==97) || (Map.Get(k+256)==96&&Map.Get(k+257)==97) )
		{
			Vari.hasigo = 1;
			Vari.walk = 1-Vari.walk;
			if( Map.Get(k+256)<112 && Map.Get(k+257)<112 )
			{
				Vari.pl_y++; k += 128;
				kk &=~1;
				kk &=~4;
			}
		}



		// While bit 8 or 2 is held, a 97 under the left column steps the player left and a 96
		// under the right column steps right. pl_xy is set first because those moves work on it.
		if( ( kk & 8 )!=0 || (kk & 2)!=0 )
		{
			if( Map.Get(k)==97||Map.Get(k+256)==97 || Vari.down==2 )
			{
				Vari.pl_xy = k;
				player_left_move();
				kk &=~1;
			}

			if( Map.Get(k+1)==96||Map.Get(k+257)==96 || Vari.down==2 )
			{
				Vari.pl_xy = k;
				player_right_move();
				kk &=~4;
			}
		}

		f = CheckPlayerDown();

		// solid ground under the left / right half
		boolean bM1 = false, bM2 = false;
		// A tile of 96 or more counts as ground under that half, except 110 and 111.
		if( (Map.Get(k+256)>=96 && Map.Get(k+256)!=110 && Map.Get(k+256)!=111) ) bM1 = true;
		if( (Map.Get(k+257)>=96 && Map.Get(k+257)!=110 && Map.Get(k+257)!=111) ) bM2 = true;

		// A jump starts only with support from tile, push or enemy, and outside shops. It also
		// needs pl_y below 14, and it is refused on hasigo when jump shares bit 8. When jump
		// shares the magic key, it is refused while up or down is held.
		if( (kk & Vari.KEY_JUMP) !=0 )
		if( bM1 || bM2 || Vari.down==2 || f )
		if( Vari.jump == 0 )
		if( Vari.pl_y < 14 )
		if( Vari.shop_in == 0 )
		if( Vari.KEY_JUMP != 8 || Vari.hasigo == 0  )
		if( Vari.KEY_JUMP != Vari.KEY_MAGIC || ((kk & 8)==0 && (kk &2)==0) )
		{
			// jump holds the number of rows to rise: 9 with equip2 21 at the cost of 1 MP,
			// otherwise 7.
			if( (Vari.equip2 == 21) && (Vari.cast[0].mp > 0 ) )
			{
				Vari.jump = 9;
				Vari.cast[0].mp--;
				Proc._mp_put();
			}
			else
				Vari.jump = 7;
			Vari.hasigo = 0;
		}

		if( Vari.jump > 0 )
		{
			// Rises one row per frame while both tiles above are under 112; a blocked row ends the
			// jump.
			if( (Map.Get(k-128)<112 && Map.Get(k-127)<112) || Vari.pl_y == 0 )
			{
				Vari.pl_y--;
				k -= 128;
				Vari.jump--;
			}
			else	Vari.jump = 0;
		}
		

		// m_bFloor is false only when both tiles under the body are open; player_left_move and
		// player_right_move need it to step onto a ledge.
		bM1 = false; bM2 = false;
		if( (Map.Get(k+256)<96 || Map.Get(k+256)==110 || Map.Get(k+256)==111) ) bM1 = true;
		if( (Map.Get(k+257)<96 || Map.Get(k+257)==110 || Map.Get(k+257)==111) ) bM2 = true;
		if( bM1 && bM2 ) Vari.m_bFloor = false;
		else Vari.m_bFloor = true;

		Vari.pl_xy = k;

		// Falls one row unless an enemy supports the player, the player is jumping or climbing, or
		// there is floor; floor counts only off row 14.
		if( f
			|| ( Vari.m_bFloor && (Vari.pl_y!=14) )
			|| Vari.jump != 0  || Vari.hasigo != 0  )
			Vari.down = 0;
		else
		{
			Vari.pl_y++;
			Vari.pl_xy += 128;
			Vari.down = 1;
		}

		// Left is handled after right, so holding both moves right and then left.
		if( ( kk & 4 ) != 0 )  player_right_move();
		if( ( kk & 1 ) != 0 )  player_left_move();

		set_pattern();

		I2R.check_mapxchg();

		Vari.pl_xy = k;
	}


	/**
	 * Menu loop: bit 0x80 cancels, bits 8 and 2 move the cursor within 0 to 2, and bit 0x40 runs
	 * the entry and returns. After a cursor move, Pad.dont_touch_all runs before the next read.
	 */
	public static void select()
	{
		int k = 0;
		boolean moved = false;

		Vari.StopAllSound();

		Proc.put_window( 3,2,9,5 );

		for( ; ; )
		{
			put_select_text( k );

			if( moved ) Pad.dont_touch_all();
			moved = false;

			int kk = Pad.stick();

			if( (kk & 0x80) !=0 )
			{
				Pad.dont_touch_all();
				Kuro.k_white();
				break;
			}
			if( (kk & 8) !=0  )
			if( k > 0 )
			{
				k--;
				moved = true;
			}
			if( (kk & 2) !=0 )
			if( k < 2 )
			{
				k++;
				moved = true;
			}

			if( (kk & 0x40) !=0 )
			{
				Pad.dont_touch_all();
				switch( k )
				{
					case 0:
						Item.item_select();
						return;

					case 1:
						Item.status_put();
						return;

					case 2:
						if( GotoTitle() )
							Vari.m_bGotoTitle = true;
						return;
				}
			}

			Proc.WaitRepaint();
		}
	}


	/**
	 * Positions are in quarter tiles, shifted by 2 and offset by m_nQMov. Contact means being
	 * under 8 units (two tiles) apart on both axes.
	 */
	public static void check_hit_enemy()
	{
		int p, q, l, px, py;
		boolean hit = false;

		px = Vari.pl_x << 2;
		py = Vari.pl_y << 2;

		for( l = 12; l < 44; l++ )
		{
			if( ((Vari.cast[l].at & 1)) != 0 )
			{
			// Only the first damaging enemy counts per call. A later enemy with bit 4 falls to the
			// pickup branch if bit 64 is set.
			if( ((Vari.cast[l].at & 4)) != 0 && hit == false )
			{
					p = (Vari.cast[l].x<<2) + Vari.cast[l].m_nQMovX;
					q = (Vari.cast[l].y<<2) + Vari.cast[l].m_nQMovY;

					if( px > p-8 && px < p+8 && py > q-8 && py < q+8 )
					{
						// Bit 8 enemies hit through the shield path when equip2 is 22, draining MP
						// first.
						if( (Vari.cast[l].at & 8) != 0 && Vari.equip2 == 22 )
						{
							hit_enemy_shield( l );
						}
						else
						{
							hit_enemy( l );
						}
						hit = true;
					}
				}
				else
				if( (Vari.cast[l].at & 64) !=0 )
				{
					p = (Vari.cast[l].x<<2) + Vari.cast[l].m_nQMovX;
					q = (Vari.cast[l].y<<2) + Vari.cast[l].m_nQMovY;

					if( px > p-8 && px < p+8 && py > q-8 && py < q+8 )
					{
						switch( Vari.cast[l].pl )
						{
							case 0:
								Vari.gold += Vari.cast[l].gold;
								if( Vari.gold > 65535 ) Vari.gold = 65535;
								Proc._gold_put();
								Vari.PlaySeG( 0 );
								break;

							case 1:
								// Heals (stage+1)*5, capped at max_hp. At stage 2 that is 15.
								Vari.cast[0].hp += (Vari.stage+1) * 5;
								if( Vari.cast[0].hp > Vari.cast[0].max_hp )  Vari.cast[0].hp = Vari.cast[0].max_hp;
								Proc.player_hp_put();
								Vari.PlaySeG( 7 );
								break;

							case 2:
								Vari.cast[0].mp += (Vari.stage+1) * 5;
								if( Vari.cast[0].mp > Vari.cast[0].max_mp )  Vari.cast[0].mp = Vari.cast[0].max_mp;
								Proc._mp_put();
								Vari.PlaySeG( 7 );
								break;

							case 3:
								Vari.bom++;
								if( Vari.bom>99 )  Vari.bom = 99;
								Proc._bom_put();
								Vari.PlaySeG( 7 );
								break;

							case 4:
								Vari.time_stop += 0x20;
								Vari.flash = 2;
								Vari.PlaySeG( 8 );
								break;

							case 5:
								// With equip2 24 and at least 2 MP, this pickup costs 2 MP instead
								// of HP.
								if( Vari.equip2==24 )
								if( Vari.cast[0].mp >= 2 )
								{
									Vari.cast[0].mp -=2;
									Proc._mp_put();
									break;
								}

								Vari.cast[0].hp -= (Vari.stage+1) * 5;
								if( Vari.cast[0].hp < 1 )  Vari.cast[0].hp = 0;
								Proc.player_hp_put();
								Vari.PlaySeG( 9 );
								break;

							case 7:
								Shop.open_all_door();
								break;
						}
						// Clears the pickup even when pl matches no case.
						Vari.cast[l].at = 0;
					}
				}
			}
		}
	}


	/**
	 * Faces left (buf1 2) and moves one column if the tile left of pl_xy is under 112. If the tile
	 * below that is 112 or more, it steps up a row first, only from floor and not while jumping or
	 * falling.
	 */
	public static void player_left_move()
	{
		Vari.cast[0].buf1 = 2;
		Vari.walk = 1 - Vari.walk;
		Vari.hasigo = 0;

		if( Map.Get( Vari.pl_xy - 1 ) < 112 )
		{
			// step up onto a one-tile ledge
			if( Map.Get( Vari.pl_xy + 127 ) >= 112 )
			{
				if( Vari.jump != 0 ) return;
				if( Vari.down != 0 ) return;
				if( Vari.m_bFloor==false ) return;

				Vari.pl_y--;
				Vari.pl_xy -= 128;
			}
			Vari.pl_xy--;
			Vari.pl_x--;

			// Scrolls left while map_x is above 2 and the player is within 7 columns of its left
			// edge.
			if( Vari.map_x > 2 && Vari.map_x > Vari.pl_x - 7  )
			{
				Vari.map_x--;
				if( Vari.scroll_mode == 1 ) Vari.bmap_x--;
			}
		}
	}


	/**
	 * Applies a stored push. A vertical push wins and returns: up sets down 2, and down cancels
	 * the jump and sets down 1. The sword slots move with the player.
	 */
	public static void hanetobi() 
	{
		int k = Vari.pl_x + ( Vari.pl_y << 7 ) + 128*2;

		if( Vari.jum_y < 0   )
		{ if( Map.Get(k-128)<112 && Map.Get(k-128+1)<112 )
			 { Vari.hasigo = 0; k +=-128; Vari.pl_y--; Vari.cast[1].y--; Vari.cast[2].y--; }
			Vari.down = 2; Vari.jum_y = 0;
			Vari.pl_xy = k;
			return;
		}
		if( Vari.jum_y > 0   )
		{ Vari.jump = 0;
			if( Map.Get(k+256 )<112 && Map.Get(k+256+1)<112 )
			{ Vari.hasigo = 0; k +=128; Vari.pl_y++; Vari.cast[1].y++; Vari.cast[2].y++; }
			Vari.down = 1; Vari.jum_y = 0; 
			Vari.pl_xy = k;
			return;
		}


		if( Vari.jum_x < 0   )
		{ Vari.jum_x = 0;
		if( Map.Get(k - 1  )<112 && Map.Get(k+128-1)<112 )
			{ Vari.hasigo = 0; k += -1; Vari.pl_x--; Vari.cast[1].x--; Vari.cast[2].x--;
				if( Vari.map_x > 2  && Vari.map_x > Vari.pl_x - 7  )
			   { Vari.map_x--; if( Vari.scroll_mode == 1 ) Vari.bmap_x--; }
			}
			else  Vari.jum_x = 0;
		}
		if( Vari.jum_x > 0   )
		{ Vari.jum_x = 0;
		  // k+2 is the column right of the two-column body.
		  if( Map.Get(k+2)<112 && Map.Get(k+128+2)<112 )
			{ Vari.hasigo = 0; k +=1; Vari.pl_x++; Vari.cast[1].x++; Vari.cast[2].x++;
				if( Vari.map_x < 70  && Vari.map_x < Vari.pl_x - 15  )
			   { Vari.map_x++; if( Vari.scroll_mode == 1 ) Vari.bmap_x++; }
			}
			else Vari.jum_x = 0;
		}

		Vari.pl_xy = k;
	}


	/**
	 * Tests player slots 1 to 11 against enemies with bit 4 using the 8-unit box. at 2 marks a
	 * slot to be cleared on the next call.
	 */
	public static void check_hit_player()
	{
		int p, q, kk, l,l4,k;

		for( l = 1 ; l < 12 ; l++ )
		{
			if( Vari.cast[l].at != 0  )
			{
				if( Vari.cast[l].at == 2  )
				{
					Vari.cast[l].at = 0;
					continue;
				}

				l4 = (Vari.cast[l].x << 2) + Vari.cast[l].m_nQMovX;
				k = (Vari.cast[l].y << 2) + Vari.cast[l].m_nQMovY;

				for( kk = 12; kk < 44 ; kk++)
				{
					if( (Vari.cast[kk].at & 4) != 0  )
					{
						p = (Vari.cast[kk].x<<2) + Vari.cast[kk].m_nQMovX;
						q = (Vari.cast[kk].y<<2) + Vari.cast[kk].m_nQMovY;

						if( l4 > p-8 && l4 < p+8 && k > q-8 && k < q+8 )
						{
							// Slots above 7 are used up on contact unless buf3 is 1.
							if( l>7  && Vari.cast[l].buf3!=1  ) Vari.cast[l].at = 2;
							// Bit 8 enemies take no damage, and bit 0x80 enemies are hurt only by
							// slots 1 and 2.
							if( (Vari.cast[kk].at & 8) ==0 && ( (Vari.cast[kk].at & 0x80)==0 || l<3 ) )
								hit_player( kk, l );
						}
					}
				}
			}
		}
	}


	/**
	 * Damages enemy l hit by player slot a. Bit 0x20 redirects the damage to slot 12.
	 */
	public static void hit_player( int l, int a )
	{
		int p;

		if( Vari.map_num==15 && Vari.boss==0 ) return;

		if( ( Vari.cast[l].at & 0x20) !=0  )
		{
			l = 12;
		}

		Vari.hit_count++;

		// Example: str 20, eq_sword 10 and def 25 give 5, and equip1 7 makes 10.
		p = Vari.cast[0].str + Vari.eq_sword - Vari.cast[l].def;
		if( p < 1 ) p = 1;
		if( Vari.equip1 ==7 ) p <<= 1;
		if( Vari.equip1 ==9 ) if( a>2 ) p<<= 2;
		if( Vari.equip0==29 )
		{
			if( Vari.cast[l].max_hp<400 )
				if( a < 3 )
					Vari.cast[l].at |= 0x100;
		}

		if( Vari.boss != 0 )
		if( Vari.stage==2 )
			p *= 3;

		Vari.cast[l].hp -= p;

		if( Vari.cast[l].hp < 1  )   dead_enemy( l );
		else Vari.cast[l].at |= 0x1000;

		Vari.PlaySeG( 5,3 );
		Proc.enemy_hp_put( l );
	}


	public static void lv_up()
	{
		Vari.lv++;

		// From 390 max HP the maxima are set to 400 and each level adds 5; below that, each level
		// adds 15.
		if( Vari.cast[0].max_hp >= 390 )
		{
			Vari.cast[0].max_hp = 400;
			Vari.cast[0].max_mp = 400;
			Vari.cast[0].hp += 5;
			Vari.cast[0].mp +=5;
		}
		else
		{
			Vari.cast[0].max_hp += 15; Vari.cast[0].hp += 15;
			Vari.cast[0].max_mp += 15; Vari.cast[0].mp += 15;
		}

		Vari.cast[0].str += 2;
		Vari.cast[0].def += 2;

		Proc.player_hp_put();
		Proc._mp_put();
		Proc._max_hp_put();
		Proc._max_mp_put();

		// next grows by the old exp_c. exp_c then grows by 150 at level 2, 200 below 19 and 300
		// after. At level 26 next becomes 65535, and from 27 next is 0, which stops the loop in
		// dead_enemy.
		Vari.next += Vari.exp_c;

		if( Vari.lv==26 )
			Vari.next = 65535;
		else if( Vari.lv==2  ) Vari.exp_c += 150;
		else
			if( Vari.lv<19 ) Vari.exp_c += 200;
			else Vari.exp_c += 300;

		if( Vari.lv>26 ) Vari.next = 0;
		Proc._next_put();
	}
	/**
	 * Redraws the menu window with the first entry highlighted.
	 */
	public static void DrawCommand_Item()
	{
		Proc.put_window( 3,2,9,5 );
		put_select_text( 0 );

	}

	/**
	 * Contact damage is half of d, using Vari.page when that half is 0. Example: d 5 costs 2 HP; d
	 * 1 costs page. jum_x moves one step away from the enemy.
	 */
	public static void hit_enemy( int l )
	{
		int d;

		Vari.PlaySeG( 11,3 );

		d = Vari.cast[l].str - Vari.cast[0].def - Vari.eq_armor;
		if( Vari.equip1 == 6 ) d = d >>1;
		if( d<1 ) d = 1;

		int d2 = d >> 1;
		if (d2==0) d2 = Vari.page;

		if( Vari.pl_x >  Vari.cast[l].x   )  Vari.jum_x++;
		if( Vari.pl_x <  Vari.cast[l].x   )  Vari.jum_x--;

		Vari.cast[0].hp -= d2;

		if( Vari.cast[0].hp<0 )
			Vari.cast[0].hp = 0;

		Proc.player_hp_put();
	}


	/**
	 * Marks slot l with at 2, pattern 9/0 and no HP, then credits its exp.
	 */
	public static void dead_enemy( int l )
	{
		int k;
		CAST cp = Vari.cast[l];

		cp.hp = 0;
		cp.at = 2;
		cp.buf2 = 0;

		cp.ph = 9;
		cp.pl = 0;

		// a defeated boss takes its minions with it
		if( l == 12 )
		if( Vari.cast[l].max_hp==400 )
		{
			for( k = 13; k < 32; k++)
			{
					int mns = Vari.cast[k].mns;
					if( mns==8||mns==19||mns==25||mns==28||mns==38 )
					{
						Vari.cast[k].at = 2;
						Vari.cast[k].buf2 = 0;
						Vari.cast[k].ph = 9;
						Vari.cast[k].pl = 0;
					}
			}
		}

		Vari.expt += cp.exp;
		if( Vari.expt > 65535 ) Vari.expt = 65535;
		Proc._exp_put();
		// Zeroing exp keeps a second call from crediting it again.
		cp.exp = 0;

		// Can raise several levels at once.
		while( Vari.expt >= Vari.next && Vari.next != 0 )
		{
			lv_up();
			Vari.PlaySeG( 3 );
		}
	}


	public static void player_right_move() 
	{
		Vari.cast[0].buf1 = 0;
		Vari.walk = 1 - Vari.walk;
		Vari.hasigo = 0;

		if( Map.Get( Vari.pl_xy + 2 ) < 112 )
		{
			// step up onto a one-tile ledge
			if( Map.Get( Vari.pl_xy + 130 ) >= 112 )
			{
				if( Vari.jump != 0 ) return;
				if( Vari.down != 0 ) return;
				if( Vari.m_bFloor==false ) return;

				Vari.pl_y--;
				Vari.pl_xy -= 128;
			}

			Vari.pl_xy++;
			Vari.pl_x++;

			if( Vari.map_x < 70  && Vari.map_x < Vari.pl_x - 15  )
			{
				Vari.map_x++;
				if( Vari.scroll_mode == 1 ) Vari.bmap_x++;
			}
		}
	}


	/**
	 * True when an enemy with bits 1 and 4 is below the player within 7 quarter units sideways and
	 * from 3 above to 11 below. It must not be mns 14 or carry bit 8. With equip2 23 it also needs
	 * max_hp 400 or bit 32.
	 */
	public static boolean CheckPlayerDown() 
	{
		int k, p, q, r;
		CAST cp = Vari.cast[0];

		p = (cp.x<<2) + cp.m_nQMovX;
		q = (cp.y<<2) + cp.m_nQMovY;

		for( k = 12; k < 44; k++)
		{
			if( (Vari.cast[k].at & 5) == 5  )
			{
				r = (Vari.cast[k].x<<2) + Vari.cast[k].m_nQMovX;
				if( (r > (p-7)) && (r < (p+7)) )
				{
					r = (Vari.cast[k].y<<2) + Vari.cast[k].m_nQMovY;
					if( (r > (q-4)) && (r < (q+12)) )
					{
						if( Vari.cast[k].mns != 14  )
						{
							if( ( Vari.cast[k].at & 8 ) == 0 )
							if( Vari.pl_y < Vari.cast[k].y )
							{
								if( Vari.equip2 == 23  )
								{
									if( Vari.cast[k].max_hp != 400 )
									if( ( Vari.cast[k].at & 32 ) == 0 ) continue;
								}

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}
}
