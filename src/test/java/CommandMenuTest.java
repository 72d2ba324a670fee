/*
 * Drives the C command menu during play. It equips and unequips from the item grid, and uses the
 * herb, potion, mirror, chest warp and wing. It also opens the status window and declines the way
 * back to the title. use moves the grid cursor to a cell, numbered row by row five to a row, and
 * then presses Z. items opens the grid through the menu's first entry.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class CommandMenuTest {
	// In the item grid: the cursor to the cell, then Z.
	static void use(int cell) {
		while (Vari.item_x < cell % 5) Play.hold(Event.RIGHT, 100);
		while (Vari.item_x > cell % 5) Play.hold(Event.LEFT, 100);
		while (Vari.item_y < cell / 5) Play.hold(Event.DOWN, 100);
		while (Vari.item_y > cell / 5) Play.hold(Event.UP, 100);
		Play.hold('z', 120);
	}

	static void items() {
		Play.key('c');
		Play.key('z');
	}

	@Test
	public void itemsGearStatusAndTheWayBackToTheTitle() {
		// Stage 0 area 4 has a chest at (50, 6).
		Play.resume(0, 4, 20, 12, () -> {
			// The flags match the grid cells used below. HP 5 and MP 3 leave room for the herb and
			// potion to show their effect.
			for (int f : new int[] {1, 5, 10, 11, 12, 13, 14, 15}) Vari.SetFlag(f);
			Vari.cast[0].hp = 5;
			Vari.cast[0].mp = 3;
		});
		items();
		// Cell 1 is row 0, column 1.
		use(1);
		assertEquals("the long sword", 2, Vari.equip0);
		assertEquals(8, Vari.eq_sword);
		// Using the equipped sword a second time takes it off.
		use(1);
		assertEquals("unequipped", 0, Vari.equip0);
		assertEquals(0, Vari.eq_sword);
		use(5);
		assertEquals("the protect ring", 6, Vari.equip1);
		use(15);
		assertEquals("the blue hat", 16, Vari.equip2);
		assertEquals(2, Vari.eq_armor);
		use(10);
		assertEquals("the herb", 20, Vari.cast[0].hp);
		assertFalse(Vari.GetFlag(10));
		use(11);
		assertEquals("the potion", 20, Vari.cast[0].mp);
		assertFalse(Vari.GetFlag(11));
		Play.key('x');
		Play.frames(2);

		Play.key('c');
		Play.key(Event.DOWN);
		Play.key('z');
		Play.waitFor("the status window", () -> Play.text(29, 8, 10, 0xffffff));
		int page = Vari.page;
		// X is pressed until the page counter moves again, which means play frames are running
		// once more.
		Play.until("closed", () -> Vari.page != page, () -> Play.key('x'));

		items();
		use(13);
		Play.frames(2);
		assertTrue("the mirror stops time", Vari.time_stop > 0);
		assertFalse(Vari.GetFlag(13));
		items();
		use(14);
		Play.waitFor("the chest warp", () -> Vari.pl_x == 50);
		assertEquals(4, Vari.map_num);
		assertFalse("the chest warp is spent", Vari.GetFlag(14));
		items();
		use(12);
		Play.key('z');
		Play.frames(2);
		assertEquals("the wing to the start", 0, Vari.map_num);
		assertEquals(6, Vari.pl_x);
		assertFalse(Vari.GetFlag(12));

		Play.key('c');
		Play.key(Event.DOWN);
		Play.key(Event.DOWN);
		Play.key('z');
		// X answers the third entry's question with no, so play goes on.
		Play.key('x');
		Play.frames(2);
		assertFalse("no: the game goes on", Vari.m_bGotoTitle);
		Play.toTitle();
	}
}
