/**
 * Scripts the boss fights on top of the shared Vari.cast slot array. Slot 12 is the main body, 13
 * and up hold attached parts and projectiles, and buf1/buf2/buf3 carry each slot's state between
 * calls. The set_bossN routines fill the slots before a fight, and the monster_NN routines advance
 * one step per call. Parts copy slot 12's position plus their own buf1/buf2 offset. boss_check
 * starts a fight once the player passes column 59, sets Vari.boss and closes the door. boss_reset
 * counts Vari.boss up after slot 12's hp reaches zero, then either runs the ending or clears the
 * stage and sets the per-stage flag that boss_check reads.
 */
class Boss {
    /**
     * One pair of door tiles per stage, for columns 58 and 59. close_door indexes it with
     * Vari.stage, so only stages 0 to 3 have a row.
     */
    public static int[][] door_pat = { {116, 117}, {115, 115}, {135, 134}, {122, 123} }  ;
    /**
     * Per-step x moves for monster_19's first phase, indexed by its counter 0..47. The first 24
     * steps go left by 2 and the last 24 go right by 2, so the body ends where it started.
     */
    public static int[] v_boss2_mvx = {
    -2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,
    -2,-2,-2,-2,-2,-2,-2,-2,2,2,2,2,2,2,2,2,
    2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2 } ;
    /**
     * Per-step y moves that go with v_boss2_mvx. The first 24 entries sum to zero (-23 going up,
     * +23 coming down), making a hop that lands at the starting height, and the last 24 are 0.
     */
    public static int[] v_boss2_mvy = {
    -4,-4,-3,-3,-2,-2,-2,-1,-1,-1,0,0,0,0,1,1,
    1,2,2,2,3,3,4,4,0,0,0,0,0,0,0,0,0,0,0,0,
    0,0,0,0,0,0,0,0,0,0,0,0, } ;
    /**
     * Vertical steps for monster_19's second phase, used while its counter is below 24. They sum
     * to zero (-16 then +16), so the body returns to its height before the eruption shots.
     */
    public static int[] v_boss2_mvy2 = { -3,-3,-2,-2,-2,-1,-1,-1,-1,0,0,0,0,0,0,1,
                        1,1,1,2,2,2,3,3 } ;
    /**
     * Part offsets from slot 12 for set_boss1, indexed by index - 12 for slots 12 to 15, and
     * stored in buf1/buf2.
     */
    public static int[] bs1_buf1 = { 1,2,0,2 } ;
    public static int[] bs1_buf2 = { 0,0,2,2 } ;
    /**
     * Part offsets for set_boss2 and set_boss4, indexed by index - 12 for slots 12 to 15.
     */
    public static int[] bs2_buf1 = { 1, 2, 0, 2 } ;
    public static int[] bs2_buf2 = { 0, 0, 2, 2 } ;
    /**
     * Per-part ph, pl and offsets for set_boss3. Each has six entries, one for each of slots 12 to
     * 17.
     */
    public static int[] bs3_ph = { 43, 43, 37, 37, 37, 37 } ;
    public static int[] bs3_pl = { 2, 3, 0, 1, 2, 3 } ;
    public static int[] bs3_buf1 = { 1, 0, -2, 2, -2, 2 } ;
    public static int[] bs3_buf2 = { 0, 2, 0, 0, 2, 2 } ;
    /**
     * Arc steps for slot 16 in monster_10, indexed by buf3 - 1 for buf3 1 to 7. Row 0 is used when
     * buf1 is 1 and row 1 otherwise. The x rows total -6 and +6 columns, and the y rows total 0,
     * so the block rises 6 rows and lands at its starting height.
     */
    private static int[][] v_boss1_lbx = {
        {    0,-1,-1,-2,-1,-1,0 },
        {  0, 1, 1, 2, 1, 1,  0  } } ;
    private static int[][] v_boss1_lby = {
        { -3,-2,-1,0, 1,2,3 }, {-3,-2,-1,0, 1, 2, 3 } } ;
    /**
     * Shot velocities for monster_11. The row is chosen by side, and the column is buf3 - 1 for
     * buf3 1 to 6.
     */
    private static int[][] v_boss1_bbx = {
        { 6, 4,2,0,-2,-4 }, { -6, -4, -2, 0, 2, 4 } } ;
    private static int[][] v_boss1_bby = {
        { 3,4,5,6,5,4 }, { 3, 4, 5, 6, 5, 4 } } ;
    /**
     * Warp stops that monster_09 cycles slot 12 through, with mon09_warp1 giving the facing buf1
     * at each stop. The x of stop 0 (74) is also where the shot volley runs.
     */
    private static int[] mon09_warpx = { 74, 60, 74, 88 } ;
    private static int[] mon09_warp1 = { 0,0,1,1 };
    /**
     * Offsets of slots 16 to 19 from the launch base in set_boss1_lb.
     */
    private static int[] b1lb_x = { 3, 1, 3, 1 } ;
    private static int[] b1lb_y = { 0, 2, 0, 2 } ;
    /**
     * Seven x/y velocity pairs that set_boss4_meteor picks from at random and stores in buf1/buf2.
     */
    private static final int[] m_anMons39TableX = {
        -6, -4, -2, 0, 2, 4, 6 };
    private static final int[] m_anMons39TableY = {
        5, 7, 8, 8, 8, 7, 5 };
    // Movement steps around a circle for the boss 4 explosion sparks
    private static final int[] m_anBoss4ExplTableX = {
        0, 1, 2, 3, 4, 5, 6, 7, 7, 8, 8, 8, 8, 8, 7, 7, 6, 5, 4, 3, 2, 1,
        0, -1, -2, -3, -4, -5, -6, -7, -7, -8, -8, -8, -8, -8, -7, -7, -6, -5, -4, -3, -2, -1 };
    /**
     * Paired entry by entry with the x table. Both hold 44 entries, which is why set_boss4_expl
     * reduces its index modulo 44.
     */
    private static final int[] m_anBoss4ExplTableY = {
        -8, -8, -8, -7, -7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5, 6,
        7, 7, 8, 8, 8, 8, 8, 7, 7, 6, 5, 4, 3, 2, 1, 0, -1, -2, -3, -4, -5, -6, -7, -7, -8, -8 };

    /**
     * Launches one spark into a free slot near slot 12 and returns without effect when
     * GetEnemyWork has none. Example: index 5 with a random part of 43 gives 48, and 48 % 44 = 4,
     * so buf1 = 4 and buf2 = -7.
     */
    public static void set_boss4_expl (int index)
    {
      int tableIndex ;
      int offsetX ;
      int offsetY ;
      CAST lcast = Vari.GetEnemyWork () ;
      if (lcast == null)
	return ;
      // Because 43 is one less than 44, adding 43, 44 or 45 (for a non-negative rand) shifts the
      // circle step by -1, 0 or +1 from index.
      tableIndex = index + (AnsiC.rand () % 3 + 0x2b);
      offsetX = AnsiC.rand () % 3;
      offsetY = AnsiC.rand () % 3;
      lcast.ph = 0x35;
      lcast.pl = 0;
      lcast.str = 0x4b;
      lcast.x = Vari.cast[12].x + offsetX;
      lcast.y = Vari.cast[12].y + offsetY;
      lcast.m_nQMovX = 0;
      lcast.m_nQMovY = 0;
      // buf1/buf2 hold this spark's step on the circle, so sparks started with increasing index
      // fan out around it.
      lcast.buf1 = m_anBoss4ExplTableX [tableIndex % 44];
      lcast.buf2 = m_anBoss4ExplTableY [tableIndex % 44];
      lcast.buf3 = 0;
      lcast.mns = 0x14;
      lcast.at = 0xd ;
    }

