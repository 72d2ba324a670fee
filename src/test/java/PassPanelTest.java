/*
 * Drives Save and Load of the password panel. Each one blocks until a button is pressed, so it
 * runs on a separate thread. The test thread meanwhile reads or types the text and fires the
 * button.
 */
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import static org.junit.Assert.*;

public class PassPanelTest {
	/**
	 * A single thread runs Save and Load one at a time, away from the test thread.
	 */
	static final ExecutorService game = Executors.newSingleThreadExecutor();

	/**
	 * Starts the call, waits for the panel, runs the typing, fires the button's action event, and
	 * then waits for the call's result.
	 */
	static <T> T withButton(Callable<T> call, Runnable typing, Button button) throws Exception {
		Future<T> f = game.submit(call);
		Play.waitFor("the password panel", () -> Play.app.m_PassPanel.isVisible());
		typing.run();
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
		return f.get();
	}

	@Test
	public void saveShowsThePasswordSelectedAndLoadTakesItBack() throws Exception {
		Ilios2 app = Play.open();
		app.InitSystem();
		PassWordTest.setState();
		String[] shown = new String[1];
		withButton(() -> { app.Save(); return 0; },
			() -> shown[0] = app.m_PassText.getSelectedText(), app.m_OkButton);
		// Save selects all the text, so the selection is the whole 62-character password.
		assertEquals(62, shown[0].length());
		assertFalse(app.m_PassPanel.isVisible());

		I2R.vari_format();
		// Cancel returns 0 and loads nothing.
		assertEquals(0, (int)withButton(app::Load, () -> app.m_PassText.setText(shown[0]), app.m_CancelButton));
		assertEquals(0, Vari.stage);
		// Character 20 is changed to z, or to y if it was already z.
		String wrong = shown[0].substring(0, 20) + (shown[0].charAt(20) == 'z' ? 'y' : 'z') + shown[0].substring(21);
		assertEquals(2, (int)withButton(app::Load, () -> app.m_PassText.setText(wrong), app.m_OkButton));
		assertEquals(1, (int)withButton(app::Load, () -> app.m_PassText.setText(shown[0]), app.m_OkButton));
		assertEquals(2, Vari.stage);
		assertEquals(12345, Vari.gold);
	}
}
