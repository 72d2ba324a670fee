/**
 * Middle holds setup routines (the set_ methods) and per-call behaviour routines (the monster_
 * methods) for enemy groups kept in the shared static Vari.cast array. Cast 12 acts as the group
 * leader: its buf1, buf2 and buf3 serve as timers and counters for the whole group, and other
 * slots copy its position or its at value. Shots are handed to Boss.set_fire, in fixed slots 32 to
 * 35 or in slot cn + 19. set_poison and set_keyb claim the first slot below 44 whose at is 0. The
 * monster_ routines read buf fields that the set_ routines and earlier calls leave behind.
 */
class Middle {

	/**
	 * Start values for buf1 and buf2, indexed by cn - 12 in set_middle1.
	 */
	public static int[] md1_buf1 = {1, 2, 0, 2};
	public static int[] md1_buf2 = {0, 0, 2, 2};

	/**
	 * Shot velocity pairs for monster_13: rows 0 and 1 feed the first volley, rows 2 and 3 the
	 * second, and each x part is multiplied by ±1 for facing.
	 */
	static final int[][] anMons13_Vec = {
		{ 5, 0 }, { 3, 3 }, { 4, 1 }, { 2, 4 }
	};

	// Circular offsets applied around cast 12, indexed by buf3
	public static int[] midl4_mov_x = { 0, 6, 11, 14, 16, 14, 11, 6, 0, -6, -11, -14, -16, -14, -11, -6 };
	/**
	 * Both offset tables have 16 entries, so buf3 must stay in 0..15; index 4, for example, passes
	 * (16, 0) to MoveQuarter.
	 */
	public static int[] midl4_mov_y = { -8, -7, -5, -3, 0, 3, 5, 7, 8, 7, 5, 3, 0, -3, -5, -7 };

	/**
	 * Start values for buf1 and buf2, indexed by cn - 12 in set_middle5.
	 */
	static private int[] md5_buf1 = {0, 2, 0, 2};
	static private int[] md5_buf2 = {0, 0, 2, 2};

	/**
	 * Start values for buf1 and buf2, indexed by cn - 12 in set_middle6.
	 */
	public static int[] md6_buf1 = {0, 2, 0, 2};
	public static int[] md6_buf2 = {0, 0, 2, 2};

	/**
	 * Places slots 16 to 19 in two columns and activates them with at 13. flag1 0 puts them at x
	 * 66 and 68, and any other value at x 86 and 88. monster_28 passes 1 when pl_x < 77 and 0 when
	 * pl_x > 78.
	 */
	public static void set_midl3_lb(int flag1) {
		Vari.cast[16].buf1 = flag1;
		Vari.cast[16].buf3 = 0;
		Vari.PlaySeG(6, 2);
		if (flag1 == 0) {
			Vari.cast[16].x = 96 - 30;
			Vari.cast[17].x = 96 - 28;
			Vari.cast[18].x = 96 - 30;
			Vari.cast[19].x = 96 - 28;
		} else {
			Vari.cast[16].x = 96 - 10;
			Vari.cast[17].x = 96 - 8;
			Vari.cast[18].x = 96 - 10;
			Vari.cast[19].x = 96 - 8;
		}
		Vari.cast[16].y = 4 + 7;
		Vari.cast[17].y = 4 + 9;
		Vari.cast[18].y = 4 + 7;
		Vari.cast[19].y = 4 + 9;
		for (int i = 16; i < 20; i++) {
			CAST cast = Vari.cast[i];
			cast.m_nQMovX = 0;
			cast.m_nQMovY = 0;
			cast.mns = 10;
			// Each placed slot takes cast 12's current str.
			cast.str = Vari.cast[12].str;
			cast.at = 13;
		}
	}

