/**
 * Runs the in-town services and map events: item shops, inns, save points, shield sellers,
 * treasure chests, gift givers, warp points and the stage-select screen, all reading and writing
 * the shared game state in Vari. shop_main picks a service from the current stage, map and player
 * x, and each service draws its window through Kuro and Proc and blocks on Pad input until the
 * player confirms or leaves. Chests and gifts record that they have been used through event flags,
 * and owned items are item flags at FLAG_ITEM_START plus the item number. The static tables map
 * item numbers to menu labels and prices, stage/map pairs to chest cells, and warp keys to
 * destinations.
 */
class Shop
{
	/**
	 * Stage labels shown on the stage-select screen, indexed by stage number 0 to 3.
	 */
	public static String stage_name[]={
		" ペモペモの採石場 ","  プモプモの海岸  ",
		"  ポモポモの神殿  ","  パモパモの要塞  "};
	/**
	 * Menu labels indexed by item number; the same index selects the price in shop_data2 and the
	 * owned flag FLAG_ITEM_START+index, so the two arrays must stay parallel (30 entries each).
	 */
	public static String shop_data1[]=
	{
		"ショートソード　　　　２００Ｇ",
		"ロングソード　　　　　７００Ｇ",
		"バスタードソード　　３０００Ｇ",
		"フレイムソード　　　９０００Ｇ",
		"クロレラソード　　　　　　０Ｇ",
		"プロテクトリング　２００００Ｇ",
		"パワーリング　　　２００００Ｇ",
		"ヒールリング　　　２００００Ｇ",
		"マジックリング　　２００００Ｇ",
		"ホーミングリング　２００００Ｇ",
		"薬草　　　　　　　　　１００Ｇ",
		"ポーション　　　　　　２００Ｇ",
		"ウイング　　　　　　　３００Ｇ",
		"ミラー　　　　　　　　１００Ｇ",
		"宝箱ワープ　　　　　　　　０Ｇ",
		"ブルーハット　　　　１０００Ｇ",
		"シャポー　　　　　　４０００Ｇ",
		"ロッド　　　　　　　　８００Ｇ",
		"クリスタルロッド　　２４００Ｇ",
		"カドケオス　　　　　８０００Ｇ",
		"ジャンプブーツ　　　２０００Ｇ",
		"シールド　　　　　　１５００Ｇ",
		"スパイクブーツ　　１００００Ｇ",
		"解毒剤　　　　　　　７０００Ｇ",
		"クリスタル　　　　　５０００Ｇ",
		"弾撃ちロッド１　　　　２００Ｇ",
		"弾撃ちロッド４　　１２０００Ｇ",
		"ダンスリング　　　２００００Ｇ",
		"麻痺剣　　　　　　　９９９９Ｇ",
		"りんごの剣　　　　　９９９９Ｇ"};
	/**
	 * Prices in gold, parallel to shop_data1; buy compares these against Vari.gold.
	 */
	public static int shop_data2[]=
	{
		200,700,3000,9000,0,
		20000,20000,20000,20000,20000,
		100,200,300,100,0,1000,
		4000,800,2400,8000,2000,1500,
		10000,7000,5000,200,12000,
		20000,9999,9999};
	/**
	 * Item numbers of the three goods in the open shop, set by shop and read by shop_text_put and
	 * the buy dispatch (menu row sel maps to shop_num[sel-1]).
	 */
	public static int shop_num[]={0,0,0};
	/**
	 * Chest x cell per stage and map number; 0 in either this table or stage_tre_y means the map
	 * has no chest, e.g. stage 0 map 4 has a chest at (50,6).
	 */
	public static int stage_tre_x[][]={
		{0,0,0,0,50,0,90,86,0,86,90,4,3,73,0,0,0,0,0,0,87,0,0,90,0,56,0,0,0,0,0,0},
		{0,0,10,0,46,0,48,24,0,0,0,0,40,46,0,0,0,0,0,90,0,0,0,0,0,0,44,0,0,0,0,0},
		{0,0,0,0,0,0,6,4,0,0,0,62,86,0,0,0,10,0,30,0,84,0,4,0,0,0,0,90,0,0,0,0},
		{0,0,0,6,0,8,0,50,64,0,0,0,0,0,4,54,0,0,0,0,0,0,0,0,0,0,91,0,0,0,0,0}};
	public static int stage_tre_y[][]={
		{0,0,0,0,6,0,6,4,0,12,2,2,8,1,0,0,0,0,0,0,13,0,0,10,0,6,0,0,0,0,0,0},
		{0,0,13,0,2,0,2,2,0,0,0,0,4,11,0,0,0,0,0,10,0,0,0,0,0,0,6,0,0,0,0,0},
		{0,0,0,0,0,0,12,8,0,0,0,13,1,0,0,0,10,0,4,0,2,0,12,0,0,0,0,2,0,0,0,0},
		{0,0,0,2,0,10,0,2,1,0,0,0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,13,0,0,0,0,0}};
	/**
	 * Marker positions on the stage-select picture, indexed by the selected stage.
	 */
	public static int mini_x[]={28,14, 18, 35,  4};
	public static int mini_y[]={140,108 , 56 , 56 , 32 };
	/**
	 * Player y used on arrival after stage select, indexed by stage; x is always reset to 4.
	 */
	public static int anFirstYPos[]={12,12, 13, 12};
	/**
	 * Copied into Vari.MP_SHOP by stage_init, one value per stage.
	 */
	public static char door_num[]={           ':' ,0x01, '/', '7'};
	/**
	 * Rows of {key, map_num, map_x, pl_x, pl_y}, where key = map_num*2000 + pl_x*20 + pl_y of the
	 * warp cell; e.g. 3711 is map 1 at x 85, y 11, sending the player to map 2, map_x 2, position
	 * (4,3).
	 */
	public static int warp_data[][]={
	{3711 , 2 , 2 , 4 , 3},
	{4083 , 1 , 70 , 85 , 11},
	{4212 , 3 , 70 , 90 , 12},
	{7812 , 2 , 2 , 10 , 12},
	{4844 , 6 , 2 , 12 , 10},
	{12250, 2 , 31 , 42 , 4},
	{13292, 2 , 35 , 46 , 8},
	{4772 , 2 , 3 , 14 , 12},
	{4292 , 3 , 70 , 87 , 6},
	{6892 , 2 , 63 , 74 , 5},
	{6104 , 2 , 70 , 90 , 4},
	{6112 , 7 , 70 , 88 , 12},
	{5485 , 3 , 33 , 44 , 12},
	{15772, 7 , 70 , 90 , 6},
	{13808, 6 , 61 , 72 , 4},
	{14304, 7 , 21 , 32 , 4},
	{13452, 5 , 70 , 90 , 4},
	{11804, 2 , 2 , 4 , 3},
	{15292, 2 , 2 , 4 , 3},
	{14644, 7 , 4 , 15 , 4},
	{5804 , 3 , 2 , 5 , 4},
	{33404, 16, 68, 80, 4},
	{44085, 22, 24, 36, 12},
	{44132, 22, 24, 36, 12},
	{44165, 22, 0, 10, 12},
	{44212, 22, 0, 8, 5},
	{44245, 22, 0, 6, 12},
	{44292, 22, 4, 16, 5},
	{44325, 22, 2, 14, 12},
	{44372, 22, 18, 30, 12},
	{44405, 22, 28, 40, 5},
	{44525, 22, 36, 48, 5},
	{44532, 22, 24, 36, 12},
	{44605, 22, 24, 36, 5},
	{44612, 22, 6, 18, 12},
	{44725, 22, 18, 30, 5},
	{44805, 22, 8, 20, 5},
	{44885, 22, 24, 36, 12},
	{44965, 22, 14, 26, 5}};
public Shop()
{
}
/**
 * Shows the amount and counts it into Vari.gold in steps of 4, redrawing each step, so 150 runs 37
 * steps and adds 148; gold stops at 0xffff (65535) and the loop ends there. Waits for a key and
 * blanks the message line before returning.
 */
public static void tre_get_gold(int gold2)
{
	Vari.PlaySeG(10);
	Proc.put_window(7,6,14,6);
	Kuro.print("Ｇｏｌｄ：",19,9);
	Proc.zen_suji_put(gold2,4,31,9);
	int igold=gold2>>2;
	for(int i=0;i<igold;i++){
		Vari.gold+=4;
		if(Vari.gold>0xffff){
			Vari.gold=0xffff;
			break;
		}
		Proc._gold_put();
	}
	Proc._gold_put();
	Proc.WaitRepaint();
	Proc.WaitRepaint();
	Pad.pad_wait();
	Kuro.print("　　　　　　　　　　",19,9);
}
public static void SaveShop(){
	Graph.put64(8,112,314);
	Kuro.print("保存屋",21,4);
	DrawControl();
	Kuro.print("ここまでの状態を",21,7);
	Kuro.print("保存しますか？",27,8);
	Proc.WaitRepaint();
	// Anything but 0 (the first choice) means the player declined, so nothing is saved.
	if(ask_yes_no()!=0){
		return;
	}
	Proc.Save();
}
public static void DrawControl(){
	Kuro.print("Ｚ：決定",6,16);
	Kuro.print("Ｘ：店を出る",6,17);
}
/**
 * Blocking two-option prompt: returns 0 for the upper choice and 1 for the lower one. The
 * highlighted choice is drawn in cyan; stick bit 8 moves up and bit 2 moves down, bit 0x40
 * confirms the highlight, and bit 0x80 always returns 1. The colour is reset to white before
 * leaving so later text is not cyan.
 */
public static int ask_yes_no(){
	int stick,sel=0;
	do{
		if(sel==0){
			Kuro.k_cyan();
		}
		else{
			Kuro.k_white();
		}
		Kuro.print("はい",29,12);
		if(sel==1){
			Kuro.k_cyan();
		}
		else{
			Kuro.k_white();
		}
		Kuro.print("いいえ",28,14);
		Proc.WaitRepaint();
		stick=Pad.stick();
		if((stick&8)!=0 && sel==1)
			sel=0;
		if((stick&2)!=0 && sel==0)
			sel=1;
		if((stick&0x40)!=0){
			Kuro.k_white();
			break;
		}
		if((stick&0x80)!=0){
			Kuro.k_white();
			sel=1;
			break;
		}
	}while(true);
	return sel;
}
/**
 * Builds key = map_num + stage*100 and branches on pl_x (once on pl_y) to pick which counter the
 * player is standing at; e.g. stage 1, map 4, x 20 gives key 104 and inn(45). Any key without a
 * case opens inn(70).
 */
public static void shop_main(){
	Proc.clear_window();
	int key=Vari.map_num+Vari.stage*100;
	int x=Vari.pl_x;
	switch(key){
	case 0: // stage=0
		     if(x>60)inn(20);
		else if(x>30)shop(10,11,12);
		else            SaveShop();
		break;
	case 1:
		if(x<30) shop(0,13,25);
		else        bs_shop(100);
		break;
	case 2:
		     if(x>60) SaveShop();
		else if(x>30) inn(30);
		else             shop(1,10,15);
		break;
	case 3:
		shop(21,12,13);
		break;
	case 8:
		// Gift is handed out only the first time; the event flag for this stage and map then
		// switches to the nothing-left message.
		if(!Vari.GetEventFlag(0,8)){
			present_1(5);
			Vari.SetEventFlag(0,8);
		}
		else
			present_2();
		break;
	case 15:
		if(x>40)  SaveShop();
		else         inn(40);
		break;
	case 100: // stage=1
		if(x>60) inn(40);
		else        shop(20,15,18);
		break;
	case 101: SaveShop(); break;
	case 104:
		if(x<30)   inn(45);
		else          shop(12,2,20);
		break;
	case 112: shop(16,13,24); break;
	case 115:
		if(x>30)   SaveShop();
		else          inn(50);
		break;
	case 125:
		if(x<20)   SaveShop();
		else if(x<40) inn(45);
		else          shop(10,12,13);
		break;
	case 202: //stage==2
		if(x<30)   shop(10,2,16);
		else          inn(70);
		break;
	case 204:
		if(!Vari.GetEventFlag(2,4)){
			present_1(27);
			Vari.SetEventFlag(2,4);
		}
		else
			present_2();
		break;
	case 205:
		shop(10,12,13);
		break;
	case 207:
		shop(26,20,23);
		break;
	case 215:
		if(x>30)   SaveShop();
		else if(Vari.pl_y<8) bs_shop(200);
		else
			 inn(60);
		break;
	case 219:
		shop(13,20,21);
		break;
	case 229:
		if(x<30)   SaveShop();
		else if(x<50) inn(50);
		else             shop(10,12,23);
		break;
	case 302: //stage==3
		shop(12,19,26);
		break;
	case 307:
		shop(13,15,23);
		break;
	case 308:
		shop(5,6,7);
		break;
	case 309:
		shop(10,11,12);
		break;
	case 315:
		if(x<30)   inn(70);
		else          SaveShop();
		break;
	case 319:
		if(x<30)   inn(60);
		else if(x<60) shop(12,13,24);
		else             bs_shop(300);
		break;
	case 322:
		shop(11,19,23);
		break;
	case 328: SaveShop(); break;
	default: inn(70);
	}
	// Clearing the pad state stops the key that closed the service from triggering again on the
	// map.
	Pad.dont_touch_all();
	Proc.clear_window();
}
/**
 * Refuses when the player declines or has less gold than the price. Otherwise HP and then MP rise
 * by 4 per redraw until they hit their maximum, and the price is taken only after both refills.
 */
public static void inn(int inn_price){
	Graph.put64(8,112,78);
	Kuro.print("宿屋",27,4);
	DrawControl();
	Proc.zen_suji_put(inn_price,2,21,7);
	Kuro.print("ＧＯＬＤです",25,7);
	Kuro.print("お泊まりになりますか？",21,8);
	if(ask_yes_no()!=0){
		return;
	}
	if(Vari.gold<inn_price){
		Kuro.print("おカネが足りません",21,15);
		Proc.WaitRepaint();
		Pad.pad_wait();
		return;
	}
	Vari.PlaySeG(2,2);
	// The clamp keeps hp from overshooting max_hp when the gap is not a multiple of 4.
	while(Vari.cast[0].hp<Vari.cast[0].max_hp){
		Vari.cast[0].hp+=4;
		if(Vari.cast[0].hp>=Vari.cast[0].max_hp)
			Vari.cast[0].hp=Vari.cast[0].max_hp;
		Proc.player_hp_put();
		Proc.WaitRepaint(4);
	}
	while(Vari.cast[0].mp<Vari.cast[0].max_mp){
		Vari.cast[0].mp+=4;
		if(Vari.cast[0].mp>=Vari.cast[0].max_mp)
			Vari.cast[0].mp=Vari.cast[0].max_mp;
		Proc._mp_put();
		Proc.WaitRepaint(4);
	}
	Vari.gold-=inn_price;
	Proc._gold_put();
}
/**
 * Moves the player to another map: the background map number, background x and scroll mode come
 * from MPat.map_atdata for the current stage and new map, and in scroll mode 1 the background x
 * follows map_x. I2R.mapxchg is called last, after all positions are set.
 */
public static void warp_sub(int map_num,int map_x,int pl_x,int pl_y){
	Vari.map_num=map_num;
	Vari.map_x=map_x;
    Vari.bmap_num=MPat.map_atdata[Vari.stage][Vari.map_num][0];
    Vari.bmap_x  =MPat.map_atdata[Vari.stage][Vari.map_num][1];
    Vari.scroll_mode=MPat.map_atdata[Vari.stage][Vari.map_num][2];
    if(Vari.scroll_mode==1) 
    	Vari.bmap_x=Vari.map_x;
	Vari.pl_x=pl_x;
	Vari.pl_y=pl_y;
	I2R.mapxchg();
}
/**
 * x is a one-argument map cell index, and x+128 is the cell one row below, so this acts on a 2x2
 * block. Each cell is passed 6 and then 2 through Map.Add, and all four are finally set to tile 1.
 */
public static void open_door(int x){
	Map.Add(x,6);
	Map.Add(x+1,6);
	Map.Add(x+128,6);
	Map.Add(x+129,6);
	Map.Add(x,2);
	Map.Add(x+1,2);
	Map.Add(x+128,2);
	Map.Add(x+129,2);
	Map.Set(x,1);
	Map.Set(x+1,1);
	Map.Set(x+128,1);
	Map.Set(x+129,1);
}
/**
 * Item shop menu: row 0 leaves and rows 1 to 3 buy shop_num[0..2]. Confirm (0x40) on row 0 or
 * cancel (0x80) ends the loop.
 */
public static void shop(int com0,int com1,int com2){
	int sel=0,timer=0,tmpmem=0,moved;
	shop_num[0]=com0;
	shop_num[1]=com1;
	shop_num[2]=com2;
	Graph.put64(8,112,79);
	Kuro.print("道具屋",26,4);
	DrawControl();
	Proc.WaitRepaint();
	do{
		moved=0;
		int stick=Pad.stick();
		if((stick&0x40)!=0){
			if(sel!=0)
				buy(shop_num[sel-1]);
			else break;
		}
		if((stick&0x80)!=0)break;
		// Key repeat: the first poll with a direction held moves at once and sets timer to 2.
		// Further polls in the same direction count the timer down, so a held key moves on every
		// third poll; releasing resets tmpmem and timer.
		if((stick&8)!=0 && sel>0){
			if(tmpmem==-1 && timer>0) timer--;
			else{
				sel--;
				moved++;
				tmpmem=-1;
				timer=2;
			}
		}
		else if((stick&2)!=0 && sel<3){
			if(tmpmem==1 && timer>0){ 
				timer--;
			}
			else{
				sel++;
				moved++;
				tmpmem=1;
				timer=2;
			}
		}
		else{
			tmpmem=0;
			timer=0;
		}
		shop_text_put(sel);
		Proc.WaitRepaint();
		if(moved!=0)
			Pad.dont_touch_all();
	}while(true);
	Kuro.k_white();
}
/**
 * Sells ten shield units at a time. It stops with a sound and message when gold is short or the
 * count is already 99; otherwise it charges the full price and caps the count at 99, so 95 becomes
 * 99 for the same cost.
 */
public static void bs_shop(int bom_price){
	Graph.put64(8,112,314);
	Kuro.print("ビームシールド屋",21,4);
	DrawControl();
	Kuro.print("ビームシールド１０個",21,7);
	Proc.zen_suji_put(bom_price,3,21,8);
	Kuro.print("ＧＯＬＤです",27,8);
	Kuro.print("買いますか？",21,9);
	Proc.WaitRepaint();
	if(ask_yes_no()!=0)
		return;
	if(Vari.gold<bom_price){
		Vari.PlaySe(9);
		Kuro.text_boxfill(23,16,45,17,' ');
		Kuro.print("おカネが足りません",21,15);
		Proc.WaitRepaint();
		Pad.pad_wait();
		return;
	}
	if(Vari.bom==99){
		Vari.PlaySe(9);
		Kuro.text_boxfill(23,16,45,17,' ');
		Kuro.print("持てません",21,15);
		Proc.WaitRepaint();
		Pad.pad_wait();
		return;
	}
	Vari.PlaySe(22);
	Vari.gold-=bom_price;
	Vari.bom+=10;
	if(Vari.bom>99)
		Vari.bom=99;
	Proc._bom_put();
	Proc._gold_put();
}
/**
 * Acts only when the one-argument map cell at x + y*128 + 256 (two rows below the player) holds
 * 106, the closed-chest tile written by write_tre. It sets the stage/map event flag so write_tre
 * later draws the opened tiles, swaps to 108/109, redraws, then gives the reward chosen by key =
 * stage*100 + map_num. Keys without a reward case give nothing.
 */
public static void open_tre(){
	if(Map.Get(Vari.pl_x+(Vari.pl_y<<7)+256)!=106)
		return;
	Vari.SetEventFlag(Vari.stage,Vari.map_num);
	Map.Set(Vari.map_num,Vari.pl_x,Vari.pl_y,108);
	Map.Set(Vari.map_num,Vari.pl_x+1,Vari.pl_y,109);
	Proc.game_put();
	int key=Vari.stage*100+Vari.map_num;
	switch(key){
	case 0: break;
	case 1:  break;
	case 2:   break;
	case 3:   break;
	case 4:   tre_get_gold(150); break;
	case 5:  break;
	case 6:   tre_get_gold(100); break;
	case 7:   tre_get_item(13); break;
	case 8:  break;
	case 9:   tre_get_item(17); break;
	case 10:   tre_get_item(7); break;
	case 11:   tre_get_gold(150); break;
	case 12:   tre_get_item(12); break;
	case 13:   tre_get_gold(200); break;
	case 15:  break;
	case 17:  break;
	case 18:  break;
	case 20:   tre_get_item(6); break;
	case 22:  break;
	case 23:   tre_get_item(12); break;
	case 25:   tre_get_gold(300); break;
	case 100:  break;
	case 101:  break;
	case 102:   tre_get_gold(400); break;
	case 103:  break;
	case 104:   tre_get_item(8); break;
	case 105:  break;
	case 106:   tre_get_item(21); break;
	case 107:   tre_get_gold(400); break;
	case 108:  break;
	case 109:  break;
	case 110:  break;
	case 111:  break;
	case 112:   tre_get_gold(600); break;
	case 113:   tre_get_item(19); break;
	case 114:  break;
	case 115:  break;
	case 118:  break;
	case 119:   tre_get_gold(200); break;
	case 120:  break;
	case 123:  break;
	case 126:   tre_get_gold(50); break;
	case 200:  break;
	case 201:  break;
	case 202:  break;
	case 203:  break;
	case 204:  break;
	case 205:  break;
	case 206:   tre_get_gold(1500); break;
	case 207:   tre_get_item(24); break;
	case 208:  break;
	case 209:  break;
	case 210:  break;
	case 211:   tre_get_item(3); break;
	case 212:   tre_get_gold(1700); break;
	case 213:  break;
	case 214:  break;
	case 216:   tre_get_item(29); break;
	case 218:   tre_get_gold(800); break;
	case 220:   tre_get_gold(600); break;
	case 221:  break;
	case 222:   tre_get_item(22); break;
	case 223:  break;
	case 224:  break;
	case 225:  break;
	case 226:  break;
	case 227:   tre_get_item(28); break;
	case 228:  break;
	case 229:  break;
	case 230:  break;
	case 300:  break;
	case 301:  break;
	case 303:   tre_get_item(4); break;
	case 304:  break;
	case 305:   tre_get_item(9); break;
	case 306:  break;
	case 307:   tre_get_item(14); break;
	case 308:   tre_get_gold(2000); break;
	case 309:  break;
	case 310:  break;
	case 311:  break;
	case 312:  break;
	case 313:  break;
	case 314:   tre_get_gold(2000); break;
	case 315:   tre_get_gold(2000); break;
	case 317:  break;
	case 320:  break;
	case 321:  break;
	case 325:  break;
	case 326:   tre_get_item(16); break;
	case 327:  break;
	case 328:  break;
	default: break;
	}
}
/**
 * Called per map to place that map's chest, in its opened or closed look, when both table
 * coordinates are nonzero.
 */
public static void set_tre(){
	int tre_x=stage_tre_x[Vari.stage][Vari.map_num];
	int tre_y=stage_tre_y[Vari.stage][Vari.map_num];
	if(tre_x!=0 && tre_y!=0){
		write_tre(tre_x,tre_y);
	}
}
/**
 * Checks in order: already owned, then price against gold, then purchase. A purchase subtracts
 * shop_data2[menu], sets the owned flag and refreshes the gold and item displays. Every path
 * prints on row 16 after clearing the message box.
 */
public static void buy(int menu){
	Kuro.k_green();
	if(Vari.GetFlag(Vari.FLAG_ITEM_START+menu)){
		Vari.PlaySe(9);
		Kuro.text_boxfill(23,16,45,17,' ');
		Kuro.print("既に持っています      ",23,16);
	}
	else if(shop_data2[menu]>Vari.gold){
		Vari.PlaySe(9);
		Kuro.text_boxfill(23,16,45,17,' ');
		Kuro.print("おカネが足りません    ",23,16);
	}
	else{
		Vari.PlaySe(22);
		Kuro.text_boxfill(23,16,45,17,' ');
		Kuro.print("ありがとうございました",23,16);
		Vari.gold=Vari.gold-shop_data2[menu];
		Vari.SetFlag(Vari.FLAG_ITEM_START+menu);
		Kuro.k_white();
		Proc._gold_put();
		Item.item_put_page();
	}
	Proc.WaitRepaint();
	Pad.dont_touch_all();
}
/**
 * With true, the player starts at map 0, map_x 2, position (4,12); with false, the current map and
 * position are kept. Either way the background data is reloaded from MPat.map_atdata for the
 * stage, jump and magic states are cleared, and the stage map data is read.
 */
public static void stage_init(boolean stage){
	Vari.magic_at=0;
	Vari.cast[7].at=0;
	if(stage){
		Vari.map_num     =0;
		Vari.map_x =0x2;
		Vari.pl_x  =0x4;
		Vari.pl_y  =0xc;
	}
	Vari.bmap_num = MPat.map_atdata[Vari.stage][Vari.map_num][0];
	Vari.bmap_x   = MPat.map_atdata[Vari.stage][Vari.map_num][1];
	Vari.scroll_mode = MPat.map_atdata[Vari.stage][Vari.map_num][2];
	Vari.jump=0;
	Magic.reset_friend();
	Load.read_map_data(Vari.stage);
	Vari.MP_SHOP=door_num[Vari.stage];
}
public static void present_2(){
	Graph.put64(8,112,79);
	Kuro.print("もう　あげるものは",23,6);
	Kuro.print("ないよ",23,8);
	Proc.WaitRepaint();
	Pad.dont_touch_all();
	Pad.pad_wait();
	Pad.pad_init();
}
/**
 * Plays the warp animation frames (at 17, then 0), searches the 39 warp_data rows for the key
 * built from map and position, and moves through warp_sub on the first match. If nothing matches,
 * the player stays put but the animation still plays in reverse, ending at at=1.
 */
public static void warp(){
	int key=Vari.map_num*2000+Vari.pl_x*20+Vari.pl_y;
	Vari.cast[0].at=17;
	Proc.game_put();
	Vari.cast[0].at=0;
	Proc.game_put();
	int i=0;
	do{
		if(key==warp_data[i][0]){
			Vari.PlaySeG(19,1);
			warp_sub(warp_data[i][1],warp_data[i][2],warp_data[i][3],warp_data[i][4]);
			break;
		}
	}while(++i<39);
	Vari.cast[0].at=0;
	Proc.game_put();
	Vari.cast[0].at=17;
	Proc.game_put();
	Vari.cast[0].at=1;
	Proc.game_put();
}
/**
 * Shows the item name from Item.item_doc1 and sets its owned flag without any cost or owned check,
 * then waits for a key before refreshing the item page.
 */
public static void present_1(int present_item){
	Graph.put64(8,112,79);
	Kuro.locate(23,6);
	AnsiC.printf("君に　"+Item.item_doc1[present_item]);
	Kuro.print("を　あげよう",23,8);
	Vari.SetFlag(Vari.FLAG_ITEM_START+present_item);
	Proc.WaitRepaint();
	Pad.dont_touch_all();
	Pad.pad_wait();
	Pad.pad_init();
	Item.item_put_page();
}
/**
 * Stage select: stage_limit is the highest stage the boss flags unlock, with later flags
 * overriding earlier ones, so beating boss 0 and boss 1 gives limit 2. Stick bit 8 steps forward
 * up to the limit and bit 2 steps back to 0. The starting value 255 only forces the first draw, so
 * sel stays unchanged on that pass.
 */
public static void stage_xchg(){
	Graph.ClearScreenLine();
	Pad.dont_touch();
	Vari.StopAllSound();
	int stick,sel;
	int step=255;
	int stage=Vari.stage;
	sel=Vari.stage;
	int xstart=mini_x[sel];
	int ystart=mini_y[sel];
	Proc.put_window(2,1,21,14);
	int stage_limit=0;
	if(Vari.GetFlag(Vari.FLAG_BOSS_START))
		stage_limit=1;
	if(Vari.GetFlag(Vari.FLAG_BOSS_START+1))
		stage_limit=2;
	if(Vari.GetFlag(Vari.FLAG_BOSS_START+2))
		stage_limit=3;
	do{
		if(step!=0){
			Graph.put320(5,24,315);
			Kuro.text_boxfill(29,16,51,17,' ');
			Proc.put_window(14,14,12,3);
			int x=mini_x[sel];
			int y=mini_y[sel];
			if(step!=255)
				sel+=step;
			mini_put(sel,x,y);
			Kuro.locate(32,16);
			AnsiC.printf(stage_name[sel]);
			Proc.WaitRepaint();
			Proc.WaitRepaint();
			step=0;
		}
		stick=Pad.stick();
		if((stick&8)!=0 && sel<stage_limit)
			step=1;
		if((stick&2)!=0 && sel>0)
			step=-1;
		// Confirm commits the selection, while cancel (0x80) leaves Vari.stage as it was.
		if((stick&0x40)!=0){
			Vari.stage=sel;
			break;
		}
		if((stick&0x80)!=0)
			break;
	}while(true);
	// stage_init runs only when the stage really changed, but the map reload and the placement at
	// x 4 with the stage's first y happen in both cases.
	if(Vari.stage!=stage) stage_init(true);
	I2R.mapxchg();
	Vari.pl_x=4;
	Vari.pl_y=anFirstYPos[Vari.stage];
	Vari.jump=0;
	Pad.dont_touch_all();
	Proc.clear_window();
}
/**
 * Draws the leave option on row 7 and the three stocked items on rows 10, 12 and 14. The loop runs
 * for i = 0, 1 and 2 because the test uses i before incrementing it; the row equal to sel is drawn
 * in cyan.
 */
public static void shop_text_put(int sel){
	if(sel==0){
		Kuro.k_cyan();
	}
	else{
		Kuro.k_white();
	}
	Kuro.print("店を出る",23,7);
	int i=0;
	do{
		if(sel==(i+1)){
			Kuro.k_cyan();
		}
		else{
			Kuro.k_white();
		}
		Kuro.locate(21,10+(i<<1));
		AnsiC.printf(shop_data1[shop_num[i]]);
	}while(i++<2);
}
/**
 * Draws the marker at the table position for the given stage.
 */
public static void mini_put(int stage,int px,int py){
	Graph.put16u(mini_x[stage],mini_y[stage],9);
}
/**
 * Shows the item icon (graphic 48 plus the item number) and its name, sets the owned flag, and
 * waits for a key.
 */
public static void tre_get_item(int item_num){
	Vari.PlaySeG(10);
	Proc.put_window(7,6,14,6);
	Graph.put32(16,112,48+item_num);
	Vari.SetFlag(Vari.FLAG_ITEM_START+item_num);
	Item.item_put_page();
	Kuro.locate(25,9);
	AnsiC.printf(Item.item_doc1[item_num]);
	Kuro.print("を　手にいれた",25,11);
	Proc.WaitRepaint();
	Proc.WaitRepaint();
	Pad.pad_wait();
}
/**
 * Scans one-argument cells 256 to 2303 (16 rows of 128) in three passes. Tiles above 0xbf get +6,
 * the screen is redrawn, they get +2, it is redrawn, and then they become 1; e.g. 0xc0 goes to
 * 0xc6, 0xc8, then 1. Each later pass still finds the raised tiles because they stay above 0xbf.
 */
public static void open_all_door(){
	int i=256;
	do{
		int tile=Map.Get(i);
		if(tile>0xbf) Map.Set(i,tile+6);
	}while(++i<2304);
	Proc.game_put();
	i=256;
	do{
		int tile=Map.Get(i);
		if(tile>0xbf) Map.Set(i,tile+2);
	}while(++i<2304);
	Proc.game_put();
	i=256;
	do{
		int tile=Map.Get(i);
		if(tile>0xbf) Map.Set(i,1);
	}while(++i<2304);
}
/**
 * A chest spans two cells: 106/107 when the stage/map event flag is clear and 108/109 once
 * open_tre has set it.
 */
public static void write_tre(int tre_x,int tre_y){
		if(Vari.GetEventFlag(Vari.stage,Vari.map_num)){
			Map.Set(Vari.map_num,tre_x,tre_y ,108);
			Map.Set(Vari.map_num,tre_x+1,tre_y,109);
		}
		else{
			Map.Set(Vari.map_num,tre_x,tre_y ,106);
			Map.Set(Vari.map_num,tre_x+1,tre_y,107);
		}
}
}
