/*
 * Checks the MP and bomb costs of the rod shot, the friend spell, the barrier and the magic sword.
 * Each special cast is made by holding a direction and pressing X.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class MagicTest {
	/**
	 * Holds the direction, presses the code with it, then waits two frames so the result can be
	 * read.
	 */
	static void withKey(int held, int code) {
		Play.down(held);
		Play.sleep(100);
		Play.hold(code, 200);
		Play.up(held);
		Play.frames(2);
	}

	@Test
	public void theRodFriendBarrierAndMagicSwordSpendTheirMpAndBombs() {
		Play.resume(0, 0, 10, 12, () -> {
			Vari.equip2 = 26;	// the shooting rod
			Vari.SetFlag(24);	// the crystal
			Vari.bom = 4;
		});
		Play.hold('x', 200);
		assertTrue("a shot", Vari.cast[8].at != 0 || Vari.cast[9].at != 0);
		// One rod shot takes 1 MP from the starting 20.
		assertEquals(19, Vari.cast[0].mp);

		withKey(Event.DOWN, 'x');
		// 19 - 16 = 3.
		assertEquals("the friend for 16 MP", 3, Vari.cast[0].mp);
		assertEquals(1, Vari.magic_at);
		withKey(Event.DOWN, 'x');
		assertEquals("refused under 16 MP", 3, Vari.cast[0].mp);

		withKey(Event.UP, 'x');
		assertEquals("the barrier for the bombs", 0, Vari.bom);
		assertTrue(Vari.barrier_count > 0);
		Play.waitFor("the barrier gone", () -> Vari.barrier_count == 0);
		withKey(Event.UP, 'x');
		assertEquals("none without bombs", 0, Vari.barrier_count);

		// The command menu: items, the crystal at column 4, row 4 of the grid.
		Play.key('c');
		Play.key('z');
		for (int i = 0; i < 4; i++) {
			Play.hold(Event.RIGHT, 100);
			Play.hold(Event.DOWN, 100);
		}
		// Four rights and four downs from cell 0 reach column 4, row 4: 4 + 4 * 5 = 24.
		assertEquals(24, Vari.item_x + Vari.item_y * 5);
		Play.key('z');
		Play.key('x');
		Play.frames(2);
		assertEquals(25, Vari.equip2);
		// Waits for the swing to end so that the next press starts a new one.
		Play.waitFor("no swing", () -> Vari.sword == 0);
		int mp = Vari.cast[0].mp;
		Play.hold('x', 200);
		assertEquals("the magic sword spends MP", mp - 1, Vari.cast[0].mp);
	}
}
