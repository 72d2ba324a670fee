/*
 * Fills a triangle with horizontal lines, leaving out every row whose y is a multiple of 8.
 * SetLine traces each edge by a Bresenham-style error step and stores its x positions in its own
 * segment of m_anMem, ending with LINE_END. Draw sorts the corners by y, traces AB, BC and AC,
 * walks AB against AC and then BC against AC, and hands each pair to HorizontalLine at the shared
 * row m_nDispYPos.
 */
import java.awt.Graphics;

////////////////////////////////////////////////////////////////////////////////
///						        CGraPoly									 ///
///					   ※三角形ポリゴン描画クラス							///
////////////////////////////////////////////////////////////////////////////////

class CGraPoly {

	// 線分 1 本分のバッファサイズ
	static final int LINE_MEM_SIZE = 600;

	static final int LINE_END = 999999;	// 線データの終端

	/**
	 * Three segments of LINE_MEM_SIZE: AB at 0, BC at 600 and AC at 1200. An edge takes about one
	 * entry per row plus the terminator, so it must fit within its segment.
	 */
	private int[] m_anMem = new int[LINE_MEM_SIZE * 3];	// メモリ

	private int m_nDispYPos;	// Y方向の繰り返し処理

	////////////////////////////////////////////////////////////////////////////////
	// 構築

	public CGraPoly() {
	}

	////////////////////////////////////////////////////////////////////////////////
	// 線を描く
    
	public void HorizontalLine(Graphics g, int nX1, int nX2) {

		//色々初期化
		if (nX1 > nX2) {
			int nX = nX1;
			nX1 = nX2;
			nX2 = nX;
		}
		// Widens the span by one pixel on each side; rows where y & 7 is 0 are skipped, so y 17
		// draws and y 16 does not.
		nX1--;
		nX2++;

		//描画 (8 ライン毎に 1 ライン空ける)
		if ((m_nDispYPos & 7) != 0) {
			g.drawLine(nX1, m_nDispYPos, nX2, m_nDispYPos);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// 多角形描画
	// Ａ
	//　　　Ｂ
	//      Ｃ

	public void Draw(Graphics g, int nAX, int nAY, 
				 int nBX, int nBY, int nCX, int nCY)
	{
		//ダミー変数
		int nX, nY;
		boolean bD = false;

	      //色々初期化
		if (nAY > nBY) {
			// Three compare-and-swaps sort the corners so that nAY <= nBY <= nCY.
			nX = nAX; nAX = nBX; nBX = nX;
			nY = nAY; nAY = nBY; nBY = nY;
		}

		if (nBY > nCY) {
			nX = nBX; nBX = nCX; nCX = nX;
			nY = nBY; nBY = nCY; nCY = nY;
		}

		if (nAY > nBY) {
			nX = nAX; nAX = nBX; nBX = nX;
			nY = nAY; nAY = nBY; nBY = nY;
		}

		// Lengthens BC and AC by one row at the bottom.
		nCY++;
		SetLine(nAX, nAY, nBX, nBY, 0);
		SetLine(nBX, nBY, nCX, nCY, LINE_MEM_SIZE);
		SetLine(nAX, nAY, nCX, nCY, LINE_MEM_SIZE * 2);

		int nA = 0;
		int nB = LINE_MEM_SIZE;		//この数字は配列の位置！ 追加修正禁止！
		int nC = LINE_MEM_SIZE * 2;	//この数字は配列の位置！ 追加修正禁止！ 

		m_nDispYPos = nAY;

		while (true) {
			nAX = m_anMem[nA];
			nCX = m_anMem[nC];

			if (nAX == LINE_END) {
				break;
			}

			nA++;
			nC++;
			bD = true;

			// If AC runs out first, the triangle is finished.
			if (nCX == LINE_END) {
				return;
			}

			HorizontalLine(g, nAX, nCX);
			m_nDispYPos++;
		}

		// bD records that the first phase drew at least one row; if so, one more AC entry is
		// skipped before the BC phase.
		if (bD) {nC++;}

		while (true) {
			nBX = m_anMem[nB];
			nCX = m_anMem[nC];
			nB++;
			nC++;

			if (nBX == LINE_END || nCX == LINE_END) {
				return;
			}

			HorizontalLine(g, nBX, nCX);
			m_nDispYPos++;
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// 線を引く
	// Ａ
 	//   Ｂ

	public void SetLine(int nAX, int nAY, int nBX, int nBY, int nA) {
		//色々初期化
		int nC = nA;
		int nCX = 1;
		int nCY = 1;

		int nDX = nBX - nAX;
		int nDY = nBY - nAY;

		if (nDX < 0) {
			nDX = -nDX;
			nCX = -nCX;
		}

		if (nDY < 0) {
			nDY = -nDY;
			nCY = -nCY;
		}

		//線の各パターン 描画
		if (nDX < nDY) {
			// Steep edge: stores one x per row, and x moves one step each time the error term
			// drops below 0.
			nA = nDY >> 1;

			for (int i=0; i<nDY+1; i++) {
				m_anMem[nC++] = nAX;
				nAY += nCY;
				nA -= nDX;

				if (nA < 0) {
					nA += nDY;
					nAX += nCX;
				}
			}
		}
		else {
			// Shallow edge: stores the start x, then the x reached at each step where y moves.
			nA = nDX >> 1;
			m_anMem[nC++] = nAX;

			for (int i=0; i<nDX+1; i++) {
				nAX += nCX;
				nA -= nDY;

				if (nA < 0) {
					nA += nDX;
					nAY += nCY;
					m_anMem[nC++] = nAX;
				}
			}
		}

		m_anMem[nC++] = LINE_END;
	}

}
