import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class KeyDoorTest {
	static int door() {
		return Map.Get(80 + (12 << 7) + 256);
	}

	@Test
	public void theKeyOpensTheAreasDoorAndThePlayerWalksThrough() {
		// Stage 0 area 1: the key at x 70, the locked door at columns 80..81, rows 10..13.
		Play.resume(0, 1, 62, 12, () -> Vari.cast[0].hp = 400);
		assertTrue("locked", door() > 0xbf);
		Play.down(Event.RIGHT);
		Play.waitFor("the key taken", () -> Vari.cast[13].at == 0);
		Play.waitFor("through the door", () -> Vari.pl_x > 82);
		Play.up(Event.RIGHT);
		assertEquals("open", 1, door());
	}
}
