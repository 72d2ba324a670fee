/*
 * Runs a particle fireworks show from a fixed pool of 448 sparks. A timed launch table drives
 * BurnFireWork, which claims free sparks and gives each a start point, a colour, a motion
 * algorithm and a random velocity. Sinario is called once per tick: it advances the tick counter,
 * fires at most one table row, moves every live spark and spawns dimmer trail sparks behind
 * flagged ones. DispView then rotates and projects each live spark, orders them by depth and draws
 * them as filled circles around a screen centre.
 */
import java.awt.Color;
import java.awt.Graphics;

class CFireWorks {

	/**
	 * Size of the spark pool. Every launch, trail and draw loop scans all of these slots, and
	 * launches stop early once none are free.
	 */
	static final int MAX_FIRE = 448;
	/**
	 * Multiplied by depth in the Y projection; at zero the vertical eye-offset term drops out.
	 */
	static final int EYEHEIGHT = 0; //目線の高さ

	public CCalc3D m_Calc3D;
	
	/**
	 * Slots are reused: m_bDisp marks a slot live, and within this class only SearchFireWork sets
	 * it true.
	 */
	public CFire[] m_aFire;
	/**
	 * Index of the next launch-table row to fire, paired with the tick counter below that is
	 * compared against that row's timing.
	 */
	public int m_nFirePtr;
	public int m_nMainCount;
	
	/**
	 * View rotation angles handed to Rotate for every live spark on each draw.
	 */
	public int m_nXw;
	public int m_nYw;
	public int m_nZw;
	public double m_dEyeDist = 800;//距離
	
	/**
	 * Scratch value overwritten on every Perspective call.
	 */
	public double m_dObjDist;

	/**
	 * Rotation that SetRandomVect2 applies to the velocities it produces.
	 */
	public int m_nXr;
	public int m_nYr;
	public int m_nZr;

	/**
	 * Screen offsets added in DrawFireWork, so world origin (0,0) lands at pixel (224,560).
	 */
	public int m_nCenterX;
	public int m_nCenterY;

	
	/**
	 * Gives the spark a random direction with length about 20. It picks a point in a 20-wide cube,
	 * scales it to length 20 and truncates each part to int.
	 */
	public void SetRandomVect(int idx)
	{
		double x;
		double y;
		double z;
	
		while (true) {
			//球
		
			x = Math.random() * 20.0 - 10.0;
			y = Math.random() * 20.0 - 10.0;
			z = Math.random() * 20.0 - 10.0;
			
			// An all-zero sample would make d zero and the division NaN, so it is redrawn.
			if (x != 0 ||
				y != 0 ||
				z != 0 ) {
				double d = Math.sqrt(x * x + y * y + z * z);
				// Example: (3,4,0) gives d=5, so the vector becomes (12,16,0).
				int nxs = (int)(x * 20.0/ d);
				int nys = (int)(y * 20.0/ d);
				int nzs = (int)(z * 20.0/ d);
	
				if (nxs != 0||
					nys != 0||
					nzs != 0) {
					m_aFire[idx].m_Vect.m_nXPos = nxs;
					m_aFire[idx].m_Vect.m_nYPos = nys;
					m_aFire[idx].m_Vect.m_nZPos = nzs;		
					return;
				}
			}			
		}
	}

	
	public CFireWorks()
	{
		m_Calc3D = new CCalc3D();
		m_Calc3D.Init();

		m_aFire = new CFire[MAX_FIRE];
		for ( int iFire = 0; iFire < MAX_FIRE; iFire++)
			m_aFire[iFire] = new CFire();

		m_nCenterX = 224;
		m_nCenterY = 560;

	
	}
	
	
	//-------------------------------------
	//非表示の要素を探す
	//-------------------------------------
	public int SearchFireWork()
	{
		// First-fit scan. The claimed slot is reset to size 100 with count and shadow cleared, so
		// no stale values carry over from the last spark that used it.
		for (int iFire = 0; iFire < MAX_FIRE; iFire++) {
			if (m_aFire[iFire].m_bDisp == false) {
				//見つかった要素を使用中にする
				m_aFire[iFire].m_bDisp = true;
				m_aFire[iFire].m_nSize = 100;
				m_aFire[iFire].m_nCount = 0;
				m_aFire[iFire].m_nShadow = 0;
				return iFire;
			}
		}
		// Pool full; every caller in this class treats -1 as "skip this spark".
		return -1;
	}