    /**
     * Runs once when slot 12's hp reaches zero. Every active slot from 12 to 43 gets at 2 and buf2
     * 0, and inactive slots are left alone.
     */
    public static void boss_fin ()
    {
      int n ;
      CAST lcast ;
      n = 12 ;
      do {
          lcast = Vari.cast[n] ;
          if (lcast.at != 0)
	      {
	          lcast.at = 0x2 ;
	          lcast.buf2 = 0 ;
	      }
      } while (++n < 44) ;
    }

    /**
     * Fills a fixed slot rather than a free one, so calling it again with the same index replaces
     * a shot that is still flying. Velocities go into buf1/buf2, and buf3 starts at 1.
     */
    public static void set_fire (int index, int ph, int pl, int x, int y, int movX, int movY, int buf1, int buf2)
    {
      CAST lcast ;
      lcast = Vari.cast[index] ;
      lcast.ph = ph - 8 ;
      lcast.pl = pl ;
      lcast.x = x ;
      lcast.y = y ;
      lcast.m_nQMovX = movX ;
      lcast.m_nQMovY = movY ;
      // The shot takes slot 12's str, so every shot of one boss shares that value.
      lcast.str = Vari.cast[12].str ;
      lcast.buf1 = buf1 ;
      lcast.buf2 = buf2 ;
      lcast.buf3 = 1 ;
      lcast.mns = 0xe ;
      lcast.at = 0x200d ;
    }

    /**
     * Clears the door tiles at columns 58 and 59, rows 10 to 13, of map 15. close_door is the
     * matching routine that writes door_pat into the current map.
     */
    public static void open_door ()
    {
      int y ;
      y = 10 ;
      do {
  	      Map.Set (15, 58, y, 0) ;
	      Map.Set (15, 59, y, 0) ;
      } while (++y < 14) ;
    }

    /**
     * Moves a slot toward the player two columns per call, then drops it until it passes row 12.
     */
    public static void monster_26 (int index)
    {

      CAST lcast ;
      lcast = Vari.cast[index] ;
      // A nonzero buf3 costs exactly one idle call, so a freshly set slot waits a frame before
      // moving.
      if (lcast.buf3 != 0)
      {
          lcast.buf3 = 0 ;
          return ;
      }

      // buf1 0 chases right while the slot is at or left of the player and x is at most 87, and
      // buf1 1 chases left with a floor of 63. Once either test fails, buf1 becomes 2, and the
      // fall below starts in the same call.
      if (lcast.buf1 == 0)
        if (lcast.x <= Vari.pl_x && lcast.x <= 87)
        {
            lcast.x += 2 ;
        }
        else lcast.buf1 = 2 ;
      else if (lcast.buf1 == 1)
        if (lcast.x >= Vari.pl_x && lcast.x >= 63)
        {
            lcast.x -= 2 ;
        }
        else lcast.buf1 = 2 ;

      // Falls 2 rows per call and is removed once y exceeds 12. Example: y 8, then 10, 12, and 14,
      // where it is removed.
      if (lcast.buf1 == 2)
      {
          lcast.y += 2 ;
          if (lcast.y > 12)
	      lcast.at = 0 ;
      }
    }

    /**
     * Drops a meteor from above the screen (y = -1) into a free slot. Its x is slot 0's x minus
     * twice its x velocity; for example, pos 0 gives velocity (-6, 5) and a start 12 columns right
     * of slot 0.
     */
    public static void set_boss4_meteor ()
    {
      int pos ;
      CAST lcast ;
      lcast = Vari.GetEnemyWork () ;
      if (lcast == null)
	return ;
      pos = AnsiC.rand () % 7 ;
      lcast.ph = 0x36 ;
      lcast.pl = 1 ;
      lcast.str = 0x46 ;
      lcast.x = Vari.cast[0].x - m_anMons39TableX[pos] * 2 ;
      lcast.y = -1 ;
      lcast.buf1 = m_anMons39TableX[pos] ;
      lcast.buf2 = m_anMons39TableY[pos] ;
      lcast.mns = 0x27 ;
      lcast.at = 0xd ;
    }

    /**
     * Keeps a part locked to slot 12 each call by copying its frame, movement values and at, with
     * bit 0x20 always set, and adding its own buf1/buf2 offset.
     */
    public static void monster_08 (int index)
    {
      CAST lcast ;
      lcast = Vari.cast[index] ;
      lcast.ph = Vari.cast[12].ph ;
      // After boss_fin gives slot 12 at 2, this test passes. The part then takes slot 12's pl, and
      // its y offset becomes slot 12's buf2, which boss_fin set to 0, so from the next call the
      // part sits at slot 12's y.
      lcast.at = Vari.cast[12].at | 0x20 ;
      lcast.x = Vari.cast[12].x + lcast.buf1 ;
      lcast.y = Vari.cast[12].y + lcast.buf2 ;
      lcast.m_nQMovX = Vari.cast[12].m_nQMovX ;
      lcast.m_nQMovY = Vari.cast[12].m_nQMovY ;
      if ((Vari.cast[12].at & 2) != 0)
      {
          lcast.pl = Vari.cast[12].pl ;
          lcast.buf2 = Vari.cast[12].buf2 ;
      }
    }

    /**
     * Always drives slot 35, whatever index is passed. Slot 35's buf3 is a step counter: 0 means
     * flying, 1 to 6 each fire one shot, and 7 removes it.
     */
    public static void monster_11 (int index)
    {
      int fireIndex ;
      int side ;
      // buf3 1 fires into slot 30, buf3 2 into slot 31, and so on. The side follows the sign of
      // buf1: positive buf1 selects table row 0.
      fireIndex = Vari.cast[35].buf3+0x1d ;
      if (Vari.cast[35].buf1 > 0)
	  side = 0 ;
      else
	  side = 1 ;

      switch (Vari.cast[35].buf3)
      {
          case 0 :
	          Vari.cast[35].MoveQuarter (Vari.cast[35].buf1, Vari.cast[35].buf2) ;
	          // The slot switches to firing only while it is rising (negative buf2) and above row
	          // 3. Falling below row 12 removes it without firing.
	          if (Vari.cast[35].buf2 < 0 && Vari.cast[35].y < 3)
	          {
	              Vari.cast[35].buf3 = 1 ;
	          }
	          if (Vari.cast[35].y > 12)
	          {
	              Vari.cast[35].at = 0 ;
	              return ;
	          }
	          break;
          case 7 :
	          Vari.cast[35].at = 0 ;
	          return ;
          // Plays a sound and fires one shot per call, using the velocity pair for this step, then
          // advances buf3. After six shots, buf3 reaches 7 and the slot is removed on the next
          // call.
          default :
	          Vari.PlaySeG (0xd, 2) ;
	          set_fire (fireIndex, 0x3b, 3, Vari.cast[35].x, Vari.cast[35].y, 0, 0, v_boss1_bbx[side][Vari.cast[35].buf3 - 1], v_boss1_bby[side][Vari.cast[35].buf3 - 1]) ;
	          Vari.cast[fireIndex].str = 0x14 ;
	          Vari.cast[35].buf3++ ;
	          break;
       }
    }

