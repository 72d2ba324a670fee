/*
 * Stays at the stage 0 inn for 20 gold, which restores HP and MP to 20. A second stay is refused
 * because only 10 gold is left.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class InnTest {
	@Test
	public void aStayRestoresHpAndMpForItsPriceAndIsRefusedWithoutTheGold() {
		// Stage 0 area 0: the inn door at column 75, 20 gold.
		Play.resume(0, 0, 75, 12, () -> {
			Vari.gold = 30;
			Vari.cast[0].hp = 5;
			Vari.cast[0].mp = 3;
		});
		Play.key(Event.UP);
		Play.waitFor("the inn", () -> Play.text(27, 4, 4, 0xffffff));
		Play.key('z');
		// 30 - 20 = 10.
		Play.waitFor("the stay paid", () -> Vari.gold == 10);
		assertEquals(20, Vari.cast[0].hp);
		assertEquals(20, Vari.cast[0].mp);
		Play.frames(2);

		Play.key(Event.UP);
		Play.waitFor("the inn", () -> Play.text(27, 4, 4, 0xffffff));
		Play.key('z');
		Play.waitFor("not enough gold", () -> Play.shown(21, 15, 18, 0xffffff));
		Play.key('z');
		Play.frames(2);
		// The refused stay leaves the gold at 10.
		assertEquals(10, Vari.gold);
	}
}