	//-------------------------------------
	//影を作る
	//-------------------------------------
	public void MakeShadow(int idx) 
	{
		// Step between m_Pos and m_Old; two trail sparks are placed one and two steps back along
		// it.
		int dx = m_aFire[idx].m_Pos.m_nXPos - m_aFire[idx].m_Old.m_nXPos;
		int dy = m_aFire[idx].m_Pos.m_nYPos - m_aFire[idx].m_Old.m_nYPos;
		int dz = m_aFire[idx].m_Pos.m_nZPos - m_aFire[idx].m_Old.m_nZPos;
		CBertex PosS = new CBertex();
		// Example: Pos (100,50,0) and Old (90,40,0) give dx=10, dy=10, so this trail spark sits at
		// (80,30,0) with 70% colour and the next one at (90,40,0) with 60%.
		PosS.m_nXPos = m_aFire[idx].m_Pos.m_nXPos - dx * 200/ 100;
		PosS.m_nYPos = m_aFire[idx].m_Pos.m_nYPos - dy * 200/ 100;
		PosS.m_nZPos = m_aFire[idx].m_Pos.m_nZPos - dz * 200/ 100;	
		MakeShadowS(idx, PosS, 70);
		PosS.m_nXPos = m_aFire[idx].m_Pos.m_nXPos - dx * 100/ 100;
		PosS.m_nYPos = m_aFire[idx].m_Pos.m_nYPos - dy * 100/ 100;
		PosS.m_nZPos = m_aFire[idx].m_Pos.m_nZPos - dz * 100/ 100;	
		MakeShadowS(idx, PosS, 60);
	}
	
	//-------------------------------------
	//	DispView
	//-------------------------------------
	public void DispView(Graphics g) 
	{
		int anDist[];
		anDist = new int[MAX_FIRE];

		int anOrder[];
		anOrder = new int[MAX_FIRE];

		// Depths are recorded for every slot, including hidden ones with stale Draw values; the
		// draw loop later skips those.
		for (int i = 0; i < MAX_FIRE; i++) {
			if (m_aFire[i].m_bDisp == true) {
				m_aFire[i].m_Draw.Copy(m_aFire[i].m_Pos);
				m_Calc3D.Rotate(m_aFire[i].m_Draw, m_nXw, m_nYw, m_nZw);
				// Perspective changes only X and Y, so Draw's Z stays the rotated depth used for
				// sorting and sizing.
				Perspective(m_aFire[i].m_Draw);
			}
			//ソート準備
			anDist[i] = m_aFire[i].m_Draw.m_nZPos;
			anOrder[i] = i;
		}

		//ソートする
		for (int i = 0; i < MAX_FIRE - 1; i++) {
			for (int j = i + 1; j < MAX_FIRE; j++) {
				if (anDist[i] > anDist[j]) {
					int work = anDist[i];
					anDist[i] = anDist[j];
					anDist[j] = work;
					work = anOrder[i];
					anOrder[i]= anOrder[j];
					anOrder[j] = work;
				}
			}
		}
		//fireworkを表示
		for (int i = 0; i < MAX_FIRE; i++) {
			int nIdx = anOrder[i];
			if (m_aFire[nIdx].m_bDisp == true) {
				if (m_aFire[nIdx].m_nSize != 0) {
					g.setColor(new Color(
						m_aFire[nIdx].m_nRed,
						m_aFire[nIdx].m_nGreen,
						m_aFire[nIdx].m_nBlue));
					// Size grows with depth: size 100 at Z=30 gives 110 before DrawFireWork's
					// scaling.
					DrawFireWork(g,
						m_aFire[nIdx].m_Draw.m_nXPos,
						m_aFire[nIdx].m_Draw.m_nYPos,
						m_aFire[nIdx].m_nSize + m_aFire[nIdx].m_Draw.m_nZPos / 3);
				}
			}
		}
		
	}

