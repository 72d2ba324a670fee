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
		});
		Play.hold(Event.RIGHT, 1200);
		Play.waitFor("the fight", () -> Vari.boss == 1);
		assertTrue("the door shut", Map.Get(58 + (12 << 7) + 256) >= 112);

		Set<Integer> xs = new HashSet<>();
		boolean shot = false;
		long end = System.currentTimeMillis() + 120000;
		while (Vari.cast[12].hp > 0) {
			assertTrue("beaten in time " + Vari.cast[12].hp, System.currentTimeMillis() < end);
			xs.add(Vari.cast[12].x);
			for (int i = 20; i < 36; i++) shot |= Vari.cast[i].mns == 14 && Vari.cast[i].at != 0;
			if (Vari.pl_x < Vari.cast[12].x - 6) Play.hold(Event.RIGHT, 100);
			else Play.hold('x', 300);
		}
		assertTrue("it moved", xs.size() > 2);
		assertTrue("it shot", shot);
		Play.until("the stage cleared", () -> Vari.map_num == 0, () -> Play.key('z'));
		assertTrue(Vari.GetFlag(32));
		assertEquals(0, Vari.boss);
	}
}