    /**
     * Drives a boss whose parts copy slot 12, while slot 12 runs an attack script selected by buf1
     * and timed by buf2. It does nothing while Vari.boss is 0.
     */
    public static void monster_38 (int index)
    {
      CAST lcast ;
      lcast = Vari.cast[index] ;

      if (Vari.boss == 0)
	return ;
      // Parts copy slot 12's frame as well as its position, so the attack frames set below show on
      // the whole body.
      if (index != 12)
      {
	      lcast.x = Vari.cast[12].x + lcast.buf1;
	      lcast.y = Vari.cast[12].y + lcast.buf2;
	      lcast.m_nQMovX = Vari.cast[12].m_nQMovX;
	      lcast.m_nQMovY = Vari.cast[12].m_nQMovY;
	      lcast.ph = Vari.cast[12].ph;
      }
      else
      {
          lcast.ph = 0x2a;
          // buf1 0 idles until buf2 passes 8, then picks attack 1, 2 or 3 (for a non-negative
          // rand). Attack 3 becomes 4 when slot 12 is more than 2 columns right of slot 0. Every
          // attack ends with monster_38_warp, which sets buf1 and buf2 back to 0.
          switch (lcast.buf1)
          {
              case 0 :
	              lcast.buf2++;
	              if (lcast.buf2 > 8)
	              {
	                  // Turning 3 into 4 when slot 12 is right of slot 0 makes case 4 step the
	                  // spark index downward instead of upward, so the spark ring turns the other
	                  // way.
	                  lcast.buf1 = AnsiC.rand () % 3 + 1;
	                  if (lcast.buf1 == 3 && lcast.x > Vari.cast[0].x + 2)
	                  {
	                      lcast.buf1 = 4 ;
	                  }
	                  lcast.buf2 = 0 ;
	                  return ;
	              }
	              break;
              case 1 :
	              lcast.ph = 0x2b ;
	              lcast.buf2++ ;
	              // Five meteors fall three calls apart, at buf2 4, 7, 10, 13 and 16. The frame
	              // reverts at 18 (0x12) and the boss warps at 25 (0x19).
	              if (lcast.buf2 == 4 || lcast.buf2 == 7 || lcast.buf2 == 10 || lcast.buf2 == 0xd || lcast.buf2 == 0x10)
	              {
	                  Vari.PlaySeG (0xe, 3);
	                  set_boss4_meteor () ;
	              }
	              if (lcast.buf2 >= 0x12)
		              lcast.ph = 0x2a ;
	              if (lcast.buf2 >= 0x19)
	              {
	                  monster_38_warp (index) ;
	                  return ;
	              }
	              break;
              case 2 :
	              lcast.ph = 0x2b ;
	              lcast.buf2++ ;
	              // Lasers with buf1 0 go out on calls 2 to 6 and lasers with buf1 1 on calls 8,
	              // 11, 14 and 17. The boss warps at 23 (0x17).
	              if ((lcast.buf2 >= 2) && (lcast.buf2 <= 6))
	                  set_boss4_laser (0) ;
	              if (lcast.buf2 == 8)
	                  Vari.PlaySeG (0xf, 3);
	              if (lcast.buf2 == 8 || lcast.buf2 == 0xb || lcast.buf2 == 0xe || lcast.buf2 == 0x11)
	                  set_boss4_laser (1) ;
	              if (lcast.buf2 >= 0x13)
	                  lcast.ph = 0x2a ;
	              if (lcast.buf2 >= 0x17)
	              {
	                  monster_38_warp (index) ;
	                  return ;
	              }
	              break ;
              case 3 :
	              lcast.ph = 0x2b ;
	              lcast.buf2++ ;
	              if (lcast.buf2 == 1)
	                  Vari.PlaySeG (1, 3);
	              // Sparks come out one per call with index buf2 + 2, stepping around the circle,
	              // until buf2 reaches 40 (0x28).
	              set_boss4_expl (lcast.buf2 + 2) ;
	              if (lcast.buf2 >= 0x28)
	              {
	                  lcast.ph = 0x2a ;
	                  monster_38_warp (index) ;
	                  return ;
	              }
	              break ;
              case 4 :
	              lcast.ph = 0x2b ;
	              lcast.buf2++ ;
	              if (lcast.buf2 == 1)
	                  Vari.PlaySeG (1, 3);
	              // 42 - buf2 walks the circle index downward, mirroring case 3.
	              set_boss4_expl (0x2a - lcast.buf2) ;
	              if (lcast.buf2 >= 0x28)
	              {
	                  lcast.ph = 0x2a ;
	                  monster_38_warp (index) ;
	                  return ;
	              }
	              break;
          }
      }
    }

    /**
     * Builds a vertical column of up to eight laser segments at y 0, 2, … 14. All segments share
     * one x offset, so they line up. If GetEnemyWork runs out of free slots, the column stops
     * partway. buf1 is stored for monster_40, which times the segment.
     */
    public static void set_boss4_laser (int buf1)
    {
      int offsetX ;
      int n ;
      CAST lcast ;

      // For a non-negative rand, the offset runs from -3 to 5 columns from slot 12.
      offsetX = AnsiC.rand () % 9 - 3 ;
      n = 0 ;
      do {
          lcast = Vari.GetEnemyWork () ;
          if (lcast == null)
	          return ;
          lcast.ph = 8 ;
          lcast.pl = 2 ;
          lcast.str = 0x69 ;
          lcast.x = Vari.cast[12].x + offsetX ;
          lcast.y = n * 2 ;
          lcast.mns = 0x28 ;
          lcast.buf1 = buf1 ;
          lcast.buf2 = 0 ;
          lcast.at = 0x9 ;
      } while (++n < 8) ;
    }

    /**
     * Moves a shot until it hits the map, then plays a short animation and removes it.
     */
    public static void monster_20 (int index)
    {
      CAST lcast ;
      lcast = Vari.cast[index] ;
      // buf3 0 moves by buf1/buf2 until IsHitMap reports a hit. Step 1 switches to the burst
      // frame. Later steps advance pl, and the slot is removed when pl passes 3, after pl has
      // shown 1, 2 and 3.
      switch (lcast.buf3)
      {
          case 0 :
	          lcast.MoveQuarter (lcast.buf1, lcast.buf2) ;
	          if (lcast.IsHitMap () != false)
	              lcast.buf3++ ;
	          break ;
          case 1 :
		      lcast.ph = 0x34 ;
		      lcast.pl = 0 ;
		      lcast.buf3++ ;
	          return ;
          // 0x63 only resets buf3 to 0, so a slot set up with buf3 0x63 sits idle for one call
          // before moving.
          case 0x63 : lcast.buf3 = 0 ; return ;
          default :
	          lcast.pl++ ;
	          if (lcast.pl > 3)
	              lcast.at = 0 ;
	          break ;
      }
    }

    /**
     * Sets up one slot of this boss. Slots 12 to 15 become the body and parts with offsets from
     * bs2_buf1/buf2. Slot 12's exp and at are rewritten on each of these calls, with the same
     * values each time.
     */
    public static void set_boss2 (int index)
    {
      int part ;
      CAST lcast ;
      part = index - 12 ;
      lcast = Vari.cast[index] ;

      if (index < 16)
      {
	      lcast.buf1 = bs2_buf1[part];
	      lcast.buf2 = bs2_buf2[part];
          lcast.at = 677 ;
	      Monster.set_enemy_para (index, 0x2c, part, 0x3b, 0, 19, 400, 50, 0xff, 200) ;
	      Vari.cast[12].exp = 800 ;
	      Vari.cast[12].at = 645 ;
      }
      else
      {
	      // Slots from 16 up start inactive, with exp 80.
	      lcast.at = 0 ;
	      lcast.exp = 80 ;
      }
    }