	/**
	 * Cast 12 bounces horizontally. Every other cast recomputes its position from cast 12 on each
	 * call and adds one step of the 16-point circle. It fires into slot cn + 19 only while that
	 * slot's at is 0.
	 */
	public static void monster_31(int cn) {
		CAST cst = Vari.cast[cn];
		if (cn == 12) {
			if (cst.buf1 == 0) {
				// The probe looks 14 ahead while the step is only 2, so the turn comes well before
				// the leader reaches the blocked cell. The left probe uses -14 the same way.
				if (cst.CheckRightMapFly(14, true))
					cst.buf1 = 1;
				else
					cst.MoveQuarter(2, 0);
			} else if (cst.CheckLeftMapFly(-14, true))
				cst.buf1 = 0;
			else
				cst.MoveQuarter(-2, 0);
			Vari.cast[12].pl = Vari.page;
		} else {
			// Satellites share the leader's at value, so they go inactive whenever the leader's at
			// becomes 0.
			cst.at = Vari.cast[12].at;
			cst.x = Vari.cast[12].x;
			cst.y = Vari.cast[12].y;
			cst.m_nQMovX = Vari.cast[12].m_nQMovX;
			cst.m_nQMovY = Vari.cast[12].m_nQMovY;
			// Position is rebuilt from cast 12 on every call before the offset is added, so
			// offsets never pile up from one call to the next.
			cst.MoveQuarter(midl4_mov_x[cst.buf3], midl4_mov_y[cst.buf3]);
			cst.buf3++;
			// Wrapping after 15 keeps buf3 inside the 16-entry tables.
			if (cst.buf3 > 15)
				cst.buf3 = 0;
			// For cn 13 to 15 this is slot 32 to 34. Waiting for at == 0 keeps at most one live
			// shot per satellite.
			if (Vari.cast[cn + 19].at == 0) {
				Vari.PlaySeG(14, 3);
				Boss.set_fire(cn + 19, 5 * 11, 3, cst.x, cst.y + 1, cst.m_nQMovX, cst.m_nQMovY, 0, 4);
			}
		}
	}

	/**
	 * Slot 12 becomes the leader with at 645. Slots 13 to 15 are active with pl 1 to 3. Slots 16
	 * to 19 stay inactive with at 0 until set_midl3_lb places them.
	 */
	public static void set_middle3(int cn) {
		CAST cst = Vari.cast[cn];
		switch (cn) {
		case 12:
			Monster.set_enemy_para(12, 4 * 9 + 3, 0, 7 * 9, 1, 28, 400, 4 * 13, 200, 500);
			Vari.cast[12].at = 517 + 128;
			// monster_28 uses cast 12's buf3 as an hp mark, so 400 is the first mark that hp must
			// drop below.
			Vari.cast[12].buf3 = 400;
			break;
		case 13:
		case 14:
		case 15:
			cst.ph = 31;
			cst.pl = cn - 12;
			cst.mns = 28;
			cst.at = 165;
			cst.str = 2 * 30;
			cst.exp = 10 * 22;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
			cst.ph = 48;
			cst.pl = cn - 16;
			cst.at = 0;
			cst.mns = 0;
			cst.exp = 0;
			break;
		}
	}

	/**
	 * Gives the 8-way sector of (x, y) as seen from the player, or 0 when both points are the
	 * same. It compares one axis against twice the other instead of using angles. For example: dx
	 * 0, dy -5 gives 5; dx 5, dy 0 gives 7; dx -5, dy 0 gives 3; dx 0, dy 5 gives 1; dx 3, dy -3
	 * gives the diagonal 6.
	 */
	public static int get_dir(int x, int y) {
		int dx = x - Vari.pl_x;
		int dy = y - Vari.pl_y;
		int chr = 0;
		if (dx == 0 && dy == 0) return 0;
		if (dx >= 0 && dy <= 0) {
			if (-dy >= dx << 1) chr = 5;
			else {
				if (dx < -dy << 1) chr = 6;
				else chr = 7;
			}
		} else if (dx >= 0 && dy > 0) {
			if (dy >= dx << 1) chr = 1;
			else {
				if (dx < dy << 1) chr = 8;
				else chr = 7;
			}
		} else if (dx < 0 && dy > 0) {
			if (dy >= -dx << 1) chr = 1;
			else {
				if (-dx < dy << 1) chr = 2;
				else chr = 3;
			}
		} else if (-dy >= -dx << 1) chr = 5;
		else {
			if (-dx < -dy << 1) chr = 4;
			else chr = 3;
		}
		return chr;
	}

