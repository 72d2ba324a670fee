/**
 * Moves the player's magic objects, all kept in shared slots of Vari.cast. Slots 3 to 6 are four
 * barrier orbs, slot 7 a walking friend, and slots from 8 up hold its shots, fire shots or sword
 * segments. Setup methods fill a slot's position, ph/pl, the at flag and buf1 to buf3, and the
 * per-frame methods (barrier_move, friend, magic_shot) read those fields back, so each buf field
 * means what its setup wrote. A slot is live while at is nonzero, and moving code clears at to
 * free it; enemies are looked up in slots 12 to 31.
 */
class Magic
{
	//魔法の移動関数
	public static int v_barrier[][]={
	//バリア表
		{ 17,-17},{ 20,-13},{ 22, -9},{ 23, -5},
		{ 24,  0},{ 23,  5},{ 22,  9},{ 20, 13},
		{ 17, 17},{ 13, 20},{  9, 22},{  5, 23},
		{  0, 24},{ -5, 23},{ -9, 22},{-13, 20},
		{-17, 17},{-20, 13},{-22,  9},{-23,  5},
		{-24,  0},{-23, -5},{-22, -9},{-20,-13},
		{-17,-17},{-13,-20},{ -9,-22},{ -5,-23},
		{  0,-24},{  5,-23},{  9,-22},{ 13,-20}};
	/**
	 * The 16 homing directions: index 0 points up as (0,-3), and each step turns clockwise, so
	 * index 4 is (3,0).
	 */
	public static int homing_vec_x[]={0,1,2,3,3,3,2,1, 0,-1,-2,-3,-3,-3,-2,-1};
	public static int homing_vec_y[]={-3,-3,-2,-1,0,1,2,3,3,3,2,1, 0,-1,-2,-3};
	/**
	 * dance_move pairs this with homing_vec_x in place of homing_vec_y.
	 */
	public static int homing_dan_y[]={-3,-3,-2,-1,0,1,2,3,3,3,-2,-1,0,1,2,-3};
	/**
	 * For each direction index, the vector turned a quarter clockwise: index 0, (0,-3), has (3,0).
	 * A positive dot product with it puts the target on the clockwise side.
	 */
	public static int homing_nai_x[]={3,3,2,1,0,-1,-2,-3,-3,-3,-2,-1,0,1,2,3};
	public static int homing_nai_y[]={0,1,2,3,3,3,2,1,0,-1,-2,-3,-3,-3,-2,-1};
	/**
	 * Starting direction index that set_barrier gives each of the four orbs in homing or dance
	 * mode.
	 */
	public static int hm_ft_v[] = {2,10,14,6};
	
