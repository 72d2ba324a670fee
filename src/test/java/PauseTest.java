/*
 * Escape pauses play, which shows as a frozen page counter and player position. Escape again lets
 * the player move.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class PauseTest {
	@Test
	public void escPausesAndEscAgainResumes() {
		Play.newGame();
		Play.key(Event.ESCAPE);
		Play.waitFor("PAUSE", () -> Play.text(25, 10, 12, 0xffffff));
		int page = Vari.page;
		Play.hold(Event.RIGHT, 500);
		assertEquals("no frame while paused", page, Vari.page);
		// A new game starts at column 16.
		assertEquals(16, Vari.pl_x);
		Play.key(Event.ESCAPE);
		Play.hold(Event.RIGHT, 500);
		assertTrue(Vari.pl_x > 16);
	}
}
