/**
 * Converts game state into a password of 6-bit values and back. CreatePassWord fills the shared
 * m_anPassTable with a header at offset 0, then 28 flag values, then 4 checksum values, and
 * encodes each value through CPassCode with a random key and its position. LoadPassWord removes
 * CR, LF and NUL, reads the key from the first character, and picks the layout from the length (56
 * values for version 0, 62 for version 1). It then decodes into the same table, checks the sum,
 * and only then writes the header and flags back into Vari. m_nLength and m_nHeaderLength must be
 * set before either sum method runs.
 */
class CPassWord
{
	static final int	DATA_VER_V00	= 0;
	static final int	DATA_VER_V01	= 1;

	static final int	PASS_HEADER_V00	= 24;
	static final int	PASS_HEADER_V01	= 30;
	static final int	PASS_HEADER_NOW	= 30;
	static final int	PASS_FLAG		= 28;
	static final int	PASS_SUM		= 4;

	static final int	PASS_LENGTH_V00	= (PASS_HEADER_V00+PASS_FLAG+PASS_SUM);
	static final int	PASS_LENGTH_V01	= (PASS_HEADER_V01+PASS_FLAG+PASS_SUM);
	static final int	PASS_LENGTH_NOW	= (PASS_HEADER_NOW+PASS_FLAG+PASS_SUM);

	private int			m_nVersion;			// Version番号
	private int			m_nLength;			// パスワード全体の長さ
	private int			m_nHeaderLength;	// ヘッダ部の長さ (フラグ部を除く)
	private int[]		m_anPassTable	= new int[PASS_LENGTH_NOW];	// パスワード変換テーブル

	// 確認文字 (チェックサム) の照合
	public boolean LoadPass_SetSum()
	{
		int nIndex;
		int nCount;
		int nSum = 0;
		int nSum2 = 0;
		int nSumIndex;

		// The last 4 slots hold the checksum and every slot before them is summed; with a length
		// of 62, that is indices 0 to 57.
		nSumIndex = m_nLength - PASS_SUM;
		nCount = nSumIndex;

		for(nIndex=0; nIndex<nCount; nIndex++)
		{
			nSum += m_anPassTable[nIndex];
			if( (nIndex&1) == 0 ){
				nSum2 += m_anPassTable[nIndex];
			} else {
				nSum2 -= m_anPassTable[nIndex];
			}
		}

		// Each sum is split into two 6-bit digits. For example, nSum 1000 gives 15 and 40. The
		// alternating nSum2 can be negative: -5 gives -5/64 = 0 and -5&0x3f = 59.
		if( m_anPassTable[nSumIndex+0] == ((nSum / 64)&0x3f) &&
			m_anPassTable[nSumIndex+1] == ((nSum)&0x3f) &&
			m_anPassTable[nSumIndex+2] == ((nSum2 / 64)&0x3f) &&
			m_anPassTable[nSumIndex+3] == ((nSum2)&0x3f) ){
			return true;
		}
		
		return false;
	}





	/**
	 * Always returns true; no range check is made on the copied values.
	 */
	public boolean LoadPass_Flag(int nOffset)
	{
		int	nIndex;
		nIndex = 0;
		do{
			Vari.m_anFlag[nIndex] = m_anPassTable[nOffset+nIndex];
			nIndex++;
		} while(nIndex < PASS_FLAG);

		return true;
	}

	/**
	 * Inverse of WriteWord, high digit first; for example, 3 and 5 give 197.
	 */
	public int ReadWord(int nIndex)
	{
		return (m_anPassTable[nIndex] <<6) + m_anPassTable[nIndex+1];
	}

	
	
	
	
	
	// パスワードを生成する
	public String CreatePassWord()
	{
		int	nIndex;
		int	nRand;
		int	nOffset;		// 配列の操作位置
		String	sPass = new String();
	

		// Must be set before MakePass_SetSum, which sizes its sum from m_nLength.
		m_nVersion = DATA_VER_V01;			// Version番号
		m_nLength =  PASS_LENGTH_NOW;		// パスワード全体の長さ
		m_nHeaderLength = PASS_HEADER_NOW;	// ヘッダ部の長さ (フラグ部を除く)

		// 前回と異なる乱数値を決める
		do{
			// Rerolls while equal to the stored key, so two passwords made in a row use different
			// keys.
			nRand = AnsiC.rand() % 64;
		} while (nRand == Vari.m_nPassRand);

		Vari.m_nPassRand = nRand;


		//:PassWord Header
		nOffset = 0;
		MakePass_Header(nOffset);
		nOffset += PASS_HEADER_NOW;
		
		//: PassWord Flags
		MakePass_Flag(nOffset);
		nOffset += PASS_FLAG;

		//: PassWord Sum
		MakePass_SetSum(nOffset);

		//: Change Password

		CPassCode		passCode = new CPassCode();


		// With 62 values, index 63 is never reached, so a current password has no line break.
		nIndex = 0;
		do{
			sPass += passCode.GetCode( m_anPassTable[nIndex], nRand, nIndex );
			if( (nIndex % 64) == 63 ){	// 64文字毎に改行を入れる
				sPass += "\n";
			}
			nIndex++;
		}while( nIndex < m_nLength );

		return sPass;
	}


