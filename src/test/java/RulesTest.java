/*
 * Calls the game's rule methods directly on a reset state, without playing. It covers sword and
 * shot damage, contact damage and push, level ups, homing barrier steering, a middle boss's turn
 * and the boss room check. Before each test, slot 12 is set up as an enemy with 100 HP.
 */
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class RulesTest {
	@BeforeClass
	public static void open() {
		Play.open().InitSystem();
	}

	@Before
	public void newGame() {
		I2R.vari_format();
		Shop.stage_init(true);
		Vari.cast[12].Init();
		Vari.cast[12].max_hp = Vari.cast[12].hp = 100;
	}

	@Test
	public void theSwordDoesAtLeastOneBeforeTheRingsAndTheThirdBossMultiplyIt() {
		CAST enemy = Vari.cast[12];
		enemy.def = 100;
		Player.hit_player(12, 1);
		// Def 100 outweighs the attack, so the damage is the floor of 1.
		assertEquals("floor of 1", 99, enemy.hp);
		Vari.equip1 = 7;
		Player.hit_player(12, 1);
		// The floor of 1, doubled: 99 - 2 = 97.
		assertEquals("the power ring doubles", 97, enemy.hp);
		Vari.equip1 = 9;
		Player.hit_player(12, 1);
		assertEquals("the homing ring, not on the sword", 96, enemy.hp);
		Player.hit_player(12, 8);
		assertEquals("the homing ring on a shot", 92, enemy.hp);
		Vari.equip1 = 0;
		Vari.stage = 2;
		Vari.boss = 1;
		Player.hit_player(12, 1);
		// The floor of 1, tripled: 92 - 3 = 89.
		assertEquals("thrice on the third boss", 89, enemy.hp);
		enemy.def = 10;
		Player.hit_player(12, 1);
		// (20 + 4 - 10) * 3 = 42, and 89 - 42 = 47.
		assertEquals("str 20 + short sword 4 - def 10, thrice", 47, enemy.hp);
		Vari.boss = 0;
		Vari.map_num = 15;
		Player.hit_player(12, 1);
		assertEquals("no harm in the boss room before the fight", 47, enemy.hp);
	}

	@Test
	public void contactHurtsHalfTheDifferenceAtLeastOneAndPushesAway() {
		CAST enemy = Vari.cast[12];
		enemy.str = 30;
		enemy.x = Vari.pl_x + 1;
		Player.hit_enemy(12);
		// HP starts at 20: (30 - 20) / 2 = 5 is taken, leaving 15. The enemy stands to the right,
		// so the push goes left.
		assertEquals("(30 - def 20) / 2", 15, Vari.cast[0].hp);
		assertEquals("pushed left", -1, Vari.jum_x);
		Vari.equip1 = 6;
		Player.hit_enemy(12);
		assertEquals("the protect ring halves first", 13, Vari.cast[0].hp);
		Vari.equip1 = 0;
		enemy.str = 5;
		Vari.page = 1;
		Player.hit_enemy(12);
		assertEquals("a floor of 1, halved to the page", 12, Vari.cast[0].hp);
		Vari.cast[0].hp = 0;
		Player.hit_enemy(12);
		// HP is already 0 and stays there.
		assertEquals("never below 0", 0, Vari.cast[0].hp);
	}

	@Test
	public void levelsComeAtTheThresholdsSeveralAtOnceUpToTheCap() {
		CAST enemy = Vari.cast[12];
		enemy.exp = 600;
		Player.dead_enemy(12);
		// 600 experience passes 50, 200 and 500, so three levels are gained at once, from 1 to 4.
		// Each adds 15 max HP and 2 str.
		assertEquals("50, 200 and 500 passed", 4, Vari.lv);
		assertEquals(1000, Vari.next);
		assertEquals(20 + 3 * 15, Vari.cast[0].max_hp);
		assertEquals(26, Vari.cast[0].str);
		while (Vari.lv < 26) Player.lv_up();
		// Level 26 has next at 65535 and max HP at 395. The level 27 up caps max HP at 400 and
		// sets next to 0.
		assertEquals(65535, Vari.next);
		assertEquals(395, Vari.cast[0].max_hp);
		Player.lv_up();
		assertEquals("no level after 27", 0, Vari.next);
		assertEquals("max HP capped", 400, Vari.cast[0].max_hp);
	}

	@Test
	public void aHomingBarrierTurnsTowardTheNearestEnemy() {
		CAST barrier = Vari.cast[3], enemy = Vari.cast[12];
		// Slots 13 to 31 are cleared, so slot 12 is the only enemy to steer toward.
		for (int i = 13; i < 32; i++) Vari.cast[i].at = 0;
		enemy.x = barrier.x = 40;
		enemy.y = 12;
		barrier.y = 4;
		// Heading 6 leans down and right; the enemy is straight below, so it turns to 7.
		barrier.buf1 = 6;
		Magic.homing_move(3);
		assertEquals(7, barrier.buf1);
	}

	@Test
	public void theFifthMiddleBossTurnsUpAtTheFloor() {
		for (int i = 14; i < 16; i++) {
			Vari.cast[i].Init();
			Vari.cast[i].x = 40 + (i - 14) * 2;
			Vari.cast[i].y = 12;
		}
		Vari.cast[12].buf2 = 1;
		Middle.monster_32(12);
		// buf2 goes from 1 to 0 at the floor row 12.
		assertEquals("up", 0, Vari.cast[12].buf2);
	}

	@Test
	public void aBeatenBossOfTheFirstThreeStagesIsSkipped() {
		Vari.map_num = 15;
		Vari.pl_x = 70;
		Vari.SetFlag(30);
		Monster.set_enemy(12, 12);
		Boss.boss_check();
		// Flag 30 marks stage 0 as beaten, so the boss slot is cleared and no fight starts.
		assertEquals("skipped", 0, Vari.cast[12].at);
		assertEquals(0, Vari.boss);

		Vari.stage = 3;
		Vari.SetFlag(33);
		Monster.set_enemy(12, 38);
		Boss.boss_check();
		// Stage 3 still starts the fight even with flag 33 set.
		assertEquals("the last boss always fights", 1, Vari.boss);
		assertTrue("the door shut", Map.Get(58 + (12 << 7) + 256) >= 112);
	}
}
