/*
 * Base game class that holds the rendering, input, sound and frame-timing plumbing. Create sizes
 * the component and builds the offscreen buffer that every draw helper writes to; repaint then
 * copies that buffer to the screen through update and paint, without clearing first. The AWT 1.0
 * callbacks such as mouseDown and keyDown only set fields, which game code polls through
 * CheckInputKey and the Wait loops. Each sound effect is loaded as three clips played round-robin
 * and limited by per-effect counters, while GameWait, WaitDelay and StartDelay pace frames off the
 * shared m_lTime.
 */
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

////////////////////////////////////////////////////////////////////////////////
///								  CGameApp									 ///
///					    ※アプレットメインゲームクラス						///
////////////////////////////////////////////////////////////////////////////////

class CGameApp extends CPassWordPanel {

	// Game (タイマー)
    //--------------------------------------------------------------------------

	public Thread m_Thread;	// ゲーム用スレッド

	/**
	 * Every drawing helper below writes to this image through m_OffsGraph, and paint copies it to
	 * the screen, so nothing appears until repaint is called. Both stay null until Create runs.
	 */
	public Image m_OffsImage;
	public Graphics m_OffsGraph;	// オフスクリンバッファ

	/**
	 * A second image the size of the screen, built in Create alongside the offscreen buffer.
	 */
	public Image m_BackImage;
	public Graphics m_BackGraph;	// 背景用オフスクリン

	// Font
    //--------------------------------------------------------------------------

	public int m_nFontSize = -1;	// フォントサイズ

	// 時間処理
    //--------------------------------------------------------------------------

	public long m_lMillis;
	/**
	 * Reference time for frame pacing: StartDelay and WaitDelay set it to now, and GameWait moves
	 * it to the next frame's scheduled time.
	 */
	private long m_lTime;
	public long GetNowTime() {return System.currentTimeMillis();}

	// マウス
    //--------------------------------------------------------------------------

	public int m_nMouseLeft;	// マウス左ボタン
	/**
	 * Button fields are 1 while pressed and 0 after release; ClearKey and WaitMouseClick also
	 * reset the left one to 0.
	 */
	public int m_nMouseRight;	// マウス右ボタン
	/**
	 * Coordinates come from move and drag events and are -1 after the pointer leaves the
	 * component.
	 */
	public int m_nMouseX;		// マウスのX座標
	public int m_nMouseY;		// マウスのY座標

	// キーボード		
    //--------------------------------------------------------------------------

	// Pad.stick reads these in loops that spin without a wait (pause, stage select), so they are
	// volatile: a plain field read there may never see the key change.
	public volatile boolean m_bKeyUp;
	public volatile boolean m_bKeyRight;
	public volatile boolean m_bKeyDown;
	public volatile boolean m_bKeyLeft;
	/**
	 * Space, S and Enter follow the same pattern as the volatile flags: keyDown sets them, and
	 * keyUp or ClearKey clears them.
	 */
	public boolean m_bKeySpace;
	public volatile boolean m_bKeyZ;
	public volatile boolean m_bKeyX;
	public volatile boolean m_bKeyC;
	public boolean m_bKeyS;
	public boolean m_bKeyEnter;
	public volatile boolean m_bKeyEsc;

	// 効果音
    //--------------------------------------------------------------------------

	public final static int SE_MAX = 23;		// 効果音数   
	/**
	 * Effect numbers run from 0 to SE_MAX - 1, and each effect has SE_BUFFER separate clips so up
	 * to three plays of it can overlap.
	 */
	public final static int SE_BUFFER = 3;		// バッファ数 

	/**
	 * Per-effect limit counters: PlaySeG sets one and ClearSeFlag counts it down, and PlaySeG
	 * plays that effect again only once the counter is 0.
	 */
	public int[] m_anSeFlag = new int[SE_MAX];			// 効果音フラグ 
	/**
	 * Slot the next play of each effect will use, kept within 0..SE_BUFFER-1.
	 */
	public int[] m_anSeBuffer = new int[SE_MAX];		// 効果音バッファの現在の番号