	/**
	 * Returns -1 past the end of the string; a negative result from CPassCode.GetNum is also
	 * treated as invalid by LoadPassWord.
	 */
	public int GetNum(String sPass, int nRand, int nIndex)
	{
		if( nIndex >= sPass.length() ){	// 文字列の終端に達した
			return -1;
		}

		return CPassCode.GetNum(sPass.substring(nIndex,nIndex+1), nRand, nIndex);
	}



	/**
	 * Dropping these characters lets line breaks in the password pass the exact length check in
	 * LoadPassWord.
	 */
	public String RemoveReturn(String sPassOld)
	{
		int	nIndex;
		String	sTemp;
		String	sPass;

		sPass = new String();

		int len = sPassOld.length();

		for(nIndex=0; nIndex<len; nIndex++)
		{
			sTemp = sPassOld.substring(nIndex, nIndex+1);
			if( sTemp.equals("\r")==false && sTemp.equals("\n")==false  && sTemp.equals("\0")==false )
			{sPass += sTemp;}
		}
  
		return sPass;
	}
	
	
	
	/**
	 * For example, 197 gives 3 and 5; bits above 4095 are lost.
	 */
	public void WriteWord(int nIndex, int nWord)
	{
		m_anPassTable[nIndex  ] = (nWord /64) & 0x3f;
		m_anPassTable[nIndex+1] = nWord%64;
	}


	public void MakePass_Header(int nOffset)
	{
		// Slot 0 is always written as 0 and is never read back.
		m_anPassTable[0+nOffset] = 0;
		m_anPassTable[1+nOffset] = Vari.stage;
		m_anPassTable[2+nOffset] = Vari.map_num;
		m_anPassTable[3+nOffset] = Vari.equip0;
		m_anPassTable[4+nOffset] = Vari.equip1;
		m_anPassTable[5+nOffset] = Vari.equip2;
	
		WriteWord(nOffset+6,	Vari.pl_x		);
	
		WriteWord(nOffset+8,	Vari.pl_y		);
	
	
		// Three 6-bit digits; for example, 5000 gives 1, 14 and 8.
		m_anPassTable[nOffset+10] = (Vari.gold / 4096)&0x3f;
		m_anPassTable[nOffset+11] = (Vari.gold / 64)&0x3f;
		m_anPassTable[nOffset+12] = (Vari.gold & 0x3f);
	
		m_anPassTable[nOffset+13] = (Vari.expt / 4096)&0x3f;
		m_anPassTable[nOffset+14] = (Vari.expt / 64)&0x3f;
		m_anPassTable[nOffset+15] = (Vari.expt & 0x3f);
	
	
		WriteWord(nOffset+16,	Vari.bom		);
		WriteWord(nOffset+18,	Vari.map_x		);
	
		WriteWord(nOffset+20,	Vari.cast[0].hp	);	// HP
		WriteWord(nOffset+22,	Vari.cast[0].mp	);	// MP
	
		WriteWord(nOffset+24,	Vari.bmap_x	);
		// Slots 26 to 29 exist only in the 30-value version 1 header.
		WriteWord(nOffset+26,	0);	//:not use
		WriteWord(nOffset+28,	0);	//:not use
	}





