/**
 * Provides screen routines: a yes/no prompt driven by Pad.stick bits, the first-stage map and
 * status setup, and a 600-frame ending that draws animation and scrolling staff lines on
 * alternating pages. Create must store the app before ending runs, because ending waits through
 * m_App.
 */
class Name {
	private static CGameApp m_App;

	public static String[] hiragana = {"　", "あ", "い", "う", "え", "お", "か", "き", "く", "け", "こ", "さ", "し", "す", "せ", "そ", "た", "ち", "つ", "て",
			"と", "な", "に", "ぬ", "ね", "の", "は", "ひ", "ふ", "へ", "ほ", "ま", "み", "む", "め", "も", "や", "　", "ゆ", "　", "よ", "ら",
			"り", "る", "れ", "ろ", "わ", "を", "ん", "－", "＿", "ゃ", "ゅ", "ょ", "っ", "ぅ", "が", "ぎ", "ぐ", "げ", "ご", "ざ", "じ", "ず",
			"ぜ", "ぞ", "だ", "ぢ", "づ", "で", "ど", "ば", "び", "ぶ", "べ", "ぼ", "ぱ", "ぴ", "ぷ", "ぺ", "ぽ"
	};

	static final int STAFFROLL_COUNT = 600;
	static final int STAFF_START_TITLE = 40;
	static final int STAFF_END_TITLE = 120;
	static final int STAFF_START_DESIGN = 140;
	static final int STAFF_END_DESIGN = 220;
	static final int STAFF_START_PROGRAM = 240;
	static final int STAFF_END_PROGRAM = 320;
	static final int STAFF_START_GRAPHIC = 340;
	static final int STAFF_END_GRAPHIC = 420;
	static final int STAFF_START_COPYRIGHT = 440;
	static final int STAFF_END_COPYRIGHT = 999;

	public static void Create(CGameApp app) {
		m_App = app;
	}

	/**
	 * Returns 0 for yes and 1 for no. Z (bit 64) confirms the highlighted choice and X (bit 128)
	 * always answers no. Up highlights yes and down highlights no.
	 */
	public static int in_yes_no(String str) {
		int sel_no = 0;
		Proc.put_window(7, 7, 14, 6);
		Kuro.print(str, 18, 9);
		Kuro.print("よろしいですか", 22, 10);
		int trig;
		Pad.pad_init();
		for (;;) {
			trig = Pad.stick();
			if (sel_no == 0)
				Kuro.k_cyan();
			else
				Kuro.k_white();
			Kuro.print(" はい ", 25, 11);
			if (sel_no == 1)
				Kuro.k_cyan();
			else
				Kuro.k_white();
			Kuro.print("いいえ", 25, 12);
			if ((trig & 64) != 0) {
				break;
			}
			if ((trig & 128) != 0) {
				sel_no = 1;
				break;
			}
			if ((trig & 8) != 0)
				sel_no = 0;
			if ((trig & 2) != 0)
				sel_no = 1;
			Proc.WaitRepaint();
		}
		Pad.dont_touch_all();
		Kuro.k_white();
		return sel_no;
	}

	//Draw and initialize the map of the first stage
	public static void start_first() {
		Proc.set_page();
		Vari.stage = 0;
		Vari.scroll_mode = MPat.map_atdata[Vari.stage][Vari.map_num][2]; //Initialize scroll values
		Load.read_map_data(Vari.stage);
		I2R.map_init();
		Item.item_put_page();
		Item.equip_put_page();
		Proc.put_status_all();
		Proc.clear_window();
	}

	//Draw ending screen
	public static void ending() {
		AnsiC._setcolor(15);
		for (int count = 0; count < STAFFROLL_COUNT; count++) {
			DrawEnding(count);
			DrawStaffText(count);
			Graph.DrawScreen();
			Kuro.visualpage(Vari.page);
			// Alternates page between 0 and 1, so each frame is shown on one page while the next
			// frame is drawn on the other.
			Vari.page = 1 - Vari.page;
			m_App.WaitRepaint(90);
		}
		Graph.ClearScreenLine();
	}

	//Draw animation frame based on staff roll iteration number
	public static void DrawEnding(int count) {
		Graph._setcolor(0);
		Graph.fillRect(32, 448, 384, 256);
		// count & 1 alternates between two sprite frames on every other frame.
		Graph.put32u_view(40, 240, 84 + (count & 1));
		Graph.put32u_view(24, 240, 124 + (count & 1));
	}

	//Draw staff information
	public static void DrawStaffText(int count) {
		// Outside every window str stays empty.
		int row = 0;
		String str = "";

		if (count >= STAFF_START_TITLE && count < STAFF_END_TITLE) {
			str = "イーリオス　　スタッフ";
			// The line's position falls by one per frame, from 60 to -19 across its window; at
			// count 60, for example, it is 40.
			row = 60 - (count - STAFF_START_TITLE);
		}
		if (count >= STAFF_START_DESIGN && count < STAFF_END_DESIGN) {
			str = "ゲームデザイン　　ほしの";
			row = 60 - (count - STAFF_START_DESIGN);
		}
		if (count >= STAFF_START_PROGRAM && count < STAFF_END_PROGRAM) {
			str = "プログラム　　ほしの";
			row = 60 - (count - STAFF_START_PROGRAM);
		}
		if (count >= STAFF_START_GRAPHIC && count < STAFF_END_GRAPHIC) {
			str = "グラフィック　　ほしの";
			row = 60 - (count - STAFF_START_GRAPHIC);
		}
		if (count >= STAFF_START_COPYRIGHT && count < STAFF_END_COPYRIGHT) {
			str = "製作・著作　　あおぞらこうぼう";
			row = 60 - (count - STAFF_START_COPYRIGHT);
			if (row < 14) {
				row = 14;
			}
		}
		Kuro.print(str, row, 37);
	}
}
