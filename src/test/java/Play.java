import java.awt.AWTException;
import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Plays the game as a player would: the applet in its host, keys held for a while, the screen
 * read back.
 */
class Play {
	static final int BLUE = 0x3333ff;	// colour 4, the highlight
	static Ilios2 app;

	// The applet in its window, init() done, no game thread yet.
	static Ilios2 open() {
		app = new Ilios2();
		AppletHost host = new AppletHost(app);
		host.m_Frame.setVisible(true);
		app.init();
		app.validate();
		return app;
	}

	// The whole program, as the start command runs it; returns at the title menu.
	static Ilios2 title() {
		if (app == null) {
			app = new Ilios2();
			new AppletHost(app).Start();
			waitFor("the screen", () -> app.m_OffsImage != null);
		}
		until("the title menu", () -> pixel(170, 196) == BLUE, () -> click(300, 300));
		return app;
	}

	// A new game: the title menu, Up, Z.
	static Ilios2 newGame() {
		title();
		key(Event.UP);
		key('z');
		waitFor("the first frame", () -> Vari.page == 0);
		return app;
	}

	// A saved game taken back through Continue: the state is set, saved as a password, and the
	// password typed into the field.
	static Ilios2 resume(int stage, int area, int x, int y, Runnable more) {
		title();
		I2R.vari_format();
		Vari.stage = stage;
		Vari.map_num = area;
		Vari.pl_x = x;
		Vari.pl_y = y;
		Vari.map_x = Math.max(2, Math.min(70, x - 11));
		more.run();
		return resume(new CPassWord().CreatePassWord());
	}

	// Continue on the title with the password.
	static Ilios2 resume(String pass) {
		title();
		enter(pass);
		frames(2);
		return app;
	}

	// On the title menu: Continue, the password typed, OK.
	static void enter(String pass) {
		point(200, 200);
		key(Event.ENTER);
		waitFor("the password field", () -> app.m_PassPanel.isVisible());
		app.m_PassText.setText(pass);
		app.m_OkButton.dispatchEvent(new ActionEvent(app.m_OkButton, ActionEvent.ACTION_PERFORMED, ""));
	}

	// Swings the sword at slot n, walking up to its nearest part (slots n to n+7 that can be
	// hit) and turning to it, until it is beaten.
	static void fight(int n, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (Vari.cast[n].hp > 0) {
			assertTrue("beaten in time, hp " + Vari.cast[n].hp, System.currentTimeMillis() < end);
			int d = 99;
			for (int i = n; i < n + 8; i++) {
				int di = Vari.cast[i].x - Vari.pl_x;
				if ((Vari.cast[i].at & 4) != 0 && Math.abs(di) < Math.abs(d)) d = di;
			}
			boolean left = Vari.cast[0].buf1 != 0;
			if (d > 2 || (d > 0 && left)) hold(Event.RIGHT, 100);
			else if (d < -2 || (d < 0 && !left)) hold(Event.LEFT, 100);
			else hold('x', 300);
		}
	}

	// Back to the title from play: C, the third entry, yes.
	static void toTitle() {
		key('c');
		key(Event.DOWN);
		key(Event.DOWN);
		key('z');
		key('z');
		waitFor("the title", () -> Vari.m_bGotoTitle && pixel(170, 196) == 0);
	}

	// Waits for n frames of play.
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			int page = Vari.page;
			waitFor("a frame", () -> Vari.page != page);
		}
	}

	static void key(int code) {
		hold(code, 300);
	}

	static void hold(int code, int ms) {
		down(code);
		sleep(ms);
		up(code);
		sleep(100);
	}

	static void down(int code) {
		app.keyDown(new Event(app, 0, Event.KEY_PRESS, 0, 0, code, 0), code);
	}

	static void up(int code) {
		app.keyUp(new Event(app, 0, Event.KEY_RELEASE, 0, 0, code, 0), code);
	}

	static void point(int x, int y) {
		app.mouseMove(null, x, y);
		sleep(100);
	}

	static void click(int x, int y) {
		point(x, y);
		app.mouseDown(new Event(app, Event.MOUSE_DOWN, null), x, y);
		sleep(200);
		app.mouseUp(new Event(app, Event.MOUSE_UP, null), x, y);
		sleep(100);
	}

	static int pixel(int x, int y) {
		return ((BufferedImage)app.m_OffsImage).getRGB(x, y) & 0xffffff;
	}

	// Whether text of the colour stands in the row of text cells from column x, w cells wide.
	static boolean text(int x, int y, int w, int colour) {
		for (int px = x * 8 - 4; px < (x + w) * 8; px++) {
			for (int py = (y - 1) * 16; py < y * 16; py++) {
				if (pixel(px, py) == colour) return true;
			}
		}
		return false;
	}

	// Whether text of the colour shows in the window, read off the screen: the cells of text()
	// less their top 4 pixel rows, which the foot of the line above reaches.
	static boolean shown(int x, int y, int w, int colour) {
		Point at = app.getLocationOnScreen();
		BufferedImage shot;
		try {
			shot = new Robot().createScreenCapture(
					new Rectangle(at.x + x * 8 - 4, at.y + (y - 1) * 16 + 4, w * 8 + 4, 12));
		} catch (AWTException e) {
			throw new RuntimeException(e);
		}
		for (int px = 0; px < shot.getWidth(); px++) {
			for (int py = 0; py < shot.getHeight(); py++) {
				if ((shot.getRGB(px, py) & 0xffffff) == colour) return true;
			}
		}
		return false;
	}

	static void waitFor(String what, BooleanSupplier cond) {
		until(what, cond, () -> {});
	}

	static void until(String what, BooleanSupplier cond, Runnable action) {
		until(what, cond, action, 20);
	}

	// Repeats the action until the condition holds, for the seconds at most.
	static void until(String what, BooleanSupplier cond, Runnable action, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!cond.getAsBoolean()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			action.run();
			sleep(50);
		}
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
