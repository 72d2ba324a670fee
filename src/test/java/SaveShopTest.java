/*
 * Enters the save shop from a resumed door with known gold and takes the password it shows. It
 * then resets the state, loads that password and checks that the gold and the column come back.
 */
import java.awt.Event;
import java.awt.event.ActionEvent;

import org.junit.Test;

import static org.junit.Assert.*;

public class SaveShopTest {
	@Test
	public void yesShowsThePasswordOfTheCurrentState() {
		// Stage 0 area 0: the save shop door at column 20.
		Ilios2 app = Play.resume(0, 0, 20, 12, () -> Vari.gold = 4321);
		Play.key(Event.UP);
		Play.key('z');
		Play.waitFor("the password", () -> app.m_PassPanel.isVisible());
		String shown = app.m_PassText.getSelectedText();
		app.m_OkButton.dispatchEvent(new ActionEvent(app.m_OkButton, ActionEvent.ACTION_PERFORMED, ""));
		Play.frames(2);

		// The state is reset first, so the values checked below can only come from the password
		// itself.
		I2R.vari_format();
		assertTrue(new CPassWord().LoadPassWord(shown));
		assertEquals(4321, Vari.gold);
		assertEquals(20, Vari.pl_x);
	}
}