	/**
	 * Runs each frame for orb slots 3 to 6, with the mode taken from buf2: 0 orbit, 1 homing,
	 * anything else dance. With no live orb the timer is zeroed. Otherwise barrier_count, set to
	 * 120 by set_barrier, drops by one per frame, and at zero all four orbs are switched off.
	 */
	public static void barrier_move()
	{
		CAST cast;
		int i=0;
		for(int h=3;h<7;h++){
			cast = Vari.cast[h];
			if(cast.at!=0){
				i++;
				// In orbit mode buf1 steps through the 32 circle offsets and wraps from 31 to 0.
				// Each frame the orb is put back on the player and then shifted by that offset, so
				// it circles the player.
				if(cast.buf2==0){
			 	 cast.buf1++;
			 	 if(cast.buf1>31)	cast.buf1=0;
				 cast.x=Vari.pl_x;
				 cast.y=Vari.pl_y;
				 cast.m_nQMovX=0;
				 cast.m_nQMovY=0;
				 cast.MoveQuarter(v_barrier[cast.buf1][0],v_barrier[cast.buf1][1]);
				}
				else if(cast.buf2==1) 	homing_move(h);
				else	dance_move(h);
			}
		}
		if(i==0)	Vari.barrier_count=0;
		else Vari.barrier_count--;
		if(Vari.barrier_count==0){
			Vari.cast[3].at=0;
			Vari.cast[4].at=0;
			Vari.cast[5].at=0;
			Vari.cast[6].at=0;
		}
	}
	/**
	 * Dot product; homing_move uses only its sign.
	 */
	public static int naiseki(int ax,int ay,int bx,int by)
	{
		return (ax*bx)+(ay*by);
	}
	public static void reset_friend()
	{
		Vari.magic_at=0;
		Vari.mmap_num=-1;
	}
	/**
	 * Summons the friend only if the player has at least 16 mp and four map cells at fixed offsets
	 * on the side given by cast[0].buf1 all read below 112. Nothing is spent on failure. Success
	 * stores the current area in mmap_num, which friend() and the shots compare with map_num.
	 */
	public static boolean set_friend()
	{
		if(Vari.cast[0].buf1==0){
			if(Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,2)<112&&
			  Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,3)<112&&
			  Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,98)<112&&
			  Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,99)<112)
				;
			else return false;
		}
		else{
			if(Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,-2)<112&&
			  Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,-1)<112&&
			  Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,94)<112&&
			  Map.Get(Vari.map_num,Vari.pl_x,Vari.pl_y,95)<112)
				;
			else return false;
		}
		if(Vari.cast[0].mp<16)		return false;
		else Vari.cast[0].mp-=16;
		Proc._mp_put();
		Vari.magic_at=1;
		Vari.mmap_num=Vari.map_num;
		Vari.cast[7].mns=1;
		// The start x is the player's x plus 2 - buf1*2, so facing 0 gives x+2 and facing 2 gives
		// x-2. buf3 of 100 starts the short opening that friend() plays.
		set_magic_para(7,Vari.pl_x+2-((Vari.cast[0].buf1)<<1),Vari.pl_y,9,0,1,Vari.cast[0].buf1,0,100);
		return true;
	}
	public static void set_magic_para(int m,int x,int y,int ph,int pl,int at,int buf1,int buf2,int buf3)
	{
		Vari.cast[m].x=x;Vari.cast[m].y=y;Vari.cast[m].ph=ph;Vari.cast[m].pl=pl;Vari.cast[m].at=at;
		Vari.cast[m].buf1=buf1;Vari.cast[m].buf2=buf2;Vari.cast[m].buf3=buf3;
	}
	/**
	 * buf1 is pre-incremented and wrapped, so 14 gives index 15 and 15 gives 0. The orb moves by
	 * the entry at the new index.
	 */
	public static void dance_move(int m)
	{
		CAST cast = Vari.cast[m];
		int d;
		if(cast.buf1<15) d=++cast.buf1;
		else d=cast.buf1=0;
		cast.MoveQuarter(homing_vec_x[d],homing_dan_y[d]);
	}
	/**
	 * equip1 picks the orb mode: 28 gives dance, 0xa homing, and any other value orbit. Orbit orbs
	 * start at table index h*8, that is 0, 8, 16 and 24, a quarter circle apart. A slot is armed
	 * only while Vari.bom is nonzero.
	 */
	public static void set_barrier()
	{
		CAST cast;
		for(int h=0;h<4;h++){
			cast=Vari.cast[h+3];
			if(Vari.bom!=0){
				Vari.PlaySeG(21,4);
				Vari.barrier_count=120;
				Vari.bom--;
				cast.ph=9;
				cast.pl=2;
				cast.at=1;
				cast.m_nQMovX=0;
				cast.m_nQMovY=0;
				if(Vari.equip1==28){
					cast.x=Vari.pl_x;
					cast.y=Vari.pl_y;
					cast.buf1=hm_ft_v[h];
					cast.buf2=2;
				}
				else if(Vari.equip1==0xa){
					cast.x=Vari.pl_x;
					cast.y=Vari.pl_y;
					cast.buf1=hm_ft_v[h];
					cast.buf2=1;
				}
				else{
					cast.x=Vari.pl_x;
					cast.y=Vari.pl_y;
					cast.m_nQMovX=0;
					cast.m_nQMovY=0;
					cast.MoveQuarter(v_barrier[h<<3][0],v_barrier[h<<3][1]);
					cast.buf1=h<<3;
					cast.buf2=0;
				}
			}
			Proc._bom_put();
		}
	}
	/**
	 * Acts only when the friend is in the shown area and slot 8 is free; n is the number of shots.
	 * buf1 and buf2 hold the x and y speeds that magic_shot adds each frame. One shot goes the
	 * friend's way, two go +2 and -2, and three fill four slots (9 to 11 must be free) rising by 2
	 * with x speeds 1, -1, 2 and -2.
	 */
	public static void set_friend_shot(int n)
	{
		int x=Vari.cast[7].x;
		int y=Vari.cast[7].y;
		if(!(Vari.map_num==Vari.mmap_num&&Vari.cast[8].at==0))return;
		if(n==1){
			set_magic_para(8,x,y,11,0,1,2-((Vari.cast[7].buf1)<<1),0,0);
		}
		else if(n==2){
			if(Vari.cast[9].at==0){
				set_magic_para(8,x,y,11,0,1,2,0,0);
				set_magic_para(9,x,y,11,0,1,-2,0,0);
			}
		}
		else if(n==3){
			if(Vari.cast[9].at==0&&Vari.cast[10].at==0&&Vari.cast[11].at==0){
				set_magic_para(8,x,y,11,0,1,1,-2,0);
				set_magic_para(9,x,y,11,0,1,-1,-2,0);
				set_magic_para(10,x,y,11,0,1,2,-2,0);
				set_magic_para(11,x,y+1,11,0,1,-2,-2,0);
			}
		}
	}
	/**
	 * d is the stage of a swing. Stages 0 to 3 each switch on one more segment in slots 8 to 11
	 * and put the earlier segments back at the player. Stage 4 shifts all four by 4, and stage 5
	 * switches them off. buf3 of 1 stops magic_shot from moving the segments.
	 */
	public static void magic_sword(int d)
	{
		int s,b;
		b=Vari.cast[0].buf1;
		if(b==2)s=-1;
		else s=1;
		// s is 6, or -6 when cast[0].buf1 is 2; 10*s/6 and 4*s/6 then give ±10 and ±4.
		s=s*6;
		if(d<4){
			Vari.cast[8].m_nQMovX=0;
			Vari.cast[8].m_nQMovY=0;
			Vari.cast[9].m_nQMovX=0;
			Vari.cast[9].m_nQMovY=0;
			Vari.cast[10].m_nQMovX=0;
			Vari.cast[10].m_nQMovY=0;
			Vari.cast[11].m_nQMovX=0;
			Vari.cast[11].m_nQMovY=0;
		}
		switch(d){
		case 0:
			Vari.cast[8].ph=10;
			Vari.cast[8].pl=Vari.cast[0].buf1;
			Vari.cast[8].at=1;
			Vari.cast[8].x=Vari.pl_x;
			Vari.cast[8].y=Vari.pl_y-2;
			Vari.cast[8].MoveQuarter(s,2);
			Vari.cast[8].buf3=1;
			break;
		case 1:
			Vari.cast[8].pl=Vari.cast[0].buf1;
			Vari.cast[8].x=Vari.pl_x;
			Vari.cast[8].y=Vari.pl_y-2;
			Vari.cast[8].MoveQuarter(s,2);
			Vari.cast[9].ph=10;
			Vari.cast[9].pl=b;
			Vari.cast[9].at=1;
			Vari.cast[9].x=Vari.pl_x;
			Vari.cast[9].y=Vari.pl_y;
			Vari.cast[9].MoveQuarter(10*s/6,0);
			Vari.cast[9].buf3=1;
			break;
		case 2:
			Vari.cast[8].pl=Vari.cast[0].buf1;
			Vari.cast[8].x=Vari.pl_x;
			Vari.cast[8].y=Vari.pl_y-2;
			Vari.cast[8].MoveQuarter(s,2);
			Vari.cast[9].pl=Vari.cast[0].buf1;
			Vari.cast[9].x=Vari.pl_x;
			Vari.cast[9].y=Vari.pl_y;
			Vari.cast[9].MoveQuarter(10*s/6,0);
			Vari.cast[10].ph=10;
			Vari.cast[10].pl=b;
			Vari.cast[10].at=1;
			Vari.cast[10].x=Vari.pl_x;
			Vari.cast[10].y=Vari.pl_y+1;
			Vari.cast[10].MoveQuarter(4*s/6,0);
			Vari.cast[10].buf3=1;
			break;
		case 3:
			Vari.cast[8].pl=b;
			Vari.cast[8].x=Vari.pl_x;
			Vari.cast[8].y=Vari.pl_y-2;
			Vari.cast[8].MoveQuarter(s,2);
			Vari.cast[9].pl=b;
			Vari.cast[9].x=Vari.pl_x;
			Vari.cast[9].y=Vari.pl_y;
			Vari.cast[9].MoveQuarter(10*s/6,0);
			Vari.cast[10].pl=b;
			Vari.cast[10].x=Vari.pl_x;
			Vari.cast[10].y=Vari.pl_y+1;
			Vari.cast[10].MoveQuarter(4*s/6,0);
			Vari.cast[11].ph=10;
			Vari.cast[11].pl=b;
			Vari.cast[11].at=1;
			Vari.cast[11].x=Vari.pl_x;
			Vari.cast[11].y=Vari.pl_y+1;
			Vari.cast[11].MoveQuarter(-4*s/6,2);
			Vari.cast[11].buf3=1;
			break;
		case 4:
			// The shift direction comes from slot 8's pl, which stages 0 to 3 set to the player's
			// buf1.
			if(Vari.cast[8].pl==0){
				Vari.cast[ 8].MoveQuarter(4,-1);
				Vari.cast[ 9].MoveQuarter(4,0);
				Vari.cast[10].MoveQuarter(4,0);
				Vari.cast[11].MoveQuarter(4,1);
			}
			else{
				Vari.cast[ 8].MoveQuarter(-4,-1);
				Vari.cast[ 9].MoveQuarter(-4,0);
				Vari.cast[10].MoveQuarter(-4,0);
				Vari.cast[11].MoveQuarter(-4,1);
			}
			break;
		case 5:
			Vari.cast[ 8].at=0;
			Vari.cast[ 9].at=0;
			Vari.cast[10].at=0;
			Vari.cast[11].at=0;
			break;
		}
	}
	/**
	 * Takes the first free slot from 8 to max-1 and returns it, or returns 0 when all are busy,
	 * since 0 lies outside that range. buf3 of 100 sets a lifetime: magic_shot counts it up to 109
	 * and then frees the slot, nine frames later.
	 */
	public static int set_fire_shot(int max)
	{
		for(int h=8;h<max;h++){
			if(Vari.cast[h].at==0){
				set_magic_para(h,Vari.pl_x,Vari.pl_y,11,0,1,2-((Vari.cast[0].buf1)<<1),0,100);
				return h;
			}
		}
		return 0;
	}
	/**
	 * Per-frame step of slot 7. buf3 values 100 to 103 play a four-frame opening (pl 0, 1, 0, then
	 * ph 10 and buf3 0) before it walks.
	 */
	public static void friend()
	{
		CAST cast=Vari.cast[7];
		// It is visible only in the player's area, but it keeps moving within its own area,
		// mmap_num.
		if(Vari.map_num==Vari.mmap_num)	cast.at=1;
		else cast.at=0;
		if(Vari.cast[7].buf3==100||Vari.cast[7].buf3==102){
			Vari.cast[7].pl=0;
			Vari.cast[7].buf3++;
			return;
		}
		if(Vari.cast[7].buf3==101){
			Vari.cast[7].pl=1;
			Vari.cast[7].buf3++;
			return;
		}
		if(Vari.cast[7].buf3==103){
			Vari.cast[7].ph=10;
			Vari.cast[7].buf3=0;
			Vari.cast[7].pl=Vari.cast[7].buf1;
			return;
		}
		Vari.cast[7].pl=Vari.page+Vari.cast[7].buf1;
		boolean b=false;
		// b is true when a cell two rows below (offsets 256, 257) is solid, meaning the friend
		// stands on ground. Only then may it step up one row.
		if(cast.IsHitMap(Vari.mmap_num,256)||
		  cast.IsHitMap(Vari.mmap_num,257))b=true;
		if(cast.buf1==0){
			boolean cl = false;
			// In the player's area, a wall must block both its row and the row above to turn it;
			// elsewhere a single map test decides. Facing right turns it to buf1 2, and facing
			// left turns it back to 0.
			if(Vari.map_num==Vari.mmap_num){
				cl = cast.CheckRightMapFly(2,false);
				cast.y--;
				cl &= cast.CheckRightMapFly(2,false);
				cast.y++;
			}else{
				cl = cast.IsHitMap(Vari.mmap_num,2);
			}
			if(cl){
				Vari.cast[7].buf1=2;
			}
			else{
				if(cast.y>=0)cast.MoveQuarter(2,0);
				if(b){
					if(cast.IsHitMap(Vari.mmap_num,1|128))cast.y--;
				}
			}
		}
		else{
			boolean cl = false;
			if(Vari.map_num==Vari.mmap_num){
				cl = cast.CheckLeftMapFly(-2,false);
				cast.y--;
				cl &= cast.CheckLeftMapFly(-2,false);
				cast.y++;
			}else{
				cl = cast.IsHitMap(Vari.mmap_num,-1);
			}
			if(cl){
				cast.buf1=0;
			}
			else{
				if(cast.y>=0)cast.MoveQuarter(-2,0);
				if(b){
					if(cast.IsHitMap(Vari.mmap_num,0|128))cast.y--;
				}
			}
		}
		// It falls one row when both cells two rows below are open (under 112).
		if(Map.Get(Vari.mmap_num,cast.x,cast.y,256)<112&&Map.Get(Vari.mmap_num,cast.x,cast.y,257)<112)cast.y++;
		// Leaving the width moves it to the next or previous area number with x wrapped. Falling
		// past row 15 adds 4 to the area and places it at row -1. Walking left out of area 0
		// clears magic_at and ends the friend.
		if(cast.x>=Map.MAX_WIDTH-2){
			Vari.cast[7].at=0;
			cast.x=1;
			Vari.mmap_num++;
		}
		else if(cast.x<1){
			cast.at=0;
			cast.x=Map.MAX_WIDTH-3;
			Vari.mmap_num--;
			if(Vari.mmap_num<0)Vari.magic_at=0;
		}
		else if(cast.y>=16){
			cast.at=0;
			cast.y=-1;
			Vari.mmap_num+=4;
		}
	}
	/**
	 * Returns the slot in 12 to 31 nearest to slot t by squared distance. Only slots whose at has
	 * bits 1 and 4 set and bit 8 clear count, and any at squared distance 20000 or more is
	 * ignored. It returns 0 for none, and ties keep the lower slot.
	 */
	public static int near_enemy(int t)
	{
		int i=20000,n=0,s;
		CAST cast=Vari.cast[t];
		for(int h=12;h<32;h++){
			if((Vari.cast[h].at&5)!=5)continue;
			if((Vari.cast[h].at&8)!=0)continue;
			s=((Vari.cast[h].x-cast.x)*(Vari.cast[h].x-cast.x))
			  +((Vari.cast[h].y-cast.y)*(Vari.cast[h].y-cast.y));
			if(i>s){
				i=s;
				n=h;
			}
		}
		return n;
	}
	/**
	 * buf1 holds the direction index, which turns one step per frame toward the nearest enemy:
	 * clockwise when the dot product is above 0, otherwise counterclockwise, including at 0.
	 * Example: heading 0 (up) with the enemy to the right gives a positive dot with (3,0), so the
	 * heading becomes 1.
	 */
	public static void homing_move(int h)
	{
		CAST cast=Vari.cast[h];
		int ide=cast.buf1;
		int n=0,d=0;
		n=near_enemy(h);
		if(n!=0){
			d=naiseki(homing_nai_x[ide],homing_nai_y[ide],Vari.cast[n].x-cast.x,Vari.cast[n].y-cast.y);
		
			if(d>0)	ide=(ide<15)? ide+1:0;
			else ide=(ide==0)? 15:ide-1;
		}

		cast.MoveQuarter(homing_vec_x[ide],homing_vec_y[ide]);
		// Leaving x -3..97 or y -5..20 frees the slot.
		if(cast.x<-3||cast.x>97||cast.y<-5||cast.y>20)
			cast.at=0;
		cast.buf1=ide;


	}
	/**
	 * equip2 values 18, 19 and 20 ask set_friend_shot for 1, 2 and 3 shots on every call. Then
	 * each live non-sword shot moves by its speed, and pl cycles 0 to 3.
	 */
	public static void magic_shot()
	{
		if(Vari.equip2==18)set_friend_shot(1);
		if(Vari.equip2==19)set_friend_shot(2);
		if(Vari.equip2==20)set_friend_shot(3);
		CAST cast;
		for(int m=8;m<12;m++){
			if(Vari.cast[m].at==0)continue;
			cast = Vari.cast[m];
			if(cast.buf3==1)continue;
			cast.x+=cast.buf1;
			cast.y+=cast.buf2;
			cast.pl++;
			if(cast.pl>3)cast.pl=0;
			if(cast.buf3>99){
				cast.buf3++;
				if(cast.buf3>108)cast.at=0;
			}
			// Map.Get(int) reads offset x + y*128 + 256 as cell (x, y) after its two-row bias, and
			// +385 as (x+1, y+1). A solid cell, or leaving x 3..93 or y 0..14, frees the slot.
			if(Map.Get(cast.x+(cast.y<<7)+256)>=112||Map.Get(cast.x+(cast.y<<7)+385)>=112
			  ||cast.x<3||cast.x>93||cast.y<0||cast.y>14)
				cast.at=0;
		}
	}
}
