/*
 * Resumes stage 2 area 15 with a strong, well-equipped player and walks right until the boss fight
 * starts. It checks that the door tile shut, then samples the boss's position and shots for 40
 * frames. Last, it fights the boss and checks for the stage-clear flag.
 */
import java.awt.Event;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.*;

public class ThirdBossTest {
	@Test
	public void theDoorShutsTheBossMovesAndShootsAndBeatingItClearsTheStage() {
		Play.resume(2, 15, 50, 12, () -> {
			Vari.cast[0].hp = 4000;
			Vari.expt = 20000;
			Vari.equip0 = 5;
			Vari.equip1 = 7;	// the power ring: twice the damage
		});
		Play.hold(Event.RIGHT, 1200);
		Play.waitFor("the fight", () -> Vari.boss == 1);
		assertTrue("the door shut", Map.Get(58 + (12 << 7) + 256) >= 112);

		Set<Integer> xs = new HashSet<>();
		boolean shot = false;
		for (int i = 0; i < 40; i++) {
			xs.add(Vari.cast[12].x);
			// A shot counts only when some slot from 20 to 35 has mns 14 and a nonzero at.
			for (int j = 20; j < 36; j++) shot |= Vari.cast[j].mns == 14 && Vari.cast[j].at != 0;
			Play.frames(1);
		}
		Play.fight(12, 120);
		assertTrue("it moved", xs.size() > 2);
		assertTrue("it shot", shot);
		Play.until("the stage cleared", () -> Vari.map_num == 0, () -> Play.key('z'));
		assertTrue(Vari.GetFlag(32));
		assertEquals(0, Vari.boss);
	}
}
