/*
 * Walks the player through stage 0 area 11: up the ladder, down the slope while the view scrolls,
 * a jump and a fall, up the steps to the left, and then across into area 12.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class MoveTest {
	@Test
	public void climbWalkScrollJumpFallChangeAreaAndStepUp() {
		Play.resume(0, 11, 2, 12, () -> Vari.cast[0].hp = 400);
		// Area 11 of stage 0: a ladder at columns 2..3 up the cliff of the chest ledge.
		Play.down(Event.UP);
		Play.waitFor("the top of the ladder", () -> Vari.pl_y <= 2);
		Play.up(Event.UP);
		Play.hold(Event.RIGHT, 200);
		assertTrue("on the ledge", Vari.pl_x >= 3 && Vari.pl_y == 2);

		Play.down(Event.RIGHT);
		Play.waitFor("down the slope to the floor", () -> Vari.pl_y == 12 && Vari.pl_x > 20);
		Play.waitFor("the view scrolls", () -> Vari.map_x > 10);
		Play.up(Event.RIGHT);
		Play.frames(2);
		Play.key('z');
		// The jump from row 12 must rise above row 9 before the player falls back.
		Play.waitFor("the jump", () -> Vari.pl_y < 9);
		Play.waitFor("the fall", () -> Vari.pl_y == 12);

		Play.down(Event.LEFT);
		Play.waitFor("up the one-row steps", () -> Vari.pl_y <= 8);
		Play.up(Event.LEFT);

		Play.down(Event.RIGHT);
		// Leaving the right edge enters area 12 at column 2.
		Play.waitFor("area 12", () -> Vari.map_num == 12 && Vari.pl_x == 2);
		Play.up(Event.RIGHT);
	}
}