	public static void monster_14(int cn) {
		CAST cst = Vari.cast[cn];
		// A nonzero buf3 holds the shot still for exactly one call, and clears itself so the shot
		// moves on later calls.
		if (cst.buf3 != 0) {
			cst.buf3 = 0;
			return;
		}
		// buf1 and buf2 act as the per-call velocity.
		cst.MoveQuarter(cst.buf1, cst.buf2);
		if (cst.IsHitMap())
			cst.at = 0;
	}

	/**
	 * Claims the first slot from 12 to 43 whose at is 0. If every slot is busy, nothing is
	 * spawned. The at value 5 is the one monster_37 checks for.
	 */
	public static void set_keyb(int x, int y) {
		int i = 12;
		do {
			CAST cst = Vari.cast[i];
			if (cst.at == 0) {
				Monster.set_enemy_para(i, 48, 3, 48, 3, 37, 4, 76, 5 * 16, 0);
				cst.max_hp = 4;
				cst.at = 5;
				cst.x = x;
				cst.y = y;
				return;
			}
		} while (++i < 32 + 12);
	}

	public static void set_middle4(int cn) {
		switch (cn) {
		case 12:
			Monster.set_enemy_para(12, 4 * 10 + 3, 0, 4 * 10 + 3, 0, 31, 400, 4 * 16, 90, 250);
			Vari.cast[12].at = 517;
			break;
		default:
			Monster.set_enemy_para(cn, 55, 2, 55, 2, 31, 400, 4 * 16, 50, 4 * 30);
			Vari.cast[cn].at = 517;
			// The subtraction binds before the shift, so cn 13, 14 and 15 start buf3 at 0, 4
			// and 8, a quarter of the orbit apart.
			Vari.cast[cn].buf3 = cn - 12 - 1 << 2;
			break;
		}
	}

	/**
	 * Steps 2 toward the player on each axis independently. An axis with an equal coordinate, or
	 * one whose probe is blocked, does not move.
	 */
	public static void monster_37(int cn) {
		CAST cst = Vari.cast[cn];
		if (Vari.pl_x > cst.x) {
			if (!cst.CheckRightMapFly(2, true)) {
				cst.MoveQuarter(2, 0);
			}
		} else if (Vari.pl_x < cst.x) {
			if (!cst.CheckLeftMapFly(-2, true)) {
				cst.MoveQuarter(-2, 0);
			}
		}
		if (Vari.pl_y > cst.y) {
			if (!cst.CheckDownMapFly(2, true)) {
				cst.MoveQuarter(0, 2);
			}
		} else if (Vari.pl_y < cst.y) {
			if (!cst.CheckUpMapFly(-2, true)) {
				cst.MoveQuarter(0, -2);
			}
		}
		// When another active mns-37 slot sits at exactly the same position and fractional offset,
		// this slot removes itself. The other slot then no longer matches, because this slot's at
		// is now 0, so one of the pair survives.
		int i = 12;
		do {
			CAST tc = Vari.cast[i];
			if (i != cn && tc.mns == 37 && tc.at == 5) {
				if (cst.x == tc.x && cst.y == tc.y && cst.m_nQMovX == tc.m_nQMovX && cst.m_nQMovY == tc.m_nQMovY) {
					cst.at = 0;
				}
			}
		} while (++i < 32 + 12);
	}

	public static void set_middle6(int cn) {
		// cn must be 12..15, since the buf tables have four entries.
		int index = cn - 12;
		CAST cst = Vari.cast[cn];
		cst.buf1 = md6_buf1[index];
		cst.buf2 = md6_buf2[index];
		Monster.set_enemy_para(cn, 4 * 8 + 1, index, 61, 3, 8, 10 * 40, 4 * 19, 4 * 24, 400);

		// Cast 12's values are rewritten on every call, whatever cn is.
		Vari.cast[12].mns = 36;
		Vari.cast[12].exp = 100 * 17;

		// Slot 12 is marked as the leader with at 517, and the other slots get 37.
		if (cn == 12)
			cst.at = 517;
		else
			cst.at = 37;
	}

