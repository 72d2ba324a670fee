import java.awt.Graphics;

/**
 * イーリオス２
 */

public class Ilios2    extends CGameApp implements Runnable{

	private Thread m_Ilios2;

	/**
	 * スレッドを停止する
	 * <br /><br />
	 *
	 * Stop thread
	 */
	public void stop(){
		if( m_Ilios2 != null ){
			// Thread.stop ends the game loop thread wherever it is.
			m_Ilios2.stop();
			m_Ilios2 = null;
			}
		}

	/**
	 * システム初期化<br /><br />
	 *
	 * Initialize system
	 */
	public void InitSystem(){

		// Image store has 493 slots, so image numbers must be 0 to 492.
		Create( 640, 720 );

		ReleasePanel();

		Vari.m_stBaseFolder = getCodeBase().toString();

		AnsiC.Create(this);
		Pad.Create(this);
		Proc.Create(this);
		Item.Create(this);
		CTitle.Create(this);
		I2R.Create(this);
		Name.Create(this);
		Graph.Create(this);
		Img.Create(this,493);
		Vari.Create(this);

		// Every Create call above must run first, because reading data loads into those modules.
		Load.Create(this);
		Load.read_first_data();


		InitSound();
		}


	/**
	 * paint<br /><br />
	 *
	 * オフスクリーン画像を描画する
	 *
	 * @param g java.awt.Graphics
	 */
	public void paint( Graphics g ){
		g.drawImage( m_OffsImage, 0, 0, this );
		}

	public void destroy(){
		//何も実装しない事
		}

	/**
	 * メインスレッド実行開始<br /><br />
	 *
	 * Start Thread
	 */
	public void start()
		{
		// Only one game thread runs at a time; start again does nothing while one exists.
		if ( m_Ilios2 == null ) {
			m_Ilios2 = new Thread( this );
			m_Ilios2.start();
			}
		}

	/**
	 * アプレットの情報を返す<br /><br />
	 *
	 * Return applet information
	 */
	public String getAppletInfo(){
		return "イーリオス\r\n" + "サンプル工房( http://www.maker.example/ )";
		}


	/**
	 * スレッド実行<br /><br />
	 *
	 * Execute thread
	 */
	public void run()
		{
		InitSystem();
		// I2R.main loops forever, so run never returns.
		I2R.main();
		}

	/**
	 * Initialize<br /><br />
	 *
	 * 初期化
	 */
	public void init( )
		{
		System.out.println( "イーリオス" );
		System.out.println( "1994, 2008　サンプル工房" );
		System.out.println( "http://www.maker.example/" );

		CreatePassPanel();
	        CreateInputPass();
		}
}
