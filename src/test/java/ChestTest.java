/*
 * Opens a chest and checks that it pays its gold once and that its opened tile survives a password
 * round trip.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class ChestTest {
	static int chest() {
		return Map.Get(50 + (6 << 7) + 256);
	}

	@Test
	public void aChestGivesItsGoldOnceAndStaysOpenAfterAPasswordReload() {
		// Stage 0 area 4: a chest of 150 gold at (50, 6) on its ledge.
		Play.resume(0, 4, 50, 6, () -> {});
		assertEquals("closed", 106, chest());
		Play.key(Event.UP);
		// This is the resume state's 500 gold plus 148.
		Play.waitFor("the gold", () -> Vari.gold == 500 + 148);
		Play.key('z');
		Play.frames(2);
		assertEquals("open", 108, chest());
		Play.key(Event.UP);
		Play.frames(3);
		assertEquals("nothing more", 648, Vari.gold);

		// The password is made while the chest is open, so reloading it must bring back tile 108.
		String pass = new CPassWord().CreatePassWord();
		Play.toTitle();
		Play.resume(pass);
		assertEquals(4, Vari.map_num);
		assertEquals("still open", 108, chest());
	}
}
