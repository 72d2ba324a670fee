/*
 * Runs the game. main resets state, shows the title and then calls play. play loops once per frame
 * until the player's hp is zero, a return to the title is flagged, or a boss reset reports true.
 * Each frame moves the player, magic and monsters, checks hits, draws, then flips pages.
 * check_mapxchg and mapxchg load per-map data from MPat and Data into the Vari casts. All state
 * lives in static Vari fields, and Create must run first to store the app used for frame timing
 * and text.
 */
import java.awt.Color;

class I2R{
static private CGameApp m_App;
/** コンストラクタ */
static public void Create(CGameApp Mother){
       m_App=Mother;
}

public static void play(){

// k indexes the 20-entry pat table and only advances while page is nonzero, which is every other
// frame because page flips at the loop's end. s takes pat[k], so it stays in 1..11 and is a valid
// index into pat.
int k=0;
int s=0;

int[]pat={1,2,3,4,5,6,7,8,9,10,11,10,9,8,7,6,5,4,3,2};

mapxchg();

Vari.jum_y=0;
Vari.jum_x=0;



while(true){
 m_App.StartDelay();
  if(Vari.fire_count!=0)  Vari.fire_count--;
  if(Vari.flash!=0) Vari.flash--;
  Kuro.palette0(pat[s]);
  if(Vari.page!=0){                    // ì_ñ≈èàóù **(ÇøÇÁÇ¡Ç∆)
    k++;
    if(k>19) k=0;
    s=pat[k];
    }
  
  // A run_pause of 2 becomes 3, then 4, then 0 over following frames, and any other value is
  // cleared here. So the run_stop and select branches below only run for values set during this
  // frame's logic.
  if(Vari.run_pause==2)Vari.run_pause=3;  //é©ì÷
  else if(Vari.run_pause==3)Vari.run_pause=4;
  else Vari.run_pause=0;

  Kuro.activepage(Vari.page);

  Vari.hit_aite=0;
  
  Player.player_move();
  // hanetobi_check runs twice, with 0 before monsters and collisions and with 1 after them, and
  // hanetobi follows each call.
  Player.hanetobi_check(0);
  Player.hanetobi();
  if(Vari.magic_at!=0)Magic.friend();  //é©ï™íÔ(É}ÉWÉbÉNèàóù)
  Magic.magic_shot();
  if(Vari.barrier_count!=0)  Magic.barrier_move(); //ÉoÉäÉAìÆÇ©Ç∑
  Monster.monster_move();
  Player.check_hit_player();  //è’ìÀîªíË
  Player.check_hit_enemy();
  Player.hanetobi_check(1);
  Player.hanetobi();
  // While flash counts down, the map and casts are not drawn and a 384x256 rectangle in color 15
  // is filled instead.
  if(Vari.flash==0){
    Asm.mapput(Vari.map_x,Vari.bmap_x);  //Ç‹Ç∏ÉIÉtÉZÉbÉgï™ÇÕà⁄ìÆÇ≥ÇπÇ»Ç¢(ÇÊÇÍÇƒÇΩ)
    put_cast();
    if(Vari.scroll_mode==3)  Asm.light_spot(Vari.bmap_x);
    Graph.DrawScreen();
    }else{
      Graph._setcolor(15);
      Graph.fillRect(32,16,384,256);
      }
  Kuro.visualpage(Vari.page);
  // page alternates between 0 and 1, so the next frame draws on the other page.
  Vari.page=1-Vari.page;

  // Game over is checked only after this frame is drawn. The return goes back to main, which
  // reinitialises everything and shows the title.
  if(Vari.cast[0].hp==0){
    game_over();
    return;
    }
  if(Vari.m_bGotoTitle)return;

  // On map 15, boss_check runs until boss becomes nonzero. After that boss_reset runs each frame,
  // and a true result ends play.
  if(Vari.map_num==15){
    if(Vari.boss!=0){
      if( Boss.boss_reset()==true){
	    return;
	    }
      }else  Boss.boss_check();
    }
  if(Vari.shop_in!=0||Vari.run_pause!=0){
     if(Vari.shop_in==1)  Shop.shop_main();
     if(Vari.shop_in==2)  Shop.open_tre();
     if(Vari.shop_in==3)	 Shop.warp();
     }
  if(Vari.run_pause==1)Player.run_stop();
  else if(Vari.run_pause==2)Player.select();
  // With equip1 at 8, hp rises by 1 each time count_16 is 0, which is once every 16 frames, and it
  // stops at max_hp.
  if(Vari.equip1==8&&Vari.count_16==0&&
      Vari.cast[0].hp<Vari.cast[0].max_hp){
    Vari.cast[0].hp++;  //é©ìÆâÒïú
    Proc.player_hp_put();
    }
  // The counters wrap from 3, 15 and 31 back to 0, giving frame-phase timers of period 4, 16 and
  // 32.
  Vari.count_4++;
  if(Vari.count_4>3)  Vari.count_4=0;
  Vari.count_16++;
  if(Vari.count_16>15)  Vari.count_16=0;
  Vari.count_32++;
  if(Vari.count_32>31)  Vari.count_32=0;
  m_App.DrawSoundMode( true );

  m_App.EndDelay();
  //äÒÇ∞ÇÈÉtÉâÉOÇìÍëx
  m_App.ClearSeFlag();
  }
}


/**
 * init and display_init run once before the loop and again at the start of every pass. Clearing
 * m_bGotoTitle before play stops a leftover flag from ending the new game at once.
 */
public static void main()
{
Kuro.cleargraph();
m_App.WaitRepaint(20);

I2R.init();
Proc.display_init();
while(true){
	I2R.init();
	Proc.display_init();
	CTitle.Main();
	
	Pad.pad_init();

	Proc.put_status_all();
	Item.item_put_page();
	Item.equip_put_page();

	Vari.m_bGotoTitle=false;
	I2R.play();
	}
}
static public void map_init(){

// Only stages 0 to 3 set MP_SHOP, and any other stage keeps the previous value.
if(Vari.stage==0) Vari.MP_SHOP=58;
if(Vari.stage==1) Vari.MP_SHOP=73;
if(Vari.stage==2) Vari.MP_SHOP=47;
if(Vari.stage==3) Vari.MP_SHOP=55;

Boss.open_door();
Shop.set_tre();
}

static public void put_cast(){

int i,j,sn,dx,dy;

// The player's cast slot takes its position from pl_x/pl_y before drawing.
Vari.cast[0].x=Vari.pl_x;           //âΩåÖÇ©ïtÇØÇÌÇÍÇ∆Ç¢Ç¡ÇΩÇÊÇ§Ç»Ç…ÅE
Vari.cast[0].y=Vari.pl_y;    //ç Î›Ÿ…ºﬁŸˆÇÕÇ∂Ç‡Ç≈Çﬂ

// Slots are drawn from 43 down to 0, so lower slots such as the player are drawn last.
i=43;
do{
	var pCast=Vari.cast[i];
          j=0;
          if((pCast.at)!=0){
            // Example: x = map_x + 10 with m_nQMovX = 2 gives dx = 40 + 2 + 8 = 50. For y = 3 with
            // m_nQMovY = 1, dy = 48 + 16 + 4 = 68.
            dx=(pCast.x-Vari.map_x)*4+pCast.m_nQMovX+8;   //ç¿ïWÇ…Ç¬Ç¢ÇƒÇÕëΩè≠éüëÊ

            dy=(pCast.y<<4)+16+4*pCast.m_nQMovY;


            // j is set if this cast has bit 0x1000, or if it has 0x20 and cast 12 has 0x1000.
            if(((pCast.at)&0x1000)!=0)j=1;
            else if(((pCast.at)&0x20)!=0){           //ì‰ñÇ¡ÇƒÇÈâ]Ç©
              if(((Vari.cast[12].at)&0x1000)!=0)j=1;
              }


            // Bit 0x10 takes its base from Load.GetTransChar(ph). Otherwise the sprite is ph*4 +
            // pl added to 321 - 48 when j is set without 0x2000, or to 84, so ph = 2, pl = 1 gives
            // 93.
            if(((pCast.at)&0x10)!=0){      //è¨
              sn=Load.GetTransChar(pCast.ph);
              Graph.put32u_view(dx, dy, sn+pCast.pl);
              }else if(j!=0&&((pCast.at)&0x2000)==0){    //ê^ÇÒíÜ(éËÇ™ì°Ç¢Ç¶Ç¿ÇÂ‚¢
                   sn=321+((pCast.ph)<<2)+pCast.pl-48;
                   Graph.put32u_view(dx, dy, sn);
                   }
                    else{      //í èÌ
                      sn=84+((pCast.ph)<<2)+pCast.pl;
                     Graph.put32u_view(dx,dy,sn);
                      }
            }
   }while(i--!=0);


// Bit 0x1000 is cleared on all 44 casts after drawing, so it lasts one frame unless it is set
// again.
for(i=43;i>=0;i--)Vari.cast[i].at&=~0x1000;
}


public static void game_over(){


int j;

// The player's pose is set to ph 9, pl 3, and casts 1 and 2 are deactivated before 20 redraws.
Vari.cast[0].ph=9;    //éÄÇÒÇæÇÊÇ§Ç»(=32)
Vari.cast[0].pl=3;
Vari.cast[1].at=Vari.cast[2].at=0;
j=0;
do{
 Proc.game_put();
 Graph.DrawScreen();
 }while(++j!=20);

Graph.ClearScreenHalf();

m_App.DrawFontCF( 224, 128, "ゲーム　オーバー", 24, Color.white);

m_App.SetFontSize(16);
m_App.WaitRepaint(90);
Pad.pad_wait();
Pad.dont_touch();    //íZèàóù*
}

static public void check_mapxchg(){         //stage,bstage,mapì¸ÇÍë÷Ç¶ÅE*

   // Leaving map 0 to the left goes to Shop.stage_xchg instead of a map change. Otherwise the
   // player enters the previous map at its right side, with pl_x 92 and map_x 70.
   if(Vari.pl_x<1){              //ç∂å¸Ç´*
   if(Vari.map_num==0){
    Shop.stage_xchg();   //ÉXÉeÅ[ÉWê⁄ë±
    return;
    }
   Vari.map_num--;

  Vari.map_x=70;
  Vari.pl_x=92;

   Vari.bmap_num=MPat.map_atdata[Vari.stage][Vari.map_num][0];
  Vari.bmap_x=MPat.map_atdata[Vari.stage][Vari.map_num][1];
   Vari.scroll_mode=MPat.map_atdata[Vari.stage][Vari.map_num][2];

  // Scroll mode 1 makes bmap_x follow map_x rather than the table value.
  if(Vari.scroll_mode==1) Vari.bmap_x=Vari.map_x;

   I2R.mapxchg();
   }
 // Leaving to the right enters the next map at pl_x 2 with map_x 2.
 if(Vari.pl_x>93){              //âEå¸Ç´
  Vari.map_num++;
    Vari.map_x=2;
  Vari.pl_x=2;

   Vari.bmap_num=MPat.map_atdata[Vari.stage][Vari.map_num][0];
  Vari.bmap_x=MPat.map_atdata[Vari.stage][Vari.map_num][1];
   Vari.scroll_mode=MPat.map_atdata[Vari.stage][Vari.map_num][2];

  if(Vari.scroll_mode==1) Vari.bmap_x=Vari.map_x;

   I2R.mapxchg();
   }
   
  // Vertical moves step map_num by 4. Moving up is only allowed from map_num 4 or more.
  if(Vari.pl_y<0&&Vari.map_num>=4){//Ç≤ÅEè„Ç´
  Vari.map_num-=4;
  Vari.pl_y=14;

   Vari.bmap_num=MPat.map_atdata[Vari.stage][Vari.map_num][0];
  Vari.bmap_x=MPat.map_atdata[Vari.stage][Vari.map_num][1];
Vari.scroll_mode=MPat.map_atdata[Vari.stage][Vari.map_num][2];

 if(Vari.scroll_mode==1) Vari.bmap_x=Vari.map_x;

   I2R.mapxchg();
   }
  if(Vari.pl_y>14){              //â∫å¸Ç´
  Vari.map_num+=4;
  Vari.pl_y=0;

   Vari.bmap_num=MPat.map_atdata[Vari.stage][Vari.map_num][0];
  Vari.bmap_x=MPat.map_atdata[Vari.stage][Vari.map_num][1];
   Vari.scroll_mode=MPat.map_atdata[Vari.stage][Vari.map_num][2];

  if(Vari.scroll_mode==1) Vari.bmap_x=Vari.map_x;

   I2R.mapxchg();
   }

 }

/**
 * The 20 enemy slots 12..31 are refilled from mnst_data rows 0..19 of the current map. Slots 3..6
 * with a positive buf2, slots 8..11 and slots 32..43 are cleared, and monster_move then runs once.
 */
public static void mapxchg(){

Vari.time_stop=0;

   for(var i=12;i<32;i++){

   Vari.cast[i].x=Data.mnst_data[Vari.stage][Vari.map_num][i-12][0];
   Vari.cast[i].y=Data.mnst_data[Vari.stage][Vari.map_num][i-12][1];
   Monster.set_enemy(i,Data.mnst_data[Vari.stage][Vari.map_num][i-12][2]);
   }

for(var i=3;i<7;i++){
  if((Vari.cast[i].at)!=0){//âΩå
    if((Vari.cast[i].buf2)>0)Vari.cast[i].at=0;
    }
  }

Shop.set_tre();

for(var i=8;i<12;i++)Vari.cast[i].at=0;
for(var i=32;i<44;i++){
  var pCast=Vari.cast[i];

  pCast.at=pCast.buf1=pCast.buf2=pCast.buf3=0;
  }
  Boss.open_door();
  Monster.monster_move();
}

static public void  init(){  /* èâä˙âª */

  Kuro.init();

  Pad.pad_init();

  Kuro.cleargraph();       //Ç±Ç±ÇÃé¿çs(ï\é¶)Ç≈Ç‚Ç¡Ç∆

  vari_format();  /* Çƒ∞è¨ºﬁ‚∂ÇÃèâä˙âª */
}


/**
 * Sets new-game defaults: level 1, all player stats 20, 500 gold, stage 0, map 0 and the player at
 * 16,12. Slots 1..43 are marked inactive.
 */
static public void vari_format(){

int i;

Vari.lv=1;

Vari.cast[0].hp=20;
Vari.cast[0].max_hp=20;
Vari.cast[0].mp=20;
Vari.cast[0].max_mp=20;
Vari.cast[0].str=20;
Vari.cast[0].def=20;
Vari.cast[0].ph=0;
Vari.cast[0].pl=0;
Vari.cast[0].bh=0;
Vari.cast[0].bl=0;
Vari.expt=0;
Vari.exp_c=150;
Vari.next=50;
Vari.gold=500;


Vari.ClearFlag();
Vari.SetFlag(0);         //É}ÉLç≈èâÇÕë∂ç›ÇµÇƒÇ¢ÇÈÇÊÇ§Ç…
Vari.equip0=1;
Vari.equip1=0;
Vari.equip2=0;
Vari.eq_sword=4;
Vari.eq_armor=0;

Vari.cast[1].str=16;
Vari.cast[1].def=16;

Vari.stage=0;
Vari.map_num=0;
   Vari.bmap_num=36;

Vari.map_x=2;

Vari.bmap_x=0;    //ÉXÉNÉçÅ[ÉãóuÇ´èäÇÕÇµÇ»Ç¢
   Vari.scroll_mode=0;

Vari.page=1;
Vari.walk=0;
Vari.jump=0;
Vari.sword=0;
Vari.hasigo=0;

Vari.bom=4;           //  bomº›
Vari.fire_count=0;
Vari.barrier_count=0;
Vari.shop_in=0;
Vari.time_stop=0;
Vari.magic_at=0;


var pCast=Vari.cast[0];
pCast.pl=0;
pCast.ph=0;
pCast.at=1;
Vari.pl_x=16;
Vari.pl_y=12;

for(i=1;i<44;i++)Vari.cast[i].at=0;

Vari.name[0]=(8);
Vari.name[1]=(45);
Vari.name[2]=(11);
Vari.name[3]=(6);

Vari.KEY_MAGIC=0x80;  //  ë§íuÇ∆ãCàÀÇÐ×∞ÄÇ©ÇªÇÃïtãﬂÇÃÉLÅ[(advÇ≈çÏàÛÊﬁéÚ)Å¢Å¢
Vari.KEY_JUMP=0x40;

Vari.item_y=0;
Vari.item_x=0;
Vari.game_level=1;
Vari.count_4=0;
Vari.count_16=0;
Vari.boss=0;
Vari.MP_SHOP=58;
}
}
