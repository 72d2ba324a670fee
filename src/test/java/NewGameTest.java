/*
 * Starts a new game from the title and checks the starting state, plus pixels for the main frame,
 * the equipped sword and the player.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class NewGameTest {
	@Test
	public void aNewGameDrawsTheStatusFrameAndStandsThePlayerOnStageZeroAreaZero() {
		Play.newGame();
		Play.frames(10);
		assertEquals(0, Vari.stage);
		assertEquals(0, Vari.map_num);
		assertEquals("standing on the floor", 12, Vari.pl_y);
		assertEquals("the short sword", 1, Vari.equip0);
		assertEquals("the main frame", 0x5050a0, Play.pixel(20, 100));
		assertEquals("the equipped sword", Play.pixel(58 * 8 + 4, 20), Play.pixel(58 * 8 + 4, 5 * 16 + 4));
		// Column 16 minus the view's left column 2, times 16 pixels, plus a 40-pixel offset.
		assertEquals("the player on the screen", 0xf0f0f0, Play.pixel((16 - 2) * 16 + 40, 12 * 16 + 24));
	}
}