	/**
	 * Indexed [effect][slot]; entries stay null until LoadSe fills that effect.
	 */
	public AudioClip[][] m_aSe = new AudioClip[SE_MAX][SE_BUFFER];	//効果音     

	public CFireWorks m_FireWorks;	// 花火

	////////////////////////////////////////////////////////////////////////////////

	// 構築
	public CGameApp() {
		// 現在の時間を初期化
		m_lTime = GetNowTime();
	}

	////////////////////////////////////////////////////////////////////////////////
	// マウス左ボタンガ押されたか

    public boolean mouseDown(Event evt, int x, int y) {
		// AWT 1.0 reports a right click as META_MASK in the modifiers. The test is exact equality,
		// so a right click with another modifier held counts as the left button.
		if (evt.modifiers == Event.META_MASK) {
			m_nMouseRight = 1;
		}
		else {
			m_nMouseLeft = 1;
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// マウス左ボタンが離されたか

    public boolean mouseUp(Event evt, int x, int y) {
		// Same test as mouseDown, so a release clears the flag its press set as long as the
		// modifiers match.
		if (evt.modifiers == Event.META_MASK) {
			m_nMouseRight = 0;
		}
		else {
			m_nMouseLeft = 0;
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// ドラッグされたか

    public boolean mouseDrag(Event evt, int x, int y) {
		m_nMouseX = x;
		m_nMouseY = y;
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// カーソル移動処理
    
	public boolean mouseMove(Event evt, int x, int y) {
		m_nMouseX = x;
		m_nMouseY = y;
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// カーソルが領域から外れたか
    
	public boolean mouseExit(Event evt, int x, int y) {
		// -1 marks the pointer as outside the component.
		m_nMouseX = -1;
		m_nMouseY = -1;
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// stop

	public void stop() {
		// Halts the game thread and drops the reference; Wait also lands here when its sleep is
		// interrupted.
		if (m_Thread != null) {
			m_Thread.stop();
			m_Thread = null;
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// destroy

	public void destroy() {

	}

	////////////////////////////////////////////////////////////////////////////////
	// paint

	public void paint(Graphics g) {
		// Copies the finished offscreen frame in one draw; game drawing goes to m_OffsImage, never
		// straight to g.
		g.drawImage(m_OffsImage, 0, 0, this);
	}

	////////////////////////////////////////////////////////////////////////////////
	// update

	public void update(Graphics g) {
		// Calling paint directly skips the default update, which fills the component with the
		// background first and would make each frame flicker.
		paint(g);
	}

	//////////////////////////////////////////////////////////////////////
	//								描画								//
	//////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////
	// 作成

	public void Create(int nWidth, int nHeight) {
		// サイズ変更
		resize(nWidth, nHeight);

		// オフスクリン作成
		m_OffsImage = createImage(nWidth, nHeight);
		// Every Draw, Fill and Font helper uses this Graphics, so none of them may run before
		// Create.
		m_OffsGraph = m_OffsImage.getGraphics();

		// 背景用オフスクリン作成
		m_BackImage = createImage(nWidth, nHeight);
		// The steps after the buffers need m_OffsGraph for the starting 16-size font, and the
		// clock check blocks until currentTimeMillis changes.
		m_BackGraph = m_BackImage.getGraphics();

		//花火
		m_FireWorks= new CFireWorks();
		
		//タイマー精度
		CheckCurrentTimeMillis();

		// フォントサイズ
		SetFontSize(16);
	}

	////////////////////////////////////////////////////////////////////////////////
	// サウンドモード表示

	public void DrawSoundMode(boolean bVisible) {

		// nDispSi is 1 when the label should show. With bVisible true, Vari.m_nSoundModeCount
		// drops by one per call and the label shows while the count is still nonzero: from 3 it
		// shows on two calls and is blank on the third. With bVisible false the label always
		// shows.
		int nDispSi = 0;

		if (bVisible) {
			if (Vari.m_nSoundModeCount > 0) {
				Vari.m_nSoundModeCount--;
			}
			if (Vari.m_nSoundModeCount != 0) {nDispSi = 1;}
		}
		else {
			nDispSi = 1;
		}

		// The black box erases the previous label first, so when nDispSi is 0 the area is simply
		// left blank.
		SetColor(Color.black);
		FillRect(14, 380, 96, 18);
		if (nDispSi != 0) {
			String strSound = new String("Sound  ");
			if (Vari.m_bSoundMode) {
				strSound += "ON";
			}
			else {
				strSound += "OFF";
			}
			// The text top is at y 380 with a size-16 font, so the baseline lands at 396, inside
			// the 18-pixel box.
			DrawFont(16, 380, strSound, 16, Color.white);
		}
	}

	//////////////////////////////////////////////////////////////////////
	//								音							//
	//////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////
	// サウンド初期化

	public void InitSound() 
	{
		// Resets the limit counters and round-robin slots; clips already loaded in m_aSe are kept.
		for (int i  = 0; i < SE_MAX; ++i) {
			m_anSeFlag[i] = 0;
			m_anSeBuffer[i] = 0;
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// 停止

	public void StopSe(int nSeNo) {
		for (int i=0; i<SE_BUFFER; i++) {
			// Slots of effects never passed to LoadSe are null and are skipped.
			if (m_aSe[nSeNo][i] != null) {
				m_aSe[nSeNo][i].stop();
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// 効果音ファイルを読み込む

	public boolean LoadSe(int i) {
		// Builds data/efc_NN.au with the number padded to two digits: 7 gives data/efc_07.au and
		// 12 gives data/efc_12.au, looked up relative to getCodeBase().
		String strName = "data/efc_";
		if (i < 10) {
			strName += "0" + i;
		}
		else {
			strName += i;
		}
		strName += ".au";

		m_aSe[i][0] = getAudioClip(getCodeBase(), strName);
		// Slot 0 is started and at once stopped here, before any game use.
		m_aSe[i][0].play();
		m_aSe[i][0].stop();

		// Slots 1 and 2 get their own clips of the same file, so _PlaySe_ can start a fresh copy
		// while earlier ones still sound.
		for (int j = 1; j < SE_BUFFER; ++j) {
			m_aSe[i][j] = getAudioClip(getCodeBase(), strName);
		}

		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// 再生

	private void _PlaySe_(int nSeNo) {
		// Needs LoadSe(nSeNo) first. Stopping the slot before play restarts it if it was still
		// sounding. The index then wraps round-robin (2 becomes 0), so the next call uses the copy
		// started longest ago.
		int nBufferNo = m_anSeBuffer[nSeNo];
		m_aSe[nSeNo][nBufferNo].stop();
		m_aSe[nSeNo][nBufferNo].play();

		m_anSeBuffer[nSeNo]++;
		m_anSeBuffer[nSeNo] %= SE_BUFFER;	// バッファを循環させる
	}

	////////////////////////////////////////////////////////////////////////////////
	// 再生
    
	public void PlaySe(int nSeNo) {
		// With sound off, nothing plays and the slot index does not advance.
		if (Vari.m_bSoundMode) {
			_PlaySe_(nSeNo);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// 再生
    
	public void PlaySeG(int nSeNo, int nFlag) {
		// nFlag is how many ClearSeFlag calls the effect stays blocked for. With nFlag 4 it plays
		// now and is then ignored here until four ClearSeFlag calls bring the counter back to 0;
		// nFlag 0 sets no limit. PlaySe ignores these counters.
		if (Vari.m_bSoundMode) {
			// フラグによりサウンド制限。音がピーピーうるさくなるのを防ぐ
			if (m_anSeFlag[nSeNo] == 0) {	// 再生可能
				_PlaySe_(nSeNo);
				m_anSeFlag[nSeNo] = nFlag;
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// サウンド フラグ クリア
    
	public void ClearSeFlag() {
		// Counts every limit counter down by one, stopping at 0.
		for (int i = 0; i < SE_MAX; i++) {
			if (m_anSeFlag[i] > 0) {m_anSeFlag[i]--;}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// 全サウンド 停止
    
	public void StopAllSound() {
		// Clearing the counters as well means every effect can play again at once after this.
		for (int i  = 0; i < SE_MAX; ++i) {
			m_anSeFlag[i] = 0;
			StopSe(i);
		}
	}


	//////////////////////////////////////////////////////////////////////
	//								時間							//
	//////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////
	// スレッド処理

	public void Wait(int nTime) {
		try {
			Thread.sleep(nTime);
		} catch (InterruptedException e) {
			// An interrupt ends the game loop: stop() halts m_Thread and nulls it.
			stop();
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// 指定時間待つ

	public void WaitDelay(int nSleep) {
		// Sleeps only for what is left of nSleep since m_lTime: with nSleep 50 and 30 ms already
		// gone it sleeps 20, and if more than 50 ms have passed it does not sleep.
		int nWait = (int)(nSleep - (GetNowTime() - m_lTime));
		if (nWait > 0) {
			Wait(nWait);
		}
		// The reference restarts from after the sleep, so any oversleep is not carried into the
		// next call, unlike in GameWait.
		m_lTime = GetNowTime();
	}

	////////////////////////////////////////////////////////////////////////////////
	// 待ち時間の計測開始

	public void StartDelay() {
		m_lTime = GetNowTime();
	}

	////////////////////////////////////////////////////////////////////////////////
	// 画面更新してゲーム用ウエイト

	public void EndDelay() {
		// repaint only asks AWT to redraw; GameWait then holds the game to a 90 ms frame measured
		// from m_lTime.
		repaint();
		GameWait(90);
	}

	////////////////////////////////////////////////////////////////////////////////
	// タイマー精度チェック (時刻が進むまでの最小ミリ秒)

	public void CheckCurrentTimeMillis() {
		long lStart;
		long lEnd;

		m_lMillis = 0;

		lStart = GetNowTime();
		while (true) {
			// Sleeps in 1 ms steps until currentTimeMillis changes, so m_lMillis becomes the size
			// of the first clock step seen, e.g. about 15 on a clock that ticks every 15 ms. The
			// loop has no limit.
			Wait(1);
			lEnd = GetNowTime();
			if (lStart != lEnd) {break;}
		}
		m_lMillis = lEnd - lStart;
	}

	////////////////////////////////////////////////////////////////////////////////
	// ゲーム用ウエイト

	public void GameWait(int nSleep) {
		long l;
		int nWait = 0;

		// Polls in 1 ms sleeps until nSleep ms have passed since m_lTime. If the clock reads
		// earlier than m_lTime, it stops at once with nWait 0.
		while (true) {
			l = GetNowTime();
			if (l < m_lTime) {break;}
			if (l != m_lTime) {
				nWait = (int)(l - m_lTime);
				if (nWait >= nSleep) {break;}
			}
			Wait(1);
		}
		// The next reference is the deadline, not now: l + nSleep - nWait equals the old m_lTime +
		// nSleep. With nSleep 90 and m_lTime 1000, the loop exits at l 1093 with nWait 93, giving
		// 1090, so late wake-ups do not add up. After a long overrun, later calls return without
		// sleeping until the schedule catches up.
		m_lTime = l;
		m_lTime += (nSleep - nWait);
	}

	//////////////////////////////////////////////////////////////////////
	//								キー							//
	//////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////
	// ★キーのチェック
 
	public boolean CheckInputKey() {
		// True while the left button or any listed key is held; the right button and S are not
		// checked.
		if (m_nMouseLeft != 1 && !m_bKeyZ && !m_bKeyX && !m_bKeyC &&
			!m_bKeySpace && !m_bKeyUp && !m_bKeyRight && !m_bKeyLeft &&
			!m_bKeyDown && !m_bKeyEsc && !m_bKeyEnter) {
			return false;
		}
		else {
			return true;
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// キーが押されるまで待つ
    
	public void WaitKeyClick() {

		// Clearing first stops a press flagged before the call from ending the wait at once. A key
		// still held at the call counts only when a new keyDown arrives. Polls every 20 ms.
		ClearKey();
		while (!CheckInputKey()) {Wait(20);}
	}

	////////////////////////////////////////////////////////////////////////////////
	// ★キーが放されるまで待つ
    
	public void DontTouchAll() {

		// Waits until every input checked by CheckInputKey is released, then clears all flags,
		// including S.
		while (CheckInputKey()) {Wait(20);}
		ClearKey();
	}

	////////////////////////////////////////////////////////////////////////////////
	// ★処理をこのルーチンで待ちループしてしまう ( マウスが押されるまで )
    
	public void WaitMouseClick() {
		// Only the left button, Space, Z, X, C and Enter end this wait; arrows and Esc do not. The
		// second ClearKey keeps the same press from satisfying the next wait.
		m_nMouseLeft = 0;
		ClearKey();
		while (m_nMouseLeft != 1 && !m_bKeySpace && !m_bKeyZ && !m_bKeyX && !m_bKeyC && !m_bKeyEnter) {Wait(20);}
		ClearKey();
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// ★マウス、キーボード全てクリアする
    
	public void ClearKey() {

		// The right button and the mouse coordinates are left unchanged.
		m_nMouseLeft = 0;
		m_bKeySpace = false;
		m_bKeyZ = false;
		m_bKeyX = false;
		m_bKeyC = false;
		m_bKeyS = false;
		m_bKeyEsc = false;
		m_bKeyEnter = false;
		m_bKeyUp = false;
		m_bKeyRight = false;
		m_bKeyLeft = false;
		m_bKeyDown = false;
	}

	////////////////////////////////////////////////////////////////////////////////
	// KeyDown

	public boolean keyDown(Event evt, int nKeyCode) {

		// Digit keys 8, 6, 4 and 2 act as up, right, left and down alongside the arrows. Letter
		// keys match either case, and unlisted keys are ignored.
		switch (evt.key) {
			case Event.ENTER:
				m_bKeyEnter = true;
				break;
			case Event.ESCAPE:
				m_bKeyEsc = true;
				break;
			case Event.UP:
			case '8':
				m_bKeyUp = true;
				break;
			case Event.RIGHT:
			case '6':
				m_bKeyRight = true;
				break;
			case Event.LEFT:
			case '4':
				m_bKeyLeft = true;
				break;
			case Event.DOWN:
			case '2':
				m_bKeyDown = true;
				break;
			case ' ':
				m_bKeySpace = true;
				break;
			case 's':
			case 'S':
				m_bKeyS = true;
				// Each keyDown event for S flips the sound mode; keyUp only clears the flag.
				Vari.ChangeSoundMode();
				break;
			case 'Z':
			case 'z':
				m_bKeyZ = true;
				break;
			case 'X':
			case 'x':
				m_bKeyX = true;
				break;
			case 'C':
			case 'c':
				m_bKeyC = true;
				break;
		}
		// Returning false leaves the event unhandled, so AWT 1.0 passes it on to the parent
		// container.
		return false;
	}


	////////////////////////////////////////////////////////////////////////////////
	// キー UP
 
	public boolean keyUp(Event evt, int nKeyCode) {

		switch (evt.key) {
			case Event.ENTER:
				m_bKeyEnter = false;
				break;
			case Event.ESCAPE:
				m_bKeyEsc = false;
				break;
			case Event.UP:
			case '8':
				m_bKeyUp = false;
				break;
			case Event.RIGHT:
			case '6':
				m_bKeyRight = false;
				break;
			case Event.LEFT:
			case '4':
				m_bKeyLeft = false;
				break;
			case Event.DOWN:
			case '2':
				m_bKeyDown = false;
				break;
			case ' ':
				m_bKeySpace = false;
				break;
			case 's':
			case 'S':
				m_bKeyS = false;
				break;
			case 'Z':
			case 'z':
				m_bKeyZ = false;
				break;
			case 'X':
			case 'x':
				m_bKeyX = false;
				break;
			case 'C':
			case 'c':
				m_bKeyC = false;
				break;
		}
		return false;
	}

	//////////////////////////////////////////////////////////////////////
	//							API ラッパー						//
	//////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////
	// 矩形
    
	//※矩形を描く
	public void DrawRect(int nX, int nY, int nWidth, int nHeight) {
		// These wrappers draw into the offscreen buffer in the colour last set, and nothing shows
		// until the next repaint.
		m_OffsGraph.drawRect(nX, nY, nWidth, nHeight);
	}
	//※矩形を塗りつぶす
	public void FillRect(int nX, int nY, int nWidth, int nHeight) {
		m_OffsGraph.fillRect(nX, nY, nWidth, nHeight);
	}

	////////////////////////////////////////////////////////////////////////////////
	// 色の設定
    
	public void SetColor(Color crC) {
		m_OffsGraph.setColor(crC);
	}

	////////////////////////////////////////////////////////////////////////////////
	// フォントの設定 ( サイズ	)
    
	public void SetFontSize(int nSize) {
		// Caches the size so a Font is built only when the size changes; m_nFontSize starts at -1,
		// so the first call always sets one. The DrawFont helpers also read m_nFontSize as the
		// baseline offset.
		if (m_nFontSize != nSize) {
			m_nFontSize = nSize;
			m_OffsGraph.setFont(new Font("SansSerif", Font.BOLD, nSize));
		}
	}

	//////////////////////////////////////////////////////////////////////
	//							数字・文字列					  	 		//
	//////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////
	// 指定桁の数字を取り出す関数
    
	public static int GetKetaSuji(int nNum, int nCol) {
		// Returns the nCol-th decimal digit from the right, with 1 being the ones digit. For 4735
		// and nCol 2: nDiv is 100, 4735 % 100 is 35, nDiv becomes 10, 35 - 5 is 30, and 30 / 10
		// gives 3. nCol 0 leaves nDiv 0 and the modulo throws ArithmeticException; 10 or more
		// overflows nDiv. A negative nNum gives negative digits.
		int nDiv = 1;
		int nDigit;

		for (int i=0; i<nCol; i++) {
			nDiv *= 10;
		}

		nNum %= nDiv;
		nDiv /= 10;
		nDigit = nNum - (nNum % nDiv);
		nDigit /= nDiv;

		return nDigit;
	}

	////////////////////////////////////////////////////////////////////////////////
	// フォントの表示 ( 文字列/座標 )
    
	public void DrawFont(int nX, int nY, String strT) {
		// nY is the top of the text; drawString takes a baseline, so the current font size is
		// added.
		m_OffsGraph.drawString(strT, nX, nY + m_nFontSize);
	}

	////////////////////////////////////////////////////////////////////////////////
	// フォントの表示 ( 文字列/座標/色/サイズ )
    
	public void DrawFont(int nX, int nY, String pszText, int nSize, Color crC) {
		SetFontSize(nSize);
		m_OffsGraph.setColor(crC);
		m_OffsGraph.drawString(pszText, nX, nY + nSize);
	}

	////////////////////////////////////////////////////////////////////////////////
	// フォントの表示 ( 中央寄せ	) 
    
	public void DrawFontC(int nX, int nY, String pszText) {

		// The measured width is halved with >> 1, so the string is centred on nX in whatever font
		// is current.
		int nWidth = m_OffsGraph.getFontMetrics().stringWidth(pszText);
		m_OffsGraph.drawString(pszText, nX - (nWidth >> 1), nY + m_nFontSize);
	}

	////////////////////////////////////////////////////////////////////////////////
	// フォントの表示 ( 中央寄せ	) 
    
	public void DrawFontC(int nX, int nY, String pszText, int nSize, Color crC) {
		SetFontSize(nSize);
		int nWidth = m_OffsGraph.getFontMetrics().stringWidth(pszText);
		m_OffsGraph.setColor(crC);
		m_OffsGraph.drawString(pszText, nX - (nWidth >> 1), nY + nSize);
	}

	////////////////////////////////////////////////////////////////////////////////
	// フォントの表示 ( ☆枠フォント 中央寄せ )
    
	public void DrawFontCF(int nX, int nY, String pszText, int nSize, Color crC) {
		// Outline effect: four black copies offset one pixel diagonally each way, then the text in
		// crC on top.
		SetFontSize(nSize);
		int nWidth = m_OffsGraph.getFontMetrics().stringWidth(pszText);

		m_OffsGraph.setColor(Color.black);
		m_OffsGraph.drawString(pszText, nX - (nWidth >> 1) - 1, nY + nSize - 1);
		m_OffsGraph.drawString(pszText, nX - (nWidth >> 1) - 1, nY + nSize + 1);
		m_OffsGraph.drawString(pszText, nX - (nWidth >> 1) + 1, nY + nSize - 1);
		m_OffsGraph.drawString(pszText, nX - (nWidth >> 1) + 1, nY + nSize + 1);

		m_OffsGraph.setColor(crC);
		m_OffsGraph.drawString(pszText, nX - (nWidth >> 1), nY + nSize);
	}

	////////////////////////////////////////////////////////////////////////////////
	// 全角数字の表示 ( X, Y )
    
	public void DrawZenSuji(int nNum, 
							int nCol, 
							int nMX, int nMY, int nSize, Color crC) {
		// Each digit gets a fixed cell nSize wide. Leading zeros leave their cells empty instead
		// of shifting later digits, and the last digit always draws, so 0 shows as one digit. For
		// 42 with nCol 4, the 4 lands at nMX + 2 * nSize and the 2 at nMX + 3 * nSize.
		int nDigit;
		boolean bReadyDraw = false;

		for (int i=0; i<nCol; i++) {
			nDigit = GetKetaSuji(nNum, nCol - i);

			if (nDigit != 0 || bReadyDraw || i + 1 == nCol) {
				DrawFont(nMX + i * nSize, nMY, Def.GetZenSujiCode(nDigit), nSize, crC);
				bReadyDraw = true;
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// フォントの表示 ( 右寄せ	)
    
	public void DrawFontR(int nX, int nY, String pszText, int nSize, Color crC) {
		SetFontSize(nSize);
		// Right-aligned: the string ends at nX.
		int nPos = m_OffsGraph.getFontMetrics().stringWidth(pszText);
		m_OffsGraph.setColor(crC);
		m_OffsGraph.drawString(pszText, nX - nPos, nY + nSize);
	}

	////////////////////////////////////////////////////////////////////////////////
	// 全角数字の文字列 ( 上位の０はスペースで埋める )
    
	public static String NumberString(int nA, int nLen) {
		// Builds nLen characters from Def.ZENKAKU_SUJI, with leading zeros replaced by U+3000
		// (ideographic space) so the width stays fixed. For 42 with nLen 4 that is two spaces,
		// then the entries for 4 and 2. Digits above nLen are cut off, so 12345 with nLen 3 keeps
		// 345.
		String str = new String();
		boolean bReadyDraw = false;
		int nNum;

		for (int i=0; i<nLen; i++) {
			nNum = GetKetaSuji(nA, nLen - i);

			if (nNum > 0 || bReadyDraw || i==nLen-1)
			{
				str += new String(Def.ZENKAKU_SUJI[nNum]);
				bReadyDraw = true;
			}
			else
			{
				//スペースで埋める
				str += "\u3000";
			}
		}

		return str;
	}

	////////////////////////////////////////////////////////////////////////////////
	// 文字列を数を考慮して作成する、数がないときは詰める
    
	public static String NumberString2(int nA, int nLen) {
		// Like NumberString, but leading zeros are dropped: 42 with nLen 4 yields two characters.
		// The last digit is always kept, so 0 yields one.
		String str = new String();
		boolean bZero = false;
		int nNum;

		for (int i=0; i<nLen; i++) {
			nNum = GetKetaSuji(nA, nLen - i);

			if (nNum > 0 || bZero || i==nLen-1) 
			{
				str += new String(Def.ZENKAKU_SUJI[nNum]);
				bZero = true;
			}
		}

		return str;
	}

	////////////////////////////////////////////////////////////////////////////////
	// 全角数字の文字列２ ( 上位の０も表示 )
    
	public static String NumberString0(int nA, int nLen) {
		// Keeps every leading zero: 42 with nLen 4 gives the entries for 0, 0, 4 and 2.
		String str = new String();
		int nNum;

		for (int i=0; i<nLen; i++) {
			nNum = GetKetaSuji(nA, nLen - i);
			str += new String(Def.ZENKAKU_SUJI[nNum]);
		}

		return str;
	}



	////////////////////////////////////////////////////////////////////////////////
	// ★画面の更新 ( Wait )
	public void WaitRepaint(int nTime) {
		// Splits nTime around repaint; integer halving loses a millisecond for odd values, so 25
		// waits 12 + 12.
		Wait(nTime / 2);
		repaint();
		Wait(nTime / 2);
	}

}