	public static void monster_28(int cn) {
		// buf2 is the cooldown that set_poison sets to 50. It counts down once per call, whichever
		// cn makes the call.
		if (Vari.cast[12].buf2 != 0) {
			Vari.cast[12].buf2--;
		}
		// Poison can only be triggered once the cooldown is 0. The mark then drops to the current
		// hp, so a further hit is needed before the next spawn.
		if (Vari.cast[12].hp < Vari.cast[12].buf3 && Vari.cast[12].buf2 == 0) {
			Vari.cast[12].buf3 = Vari.cast[12].hp;
			if (Vari.pl_x >= 64) {
				set_poison(20, Vari.pl_x, 1);
			}
		}
		// The group waits while the player is left of x 63. Resetting buf1 to 30 means cast 12
		// places the lower group after 11 calls (31 to 41) once the player crosses.
		if (Vari.pl_x < 63) {
			Vari.cast[12].buf1 = 38 - 8;
			return;
		}
		switch (cn) {
		case 12: {
			Vari.cast[12].buf1++;
			if (Vari.cast[12].buf1 > 40) {
				// At pl_x 77 or 78 neither branch runs, but the timer still restarts.
				if (Vari.pl_x < 77) {
					set_midl3_lb(1);
				} else if (Vari.pl_x > 78) {
					set_midl3_lb(0);
				}
				Vari.cast[12].buf1 = 0;
			}
			break;
		}
		default:
			// Sets bit 0x20 of the leader's at; for example, 645 (0x285) becomes 677 (0x2A5).
			Vari.cast[cn].at = Vari.cast[12].at | 0x20;
			break;
		}
	}

	public static void set_middle2(int cn) {
		Vari.cast[cn].ph = 28;
		Vari.cast[cn].bh = 28;
		Vari.cast[cn].bl = 0;
		switch (cn) {
		case 12: {
			Vari.cast[12].pl++;
			Vari.cast[12].bl++;
			Vari.cast[12].at = 512 + 5;
			Vari.cast[12].mns = 22;
			Vari.cast[12].str = 11 * 5;
			Vari.cast[12].def = 4 * 11 + 2;
			Vari.cast[12].exp = 100;
			return;
		}
		case 13: {
			Vari.cast[13].mns = 8;
			Vari.cast[13].at = 549;
			Vari.cast[13].str = 11 * 5;
			Vari.cast[13].exp = 100;
			Vari.cast[13].buf1 = -2;
			// These are relative changes: buf2 drops by one from whatever it held before.
			Vari.cast[13].buf2--;
			return;
		}
		case 14: {
			Vari.cast[14].pl = 2;

			Vari.cast[14].mns = 8;
			Vari.cast[14].at = 549;
			Vari.cast[14].str = 11 * 5;
			Vari.cast[14].exp = 100;
			Vari.cast[14].buf1 = 2;
			Vari.cast[14].buf2--;
		}
		}
	}

	/**
	 * Uses cast 12's buf3 as a 17-call cycle: stored values 0 to 16, reset to 0 on the call where
	 * it would pass 16. pl is 3 on the calls whose stored value is 12, 15 or 16, and 1 otherwise.
	 */
	public static void monster_22(int cn) {
		int count = Vari.cast[12].buf3;
		Vari.cast[12].pl = 1;
		if (count == 12 || count == 15)
			Vari.cast[12].pl = 3;
		if (++count == 13) {
			Vari.cast[12].pl = 3;
			Vari.PlaySeG(16, 2);
			Boss.set_fire(32, 9 * 7, 0 * 13, Vari.cast[12].x, Vari.cast[12].y + 1, 0, 0, +3, 6);
			// Slot 33 starts at slot 32's x and y as they stand after the call above, so swapping
			// the two calls would change where it appears.
			Boss.set_fire(33, 9 * 7, 0 * 13, Vari.cast[32].x, Vari.cast[32].y, 0, 0, -3, 6);
		} else if (count > 16) {
			Vari.cast[12].pl = 3;
			Vari.PlaySeG(16, 2);
			Boss.set_fire(34, 9 * 7, 0 * 13, Vari.cast[12].x, Vari.cast[12].y + 1, 0, 0, +6, +3);
			Boss.set_fire(35, 9 * 7, 0 * 13, Vari.cast[34].x, Vari.cast[34].y, 0, 0, -6, +3);
			count = 0;
		}
		Vari.cast[12].buf3 = count;
	}

