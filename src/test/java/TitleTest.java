/*
 * Drives the title menu with keys and the mouse and reads which item is lit from two pixels. It
 * then opens the password field through Continue and cancels back to the menu.
 */
import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class TitleTest {
	static boolean newLit() {
		// New counts as lit only when its row is blue and the row below it is not.
		return Play.pixel(170, 180) == Play.BLUE && Play.pixel(170, 196) != Play.BLUE;
	}

	@Test
	public void theMenuFollowsKeysAndMouseAndContinueOpensThePasswordField() {
		Ilios2 app = Play.title();
		Play.key(Event.UP);
		Play.waitFor("New lit", TitleTest::newLit);
		Play.key(Event.DOWN);
		Play.waitFor("Continue lit", () -> !newLit());
		Play.point(200, 180);
		Play.waitFor("New lit by the mouse", TitleTest::newLit);
		Play.point(200, 200);
		Play.key(Event.ENTER);
		Play.waitFor("the password field", () -> app.m_PassPanel.isVisible());
		// 1001 is ActionEvent.ACTION_PERFORMED, so this presses Cancel as a click would.
		app.m_CancelButton.dispatchEvent(new java.awt.event.ActionEvent(app.m_CancelButton, 1001, ""));
		Play.waitFor("the menu again", () -> !app.m_PassPanel.isVisible());
	}
}
