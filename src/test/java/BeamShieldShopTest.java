/*
 * Checks the beam-shield shop in stage 0 area 1. It buys ten bombs for 100 gold, and a purchase is
 * refused when bombs are already at 99 or when gold is short. Gold stays unchanged after each
 * refusal.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class BeamShieldShopTest {
	static void buy() {
		Play.key(Event.UP);
		Play.waitFor("the beam-shield shop", () -> Play.text(21, 4, 16, 0xffffff));
		Play.key('z');
	}

	@Test
	public void tenBombsForGoldRefusedWithoutGoldOrAtNinetyNine() {
		// Stage 0 area 1: the beam-shield shop door at column 60, 100 gold.
		Play.resume(0, 1, 60, 12, () -> {
			Vari.gold = 250;
			Vari.bom = 92;
		});
		buy();
		// 92 plus ten is capped at 99, and the full price is still taken: 250 - 100 = 150.
		Play.waitFor("ten bombs, at most 99", () -> Vari.bom == 99);
		assertEquals(150, Vari.gold);
		Play.frames(2);

		buy();
		Play.waitFor("no room", () -> Play.shown(21, 15, 10, 0xffffff));
		Play.key('z');
		Play.frames(2);
		assertEquals(150, Vari.gold);

		Play.toTitle();
		Play.resume(0, 1, 60, 12, () -> Vari.gold = 50);
		buy();
		Play.waitFor("not enough gold", () -> Play.shown(21, 15, 18, 0xffffff));
		Play.key('z');
		Play.frames(2);
		assertEquals(50, Vari.gold);
		// The refused purchase leaves the fresh state's 4 bombs.
		assertEquals(4, Vari.bom);
	}
}