	public static void monster_36(int cn) {
		CAST cst = Vari.cast[cn];

		// The right probe looks 4 ahead but the left probe only 2.
		if (cst.buf1 == 0) {
			if (cst.CheckRightMapFly(4, true))
				cst.buf1 = 1;
			else
				cst.MoveQuarter(2, 0);
		} else {
			if (cst.CheckLeftMapFly(-2, true))
				cst.buf1 = 0;
			else
				cst.MoveQuarter(-2, 0);
		}
		CAST cst2 = Vari.cast[12];
		// The counter advances once per call. Poison appears on the 10th and 20th calls, and a key
		// appears on the 30th, which also restarts the cycle.
		cst2.buf3 = cst2.buf3 + 1;
		if (cst2.buf3 == 10 || cst2.buf3 == 20) {
			set_poison(16, cst2.x + 1, cst2.y + 2);
		} else if (cst2.buf3 > 24 + 5) {
			set_keyb(cst2.x + 1, cst2.y + 2);
			cst2.buf3 = 0;
		}
	}

	public static void set_middle1(int cn) {
		// cn must be 12..15, since the md1 tables have four entries.
		int index = cn - 12;
		CAST cst = Vari.cast[cn];
		cst.at = 37;
		cst.buf1 = md1_buf1[index];
		cst.buf2 = md1_buf2[index];
		Monster.set_enemy_para2(cn, 8 * 4, index, 8, 4 * 9, 12 * 5);

		// These leader fields are rewritten on every call, and for cn 12 the at 517 replaces the
		// 37 set above.
		Vari.cast[12].bh = 54;
		Vari.cast[12].bl = 0;
		Vari.cast[12].def = 4 * 9;
		Vari.cast[12].at = 512 + 5;
		Vari.cast[12].mns = 8 * 1 + 5;
	}

	// Spawn a poison cloud in the first free slot from begin onward
	public static void set_poison(int begin, int x, int y) {
		int i;
		// If no slot from begin to 43 has at 0, nothing happens and the cooldown is left alone.
		for (i = begin; i < 32 + 12; i++) {
			CAST cst = Vari.cast[i];
			if (cst.at == 0) {
				cst.at = 32 * 2 + 1;
				cst.ph = 8 * 1 - 1;
				cst.pl = 4 + 1;
				cst.x = x;
				cst.y = y;
				cst.buf1 = 0;
				// Starts the cooldown that monster_28 counts down.
				Vari.cast[12].buf2 = 50;
				return;
			}
		}
	}

	public static void set_middle5(int cn) {
		// cn must be 12..15 to index the four-entry md5 tables.
		int index = cn - 12;
		CAST cst = Vari.cast[cn];
		cst.buf1 = md5_buf1[index];
		cst.buf2 = md5_buf2[index];
		// All four slots get at 677, and slot 12's value is then replaced with 517 just below.
		cst.at = 677;
		Monster.set_enemy_para(cn, 4 * 12 + 1, index, 61, 1, 8, 50 * 8, 4 * 18, 4 * 21, 200);

		Vari.cast[12].at = 517;
		Vari.cast[12].mns = 32;
		Vari.cast[12].exp = 150 * 5;
		// monster_32 increments buf3 before testing > 19, so starting at 18 makes the second call
		// the first firing call.
		Vari.cast[12].buf3 = 18;
	}

