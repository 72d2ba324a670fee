import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class BossTest {
	// Into the boss room of the stage, strong enough, past the door, the boss beaten.
	static void beat(int stage) {
		Play.resume(stage, 15, 56, 12, () -> {
			Vari.cast[0].hp = 4000;
			Vari.expt = 20000;
			Vari.equip0 = 5;
			Vari.equip1 = 7;	// the power ring: twice the damage
			for (int s = 0; s < stage; s++) Vari.SetFlag(30 + s);
		});
		Play.hold(Event.RIGHT, 600);
		Play.waitFor("the fight", () -> Vari.boss == 1);
		assertTrue("the door shut", Map.Get(58 + (12 << 7) + 256) >= 112);
		Play.fight(12, 400);
	}

	@Test
	public void eachBossFightsIsBeatenClearsItsStageAndTheLastLeadsToTheEnding() {
		for (int stage = 0; stage < 3; stage++) {
			if (stage == 2) continue;	// ThirdBossTest
			beat(stage);
			Play.until("the stage cleared", () -> Vari.map_num == 0, () -> Play.key('z'));
			assertTrue(Vari.GetFlag(30 + stage));
			Play.toTitle();
		}
		beat(3);
		Play.waitFor("the staff roll", () -> Vari.boss == 0 && Vari.map_num == 15 && Vari.m_bGotoTitle == false);
		Play.until("the title after the staff roll", () -> Play.pixel(170, 196) == Play.BLUE, () -> Play.click(300, 300), 120);
	}
}