	//-------------------------------------
	//影を作る
	//-------------------------------------
	public boolean MakeShadowS(int idx, CBertex PosS, int nColRate)
	{
		//新しい要素を取得
		int idxNew = SearchFireWork();
	
		//空き要素がなかったからスルー
		if (idxNew == -1) {
			// No free slot, so the trail spark is dropped; MakeShadow ignores this result.
			return false;
		}
	
		//火花の情報をセット
		m_aFire[idxNew].m_Pos.Copy(PosS);
	
		//火花の動作をセット
		m_aFire[idxNew].m_nAlgo = 4;
	
		//色の設定
		m_aFire[idxNew].m_nRed = (m_aFire[idx].m_nRed * nColRate) / 100;
		m_aFire[idxNew].m_nGreen = (m_aFire[idx].m_nGreen * nColRate) / 100;
		m_aFire[idxNew].m_nBlue = (m_aFire[idx].m_nBlue * nColRate) / 100;
	
		//大きさは元の火花のその時点のものと同じにする
		m_aFire[idxNew].m_nSize = m_aFire[idx].m_nSize;
		return true;
	}
	
	
	//-------------------------------------
	//	DrawFireWork
	//-------------------------------------
	public void DrawFireWork(Graphics g, int nX, int nY, int nSize)
	{
		// Logical shift right by 4 divides by 16 and rounds down: 110 becomes 6, and -10 becomes
		// -1.
		nSize = nSize >> 4;
		// A negative size is not drawn. Size 0 still reaches fillOval, which draws nothing.
		if (nSize < 0) return;
		// Subtracting half the size centres the circle on the projected point.
		g.fillOval(nX + m_nCenterX - (nSize >> 1), nY + m_nCenterY - (nSize >> 1), nSize, nSize);
	}
	
	
	//-------------------------------------
	//花火をAlgoにしたがって動かす
	//-------------------------------------
	public void MoveFireWork()
	{
		//表示中の要素を動かす
		for (int i = 0; i < MAX_FIRE; i++) {
			// All sparks move before any trails are made, so trails use the positions just
			// updated.
			if (m_aFire[i].m_bDisp == true) {
				m_aFire[i].Move();
			}
		}
	
		//影を作らなくてはいけない要素を処理
		for (int i = 0; i < MAX_FIRE; i++) {
			// New trail sparks start with m_nShadow 0, so a slot claimed during this loop spawns
			// no trail of its own when the loop reaches it.
			if (m_aFire[i].m_nShadow != 0) {
				MakeShadow(i);
			}
		}
	}
	
