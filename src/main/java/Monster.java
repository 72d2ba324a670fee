/**
 * Drives every enemy, projectile, barrier and dropped item that lives in the shared Vari.cast slot
 * table, one step per frame. monster_move walks slots 12 through 43 and sends each one of three
 * ways: exploding slots to explosion, item slots to move_item, and live enemies through MoveEntry,
 * which dispatches on the slot's mns type number. set_enemy fills a slot for a spawn type number,
 * mostly through set_enemy_para. Each routine keeps its state from frame to frame in buf1 to buf3,
 * and the bit flags in at steer monster_move. They read shared globals such as Vari.page,
 * Vari.pl_x/pl_y and Vari.time_stop, and test Map tiles, mostly against 112. In the Map index
 * x+(y<<7)+256, adding 128 moves one row down and adding 1 moves one column right.
 */
class Monster {
	/**
	 * Each row is selected by Vari.stage and holds the hp, str, def and exp that set_enemy_1
	 * passes to set_enemy_para.
	 */
	public static int[][] set_en1_data ={{34,27,16,3},{66,36,22,12},{122,46,38,30},{300,62,56,60}};
	/**
	 * Drop table indexed by rand()%12; four of its twelve entries are 0.
	 */
	public static int[] xchg_item   ={0,0,0,0,1,1,2,2,3,3,4,5};
	/**
	 * Used in place of xchg_item when Vari.equip0 is 30; only one entry is 0, so higher item
	 * numbers come up more often.
	 */
	public static int[] xchg_itemg  ={0,1,1,1,1,1,1,1,2,3,4,5};
	/**
	 * Eight unit vectors paired with mon17_vec_y: index 0 is (0,-1), and each next index turns one
	 * step clockwise, ending at (-1,-1).
	 */
	public static int[] mon17_vec_x ={ 0,1,1,1,0,-1,-1,-1};
	public static int[] mon17_vec_y ={-1,-1,0,1,1,1,0,-1};

	/**
	 * Indexed by the firing monster's pl: 0 gives (2,-2), 1 gives (-2,-2), 2 gives (2,2) and 3
	 * gives (-2,2), each in quarter-tile units.
	 */
	public static int[] mn30_buf1={2,-2,2,-2};
	public static int[] mn30_buf2={-2,-2,2,2};
	/**
	 * Sixteen orbit points in quarter-tile units, paired with mon46_y; monster_46 splits each
	 * value into whole tiles and a quarter remainder.
	 */
	public static int[] mon46_x  ={0,4,8,10,12,10,8,4,0,-4,-8,-10,-12,-10,-8,-4};
	public static int[] mon46_y  ={-12,-10,-8,-4,0,4,8,10,12,10,8,4,0,-4,-8,-10};

	/**
	 * pl swings 0,1,2,3,2,1,0 using buf3 as the swing direction, while buf1 (0 right, 1 left) sets
	 * the patrol direction, which reverses when the map check reports a wall.
	 */
	public static void monster_01(int j) {
		CAST cp=Vari.cast[j]; 
		if(cp.buf3==0){
			cp.pl=cp.pl+1; if(cp.pl>=3) cp.buf3=1;
		}else{
			cp.pl=cp.pl-1; if(cp.pl<=0) cp.buf3=0;
		}
		if(cp.buf1==0){
			if(cp.CheckRightMap(1,true)) cp.buf1=1;
			else cp.MoveQuarter(+1,+0);
		}else{
			if(cp.CheckLeftMap(-1,true)) cp.buf1=0;
			else cp.MoveQuarter(-1,+0);
		}
	}

	/**
	 * pl 7 marks an item that never falls or expires, as made by set_enemy case 41.
	 */
	public static void move_item(int j) {
		CAST cp=Vari.cast[j]; 
		if(cp.pl==7) return ;
		int pys= cp.x + (cp.y<<7) + 256 ;

		// With no quarter offset the item drops a whole row at a time while all four tiles below
		// are under 112, and is removed once y passes 15; otherwise it falls two quarter steps per
		// frame.
		if(cp.m_nQMovY==0){
			if(Map.Get(pys+256)<112&&Map.Get(pys+257)<112&&Map.Get(pys+128)<112&&Map.Get(pys+129)<112){ cp.y = cp.y + 1 ; if(cp.y>15) cp.at=0; }  
		}else {
			if(cp.CheckDownMapFly(2,false)==false) cp.MoveQuarter(0,2);
			if(cp.CheckDownMapFly(2,false)==false) cp.MoveQuarter(0,2);
		}		
		// buf1 counts the item's lifetime: after frame 128 bit 16 is set, and after frame 144 the
		// slot is cleared.
		cp.buf1= cp.buf1 + 1 ; if(cp.buf1>128) cp.at|=16; if(cp.buf1>128+16) cp.at=0; 
	}

