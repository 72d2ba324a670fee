/*
 * Keeps a fixed-size static image table sized by Create, which must run before any other call.
 * Load fetches a file from the applet code base into a slot and blocks on a MediaTracker, using
 * the slot number as the tracking ID. The sequence loaders fill consecutive slots from files named
 * base_NN.gif. The Create*Image methods fill a slot by filtering another slot's image.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;

/**
 * 画像管理
 *
 */
class Img {

	/**
	 * アプレットクラスのインスタンス
	 */
	static Applet m_App;

	/**
	 * 最大画像枚数
	 */
	private static int m_nMax;


	/**
	 * 画像の配列
	 */
	private static Image[] m_aImage;

	/** 読込み処理監視クラス */
	public static MediaTracker m_MediaT;


	/** 透過フィルタを取得 */
	public static Image GetTransFilter(Image img)	{

		// The result is a new image built from the source's producer, so the source slot must
		// already hold an image.
		CTransFilter transFilter = new CTransFilter();//透過フィルタ

		return ( m_App.createImage(new FilteredImageSource(img.getSource(), transFilter)) );
		}


	/** 画像を読込む(返り値をvoidにしたもの) */
	public static void LoadImg( String stFileName, int nNumber ){
		Load( stFileName, nNumber );
		}


	/** 透過画像を作成する */
	public static boolean CreateTransImage( int nNumber, int nOrigNumber )
		{
		// nOrigNumber must hold an image, and the method returns true without checking the result.
		m_aImage[nNumber] = GetTransFilter( m_aImage[nOrigNumber] );
		return true;
		}

	/**
	 * コンストラクタ<br /><br />
	 *
	 * Constructure
	 *
	 * @param applet アプレットクラスのインスタンス<br />
	 * java.awt.Applet
	 *
	 * @param nNum 最大画像枚数
	 */
	public static void Create(Applet applet ,int nNum){
		m_App = applet;
		m_nMax = nNum;
		m_aImage = new Image[ m_nMax ];
		m_MediaT = new MediaTracker( m_App );

		if ( m_MediaT == null ) {
			do{
				Wait(100);
				m_MediaT = new MediaTracker( m_App );
			} while ( m_MediaT == null );
			}
		}




	/** 連番画像読込み */
	public static void LoadImgU32( String stFileName, int nNumber ){
		String stFile;
		int i;

		i = 0;
		// Example: LoadImgU32("a", 10) loads a_00.gif to a_03.gif into slots 10 to 13.
		do{
			//stFile = xxxx_
			stFile = stFileName + "_";

			//stFile = xxxx_0
			if ( i < 10 ){
				stFile = stFile + "0";
			}
			stFile = stFile + i;

			//gifファイル。
			Load( stFile + ".gif", nNumber );

			nNumber ++;
			}while ( ++i < 4 );
		}

	/** 待つ */
	public static void Wait( int nWait ){
		try {
			//nWait ミリ秒待つ。
			Thread.sleep( nWait );
			}
		catch ( InterruptedException e ) {
			// If interrupted, the wait ends early without an error.
			return;
			}
		}

	/** メモリ上に画像をロード */
	public static boolean Load( String stFile, int nNumber )
		{
		// Using the slot number as the tracking ID lets WaitMediaT wait for this one image. The
		// method returns false on interruption or a load error, but the slot keeps the image
		// object either way.
		m_aImage[nNumber] = m_App.getImage( m_App.getCodeBase(), stFile );
		AddMediaT( m_aImage[nNumber], nNumber );
		if ( !WaitMediaT( nNumber ) ) {
			return ( false );
			}
		return true;
		}

	/** 読込み完了を待つ */
	public static boolean WaitMediaT( int nNumber )
		{
		try {
			m_MediaT.waitForID(nNumber);
			}
		catch ( InterruptedException e ) {
			return ( false );
			}
		if ( m_MediaT.isErrorID( nNumber ) ) {
			return ( false );
			}
		return true;
		}

	/** ホワイトフィルターを取得 */
	public static Image GetWhiteFilter( Image img )
		{
		CWhiteFilter whiteFilter = new CWhiteFilter();//ホワイトフィルタ
		return ( m_App.createImage(new FilteredImageSource( img.getSource(), whiteFilter ) ) );
		}

	/**
	 * コンストラクタ
	 */
	public Img(){
		//何も実装しない
		}

	/**
	 * 画像を取得<br /><br />
	 *
	 * nNumber番目の画像を返す
	 *
	 * @param nNumber Number of array
	 *
	 * @return Get Image
	 */
	public static Image GetImage( int nNumber ){
		// nNumber must be below the count passed to Create.
		return m_aImage[nNumber];
		}

	/** ホワイト画像を作成する */
	public static boolean CreateWhiteImage( int nNumber, int nOrigNumber )
		{
		m_aImage[nNumber] = GetWhiteFilter( m_aImage[nOrigNumber] );
		return true;
		}

	/** メディアトラッカーに入れる */
	public static void AddMediaT( Image img, int nImageNum )
		{
		m_MediaT.addImage( img, nImageNum );
		}


	/** 連番画像読込み */
	public static void LoadImgA16( String stFileName, int nNumber ){
		String stFile;
		int i;

		i = 0;
		// Loads 16 files, _00 to _15, into consecutive slots. From i = 10 no zero is added, giving
		// names like _12.
		do{
			//stFile = xxxx_
			stFile = stFileName + "_";

			//stFile = xxxx_0
			if ( i < 10 ) {
				stFile = stFile + "0";
				}
			stFile = stFile + i;

			//gifファイル。
			Load( stFile + ".gif", nNumber );

			nNumber ++;
			}while ( ++i < 16 );
		}
}