	/******************************************
	//花火の表示時間と打ち上げ場所のテーブル
	*******************************************/
	public int m_anFireTable[][]= {
	// timing, kind_of_firework, X, Y, Z
	{10,1,		0,		20,0},
	{25,1,		50,		100,50},
	{40,8,		-50,		10,0},
	{70,2,		0,		0,-50},
	{74,3,		50,		0,0},
	{78,4,		0,		100,0},
	{82,3,		0,		0,50},
	{86,2,		-50,		-30,0},
	{90,4,		0,		0,-50},
	{94,2,		50,		0,50},
	{98,3,		0,		0,0},
	{110,2,		0,		0,0},
	{112,3,		10,		-30,0},
	{114,4,		-10,		50,0},
	{144,3,		0,		50,50},
	{146,2,		50,		0,0},
	{148,4,		-50,		-50,-50},	
	{150,7,		0,		0,0},
	{152,3,		0,		50,-50},
	{154,4,		0,		-40,0},
	{156,2,		-50,		0,50},
	{158,3,		0,		-40,-50},
	{160,4,		0,		0,0},
	{162,2,		50,		-40,-50},	
	{164,3,		0,		50,50},
	{166,4,		-50,		0,-50},
	{168,2,		50,		50,0},
	{170,7,		0,		0,0},
	{172,4,		0,		50,-50},
	{174,2,		0,		-40,0},
	{176,3,		-50,		0,50},
	{178,4,		0,		-40,-50},
	{180,2,		0,		0,0},
	{182,3,		50,		-40,-50},
	{184,4,		0,		50,50},
	{186,2,		-50,		0,-50},
	{188,3,		50,		50,0},
	{190,7,		0,		0,0},
	{192,4,		0,		50,-50},
	{194,2,		0,		-40,0},
	{196,3,		-50,		0,50},
	{198,4,		0,		-40,-50},
	{200,2,		0,		0,0},
	{202,3,		50,		-40,-50},
	{204,4,		0,		50,50},
	{206,2,		-50,		0,-50},
	{208,3,		50,		50,0},
	{230,7,		0,		0,0},
	{232,2,		50,		50,0},
	{233,2,		50,		-40,0},
	{234,2,		-50,		-40,0},
	{235,2,		-50,		50,0},
	{250,8,		0,		0,0},
	{270,2,		0,		-40,50},	
	{272,2,		50,		25,0},
	{274,2,		0,		0,50},
	{276,2,		-50,		-40,-50},	
	{278,4,		50,		0,25},
	{280,4,		25,		-25,0},	
	{282,4,		0,		50,50},
	{284,4,		-50,		25,-50},	
	{290,8,		0,		0,0},	
	{310,9,		50,		50,0},
	{315,9,		0,		-40,0},	
	{320,9,		-50,		0,50},
	{325,9,		50,		0,-50},
	{330,9,		0,		50,0},
	{335,9,		-50,		-40,0},	
	{340,9,		50,		50,50},
	{345,9,		0,		-25,0},
	{350,9,		-25,		0,-50},
	{355,9,		25,		-40,50},	
	{360,9,		50,		50,-50},
	{365,9,		0,		25,0},
	{370,9,		-50,		0,50},
	{402,2,		50,		50,0},
	{404,3,		0,		-20,50},
	{406,9,		-50,		0,0},	
	{410,4,		50,		-20,-50},
	{414,3,		-25,		50,50},	
	{422,7,		0,		100,0},
	{424,9,		-50,		0,50},
	{426,2,		0,		-20,0},	
	{428,3,		-50,		50,0},	
	{434,3,		0,		0,0},	
	{436,2,		50,		-25,0},
	{438,9,		-50,		50,0},
	{440,9,		50,		0,0},
	{442,7,		0,		-20,0},
	{444,4,		0,		-40,0},
	{448,2,		25,		0,0},
	{450,3,		50,		-40,0},
	{452,9,		100,		50,0},
	{454,7,		0,		0,0},
	{480,9,		0,		0,0},	
	{482,3,		50,		50,50},	

	{484,9,		-50,		-40,0},	

	{486,3,		0,		0,50},

	{488,9,		-50,		-40,0},	

	{490,3,		0,		50,0},

	{492,9,		50,		0,-50},	

	{494,3,		50,		50,0},	

	{520,8,		0,		0,0},
	{524,9,		0,		0,0},
	{525,9,		0,		0,0},
	{-1,0,		0,		0,0}//終了コード
	};
	