    public static void boss_check ()
    {
      // For stages 0 to 2, a boss already beaten (its flag set by boss_reset) is skipped by
      // switching off slots 12 to 17 and returning. Stage 3 never takes this path.
      if (Vari.stage < 3)
	      if (Vari.GetFlag (Vari.FLAG_BOSS_START + Vari.stage))
	      {
	          Vari.cast[12].at = 0 ;
              Vari.cast[13].at = 0 ;
              Vari.cast[14].at = 0 ;
              Vari.cast[15].at = 0 ;
              Vari.cast[16].at = 0 ;
              Vari.cast[17].at = 0 ;
	          return ;
	      }
      if (Vari.pl_x > 59 && Vari.cast[12].hp > 0)
      {
	      Vari.time_stop = 0 ;
	      Vari.boss = 1 ;

            // boss_buf1 starts at full hp in stages 0 and 3, where it serves as the baseline for
            // hp comparisons (monster_09 starts its warp when hp falls below it). In other stages
            // it starts at 0.
            if (Vari.stage == 0 ) {
                Vari.boss_buf1=Vari.cast[12].max_hp;
            } else if (Vari.stage == 3 ) {
                Vari.boss_buf1=Vari.cast[12].max_hp;
            } else {
                Vari.boss_buf1=0 ;
            }

	      Proc.enemy_hp_put (12) ;
          // The door row is picked by stage, so Vari.stage must be 0 to 3 here.
          close_door( Vari.stage ) ;

	  }
    }

    /**
     * Plays the door sound and writes one row pair at a time into the current map. The screen is
     * redrawn after each row, so the door closes visibly from row 10 down to row 13.
     */
    public static void close_door (int index) {
      int y ;
        Vari.PlaySeG(0x11) ;
	      y = 10 ;
	      do {
	          Map.Set (Vari.map_num, 58, y, door_pat[ index ][0] ) ;
	          Map.Set (Vari.map_num, 59, y, door_pat[ index ][1] ) ;
	          Proc.game_put () ;
	        } while (++y < 14) ;

    }

    /**
     * Drives a boss that patrols slot 12 between x 71 and 79 in steps of 2. buf2 picks an attack,
     * and buf3 counts calls within it. Each attack ends by picking a new buf2 from 0 to 2 and
     * zeroing buf3. Other slots just follow slot 12 at their buf1/buf2 offset.
     */
    public static void monster_25 (int index)
    {
      CAST lcast ;
      int x ;
      int y ;
      int movX ;
      int movY ;

      lcast = Vari.cast[index] ;
      x = Vari.cast[12].x ;
      y = Vari.cast[12].y ;
      movX = Vari.cast[12].m_nQMovX ;
      movY = Vari.cast[12].m_nQMovY ;

      if (Vari.boss == 0)
	      return ;
      switch (index)
       {
        case 12 :
        {
            // buf1 0 moves right until x reaches 79, then turns. buf1 1 moves left until x falls
            // to 71.
            if (Vari.cast[12].buf1 == 0)
            {
                if (x >= 79)
                Vari.cast[12].buf1 = 1 ;
                else
                lcast.MoveQuarter (2, 0) ;
            }
            else
            {
                if (x <= 71)
                    Vari.cast[12].buf1 = 0 ;
                else
                    lcast.MoveQuarter (-2, 0) ;
            }

            // Attack 0 fires three shots into slots 20 to 22 on call 3 and four shots into slots
            // 23 to 26 on call 7. It ends when buf3 passes 15. The early returns skip the end test
            // only on those two calls.
            if (Vari.cast[12].buf2 == 0)
            {
                Vari.cast[12].buf3++ ;
                if (Vari.cast[12].buf3 == 3)
                {
                    Vari.PlaySeG (0xe, 3);
                    set_fire (20, 0x39, 1, x, y, movX, movY, -3, 3) ;
                    set_fire (21, 0x39, 1, x, y, movX, movY, 0, 4) ;
                    set_fire (22, 0x39, 1, x, y, movX, movY, 3, 3) ;
                    return ;
                }
                if (Vari.cast[12].buf3 == 7)
                {
                    Vari.PlaySeG (0xe, 3);
                    set_fire (23, 0x39, 1, x, y, movX, movY, -2, 4) ;
                    set_fire (24, 0x39, 1, x, y, movX, movY, -4, 2) ;
                    set_fire (25, 0x39, 1, x, y, movX, movY, 4, 2) ;
                    set_fire (26, 0x39, 1, x, y, movX, movY, 2, 4) ;
                    return ;
                }
                // The reroll can pick the same attack again, since buf2 is simply rand() % 3.
                if (Vari.cast[12].buf3 > 15)
                {
                    Vari.cast[12].buf2 = AnsiC.rand () % 3 ;
                    Vari.cast[12].buf3 = 0 ;
                    return ;
                }
            }
            else if (Vari.cast[12].buf2 == 1)
            {
                // The counter rises by Vari.page each call, so a page of 0 freezes it and no ice
                // is thrown.
                Vari.cast[12].buf3 += Vari.page ;
                // Ice fires only while buf3 is 4 to 19 and page is nonzero. The empty statement
                // stands for every other case. Example: page 2 gives buf3 2, 4, … 18, putting ice
                // into slots 20, 22, … 34.
                if(Vari.cast[12].buf3<=3 ||
                   Vari.cast[12].buf3>=20 ||Vari.page==0 );
                else
                {
                    // Direction of the ice shot relative to the player
                    int dir ;
                    // Direction is 2 when slot 12 is within 2 columns of the player, 1 when it is
                    // right of the player and 0 when it is left.
                    if (x > Vari.pl_x - 3 && x < Vari.pl_x + 3)
                        dir = 2 ;
                    else if (x > Vari.pl_x)
                        dir = 1 ;
                        else
                            dir = 0 ;
                    Vari.PlaySeG (0xd, 3);
                    set_ice (0x10 + Vari.cast[12].buf3, dir) ;
                }

                if (Vari.cast[12].buf3 > 25)
                {
                    Vari.cast[12].buf2 = AnsiC.rand () % 3 ;
                    Vari.cast[12].buf3 = 0 ;
                    return ;
                }
            }
          else if (Vari.cast[12].buf2 == 2)
         {
             // Attack 2 sets up slots 20 and 28 on call 3 with buf1 0 and 1 (opposite directions)
             // and buf3 1, then ends after call 30.
             if (++Vari.cast[12].buf3 == 3)
             {
	                Vari.PlaySeG (6, 3);
                Monster.set_enemy_sub (0x14, 0x3a, 1, 0x1b, 13, x, Vari.cast[12].y) ;
                Vari.cast[20].buf1 = 0 ;
                Vari.cast[20].buf2 = 0 ;
                Vari.cast[20].buf3 = 1 ;
                Vari.cast[20].str = Vari.cast[12].str ;
	                Monster.set_enemy_sub (0x1c, 0x3a, 1, 0x1b, 13, x, Vari.cast[12].y) ;
                Vari.cast[28].buf1 = 1 ;
                Vari.cast[28].buf2 = 0 ;
                Vari.cast[28].buf3 = 1 ;
                Vari.cast[28].str = Vari.cast[12].str ;
	                return ;
                }
            if (Vari.cast[12].buf3 > 30)
            {
                Vari.cast[12].buf2 = AnsiC.rand () % 3 ;
                Vari.cast[12].buf3 = 0 ;
                return ;
            }
         }
         break ;
     }
          // Part slots take slot 12's x, which is read before slot 12 moves in its own call.
          default :
            {

                lcast.x = x + lcast.buf1;
                lcast.y = Vari.cast[12].y + lcast.buf2;
                lcast.m_nQMovX = Vari.cast[12].m_nQMovX;
                lcast.m_nQMovY = Vari.cast[12].m_nQMovY;
            }
        }
       }