	public static void set_enemy_sub(int no,int ph,int pl,int mns,int at,int x,int y) {
		CAST cp=Vari.cast[no]; 
		cp.ph=ph-8 ; cp.pl=pl ; cp.x=x ; cp.y=y ;
		// Bit 8192 exempts the spawned slot from being marked with 4096 during a time stop in
		// monster_move.
		cp.at=at|8192 ; 
		cp.mns=mns ;
		cp.m_nQMovX=0;cp.m_nQMovY=0;
	}

	public static void monster_06(int j) {
		int i,ty;
		CAST cp=Vari.cast[j]; 
		// buf3 is a phase counter: 0 to 15 wait; 16 or more checks the player's row (18 rechecks
		// every frame); 50 claims a shot slot; 100 to 105 play the firing pose.
		ty=cp.buf1; i=cp.buf3;
		if(i==50) {
			// Claims the first slot in 32..43 whose buf3 is 0. monster_07 clears buf3 again when
			// its shot hits a wall, so slots are reused.
			for(i=27+5;i<27+17;i++) 
				if(Vari.cast[i].buf3==0) { Vari.cast[i].buf3=1;break;} 
			// If the loop ran to 44, no slot was free, and the phase restarts at 0 instead of
			// firing.
			cp.buf2=i; if(i==27+17) i=0; else i=100; }  
		else if(i>99) {
			cp.pl=cp.buf1+1;
			if(i==102) {
				int j2=cp.buf2;
				Vari.PlaySeG(14,2);
				// The shot uses mns 7 (monster_07), and ph 58-8 gives 50. Its x is x+1 when ty is
				// 0 and x-1 when ty is 2.
				set_enemy_sub(j2,50+8,2,7,8192+13,(cp.x+1-ty),cp.y);
				Vari.cast[j2].buf1=cp.buf1;
				Vari.cast[j2].str=cp.str;	
			} ;
			i=i+1; if(i>105) i=0; } 
		else if(i<16) i+=1; else{
			cp.pl=ty;
			if(Vari.pl_y>cp.y-2&&Vari.pl_y<cp.y+2) i=50; else i=18;		
		}
		cp.buf3=i; 
	}

	public static void monster_29(int j) {
		CAST cp=Vari.cast[j]; 
		int j2,ty;
		ty=cp.buf1; j2=cp.buf2;
		// The monster freezes while the player is in column 4 or less, or 90 or more.
		if(Vari.pl_x<4||Vari.pl_x>90) return;
		cp.pl=Vari.page+ty;
		if(j2==0){
			if(ty==0) {
				cp.x=cp.x+Vari.page; 
				// Tile value 96 under the monster triggers the climb; the target row 1, 5, 9 or 13
				// is picked from the player's 4-row band and kept in buf2.
				if(Map.Get(cp.x+(cp.y<<7)+256)==96) {
					if(Vari.pl_y<4)  j2=1;
					else if(Vari.pl_y<8) j2=5;
					else if(Vari.pl_y<12) j2=9;
					else j2=13;
				}
			}else{
				cp.x=cp.x-Vari.page; 
				if(Map.Get(cp.x+(cp.y<<7)+256)==96) {
					if(Vari.pl_y<4)  j2=1;
					else if(Vari.pl_y<8) j2=5;
					else if(Vari.pl_y<12) j2=9;
					else j2=13;
				}
			}
		}else if(cp.y==j2){j2=0;
			if(Vari.pl_x==4)
				if(cp.x==4) ty=0; else ty=2;
			else if(Vari.pl_x==90)
				if(cp.x==90) ty=2; else ty=0;
			else if(Vari.pl_x>cp.x) ty=0; else ty=2;
		} else
		if(j2>cp.y) cp.y=cp.y+Vari.page;
		else cp.y=cp.y-Vari.page;
		cp.buf1=ty; cp.buf2=j2;
	}