	//-------------------------------------
	//花火にシナリオを持たせる
	//-------------------------------------
	public void Sinario()    //-----シナリオ
	{
		// The counter increments before the compare. The first row, timed 10, fires on the tenth
		// call; the table rows are {timing, kind, x, y, z} in ascending timing.
		m_nMainCount++;
		// Sentinel row: the show restarts. Nothing launches on this tick, and the next call starts
		// counting from 1.
		if (m_anFireTable[m_nFirePtr][0] == -1) {
			//シナリオを終わるときの処理
			m_nMainCount = 0;
			m_nFirePtr = 0;
		} else if (m_nMainCount >= m_anFireTable[m_nFirePtr][0]) {
			//花火のテーブルに従ったパラメータで花火を上げる
			BurnFireWork(
				m_anFireTable[m_nFirePtr][1],
				m_anFireTable[m_nFirePtr][2],
				m_anFireTable[m_nFirePtr][3],
				m_anFireTable[m_nFirePtr][4]);
			// At most one row advances per call, so rows whose timings are already due fire on
			// consecutive ticks.
			m_nFirePtr++;
		}
	
		//存在する花火に従ってfireworkを動かす
		MoveFireWork();
	}
	
	/**
	 * Restarts the show from the first table row; it does not clear live sparks.
	 */
	public void Init()
	{
	
		m_nMainCount = 0;
		m_nFirePtr = 0;	
	}

	
	/**
	 * Direction variant that rejects samples with both |x| and |z| under 6 and keeps y small. This
	 * gives a nearly flat spread of length about 25, which is then rotated by m_nXr, m_nYr, m_nZr.
	 */
	public void SetRandomVect2(int idx)
	{
		double x;
		double y;
		double z;
	
		while (true) {
			x = Math.random() * 20.0 - 10.0;
			y = Math.random() * 2.0 - 1.0;
			z = Math.random() * 20.0 - 10.0;
			if (!(x >= 6 ||
				x <= -6||
				z >= 6||
				z <= -6)) {
				continue;
			}
			double d = Math.sqrt(x * x + y * y + z * z);
			// Example: (8,0,6) gives d=10, so the vector becomes (20,0,15).
			int nxs = (int)(x * 25.0/ d);
			int nys = (int)(y * 25.0/ d);
			int nzs = (int)(z * 25.0/ d);

			if (nxs != 0||
				nys != 0||
				nzs != 0) {
				m_aFire[idx].m_Vect.m_nXPos = nxs;
				m_aFire[idx].m_Vect.m_nYPos = nys;
				m_aFire[idx].m_Vect.m_nZPos = nzs;
				break;
			}
		}
		m_Calc3D.Rotate(m_aFire[idx].m_Vect, m_nXr, m_nYr, m_nZr);
	
	}

	public void Perspective(CBertex P ) {

		// With eye distance 800 the divisor is 1000 - 2.5*Z; at Z=0 X is scaled by 800/1000 = 0.8,
		// and at Z=100 by 800/750.
		m_dObjDist =   200 - (P.m_nZPos * 1.5);
	
		//変換
		P.m_nXPos = (int)(P.m_nXPos * m_dEyeDist /(m_dObjDist + m_dEyeDist - P.m_nZPos));
		
		P.m_nYPos = (int)((P.m_nYPos * m_dEyeDist + (m_dObjDist - P.m_nZPos) * EYEHEIGHT ) /(m_dObjDist + m_dEyeDist - P.m_nZPos));
	}