    /**
     * Flies at its buf1/buf2 velocity and is removed once y reaches 17.
     */
    public static void monster_39 (int index)
    {
      CAST lcast ;
      lcast = Vari.cast[index] ;
      lcast.MoveQuarter (lcast.buf1, lcast.buf2) ;

      // Row 17 or below counts as off the bottom for these shots.
      if (lcast.y >= 17)
      {
	      lcast.at = 0 ;
	      return ;
      }
    }

    /**
     * Drives a warping boss. Slot 12's buf2 is the index of the next warp stop and buf3 is a call
     * counter. Both are copied to locals and written back before every exit, and nothing runs
     * while Vari.boss is 0.
     */
    public static void monster_09 (int index)
    {
      int warpIndex ;
      int counter ;
      CAST lcast ;

      // Both values are read before the boss check, so they go back unchanged on the early
      // returns.
      warpIndex = Vari.cast[12].buf2 ;
      counter = Vari.cast[12].buf3 ;

      if (Vari.boss == 0)
	  return ;
      // Any hp loss below the baseline resets the baseline to current hp and starts the warp state
      // (at 0x91) with the counter at 0.
      if (Vari.cast[12].hp < Vari.boss_buf1)
      {
	      Vari.boss_buf1 = Vari.cast[12].hp ;
	      Vari.cast[12].at = 0x91 ;
	      Vari.cast[12].buf2 = warpIndex ;
	      Vari.cast[12].buf3 = 0 ;
	      return ;
      }
      lcast = Vari.cast[12] ;
       // In the warp state the counter runs to 6. The boss then reappears at the next stop with
       // that stop's facing, and the index wraps from 3 back to 0.
       if (lcast.at == 0x91)
       {
           counter++ ;
            if (counter > 5)
             {
                 counter = 0 ;
                 lcast.at = 0x85 ;
                 lcast.x = mon09_warpx[warpIndex] ;
		lcast.buf1 = mon09_warp1[warpIndex] ;
		lcast.ph = 0x34 + lcast.buf1 - 8 ;
		if (++warpIndex > 3)
                     warpIndex = 0 ;
             }
           Vari.cast[12].buf2 = warpIndex ;
           Vari.cast[12].buf3 = counter ;
           return ;
      }
      else if (lcast.x == mon09_warpx[0])
      {
           // At stop 0 (x 74), each call after the sixth drops one block into slot 2 * counter + 6
           // (slot 20 at counter 7, then 22, …). The x steps 2 columns per call: facing 0 gives x
           // + 4, x + 6, …, and facing 1 gives x - 2, x - 4, ….
           counter++ ;
           if (counter > 6)
           {
               Vari.PlaySeG (0xe, 1);
	             lcast = Vari.cast[(counter << 1) + 6] ;
		           lcast.ph = 0x38 ;
    		      lcast.pl = 2 ;
	             if (Vari.cast[12].buf1 == 0)
	             {
	                lcast.x = Vari.cast[12].x + (counter << 1) - 10 ;
	             }
	             else
                 lcast.x = Vari.cast[12].x - (counter << 1) + 12 ;
	             lcast.y = Vari.cast[12].y + 2 ;
	             lcast.at = 0xd ;
    		         lcast.mns = 0xc ;
	             lcast.str = Vari.cast[12].str ;
	             lcast.m_nQMovX = 0 ;
	             lcast.m_nQMovY = 0 ;
     		   // Raising the baseline each call after 11 lifts it above hp at some point, and then
     		   // the hp test at the top fires and warps the boss away.
     		   if (counter > 11)
     		       Vari.boss_buf1++ ;
	      }
           Vari.cast[12].buf2 = warpIndex ;
           Vari.cast[12].buf3 = counter ;
           return ;
      }
      else if (counter == 5)
      {
          // At other stops, counter 5 launches the slot 16 to 19 block and counter 26 launches
          // slot 35. The counter wraps to 0 after 50.
          Vari.PlaySeG (6, 2);
          set_boss1_lb () ;
      }
      else if (counter == 0x1a)
      {
          Vari.PlaySeG (0xd, 2);
        // Facing 0 starts slot 35 three columns right of the boss with buf1 4, and facing 1 starts
        // it one column left with buf1 -4. monster_11 reads the sign of buf1 for its side.
        Monster.set_enemy_sub (35, 0x3b, 3, 0xb, 0xd, Vari.cast[12].x - (Vari.cast[12].buf1 << 2) + 3, Vari.cast[12].y) ;
          Vari.cast[35].str = 0x15 ;
          Vari.cast[35].buf1 = 4 - (Vari.cast[12].buf1 << 3) ;
          Vari.cast[35].buf2 = -4 ;
          Vari.cast[35].buf3 = 0 ;
      }

       if (++counter > 50)
        {
               counter = 0 ;
        }

        Vari.cast[12].buf2 = warpIndex ;
        Vari.cast[12].buf3 = counter ;
    }

    /**
     * Spawns ice at slot 12's position into the given slot, with the direction from monster_25 in
     * buf1 and buf3 set to 1.
     */
    public static void set_ice (int index, int buf1)
    {
      CAST lcast ;
      lcast = Vari.cast[index] ;

      Monster.set_enemy_sub (index, 0x39, 0, 0x1a, 0xd, Vari.cast[12].x, Vari.cast[12].y) ;
      lcast.str = Vari.cast[12].str ;
      lcast.buf1 = buf1 ;
      lcast.buf3 = 1 ;
    }


    /**
     * Dives a slot diagonally to the floor, then lays a trail of shots into slots behind it.
     */
    public static void monster_27 (int index)
    {


      CAST lcast ;
      CAST lcast1 ;
      int x ;
      int buf2 ;
      int child_idx ;

      lcast = Vari.cast[index] ;
      x = lcast.x ;
      buf2 = lcast.buf2 ;
      // child_idx drops by 2 for each step of buf2. Example: index 20 writes slot 26 at buf2 1,
      // slot 24 at buf2 2, and so on.
      child_idx = index - (buf2 << 1) + 8 ;

      // While buf2 is 0, buf1 0 dives right and anything else dives left, 4 per step each way. x
      // is clamped to 90 or 60 and its movement value zeroed, until y passes 12.
      if (buf2 == 0)
       {
           if (lcast.buf1 == 0)
            {
               if (lcast.y > 12) buf2 = 1 ;
               else { lcast.MoveQuarter (4, 4) ;
                   if (lcast.x > 90)
                   {
                       lcast.x = 90 ;
                       lcast.m_nQMovX = 0 ;
                   }
               }
       }
       else
           if (lcast.y > 12) buf2 = 1 ;
           else
           {
               lcast.MoveQuarter (-4, 4) ;
               if (lcast.x < 60)
               {
                   lcast.x = 60 ;
	           lcast.m_nQMovX = 0 ;
               }
           }
      }
      else
       {
           // Only the first trail step plays the sound.
           if (buf2 == 1)
           {
               Vari.PlaySeG (0xf, 3);
           }

                lcast1 = Vari.cast[child_idx] ;
	        		lcast1.ph = 0x31 ;
                lcast1.pl = 2 ;
                lcast1.at = 0x0d ;
                // Trail x starts at the slot and moves 2 columns per step away from its dive side:
                // left for buf1 0 and right otherwise. Each child starts with buf2 -4.
                if (lcast.buf1 == 0)
                    lcast1.x = x - (buf2 << 1) + 2 ;
                else
                    lcast1.x = x + (buf2 << 1) - 2 ;
                lcast1.mns = 0x0c ;
                lcast1.y = lcast.y ;
                lcast1.m_nQMovX = 0 ;
                lcast1.m_nQMovY = 0 ;
                lcast1.str = lcast.str ;
                lcast1.buf1 = 0 ;
                lcast1.buf2 = -4 ;
                buf2++ ;
       }
        lcast.buf2 = buf2 ;

    }