	public static void monster_02(int j) {
		CAST cp=Vari.cast[j]; 
		int m2 ;
		int ty=cp.buf1 ;
		int pys1	= cp.x + (cp.y<<7) + 256 ;
		cp.pl=Vari.page+ty;
		// Phase buf3 0 moves one row per frame toward the player's row, testing the two tiles
		// above or below. Reaching the player's row or being blocked switches to phase 1, facing
		// the player.
		if(cp.buf3==0){
			if(Vari.pl_y==cp.y) {cp.buf3=1;if(Vari.pl_x>cp.x) ty=0; else ty=2;} 
			else if(Vari.pl_y>cp.y){
				m2 = Map.Get(pys1+256); if(m2<112) m2 = Map.Get(pys1+257);
				if(m2>=112){cp.buf3=1;ty=(Vari.pl_x>cp.x)?0:2;cp.buf1=ty;}else cp.y=cp.y+1;
			}else{
				m2 = Map.Get(pys1-128); if(m2<112) m2 = Map.Get(pys1-127);
				if(m2>=112){cp.buf3=1;ty=(Vari.pl_x>cp.x)?0:2;cp.buf1=ty;}else cp.y=cp.y-1;
			}
		}else{
			if(ty==0){
				// Phase 1 walks until a solid tile or column limit 3/91 is met, then returns to
				// vertical seeking.
				if(Map.Get(pys1+2)<112&&Map.Get(pys1+130)<112&&cp.x<=91) cp.x=cp.x+1; else cp.buf3=0;
			}else{
				if(Map.Get(pys1-1)<112&&Map.Get(pys1+127)<112&&cp.x>=3) cp.x=cp.x-1; else cp.buf3=0;
			}
		}
		cp.buf1=ty;
	}

	public static void monster_00(int j) { }

	public static void monster_30(int j) {
		CAST cp=Vari.cast[j]; 
		CAST nxt=Vari.cast[j+1];
		// buf2 counts frames; every 24th frame a shot is written into the next slot, j+1, which
		// this monster must own.
		cp.buf2=cp.buf2+1; 
		if(cp.buf2==24) {
			Vari.PlaySeG(14,2);
			nxt.x=cp.x ; nxt.y=cp.y ;			
			nxt.m_nQMovX=0;nxt.m_nQMovY=0;
			nxt.mns=14; nxt.str=cp.str; nxt.ph=53 ; nxt.pl=0 ; nxt.at=8192+13;
			nxt.buf1=mn30_buf1[cp.pl] ; nxt.buf2=mn30_buf2[cp.pl];
			// The shot is moved one step in its own direction at once, so it starts off the
			// shooter.
			nxt.MoveQuarter(nxt.buf1,nxt.buf2);
			nxt.buf3=0; cp.buf2=0;							
		} 
	}

	public static void monster_move() {
		int j,k;
		CAST cp ;
		// time_stop is decremented once per frame, before any slot moves.
		if(Vari.time_stop!=0) Vari.time_stop--;
		for(j=12;j<27+17;j++){
			cp=Vari.cast[j];k=cp.at;
			// Bit 2 marks an explosion and bit 64 an item; both are handled even when mns is 0.
			if((k&2)!=0) { explosion(j) ; }
			else if((k&64)!=0) { move_item(j) ; }		
			else if(k!=0 && cp.mns!=0) { 				
				if(Vari.time_stop!=0 && (k&8192)==0) cp.at |= 4096;
				// Bit 256 blocks movement. During a time stop only slots with bit 32 move, such as
				// the barriers of monster_35 and monster_46.
				if((k&256)==0 && (Vari.time_stop==0||((k&32)!=0))){
					MoveEntry(j);
				}
			}
		}
	}

	public static void explosion(int j) {	
		CAST cp=Vari.cast[j]; 
		// buf2 is the explosion frame: frame 0 sets pl 1, frame 1 switches to sheet ph 9, and
		// frame 2 removes the slot during a boss fight, or else turns it into a dropped item.
		switch(cp.buf2) {
		case 0:  cp.pl=1;			break;
		case 1:	 cp.ph=9;cp.pl=0;	break;
		default: if(Vari.boss==1) cp.at=0; 
				 else{cp.ph=7;
				      if(Vari.equip0==30) cp.pl=xchg_itemg[AnsiC.rand()%12];
				      else cp.pl=xchg_item[AnsiC.rand()%12];
				      // at 65 keeps bit 64, so from the next frame on monster_move sends this slot
				      // to move_item; clearing buf1 starts the item's lifetime count.
				      cp.buf1=0;cp.at=65;} break ;
		}
		cp.buf2+=1;
	}

	public static void monster_05(int j) {
		CAST cp=Vari.cast[j]; 
		// The frame comes from Vari.count_4 halved plus the direction offset buf1, which is 0 or
		// 2.
		cp.pl=(Vari.count_4>>1)+cp.buf1;
		if(cp.buf1==0){
			if(cp.CheckRightMapRev(2,true)) cp.buf1=2;
			else cp.MoveQuarter(2,0);
		}else{
			if(cp.CheckLeftMapRev(-2,true)) cp.buf1=0;
			else cp.MoveQuarter(-2,0);
		}	
	}

