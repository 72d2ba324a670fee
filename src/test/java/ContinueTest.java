/*
 * Goes through the title's Continue with a password made from a set state. A password with one
 * character altered is refused with an error window and nothing is loaded. The unaltered password
 * restores the state.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class ContinueTest {
	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneResumesTheSavedState() {
		Play.title();
		PassWordTest.setState();
		Vari.stage = 1;
		Vari.map_num = 2;
		String pass = new CPassWord().CreatePassWord();
		// The state is cleared after the password is made, so the loaded values below can only
		// come from the password.
		I2R.vari_format();

		// Character 40 is replaced with a different one: A, or B if it already is A.
		char c = pass.charAt(40) == 'A' ? 'B' : 'A';
		Play.enter(pass.substring(0, 40) + c + pass.substring(41));
		Play.waitFor("the error window", () -> Play.pixel(170, 196) == 0x808080);
		assertTrue("パスワードが違います", Play.text(19, 12, 20, 0xffffff));
		Play.until("the menu again", () -> Play.pixel(170, 196) == Play.BLUE, () -> Play.click(300, 100));
		assertEquals("nothing loaded", 0, Vari.stage);

		Play.enter(pass);
		Play.frames(2);
		assertEquals(1, Vari.stage);
		assertEquals(2, Vari.map_num);
		assertEquals(41, Vari.pl_x);
		assertEquals(12345, Vari.gold);
		assertEquals(700, Vari.expt);
		assertEquals(4, Vari.lv);
		assertEquals(17, Vari.bom);
		assertEquals(2, Vari.equip0);
		assertTrue(Vari.GetFlag(31));
		assertEquals("the stage's shop doors", 1, Vari.MP_SHOP);
	}
}