    /**
     * Called each frame, and returns true only when the final stage's ending has run.
     */
    public static boolean boss_reset ()
    {
      // The hp test needs Vari.boss to be exactly 1, so boss_fin runs once per kill.
      if (Vari.cast[12].hp == 0 && Vari.boss == 1)
      {
            Vari.boss++ ;
      	    boss_fin () ;
          }
      // The counter runs from 3 up to 65, which is 63 calls including the kill call, before the
      // stage wrap-up runs.
      if (Vari.boss > 1)
       {
            Vari.boss++ ;
            // Vari.boss is set back to 0 before anything else, so this block runs once.
            if (Vari.boss > 64)
            {
                Graph.ClearScreenLine () ;
                Vari.boss = 0 ;
            // In stage 3 the ending replaces the stage-clear reset, and no flag is set.
            if (Vari.stage == 3)
            {
               Name.ending();
               return true;
            }
            Graph.StageClear () ;

            Vari.map_num = 0 ;
            Vari.map_x = 2 ;
            Vari.bmap_num = MPat.map_atdata[Vari.stage][ 0][0] ;
            // map_num was just set to 0, so this reads the same row as the lines around it.
            Vari.bmap_x = MPat.map_atdata[Vari.stage][Vari.map_num][1] ;
            Vari.scroll_mode = MPat.map_atdata[Vari.stage][ 0][2] ;
            Vari.pl_x = 4 ;
            Vari.pl_y = 12 ;
            // boss_check reads this flag to skip a beaten boss in stages 0..2.
            Vari.SetFlag (Vari.FLAG_BOSS_START + Vari.stage) ;
            }
        }
        return false;
    }

    /**
     * Slots 12 to 17 get ph, pl and offsets from the bs3 tables. Slot 12's fight values are
     * rewritten on each of these calls.
     */
    public static void set_boss3 (int index)
    {
      int bsn ;
      CAST lcast ;
      lcast = Vari.cast[index] ;
      bsn = index - 12 ;

      if (index < 18)
	  {
          Monster.set_enemy_para2 (index, bs3_ph[bsn], bs3_pl[bsn], 0x19, 0x48, 400) ;

	      lcast.at = 165 ;
	      lcast.buf1 = bs3_buf1[bsn] ;
	      lcast.buf2 = bs3_buf2[bsn] ;

	      Vari.cast[12].bh = 50 ;
	      Vari.cast[12].bl = 0 ;
	      Vari.cast[12].at = 516 ;
	      Vari.cast[12].def = 255 ;
	      Vari.cast[12].exp = 3000 ;
      }
      else
	  {
	      // Slots from 18 up start inactive, with exp 120.
	      lcast.at = 0 ;
	      lcast.exp = 120 ;
      }
    }

    /**
     * Places slots 16 to 19 as one block next to slot 12 and activates them. monster_10 then keeps
     * 17 to 19 in a 2-by-2 square around slot 16.
     */
    public static void set_boss1_lb ()
    {
      int baseX ;
      int castIndex ;
      int n ;
      CAST lcast ;
      // Facing 0 bases the block at slot 12's x, and facing 1 bases it 5 columns left.
      baseX = Vari.cast[12].x - Vari.cast[12].buf1 * 5 ;
      Vari.cast[16].buf1 = Vari.cast[12].buf1 ;
      Vari.cast[16].buf3 = 0 ;
      n = 0 ;
      do
       {
          // The listed offsets only set the first frame. After that, monster_10 puts 17 at (+2,0),
          // 18 at (0,+2) and 19 at (+2,+2) from slot 16.
          castIndex = n + 16 ;
          lcast = Vari.cast[castIndex] ;
          lcast.x = baseX + b1lb_x[n] ;
          lcast.y = Vari.cast[12].y + b1lb_y[n] ;
          lcast.m_nQMovX = 0 ;
          lcast.m_nQMovY = 0 ;
          lcast.mns = 0xa ;
          lcast.str = Vari.cast[12].str ;
          lcast.at = 0xd ;
      } while (++n < 4) ;
    }

    /**
     * Scans slots 16 to 43 for free ones (at 0) and fills at most two of them with shots from slot
     * 12.
     */
    public static void set_boss2_rb ()
    {
      int lastBuf2 ;
      CAST lcast ;
      int count ;
      int n ;

      lastBuf2 = 99 ;
      count = 0 ;
      Vari.cast[12].ph = 0x25 ;

      // The count test runs after each slot, so the scan stops once two shots are placed. With
      // fewer free slots, fewer shots go out.
      n = 16 ;
         do
          {
              lcast = Vari.cast[n] ;
              if (lcast.at == 0)
	      {
		        lcast.ph = 0x35 ;
		        lcast.pl = 0 ;
 	  	    lcast.str = 0x2d ;
		        lcast.x = Vari.cast[12].x - 2 ;
		        lcast.y = Vari.cast[12].y ;
	            	lcast.buf1 = -8 ;
		        // For a non-negative rand, buf2 is -4 to 11. The loop redraws until it differs
		        // from the previous shot's value, so the two shots of one call never share it.
		        do {
 		      lcast.buf2 = AnsiC.rand () % 16 - 4 ;
	             	}  while (lastBuf2 == lcast.buf2) ;

                        lastBuf2 = lcast.buf2 ;
                        lcast.buf3 = 99 ;
                        lcast.mns = 0x14 ;
                        lcast.at = 0xd ;
                        count++ ;
                }
            if (count > 1)
                return ;
         } while (++n < 44) ;

    }

    /**
     * Raises a slot one row per call and keeps spawning its companion in slot index + 1, two rows
     * below it.
     */
    public static void monster_12 (int index)
    {
        int i;

        Vari.cast[index].y--;

        i = Vari.cast[index].x ;
        int j = Vari.cast[index].y ;
          // The companion appears only above row 12, and its frame differs in stage 2.
          if (j < 12)
          {
            int ph = 0x40 ;
            if (Vari.stage == 2)
            {
                ph = 0x39 ;
            }

                Monster.set_enemy_sub ( index+1, ph, 3, 0, 13, i, j+2) ;
	        	    Vari.cast[index+1].str = Vari.cast[index].str ;
	              Vari.cast[index+1].at |= 0x2008 ;
          }

          // Map cells are addressed as x + y * 128. The offset 0x100 reads the two cells at x and
          // x + 1 two rows below the slot, and tiles at or above 0x70 end both slots.
          if (Map.Get (i + (j << 7) + 0x100) >= 0x70
	            || Map.Get (i + (j << 7) + 0x101) >= 0x70)
          {
              Vari.cast[index+1].at = 0 ;
              Vari.cast[index].at = 0 ;
          }
    }