	public static void monster_35(int j) { /* magic barrier */
		CAST cp=Vari.cast[j]; 
		int v,j2 ;
		// buf2 is the orbit phase 0..31, masked with &31. It advances only when this slot is not
		// blocked and no time stop runs.
		if((cp.at&256)==0 && Vari.time_stop==0) {cp.buf2=(cp.buf2+1)&31;}	
		v=cp.buf2 ; j2=cp.buf1 ;				
		// Copies the owner slot buf1's flags, adds 8, 32 and 8192, and clears 256, so the barrier
		// keeps orbiting during a time stop.
		cp.at = Vari.cast[j2].at|40|8192 ; cp.at &= ~256;
		cp.x=Vari.cast[j2].x ; cp.y=Vari.cast[j2].y ;
		cp.m_nQMovX=Vari.cast[j2].m_nQMovX ; cp.m_nQMovY=Vari.cast[j2].m_nQMovY ;
		cp.MoveQuarter(Magic.v_barrier[v][0],Magic.v_barrier[v][1]) ;
	}

	public static void monster_23(int j) { 
		CAST cp=Vari.cast[j]; 
		int dx,j2;
		dx=cp.buf1 ; 

		if(dx==0) {
			if(cp.CheckRightMapFly(2,true)){dx=2;}else cp.MoveQuarter(2,0);
		}else{
			if(cp.CheckLeftMapFly(-2,true)){dx=0;}else cp.MoveQuarter(-2,0);
		}
		cp.buf2=cp.buf2+1; j2=cp.buf2 ;
		if(j2==12) {
			Vari.PlaySeG(14,2);
			// Every 12 frames it fires into slot j+1. Facing right (dx 0), the shot starts at x+2
			// with speed +4; facing left (dx 2), at x-2 with speed -4.
			Boss.set_fire(j+1,63,2+(dx>>1),cp.x+2-(dx<<1),cp.y+1,cp.m_nQMovX,cp.m_nQMovY,4-(dx<<2),4);
			Vari.cast[j+1].str=cp.str;
			cp.buf2=0; 
		}
		cp.pl=Vari.page+dx; cp.buf1=dx;
	}

	public static void set_enemy_para(int ca,int ph,int pl,int bh,int bl,int mns,int max_hp,int str,int def,int exp)	{
		CAST cp=Vari.cast[ca]; 
		// Sprite sheet numbers are stored minus 8; only ph is clamped at 0, and bh is not.
		cp.ph=ph-8 ; if(cp.ph<0) cp.ph=0; cp.pl=pl; cp.bh=bh-8; cp.bl=bl;
		cp.mns=mns ;
		cp.hp=max_hp ; cp.max_hp=cp.hp; cp.str=str ;
		cp.def=def ; cp.exp=exp ;
	}

	public static void monster_18(int j) { 
		CAST cp=Vari.cast[j]; 
		int v;
		int ty=cp.buf1;	
		int j3=cp.buf3;				
		v=Vari.page; cp.pl=v+ty;

		if(j3==0) {
			// Phase 0 patrols until the player is within 3 columns; then the counter j3 runs and
			// the monster faces the player each frame.
			if(Vari.pl_x>cp.x-4&&Vari.pl_x<cp.x+4) j3=1;
			if(ty==0) {
				if(cp.CheckRightMap(2,true)) ty=2;
				else cp.MoveQuarter(2,0);
			}else{
				if(cp.CheckLeftMap(-2,true)) ty=0;
				else cp.MoveQuarter(-2,0);
			}
		}else {
			if(Vari.pl_x>=cp.x) ty=0; else ty=2;
			switch(j3) {
				// At count 4 it fires into slot 32 or 34, whichever has at 0. If both are busy, j3
				// stays at 4 and it tries again next frame, replaying the sound.
				case 4:  Vari.PlaySeG(6,2);
						 if(Vari.cast[32].at==0) {
							 set_enemy_sub(32,8+56,2,12,8192+13,cp.x+2-(ty<<1),cp.y);
							 Vari.cast[32].str=cp.str;		 j3++;
						 }else if(Vari.cast[34].at==0) {
							 set_enemy_sub(34,8+56,2,12,8192+13,cp.x+2-(ty<<1),cp.y);
							 Vari.cast[34].str=cp.str;		 j3++;
						 } break;
				default: j3=j3+1 ; if(j3>16) j3=0;	break;
			}
		}
		cp.buf1=ty;cp.buf3=j3;
	}

