/*
 * Opens the stage select by holding left in area 0. It checks that x cancels and leaves the stage
 * alone, and that z picks a stage no higher than one past the last boss beaten.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class StageSelectTest {
	/**
	 * Both checks call this again, because a cancel or a pick leaves the select.
	 */
	static void select() {
		Play.hold(Event.LEFT, 400);
		Play.waitFor("the stage select", () -> Play.text(32, 16, 18, 0xffffff));
	}

	@Test
	public void leftOffAreaZeroPicksAStageUpToTheOneAfterTheLastBossBeaten() {
		// Flag 30: the first boss is beaten, so stages 0 and 1 can be picked.
		Play.resume(0, 0, 3, 12, () -> Vari.SetFlag(30));
		select();
		// Two presses up would pass stage 1, so the choice must stop at the highest stage flag 30
		// allows.
		Play.key(Event.UP);
		Play.key(Event.UP);
		Play.key('x');
		Play.frames(2);
		assertEquals("cancel keeps the stage", 0, Vari.stage);

		select();
		Play.key(Event.UP);
		Play.key(Event.UP);
		Play.key('z');
		Play.frames(2);
		assertEquals("no further than stage 1", 1, Vari.stage);
		assertEquals(0, Vari.map_num);
		assertEquals(4, Vari.pl_x);
		assertEquals(1, Vari.MP_SHOP);
	}
}
