/*
 * Fights one enemy with the sword until it dies, then checks the experience, the level up and the
 * dropped item. After that it lets a walking enemy touch the player until HP 0 ends the game, and
 * clicks back to the title.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class FightTest {
	@Test
	public void theSwordKillsTheDropIsPickedUpContactHurtsAndHpZeroEndsTheGame() {
		// Stage 0 area 6: a shooter (type 9, 28 HP, 5 exp) stands at x 30.
		Play.resume(0, 6, 27, 12, () -> {
			// 45 plus the shooter's 5 reaches 50, the threshold for level 2. HP 400 keeps the
			// player alive through the fight.
			Vari.expt = 45;
			Vari.cast[0].hp = 400;
		});
		CAST enemy = Vari.cast[12];
		Play.hold('x', 300);
		assertTrue("hurt", enemy.hp < 28 && enemy.hp > 0);
		assertEquals("the enemy bar", 0xff5555, Play.pixel(64 - 22 + 27, 345));
		Play.fight(12, 30);
		assertEquals("the experience", 50, Vari.expt);
		assertEquals("a level up", 2, Vari.lv);
		assertEquals(35, Vari.cast[0].max_hp);

		Play.waitFor("the drop", () -> enemy.at == 65);
		// The drop's kind and the player's values are read before walking into the drop, so they
		// can be compared after pickup.
		int kind = enemy.pl, gold = Vari.gold, hp = Vari.cast[0].hp, mp = Vari.cast[0].mp, bom = Vari.bom;
		Play.hold(Event.RIGHT, 300);
		Play.waitFor("picked up", () -> enemy.at == 0);
		// Each kind from 0 to 5 has its own effect, and any other value fails the test.
		switch (kind) {
			case 0: assertEquals("gold", gold + 10, Vari.gold); break;
			case 1: assertEquals("herb", Math.min(hp + 5, Vari.cast[0].max_hp), Vari.cast[0].hp); break;
			case 2: assertEquals("potion", Math.min(mp + 5, Vari.cast[0].max_mp), Vari.cast[0].mp); break;
			case 3: assertEquals("bomb", bom + 1, Vari.bom); break;
			case 4: assertTrue("time stop", Vari.time_stop > 0); break;
			case 5: assertEquals("poison", hp - 5, Vari.cast[0].hp); break;
			default: fail("drop " + kind);
		}

		// The walker of area 0 starts at x 30 going right, into the player.
		Play.toTitle();
		Play.resume(0, 0, 34, 12, () -> Vari.cast[0].hp = 3);
		Play.waitFor("contact", () -> Vari.cast[0].hp < 3);
		Play.frames(1);
		// The contact pushes the player right, away from the walker coming from the left.
		assertTrue("pushed back", Vari.pl_x > 34);
		Play.waitFor("hp 0", () -> Vari.cast[0].hp == 0);
		Play.waitFor("ゲーム　オーバー", () -> Play.text(16, 9, 16, 0xffffff));
		// The return to the title is allowed up to 30 seconds of clicks.
		Play.until("the title", () -> Play.pixel(170, 196) == Play.BLUE, () -> Play.click(300, 300), 30);
	}
}