	public static void monster_07(int j) {
		CAST cp=Vari.cast[j]; 
		int dx=cp.buf1;	
		int v=Vari.page;
		cp.ph=50 ; cp.pl=2+v;
		if(dx==0) {
			// The shot removes itself at a wall and clears buf3, which frees the slot for
			// monster_06's search.
			if(cp.CheckRightMapFly(2,true)) { cp.at=0;cp.buf3=0;} else cp.MoveQuarter(2,0);
		} else {
			if(cp.CheckLeftMapFly(-2,true)) { cp.at=0;cp.buf3=0;} else cp.MoveQuarter(-2,0);		
		}
	}

	public static void monster_16(int j) {
		CAST cp=Vari.cast[j]; 
		int i;
		i=cp.pl;
		if(cp.buf3==0) {
			// It wakes when the player is within 1 column and 2 rows of it, or once it has been
			// damaged.
			if((Vari.pl_x>cp.x-2&&Vari.pl_x<cp.x+2&&Vari.pl_y>=cp.y-2&&Vari.pl_y<=cp.y+2)||cp.hp<cp.max_hp) cp.buf3+=1;
			return ;
		}else if(i==0) i=i+1 ;	else if(i==2) i=i+1 ;
		else if(i==1) { i=i+1;	cp.y--;  }
		cp.pl=i; 
	}

	public static void monster_03(int j) {
		CAST cp=Vari.cast[j]; 
		int i2=cp.buf3 ; 
		int pys1= cp.x + (cp.y<<7) + 256 ;
		int v=Vari.page;
		cp.pl=v;
		// Phase 0 waits for the player within 4 columns, phase 1 drops until blocked or row 14,
		// and phase 2 rises until the ceiling, then waits again.
		if(i2==0) {	
			if(cp.x>Vari.pl_x-5&&cp.x<Vari.pl_x+5){ cp.buf3=1;i2=1;}
		}else if(cp.buf3==1) {		
			if(Map.Get(pys1+256)<112&&Map.Get(pys1+257)<112&&cp.y<14) cp.y++;
			else i2=2;
		}else {	
			if(Map.Get(pys1-128)<112&&Map.Get(pys1-127)<112) cp.y--;
			else {i2=0;}
		}	
		cp.buf3=i2;
	}

	public static void monster_33(int j) {
		CAST cp=Vari.cast[j]; 
		// The frame advances by Vari.page and wraps within 0..3.
		cp.pl+=Vari.page; cp.pl&=3;

		// The horizontal (buf1) and vertical (buf2) directions reverse on their own, so the
		// monster bounces diagonally.
		if(cp.buf1==0) {
			if(cp.CheckRightMapFly(2,true)) cp.buf1=1;else cp.MoveQuarter(2,0);
		}else {	
			if(cp.CheckLeftMapFly(-2,true)) cp.buf1=0;else cp.MoveQuarter(-2,0);
		}
		if(cp.buf2==0) {
			if(cp.CheckDownMapFly(2,true)) cp.buf2=1;else cp.MoveQuarter(0,2);
		}else {	
			if(cp.CheckUpMapFly(-2,true)) cp.buf2=0;else cp.MoveQuarter(0,-2);
		}
	}

	public static void monster_24(int j) {
		int j2;
		CAST cp=Vari.cast[j]; 
		int i=cp.x ; j2=cp.buf2;
		// buf2 steps 1 to 7 run an attack: y is set to 99 for steps 1 to 4, step 5 snaps y to the
		// player's row, and step 7 clears bit 16 and sets buf2 back to 0 (-1 then +1).
		if(j2!=0) {
			cp.at|=16;
			if(j2==5) cp.y=Vari.pl_y;
			else if(j2<5) cp.y=99;
			if(cp.buf1==0) i+=Vari.page; else i-=Vari.page;
			if(j2==7) { cp.at&=~16;j2=-1;}
			j2+=1;
			cp.x=i; cp.buf2=j2;
			return;
		}else {
			if(cp.buf1==0) {
				if(i>91) cp.buf1=2;
				else { cp.MoveQuarter(2,0);
					   // The attack starts when the player is 8 or 9 columns ahead in the facing
					   // direction.
					   if(cp.x+8==Vari.pl_x||cp.x+9==Vari.pl_x) {j2=1;cp.at|=0x10;}
				}
			}else{							
				if(i<3) cp.buf1=0;
				else { cp.MoveQuarter(-2,0);
					   if(cp.x-8==Vari.pl_x||cp.x-9==Vari.pl_x) {j2=1;cp.at|=0x10;}
				}
			}
		}
		cp.pl=Vari.page+cp.buf1; cp.buf2=j2;
	}