    /**
     * Moves the four-slot block of slots 16 to 19. Slot 16 is the leader, whose x and buf3 are
     * copied to locals and written back at the end.
     */
    public static void monster_10 (int index)
    {

      int x ;
      int buf3 ;
      x = Vari.cast[16].x ;
      buf3 = Vari.cast[16].buf3 ;

        // In stage 2 on map 11, once slot 12 is dead, each block slot removes itself on its own
        // call.
        if (Vari.stage == 2 && Vari.map_num == 11 && Vari.cast[12].hp == 0)
        {
            Vari.cast[index].at = 0 ;
            return ;
        }

      switch (index)
        {
                case 0x10 :
                // buf3 0 drifts one column per call, buf3 1 to 7 follow the arc tables and
                // advance, and buf3 8 moves 2 columns per call. buf1 1 moves left and anything
                // else moves right.
                if (Vari.cast[16].buf1 == 1)
                {
                    switch (buf3)
                        {
                            case 0 :
                                x-- ;
                                break;
                            case 8 :
                                x += 2 ;
                                break;
                            default :
                                x = x + v_boss1_lbx[0][buf3 - 1] ;
                                Vari.cast[16].y = Vari.cast[16].y + v_boss1_lby[0][buf3 - 1] ;
                                buf3++ ;
                                break;
                        }
                }
                else
                {
                    switch (buf3)
                    {
                        case 0 : x++ ;
                                   break;
                        case 8 : x -= 2 ;
                            // When moving with buf1 not 1 in step 8, a wall cell (0x70 or more) at
                            // the new x on slot 16's row removes all four slots at once.
                            if (Map.Get (x + (Vari.cast[16].y << 7)) >= 0x70)
                                    {

                                    	Vari.cast[19].at = 0 ;
                                        Vari.cast[18].at = 0 ;
                                        Vari.cast[17].at = 0 ;
                                        Vari.cast[16].at = 0 ;
                                    }
                                   break;
                        default :
                            x = x + v_boss1_lbx[1][buf3 - 1] ;
                            Vari.cast[16].y = Vari.cast[16].y + v_boss1_lby[1][buf3 - 1] ;
                            buf3++ ;
                            break;
                    }
                }

                break ;
	    // Followers read x after slot 16 has updated it only if slot 16 ran first in this frame.
	    case 0x11 :
                   Vari.cast[17].x = x + 2 ;
	 	   Vari.cast[17].y = Vari.cast[16].y ;
	    break ;
            case 0x12 :
                   Vari.cast[18].x = x ;
 		   Vari.cast[18].y = Vari.cast[16].y + 2 ;
                   break ;
            case 0x13 :
                   Vari.cast[19].x = x + 2 ;
 		   Vari.cast[19].y = Vari.cast[16].y + 2 ;
            break ;
        }

        Vari.cast[16].x = x ;
        Vari.cast[16].buf3 = buf3 ;
    }

    /**
     * Slots 12 to 15 get boss 2's offset tables but this boss's parameters. exp and at are set
     * after set_enemy_para, and boss_buf1 takes slot 12's current hp as the baseline.
     */
    public static void set_boss4 (int index)
    {
      int part ;
      CAST lcast ;
      part = index - 12 ;
      lcast = Vari.cast[index] ;

      if (index < 16)
	  {
	      lcast.buf1 = bs2_buf1[part] ;
	      lcast.buf2 = bs2_buf2[part] ;
	      lcast.at = 677 ;

          Monster.set_enemy_para (index, 0x32, part, 0x40, 1, 0x26, 400, 80, 0xff, 200) ;
	      lcast.exp = 8000 ;
	      lcast.at = 645 ;
	      Vari.boss_buf1 = Vari.cast[12].hp ;

	      // Only slots 13 to 15 get the 0x20 bit. Slot 12 keeps 645.
	      if (index != 12 && index >= 13)
	          lcast.at |= 0x20 ;
       }
      else
	  {
	      lcast.at = 0 ;
	      lcast.exp = 80 ;
	  }
    }

    /**
     * Runs a three-phase loop on slot 12, using its buf2 as the phase and buf3 as the counter.
     * Parts follow slot 12 with a frame that flips each call.
     */
    public static void monster_19 (int index)
    {
      int counter ;
      CAST lcast ;
      counter = Vari.cast[12].buf3 ;
      if (Vari.boss == 0)
	  return ;

      if (index == 12)
       {
           // With a nonzero page, boss_buf1 toggles between 0 and 1, which selects which of the
           // two part frames is shown.
           if (Vari.page != 0)
               Vari.boss_buf1 = 1 - Vari.boss_buf1 ;
           if (Vari.cast[12].buf2 == 0)
            {
                // Phase 0 walks the 48-step table, then resets the counter and goes to phase 1.
                Vari.cast[12].MoveQuarter (v_boss2_mvx[counter], v_boss2_mvy[counter]) ;
                counter++ ;
               if (counter > 47)
                {
                    counter = 0 ;
                    	Vari.cast[12].buf2 = 1 ;
                }

               // While the counter is 3 to 14 after its increment, set_boss2_rb throws two shots
               // per call and sets the attack frame. Outside that range the resting frame returns.
               if (counter > 2 && counter < 15)
               {
                   set_boss2_rb () ;
               }
               else Vari.cast[12].ph = 0x24 ;

               if (counter == 3)
                        Vari.PlaySeG (1) ;
            }
            else if (Vari.cast[12].buf2 == 1)
             {
                 // Phase 1 moves vertically for counter 0 to 23. From 24 to 39, the row of
                 // eruption slots advances one frame every five calls: (counter - 24) / 5 is 0 at
                 // 24 to 28, 1 at 29 to 33, 2 at 34 to 38, and 3 at 39.
                 if (counter < 24)
                     Vari.cast[12].MoveQuarter (0, v_boss2_mvy2[counter]) ;
                 if (counter >39)
                 {
                     counter = 0 ;
                     Vari.cast[12].buf2 = 2 ;
                 }
                 else
                 {
                     if (counter > 23)
                         set_boss2_er ((counter - 24) / 5) ;

                     if (counter == 24)
	         	       	    Vari.PlaySeG (0x14) ;
                     counter++ ;
                 }
             }
             else
              {
                 // Phase 2 launches slot 16 on call 12 and returns to phase 0 after call 54.
                 counter++ ;
                 if (counter == 12)
                 {
                    Vari.cast[12].ph = 0x25 ;
                Vari.PlaySeG (0x6, 3);
	                Monster.set_enemy_sub (16, 0x3b, 1, 0x15, 13, Vari.cast[12].x - 2, Vari.cast[12].y) ;
                    Vari.cast[16].str = 0x40 ;
                    // monster_21 reads slot 16's buf2 as the next slot to fill and idles one call
                    // on buf3 0x63, so the spawns start at slot 17.
                    Vari.cast[16].buf2 = 0x11 ;
                    Vari.cast[16].buf3 = 99 ;
                     }
                 else Vari.cast[12].ph = 0x24 ;

                 if (counter > 54)
                  {
                     Vari.cast[12].buf2 = 0 ;
                    counter = 0 ;
                }
            }
             Vari.cast[12].buf3 = counter ;
       }
      else
      {
		  // Part frames are 0x2c - 8 or one more, depending on the toggle.
		  lcast = Vari.cast[index] ;
		  lcast.x = Vari.cast[12].x+lcast.buf1 ;
          lcast.y = Vari.cast[12].y+lcast.buf2 ;
		  lcast.m_nQMovX = Vari.cast[12].m_nQMovX ;
		  lcast.m_nQMovY = Vari.cast[12].m_nQMovY ;
          lcast.ph = 0x2c + Vari.boss_buf1 - 8 ;
      }

      // For part slots this writes back the value read at the top, so the counter is unchanged.
      Vari.cast[12].buf3 = counter ;
    }

