/*
 * Round-trips a player state through CPassWord. A created password is 62 characters long, and
 * loading it into a cleared state restores every field checked. Any single changed character, a
 * password that is too short, or a character outside the set is refused, while line breaks are
 * ignored. setState is shared with the panel and continue tests.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class PassWordTest {
	@BeforeClass
	public static void open() {
		Play.open().InitSystem();
	}

	// A state a player could have: stage 2, area 5, a long sword, level ups, flags.
	static void setState() {
		I2R.vari_format();
		Vari.stage = 2;
		Vari.map_num = 5;
		Vari.equip0 = 2;
		Vari.equip1 = 7;
		Vari.equip2 = 16;
		Vari.pl_x = 41;
		Vari.pl_y = 9;
		Vari.gold = 12345;
		Vari.bom = 17;
		Vari.map_x = 30;
		Vari.bmap_x = 24;
		Vari.expt = 700;
		Vari.SetFlag(5);
		Vari.SetFlag(31);
		Vari.SetEventFlag(2, 4);
	}

	@Test
	public void aStateSurvivesCreateThenLoad() {
		setState();
		while (Vari.expt >= Vari.next) Player.lv_up();
		Vari.cast[0].hp = 33;
		Vari.cast[0].mp = 12;
		int lv = Vari.lv, maxHp = Vari.cast[0].max_hp, str = Vari.cast[0].str;
		// The flags are copied, so that clearing the state does not change the expected values.
		int[] flags = Vari.m_anFlag.clone();
		String pass = new CPassWord().CreatePassWord();
		assertEquals(62, pass.length());

		// The state is cleared, so every value below has to come from the password.
		I2R.vari_format();
		assertTrue(new CPassWord().LoadPassWord(pass));
		assertEquals(2, Vari.stage);
		assertEquals(5, Vari.map_num);
		assertEquals(2, Vari.equip0);
		assertEquals(8, Vari.eq_sword);
		assertEquals(7, Vari.equip1);
		assertEquals(2, Vari.eq_armor);
		assertEquals(41, Vari.pl_x);
		assertEquals(9, Vari.pl_y);
		assertEquals(12345, Vari.gold);
		assertEquals(17, Vari.bom);
		assertEquals(30, Vari.map_x);
		assertEquals(24, Vari.bmap_x);
		assertEquals(700, Vari.expt);
		assertEquals(lv, Vari.lv);
		assertEquals(maxHp, Vari.cast[0].max_hp);
		assertEquals(str, Vari.cast[0].str);
		assertEquals(33, Vari.cast[0].hp);
		assertEquals(12, Vari.cast[0].mp);
		assertArrayEquals(flags, Vari.m_anFlag);
	}

	@Test
	public void aChangedCharacterAWrongLengthOrAForeignCharacterFails() {
		setState();
		String pass = new CPassWord().CreatePassWord();
		for (int i = 0; i < pass.length(); i++) {
			// Each position gets a different character: A, or B if it already is A.
			char c = pass.charAt(i) == 'A' ? 'B' : 'A';
			String changed = pass.substring(0, i) + c + pass.substring(i + 1);
			assertFalse("changed at " + i, new CPassWord().LoadPassWord(changed));
		}
		// 61 characters.
		assertFalse(new CPassWord().LoadPassWord(pass.substring(1)));
		// * is not one of the password characters.
		assertFalse(new CPassWord().LoadPassWord(pass.substring(0, 61) + "*"));
		assertTrue("line breaks are dropped", new CPassWord().LoadPassWord(pass.substring(0, 30) + "\r\n" + pass.substring(30)));
	}
}