	public static void set_enemy_1(int no,int put,int c) {
		// c 5 gives pl 0 and c 6 gives pl 2; the stats come from this stage's row.
		set_enemy_para(no,put,(c-5)<<1,put,0,4,set_en1_data[Vari.stage][0],set_en1_data[Vari.stage][1],set_en1_data[Vari.stage][2],set_en1_data[Vari.stage][3]);
	}

	public static void monster_46(int j) {
		CAST cp=Vari.cast[j]; 
		int v,j2 ;
		// Unlike monster_35, the owner slot is buf2 and the phase buf1 wraps at 16.
		if((cp.at&256)==0 && Vari.time_stop==0) { cp.buf1++; if(cp.buf1>15) cp.buf1=0; }
		v=cp.buf1 ; j2=cp.buf2 ;
		cp.at=Vari.cast[j2].at|40|8192 ; cp.at&=~256;
		// Java division truncates toward zero, so a negative offset splits into negative parts: v
		// 1 gives y offset -10, which is -2 tiles plus -2 quarters.
		cp.x=Vari.cast[j2].x+(mon46_x[v]/4) ; cp.y=Vari.cast[j2].y+(mon46_y[v]/4) ;
		cp.m_nQMovX=mon46_x[v]%4; cp.m_nQMovY=mon46_y[v]%4;
	}

	public static void MoveEntry(int cn) {
		// mns values with no case here, such as 41, 43 or 44, leave the slot unmoved.
		switch(Vari.cast[cn].mns) {
		case   0: monster_00(cn); break; case   1: monster_01(cn); break;
		case   2: monster_02(cn); break; case   3: monster_03(cn); break;
		case   4: monster_04(cn); break; case   5: monster_05(cn); break;
		case   6: monster_06(cn); break; case   7: monster_07(cn); break;
        case   8: Boss.monster_08(cn);   break; case   9: Boss.monster_09(cn);   break;
		case  10: Boss.monster_10(cn);  break; case  11: Boss.monster_11(cn); break;
        case  12: Boss.monster_12(cn); break; case  13: Middle.monster_13(cn); break;
		case  14: Middle.monster_14(cn); break; case  15: monster_15(cn); break;
		case  16: monster_16(cn); break; case  17: monster_17(cn); break;
		case  18: monster_18(cn); break; case  19: Boss.monster_19(cn); break;
        case  20: Boss.monster_20(cn); break; case  21: Boss.monster_21(cn); break;
		case  22: Middle.monster_22(cn); break; case  23: monster_23(cn); break;
		case  24: monster_24(cn); break; case  25: Boss.monster_25(cn); break;
        case  26: Boss.monster_26(cn); break; case  27: Boss.monster_27(cn); break;
        case  28: Middle.monster_28(cn); break; case  29: monster_29(cn); break;
		case  30: monster_30(cn); break; case  31: Middle.monster_31(cn); break;
        case  32: Middle.monster_32(cn); break; case  33: monster_33(cn); break;
		case  34: monster_34(cn); break; case  35: monster_35(cn); break;
        case  36: Middle.monster_36(cn); break; case  37: Middle.monster_37(cn); break;
        case  38: Boss.monster_38(cn); break; case  39: Boss.monster_39(cn); break;
        case  40: Boss.monster_40(cn); break; case  42: monster_42(cn); break;
		case  45: monster_45(cn); break; case  46: monster_46(cn); break;
		}
	}

