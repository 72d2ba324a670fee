/*
 * Buys the herb at the stage 0 item shop. It then checks the refusals for an item already owned
 * and for one that costs more than the gold left.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class ItemShopTest {
	@Test
	public void buyingTakesGoldAndShowsTheItemThenRefusesOwnedAndUnaffordable() {
		// Stage 0 area 0: the item shop door at column 45 sells 10, 11 and 12.
		Play.resume(0, 0, 45, 12, () -> Vari.gold = 150);
		// The pixel of the grid cell is taken before buying, to compare with the pixel after.
		int herbCell = Play.pixel(470, 150);
		Play.key(Event.UP);
		Play.waitFor("the shop", () -> Vari.shop_in == 1);
		Play.key(Event.DOWN);
		Play.key('z');
		Play.waitFor("the herb bought", () -> Vari.GetFlag(10));
		assertEquals(50, Vari.gold);
		assertNotEquals("the herb in the grid", herbCell, Play.pixel(470, 150));
		Play.key('z');
		// Z again on the herb, which is now owned, leaves the gold at 50.
		assertEquals("already owned", 50, Vari.gold);
		Play.key(Event.DOWN);
		Play.key('z');
		// The next item costs more than the 50 gold left.
		assertFalse("not enough gold", Vari.GetFlag(11));
		assertEquals(50, Vari.gold);
		Play.key('x');
		Play.frames(2);
	}
}
