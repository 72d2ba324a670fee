/*
 * Shows a password panel over the applet and blocks the calling thread until OK or Cancel is
 * pressed. CreatePassPanel must run before CreateInputPass, because the second one fills the panel
 * the first one built. WaitPassButton polls the button state that the AWT listeners set.
 * ReleasePanel then hides the panel and gives keyboard focus back to the game. Load checks a typed
 * password through CPassWord, and Save shows a newly made one as read-only text.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.KeyAdapter;

////////////////////////////////////////////////////////////////////////////////
///							  CPassWordPanel								 ///
///					    ※パスワード入力パネル							///
////////////////////////////////////////////////////////////////////////////////

abstract class CPassWordPanel extends Applet {

	public Panel m_PassPanel;		// パネル
	public Label m_PassLabel;		// 説明
	public TextArea m_PassText;		// パスワード欄
	public Button m_OkButton;
	public Button m_CancelButton;

	// 0: 待ち, 1: OK, 2: キャンセル
	public volatile int m_nPassButton;

	// 残ったキー入力を消す (CGameApp)
	public abstract void ClearKey();

	////////////////////////////////////////////////////////////////////////////////
	// パネル作成 (最初は隠す)

	public void CreatePassPanel() {
		// A null layout lets setBounds place the panel at fixed pixels, because a layout manager
		// would replace those bounds.
		setLayout(null);
		m_PassPanel = new Panel(new BorderLayout());
		m_PassPanel.setBackground(Color.black);
		m_PassPanel.setForeground(Color.white);
		// Over the lower part of the 640x400 screen.
		m_PassPanel.setBounds(32, 272, 576, 112);
		m_PassPanel.setVisible(false);
		add(m_PassPanel);
	}

	////////////////////////////////////////////////////////////////////////////////
	// パスワード欄とボタンを作成

	public void CreateInputPass() {
		m_PassLabel = new Label("パスワード");
		m_PassText = new TextArea("", 3, 64, TextArea.SCROLLBARS_NONE);
		m_PassText.setBackground(Color.white);
		m_PassText.setForeground(Color.black);
		// A listener of its own keeps typed keys from reaching the game's keyDown.
		m_PassText.addKeyListener(new KeyAdapter() {});

		m_OkButton = new Button("OK");
		// The listeners run on the AWT event thread and only set the shared volatile field, which
		// the waiting thread reads.
		m_OkButton.addActionListener(e -> m_nPassButton = 1);
		m_CancelButton = new Button("キャンセル");
		m_CancelButton.addActionListener(e -> m_nPassButton = 2);

		Panel buttons = new Panel();
		buttons.add(m_OkButton);
		buttons.add(m_CancelButton);

		m_PassPanel.add(m_PassLabel, BorderLayout.NORTH);
		m_PassPanel.add(m_PassText, BorderLayout.CENTER);
		m_PassPanel.add(buttons, BorderLayout.SOUTH);
	}

	////////////////////////////////////////////////////////////////////////////////
	// パネルを隠してキーボードをゲームに戻す

	public void ReleasePanel() {
		m_PassPanel.setVisible(false);
		ClearKey();
		// Focus goes back to the applet so that key events reach the game again instead of the
		// text area.
		requestFocus();
	}

	////////////////////////////////////////////////////////////////////////////////
	// パネルを表示し、ボタンが押されるまで待つ

	public int WaitPassButton() {
		// The state is reset before the panel is shown, so an earlier press cannot end this wait
		// at once.
		m_nPassButton = 0;
		m_PassPanel.setVisible(true);
		validate();
		m_PassText.requestFocus();
		m_PassText.selectAll();
		// Polls every 20 ms. This must run off the AWT event thread, since the button listeners
		// that end the loop run on that thread.
		while (m_nPassButton == 0) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with the value still 0, which Load treats as a
				// cancel.
				break;
			}
		}
		ReleasePanel();
		return m_nPassButton;
	}

	////////////////////////////////////////////////////////////////////////////////
	// パスワード入力 (0: キャンセル, 1: 成功, 2: パスワードが違う)

	public int Load() {
		m_PassLabel.setText("パスワードを入力してください");
		m_PassText.setText("");
		m_PassText.setEditable(true);
		// Save hides the Cancel button, so Load shows it again.
		m_CancelButton.setVisible(true);
		if (WaitPassButton() != 1) {
			return 0;
		}
		// Any text that LoadPassWord rejects gives 2, with the panel already hidden.
		if (new CPassWord().LoadPassWord(m_PassText.getText())) {
			return 1;
		}
		return 2;
	}

	////////////////////////////////////////////////////////////////////////////////
	// パスワード表示 (OK まで)

	public void Save() {
		m_PassLabel.setText("パスワードをメモしてください");
		m_PassText.setText(new CPassWord().CreatePassWord());
		// The password is read-only here and only needs OK, since Cancel is hidden.
		m_PassText.setEditable(false);
		m_CancelButton.setVisible(false);
		// The panel is laid out again because the Cancel button was hidden, which changes the
		// button row.
		m_PassPanel.validate();
		WaitPassButton();
	}
}