	public static void set_enemy(int cn,int n) {
		CAST cp=Vari.cast[cn]; 
		int j;
		int[] dt={0,16,8,24}; 
		// j is a random 0 or 2, used below as the starting facing for several types; Init resets
		// the slot before the switch.
		j=AnsiC.rand();	j=(j%2)<<1;	cp.Init();
		switch(n){
		case   0: cp.at=0; break;
		case   1: case   2: 
				// n-1<<1 parses as (n-1)<<1, so n 1 gives pl 0 and n 2 gives pl 2.
				set_enemy_para(cn,21,n-1<<1,21,2,1,14,23,14,1); cp.buf1=n-1; break;
		// Only stages 0 and 3 give this type stats; other stages keep whatever Init left.
		case   3: if(Vari.stage==0) set_enemy_para(cn,20,0,20,0,2,8,24,10,2);
		          if(Vari.stage==3) set_enemy_para(cn,54,0,54,0,2,160,68,32,60);  break;
		case   4: set_enemy_para(cn,22,0,22,0,3,28,25,20,2);break;
		case   5: case    6: if(Vari.stage==0) set_enemy_1(cn,23,n);
				             if(Vari.stage==1) set_enemy_1(cn,27,n);
				             if(Vari.stage==2) set_enemy_1(cn,38,n);
				             if(Vari.stage==3) set_enemy_1(cn,46,n);
				             break;
		case   7: case  8: set_enemy_para(cn,0x19,n-7<<1,0x19,0,5,32,27,22,3); cp.buf1=n-7; break;
		case   9: case  10: set_enemy_para(cn,24,n-9<<1,24,0,6,28,28,22,5); cp.buf1=n-9<<1; break;
		case  11: Middle.set_middle1(cn);break;
		case  12: Boss.set_boss1(cn); break;
		case  13: set_enemy_para(cn,22,2,22,2,15,50,34,20,15);cp.buf1=j;break;
		case  14: set_enemy_para(cn,29,0,29,3,16,36,40,26,14); break;
		case  15: set_enemy_para(cn,28,0,28,0,17,26,36,16,18); break;
		case  16: set_enemy_para(cn,34,0,34,0,18,80,40,30,27); break;
		case  17: Boss.set_boss2(cn); break;
		case  18: Middle.set_middle2(cn); break;
		case  19: set_enemy_para(cn,35,0,35,0,23,120,51,30,44); cp.buf1=j;cp.buf2=j=AnsiC.rand()%10; break;
		case  20: set_enemy_para(cn,40,0,40,0,24,140,57,36,40); cp.buf1=j;break;
		case  21: Boss.set_boss3(cn); break;
		case  22: Middle.set_middle3(cn); break;
		case  24: case   25: case  26: case  27:
				set_enemy_para(cn,42,n-24,42,0,30,320,66,56,65); j=AnsiC.rand(); cp.buf2=j%24; break;
	    case  28: Middle.set_middle4(cn); break;
		case  29: Middle.set_middle5(cn); break;
		case  30: set_enemy_para(cn,30,0,30,0,33,220,73,31,90);cp.buf3=2; break;
		case  31: set_enemy_para(cn,55,0,55,0,34,360,78,46,150);cp.buf1=j; break;
        case  32: case  33: case  34: case  35: 
               	cp.ph=56+1;cp.pl=0;cp.mns=35;cp.str=78;
				// The four barrier slots follow their owner, so buf1 = cn-(n-31) points each one
				// back at the same slot, e.g. n 34 at cn-3. dt spreads their phases 0, 16, 8, 24
				// around the 32-step orbit.
				cp.at=8192+40+5;cp.buf1=cn-(n-31);cp.buf2=dt[n-32]; break;
		case  36: Middle.set_middle6(cn); break;
		case  37: set_enemy_para(cn,55,0,55,0,34,400,78,46,180);cp.buf1=j; break;
		case  38: Boss.set_boss4(cn); break;
		case  39: case   40: set_enemy_para(cn,41,n-39<<1,41,0,42,90,44,30,22);cp.buf1=n-39<<1; break;
		// An item with pl 7, which move_item leaves in place.
		case  41: cp.ph=7;cp.pl=7;cp.at=65; break;
		case  44: case   45: 
				if(Vari.game_level==0) set_enemy_para(cn,0x15,n-44<<1,21,2,1,14,23,14,1);
				else set_enemy_para(cn,0x1a,n-44<<1,0x1a,2,1,300,23,12,7);cp.buf1=n-44; break;
		case  46: if(Vari.game_level==1) { set_enemy_para(cn,47,0,47,0,33,50,28,16,6);cp.buf3=1;}
					else cp.at=0;break;
		case  47: set_enemy_para(cn,48,0,48,0,45,70,30,25,12);break;
		case  48: cp.ph=56+1;cp.pl=1;cp.mns=46;cp.str=30;
					// The orbit owner is the slot just before this one.
					cp.at=8192+40+5;cp.buf1=0;cp.buf2=cn-1; break;
		case  49: cp.at=0; break;
		}
		// Runs for every n, including those that cleared the slot: gold is twice exp, and max_hp
		// follows whatever hp was set.
		cp.max_hp=cp.hp;cp.gold=cp.exp*2;
	}