    /**
     * Ends a monster_38 attack with a flash and sound, returns the boss to idle, and moves it to a
     * random x from 60 to 87 (for a non-negative rand).
     */
    public static void monster_38_warp(int index){
      CAST lcast = Vari.cast[index];
      Vari.flash=2;
      Vari.PlaySeG(8,2);
      lcast.buf1=0;
      lcast.buf2=0;
      lcast.x=60+AnsiC.rand() %28;
    }

    /**
     * Times one laser segment. With buf1 0 it is removed on its second call.
     */
    public static void monster_40 (int index)
    {
      CAST lcast = Vari.cast[index];
      lcast.buf2++;
      // With nonzero buf1, calls 2 to 5 show pl 3 and set at bit 4. Other calls clear that bit and
      // show pl 2, and the segment is removed on call 7.
      if(lcast.buf1==0){
          if(lcast.buf2>=2) lcast.at=0;
      }else{
          if(lcast.buf2>=2&&lcast.buf2<=5){
              lcast.at|=4;lcast.pl=3;
          }else{
                lcast.at&=~4;lcast.pl=2;
                  if(lcast.buf2>=7) lcast.at=0;
          }
      }
    }

    /**
     * Frame 0 places slots 16 to 31 in a row at y 12, x = 28 + 2n (60 to 90), whether or not the
     * slots were in use. Later frames set pl, and any frame above 3 removes them.
     */
    public static void set_boss2_er (int frame)
    {
      int n ;
      CAST lcast ;

      n = 16 ;
      do
       {

          lcast = Vari.cast[n] ;
          if (frame == 0)
          {
              lcast.ph = 0x34 ;
              lcast.pl = 0 ;
              lcast.x = 28 + (n << 1) ;
              lcast.y = 12 ;
              lcast.m_nQMovX = 0 ;
              lcast.m_nQMovY = 0 ;
              lcast.str = 0x2d ;
              lcast.at = 0xd ;
          }
          else
          {
              lcast.pl = frame ;
              if (lcast.pl > 3)
                  lcast.at = 0 ;
          }
      } while (++n < 32) ;
    }

    /**
     * Handles slot 16's flight and the drops it spawns. buf3 picks the step, and mapPos is the map
     * cell two rows below the slot.
     */
    public static void monster_21 (int index)
    {
      CAST lcast ;
      int mapPos ;
      lcast = Vari.cast[index] ;
      mapPos = lcast.x + (lcast.y << 7) + 0x100 ;

      // Steps 0 to 2 act on slot 16 whatever index is passed. It dives (-4, 2) until below row 11,
      // climbs 2 rows per call to row 2, then fills one slot per call.
      switch (lcast.buf3)
       {
        case 0 :
            Vari.cast[16].MoveQuarter (-4, 2) ;
            if (Vari.cast[16].y > 11)
            {
                 Vari.cast[16].buf3 = 1 ;
            }
            break ;
        case 1 :
            Vari.cast[16].y -= 2 ;
            if (Vari.cast[16].y < 2)
           {
               Vari.cast[16].y = 2 ;
               Vari.cast[16].pl = 2 ;
               Vari.cast[16].buf3 = 2 ;
               return ;
           }
	  break ;
        case 2 :
            // Each drop goes into slot 16's buf2 at slot 16's x on row 2. After slot 43 is filled,
            // buf2 reaches 44 (0x2c) and slot 16 is removed.
            Monster.set_enemy_sub (Vari.cast[16].buf2, 0x3b, 2, 0x15, 13, Vari.cast[16].x, 2) ;
            // A drop's step is 3 + page, so page 0 gives 3 (drifts right) and page 1 gives 4
            // (drifts left).
            Vari.cast[Vari.cast[16].buf2].buf3 = 3 + Vari.page ;
            Vari.cast[Vari.cast[16].buf2].str = 0x2f ;
            Vari.cast[16].buf2++ ;
                if (Vari.cast[16].buf2 >= 0x2c)
                 {
                     Vari.cast[16].at = 0 ;
                     return ;
                }
            break;
        case 3 :
            // A wall two columns ahead starts the fall, but the slot still moves this call. Each
            // call also has a 1-in-5 chance (rand % 5 == 0) to start falling.
            if (Map.Get (mapPos + 2) >= 0x70)
                 lcast.buf3 = 5 ;
            lcast.x++ ;
            mapPos++ ;
            if (AnsiC.rand () % 5 == 0)
            {
                lcast.buf3 = 5 ;
                return ;
            }
            break;
        case 4 :
            if (Map.Get (mapPos - 1) >= 0x70)
                 lcast.buf3 = 5 ;
            lcast.x-- ;
            mapPos-- ;
            if (AnsiC.rand () % 5 == 0)
            {
                lcast.buf3 = 5 ;
                return ;
            }
            break;
        // Falls 2 rows per call. After the update, mapPos + 0x80 and + 0x81 are the cells at x and
        // x + 1 three rows below the new y, and a wall tile there removes the drop.
        case 5 :
            lcast.pl = 1 ;
            lcast.y += 2 ;
            mapPos += 0x100 ;
            if (Map.Get (mapPos + 0x80) >= 0x70
	               || Map.Get (mapPos + 0x81) >= 0x70)
            {
                lcast.at = 0 ;
                return ;
            }
            break;
        case 0x63 :
            lcast.buf3 = 0 ;
            break;
      }
    }

    /**
     * Sets up one slot of the first boss. Slots 12 to 15 become the body and parts, and slot 12
     * gets extra values.
     */
    public static void set_boss1 (int index)
    {
      int part ;
      CAST lcast ;
      part = index - 12 ;
      lcast = Vari.cast[index] ;

      if (index < 16)
	  {
	      Monster.set_enemy_para (index, 0x35, part, 0x40, 0, 8, 400, 37, 0x13, 100) ;

          lcast.at = 165 ;
          lcast.buf1 = bs1_buf1[part] ;
          lcast.buf2 = bs1_buf2[part] ;
          Vari.cast[12].mns = 9 ;
          Vari.cast[12].at = 644 ;
          Vari.cast[12].exp = 250 ;
	  }
      else
      {
          // Slots 16 to 19 are prepared inactive with pl 0 to 3, ready for set_boss1_lb to place
          // and switch on. Slots from 20 up are only cleared.
          if (index < 20)
	      {
	          lcast.ph = 0x30 ;
	          lcast.pl = index - 16 ;
	          lcast.at = 0 ;
	          lcast.mns = 0 ;
	          lcast.exp = 40 ;
	          return ;
	      }
   	      lcast.at = 0 ;
	      lcast.exp = 40 ;
	  }

    }
}
