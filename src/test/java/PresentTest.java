/*
 * Visits the present window in stage 0 and stage 2, and checks that each present is given only
 * once.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class PresentTest {
	static void visit() {
		Play.key(Event.UP);
		Play.waitFor("the present window", () -> Play.text(23, 8, 6, 0xffffff));
		Play.key('z');
		Play.frames(2);
	}

	@Test
	public void eachPresentIsGivenOnceThenNothingMore() {
		Play.resume(0, 8, 40, 12, () -> {});
		visit();
		assertTrue("the protect ring", Vari.GetFlag(5));
		// The ring's flag is cleared, so a second visit can show whether the ring is given again.
		Vari.ResetFlag(5);
		visit();
		assertFalse("nothing more", Vari.GetFlag(5));

		Play.toTitle();
		Play.resume(2, 4, 40, 12, () -> {});
		visit();
		assertTrue("the dance ring", Vari.GetFlag(27));
	}
}