	public static void monster_32(int cn) {
		int fire_x = Vari.cast[12].x;
		int fire_y = Vari.cast[12].y;
		CAST cst = Vari.cast[12];
		// Calls with buf3 up to 19 move the leader; calls with 20 to 26 are the firing phase.
		Vari.cast[12].buf3 = Vari.cast[12].buf3 + 1;
		if (Vari.cast[12].buf3 > 19) {
			// Cast 13's buf3 counts phases 0 to 3. Phases 0 to 2 fire single shots on even counts,
			// so counts 20, 22, 24 and 26 use slots 32 to 35 (22 + count / 2). Phase 3 fires the
			// four-way spread at count 22.
			if (Vari.cast[13].buf3 < 3) {
				if ((Vari.cast[12].buf3 & 1) == 0) {
					Vari.PlaySeG(18, 3);
					Boss.set_fire(22 + (Vari.cast[12].buf3 >> 1), 61, 2, fire_x + 4, fire_y + 1, cst.m_nQMovX, cst.m_nQMovY, 4, 0);
				}
			} else if (Vari.cast[12].buf3 == 22) {
				fire_x += 4;
				fire_y += 1;
				Vari.PlaySeG(14, 3);
				Boss.set_fire(32, 61, 0, fire_x, fire_y, cst.m_nQMovX, cst.m_nQMovY, 4, 3);
				Boss.set_fire(33, 61, 0, fire_x, fire_y, cst.m_nQMovX, cst.m_nQMovY, 4, -3);
				Boss.set_fire(34, 61, 0, fire_x, fire_y, cst.m_nQMovX, cst.m_nQMovY, 3, 4);
				Boss.set_fire(35, 61, 0, fire_x, fire_y, cst.m_nQMovX, cst.m_nQMovY, 3, -4);
			}
			// After the phase, buf3 restarts at a random 0 to 5, so the next phase begins 15 to 20
			// calls later, and buf2 picks a random vertical direction.
			if (Vari.cast[12].buf3 > 26) {
				Vari.cast[12].buf2 = AnsiC.rand() % 2;
				Vari.cast[12].buf3 = AnsiC.rand() % 6;
				Vari.cast[13].buf3 = Vari.cast[13].buf3 + 1;
				if (Vari.cast[13].buf3 > 3) {
					Vari.cast[13].buf3 = 0;
				}
			}
			return;
		}
		if (Vari.cast[12].buf2 == 0) {
			// Rising stops when cast 12 or 13 is blocked above; descending stops when cast 14 or
			// 15 is blocked below.
			if (cst.CheckUpMapFly(-2, true) || Vari.cast[13].CheckUpMapFly(-2, true)) {
				Vari.cast[12].buf2 = 1;
				return;
			}
			cst.MoveQuarter(0, -2);
			return;
		}
		if (Vari.cast[14].CheckDownMapFly(2, true) || Vari.cast[15].CheckDownMapFly(2, true)) {
			Vari.cast[12].buf2 = 0;
		} else {
			cst.MoveQuarter(0, 2);
		}
	}

	public static void monster_13(int cn) {
		int fire_face = Vari.cast[12].x;
		int z_anime_num = Vari.cast[12].buf1;
		// buf1 still holds the facing from the previous call, since it is only updated at the end,
		// so ph is 23 or 24.
		Vari.cast[12].ph = 31 + z_anime_num - 8;
		int val = 1;
		// Facing becomes 1 when the player is at or left of leader x + 1, and 0 otherwise. A
		// facing of 1 flips the shots' x velocity negative.
		if (Vari.pl_x > fire_face + 1) {
			val = 0;
		}
		fire_face = val;
		val = 1;
		if (fire_face == 1)
			val = -1;
		// The cycle lasts 19 calls: the first volley fires at count 13, and the second at 19,
		// which also resets the count.
		Vari.cast[12].buf3++;
		if (Vari.cast[12].buf3 == 13) {
			Vari.PlaySeG(14, 2);
			// The first shot starts at leader x + 4 when facing 0, or x - 2 when facing 1. The
			// paired shot takes its x and pl from it.
			Boss.set_fire(32, 62, 2 + fire_face, Vari.cast[12].x - fire_face * 6 + 4, Vari.cast[12].y, 0, 0, anMons13_Vec[0][0] * val, anMons13_Vec[0][1]);
			Boss.set_fire(33, 62, Vari.cast[32].pl, Vari.cast[32].x, Vari.cast[12].y, 0, 0, anMons13_Vec[1][0] * val, anMons13_Vec[1][1]);
		} else if (Vari.cast[12].buf3 > 18) {
			Vari.PlaySeG(14, 2);
			Boss.set_fire(34, 62, 2 + fire_face, Vari.cast[12].x - fire_face * 6 + 4, Vari.cast[12].y, 0, 0, anMons13_Vec[2][0] * val, anMons13_Vec[2][1]);
			Boss.set_fire(35, 62, Vari.cast[34].pl, Vari.cast[34].x, Vari.cast[12].y, 0, 0, anMons13_Vec[3][0] * val, anMons13_Vec[3][1]);
			Vari.cast[12].buf3 = 0;
		}
		Vari.cast[12].buf1 = fire_face;
	}
}
