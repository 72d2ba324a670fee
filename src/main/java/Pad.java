/**
 * Packs the app's key flags into one bit mask: Z 0x40, X 0x80, Esc 0x20, C 0x10, Up 0x08, Right
 * 0x04, Down 0x02 and Left 0x01. Create must store the app before any other call, because each of
 * them reads m_App.
 */
class Pad {
	private static CGameApp m_App;

	//Get input from keys, return as bit flags
	public static int stick() {
		int result = 0;
		if (m_App.m_bKeyZ) {
			result = result | 0x40;
		}
		if (m_App.m_bKeyX) {
			result = result | 0x80;
		}

		if (m_App.m_bKeyEsc) {
			result = result | 0x20;	//esc
		}

		if (m_App.m_bKeyC) {
			result = result | 0x10;	//c
		}

		if (m_App.m_bKeyUp) {
			result = result | 0x08;
		}
		if (m_App.m_bKeyRight) {
			result = result | 0x04;
		}
		if (m_App.m_bKeyDown) {
			result = result | 0x02;
		}
		if (m_App.m_bKeyLeft) {
			result = result | 0x01;
		}
		return result;
	}

	static public void Create(CGameApp app) {
		m_App = app;
	}

	public static void pad_init() {
		m_App.ClearKey();
	}

	public static void dont_touch() {
		return;
	}

	public static void pad_wait() {
		m_App.WaitKeyClick();
	}

	public static void dont_touch_all() {
		m_App.DontTouchAll();
	}
}