	public boolean LoadPass_Header(int nOffset)
	{
		Vari.stage		= m_anPassTable[nOffset+1];
	  
		Vari.map_num	= m_anPassTable[nOffset+2];
	  
		Vari.equip0	= m_anPassTable[nOffset+3];
		Vari.equip1	= m_anPassTable[nOffset+4];
		Vari.equip2	= m_anPassTable[nOffset+5];
	  
		// Called right after the three equipment values are restored.
		Item.SetSwordStr();
	  	Item.SetItemDef();

		Vari.pl_x		= ReadWord(nOffset+6);
		Vari.pl_y		= ReadWord(nOffset+8);

		Vari.gold		= m_anPassTable[nOffset+10]*64*64 + m_anPassTable[nOffset+11]*64 + m_anPassTable[nOffset+12];
		// The field can carry up to 262143, but loaded gold is clamped to 65535.
		if(Vari.gold > 65535)Vari.gold = 65535;

		Vari.expt		= m_anPassTable[nOffset+13]*64*64 + m_anPassTable[nOffset+14]*64 + m_anPassTable[nOffset+15];

		// Raises the level until experience is below Vari.next; a Vari.next of 0 stops the loop.
		while(Vari.expt >= Vari.next && Vari.next != 0){	//:inc&Check Level
			Player.lv_up();
		}
	
		Vari.bom		= ReadWord(nOffset+16);
		Vari.map_x		= ReadWord(nOffset+18);

		Vari.cast[0].hp	= ReadWord(nOffset+20);
		Vari.cast[0].mp	= ReadWord(nOffset+22);

		// A version 0 header has only 24 values, so bmap_x keeps its current value.
		if(m_nVersion == DATA_VER_V00 ){

		}else{
			Vari.bmap_x		= ReadWord(nOffset+24);
		}

		return true;
	}


	/**
	 * Must compute the same sums as LoadPass_SetSum. It always sums up to m_nLength-4, so nOffset
	 * must equal that.
	 */
	public void MakePass_SetSum(int nOffset)
	{
	
		int	nIndex;
		int	nCount;
		int	nSum = 0;
		int	nSum2 = 0;
		int	nSumIndex;
	
		nSumIndex = m_nLength - PASS_SUM;
		nCount = nSumIndex;
	
		for(nIndex=0; nIndex<nCount; nIndex++){
			nSum += m_anPassTable[nIndex];
			if( (nIndex&1) == 0 ){
				nSum2 += m_anPassTable[nIndex];
			}else{
				nSum2 -= m_anPassTable[nIndex];
			}
		}

		m_anPassTable[nOffset+0] = ((nSum / 64)&0x3f);
		m_anPassTable[nOffset+1] = ((nSum)&0x3f);
		m_anPassTable[nOffset+2] = ((nSum2 / 64)&0x3f);
		m_anPassTable[nOffset+3] = ((nSum2)&0x3f);
	}

	public void MakePass_Flag(int nOffset)
	{
		int	nIndex;
		nIndex = 0;
		do{
			m_anPassTable[nOffset+nIndex] = Vari.m_anFlag[nIndex];
			nIndex++;
		} while(nIndex < PASS_FLAG);
	}
	
	public boolean LoadPassWord(String sPassOld)
	{
		int		nIndex;
		int		nRand;
		int		nTemp;
		int		nOffset;
		String	sPass;
	  	int		nLengthNow;	// 中身の長さ
	  	
	  	
		sPass = RemoveReturn( sPassOld );		// 改行文字を除去
		// The first character is decoded with key 0 at position 0 to recover the key; the loop
		// below decodes it again with that key.
		nRand = GetNum( sPass, 0, 0 );			// 乱数の値の読み込み
		if( nRand < 0 ){
			return false;
		}

		Vari.m_nPassRand = nRand;		// 乱数値の保存

		nOffset = 0;								// オフセット
		nLengthNow = sPass.length();				// パスワード文字列長

		// Only the exact lengths 56 and 62 are accepted.
		if( nLengthNow == PASS_LENGTH_V00 ){
			m_nVersion = DATA_VER_V00;			// Version番号
			m_nLength =  PASS_LENGTH_V00;		// パスワード全体の長さ
			m_nHeaderLength = PASS_HEADER_V00;	// ヘッダ部の長さ (フラグ部を除く)
		}else if( nLengthNow == PASS_LENGTH_V01 ){
			m_nVersion = DATA_VER_V01;			// Version番号
			m_nLength =  PASS_LENGTH_V01;		// パスワード全体の長さ
			m_nHeaderLength = PASS_HEADER_V01;	// ヘッダ部の長さ (フラグ部を除く)
		}else{
			return false;
		}

		for(nIndex=0; nIndex<m_nLength; nIndex++){
			nTemp = GetNum( sPass, nRand, nIndex );	// 文字の値の読み込み
			if( nTemp < 0 ){	// 不正な文字、または文字列の終端
				return false;
			}
			if( nOffset >= m_nLength ){
				return false;
			}

			m_anPassTable[nOffset++] = nTemp;	// 読み込み値の保存
		}

		if( nOffset != m_nLength ){
			return false;
		}

		
/***		確認文字の確認		***/
		if( LoadPass_SetSum() == false ){
			return false;
		}


		nOffset = 0;
		LoadPass_Header(nOffset);			// ヘッダの読み込み
		// Flags start at 24 for version 0 and at 30 for version 1.
		LoadPass_Flag(nOffset+m_nHeaderLength);	// フラグの読み込み

		return true;
	}
}