	/**
	 * Launches one shell of sparks at (x,y,z) for the given kind. Kinds not listed in the switch
	 * launch nothing.
	 */
	public void BurnFireWork(int kind_of_firework, int x, int y, int z) 
	{
		int idx;
		//打ち上げ位置
		CBertex cF = new CBertex(x,y,z);
	
	
	
		switch (kind_of_firework) {
			case 1:
				for (int i = 0; i < 256; i++) {
	
					//新しい要素を取得
					idx = SearchFireWork();
	
					//空き要素がなかったからスルー
					if (idx == -1) {
						// This break leaves only the for loop, ending the launch early when the
						// pool is full.
						break;
					}
					//火花の情報をセット
					m_aFire[idx].m_Pos.Copy(cF);
					// m_Old starts equal to m_Pos, so the step used by MakeShadow is initially
					// zero.
					m_aFire[idx].m_Old.Copy(cF);
	
					//火花の動作をセット
					m_aFire[idx].m_nAlgo = 1;
	
					//色の設定
					m_aFire[idx].m_nRed = 255;
					m_aFire[idx].m_nGreen = 255;
					m_aFire[idx].m_nBlue = 255;
	
					//火花のベクトルをセット
					SetRandomVect(idx);
				}
				break;
	
			case 2:
			case 3:
			case 4:
				for (int i = 0; i < 64; i++) {
	
					//新しい要素を取得
					idx = SearchFireWork();
	
					//空き要素がなかったからスルー
					if (idx == -1) {
						break;
					}
	
					//火花の情報をセット
					m_aFire[idx].m_Pos.Copy(cF);
					m_aFire[idx].m_Old.Copy(cF);
	
					//火花の動作をセット
					m_aFire[idx].m_nAlgo = 2;
					// Kinds 2, 3 and 4 share algorithm 2 and differ only by m_nWork values 0, 1
					// and 2.
					m_aFire[idx].m_nWork = kind_of_firework - 2;
					//色の設定
					m_aFire[idx].m_nRed = 255;
					m_aFire[idx].m_nGreen = 255;
					m_aFire[idx].m_nBlue = 255;
	
					//火花のベクトルをセット
					SetRandomVect(idx);
				}
				break;
	
			case 7:
				// Same as kind 1 but with half the sparks.
				for (int i = 0; i < 128; i++) {
					//新しい要素を取得
					idx = SearchFireWork();
	
					//空き要素がなかったからスルー
					if (idx == -1) {
						break;
					}
	
					//火花の情報をセット
					m_aFire[idx].m_Pos.Copy(cF);
					m_aFire[idx].m_Old.Copy(cF);
	
					//火花の動作をセット
					m_aFire[idx].m_nAlgo = 1;
	
					//色の設定
					m_aFire[idx].m_nRed = 255;
					m_aFire[idx].m_nGreen = 255;
					m_aFire[idx].m_nBlue = 255;
	
					//火花のベクトルをセット
					SetRandomVect(idx);
				}
				break;
	
			case 8:
				// Kind 8 sends 256 sparks with algorithm 5.
				for (int i = 0; i < 256; i++) {
					//新しい要素を取得
					idx = SearchFireWork();
	
					//空き要素がなかったからスルー
					if (idx == -1) {
						break;
					}
	
					//火花の情報をセット
					m_aFire[idx].m_Pos.Copy(cF);
					m_aFire[idx].m_Old.Copy(cF);
	
					//火花の動作をセット
					m_aFire[idx].m_nAlgo = 5;
	
					//色の設定
					m_aFire[idx].m_nRed = 255;
					m_aFire[idx].m_nGreen = 255;
					m_aFire[idx].m_nBlue = 255;
	
					//火花のベクトルをセット
					SetRandomVect(idx);
				}
				break;
	
			case 9:
	
				for (int i = 0; i < 64; i++) {
	
					//新しい要素を取得
					idx = SearchFireWork();
	
					//空き要素がなかったからスルー
					if (idx == -1) {
						break;
					}
	
					//火花の情報をセット
					m_aFire[idx].m_Pos.Copy(cF);
					m_aFire[idx].m_Old.Copy(cF);
	
					//火花の動作をセット
					m_aFire[idx].m_nAlgo = 5;
					// Set after SearchFireWork has zeroed the count, so this kind's sparks start
					// at 3 instead of 0.
					m_aFire[idx].m_nCount = 3;
	
					//色の設定
					m_aFire[idx].m_nRed = 255;
					m_aFire[idx].m_nGreen = 255;
					m_aFire[idx].m_nBlue = 255;
	
					//火花のベクトルをセット
					SetRandomVect(idx);
					
				}
		}
	
	}
}