	public static void monster_04(int j) {
		CAST cp=Vari.cast[j]; 
		int j2;
		cp.pl=Vari.page+cp.buf1;

		if(cp.buf1==0) { 
			// On a plain step the method returns early, so buf1 changes only when the monster
			// turns.
			if(cp.CheckRightMap(2,true)) j2=2;	else { cp.MoveQuarter(2,0);return; }
		}else {
			if(cp.CheckLeftMap(-2,true)) j2=0; else { cp.MoveQuarter(-2,0);return; }
		}
		cp.buf1=j2;
	}

	public static void monster_34(int j) {
		CAST cp=Vari.cast[j]; 
		int v;
		v=Vari.page ;
		if(cp.buf1==0) {
		if(!cp.CheckRightMapFly(2,true)) { cp.MoveQuarter(2,0); } else cp.buf1=2;
		} else {
		if(!cp.CheckLeftMapFly(-2,true)) { cp.MoveQuarter(-2,0); } else cp.buf1=0;
		}
		cp.pl=v;
	}

	public static void monster_42(int j) {
		CAST cp=Vari.cast[j]; 
		int pys1	= cp.x + (cp.y<<7) + 256 ;
		cp.pl=Vari.page+cp.buf1;

		if(cp.buf1==0) {  
			// It steps only when the tile ahead is under 112 and the tile below that is 96 or
			// more, so it turns at ledge ends as well as at walls and column limits.
			if(Map.Get(pys1+130)<112&&Map.Get(pys1+258)>=96&&cp.x<=91) cp.x++; else cp.buf1=2 ;
		}else {
			if(Map.Get(pys1+127)<112&&Map.Get(pys1+255)>=96&&cp.x>=3) cp.x--; else cp.buf1=0 ;
		}
	}

	public static void monster_15(int j) {
		CAST cp=Vari.cast[j]; 
		int j3=cp.buf3;
		if(cp.pl!=2)
			cp.pl-=Vari.page; else cp.pl+=Vari.page;		
		// It descends while j3 is under 15 or until it lands, when j3 jumps to 16. On hitting the
		// ceiling j3 becomes rand()%8; from r, the next descent lasts 15-r frames, e.g. 3 gives
		// 12.
		if(j3<15){
			j3+=1;
			if(cp.CheckDownMapFly(2,true)) { j3=16; }
			else cp.MoveQuarter(0,2);
		}else {	 
			if(cp.CheckUpMapFly(-2,true)) { j3=AnsiC.rand()%8; } else cp.MoveQuarter(0,-2);
			if(cp.buf1==0) {
				if(cp.CheckRightMapFly(2,true)) { cp.buf1=2; } else cp.MoveQuarter(2,0);
			} else {
				if(cp.CheckLeftMapFly(-2,true)) { cp.buf1=0; } else cp.MoveQuarter(-2,0);
			}
		}	
		cp.buf3=j3;
	}

	public static void set_enemy_para2(int ca,int ph,int pl,int mns,int str,int exp)	{
		CAST cp=Vari.cast[ca]; 
		// Unlike set_enemy_para, this leaves hp, max_hp, def and the b sheet untouched.
		cp.ph=ph-8 ; cp.pl=pl;
		cp.mns=mns ; cp.str=str;
		cp.exp=exp;
	}

	public static void monster_17(int j) {
		CAST cp=Vari.cast[j]; 
		int n,i;
		i=cp.buf3;
		if(i==0) {
			// get_dir's result 1..8 picks mon17_vec index 0..7; a result of 0 keeps the previous
			// vector.
			n=Middle.get_dir(cp.x,cp.y);
			if(n!=0) {cp.buf1=mon17_vec_x[--n];cp.buf2=mon17_vec_y[n]; }
			i=10;
		}else {
			if(cp.buf1>-1) cp.pl=Vari.page; else cp.pl=Vari.page+2;
			// Starting from 10, i allows at most 8 steps (11 to 18) before aiming again; the x
			// limits 3..93 and y limits 1..13 stop the move sooner.
			i=i+1; 
			if((cp.buf1== 1&&cp.x>93)||(cp.buf1==-1&&cp.x< 3)||
			   (cp.buf2== 1&&cp.y>13)||(cp.buf2==-1&&cp.y< 1)||i>18) {i=0;}
			else { cp.x+=cp.buf1;cp.y+=cp.buf2; }
		}
		cp.buf3=i;
	}

	public static void monster_45(int j) {
		CAST cp=Vari.cast[j]; 
		int i;
		int[] dt={0,1,2,1};
		// buf1 advances by Vari.page and wraps past 3 to 0, and dt turns it into the frames 0, 1,
		// 2, 1.
		cp.buf1+=Vari.page; if(cp.buf1>3) cp.buf1=0;
		i=cp.buf1;
		cp.pl=dt[i];
	}

} // class Monster
