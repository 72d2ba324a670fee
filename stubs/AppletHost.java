import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Stand-in for the browser: no applet viewer runs on this JDK, so this does what a page's
 * applet tag (640x400) and the browser do, and no more. The code base is the folder that
 * holds data/ (target/classes).
 */
public class AppletHost implements AppletStub, AppletContext {

	final Applet m_Applet;
	final Frame m_Frame;
	final URL m_CodeBase;

	public AppletHost(Applet applet) {
		m_Applet = applet;
		m_CodeBase = AppletHost.class.getProtectionDomain().getCodeSource().getLocation();
		m_Frame = new Frame(applet.getClass().getName());
		m_Frame.add(applet, BorderLayout.CENTER);
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(640, 400));
		applet.setFocusable(true);
		m_Frame.pack();
		m_Frame.setResizable(false);
		m_Frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_Applet.stop();
				m_Applet.destroy();
				System.exit(0);
			}
		});
	}

	// Shows the page, then init() and start() as a browser does.
	public void Start() {
		m_Frame.setVisible(true);
		m_Applet.init();
		m_Applet.validate();
		m_Applet.requestFocus();
		m_Applet.start();
	}

	public static void main(String[] args) {
		new AppletHost(new Ilios2()).Start();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return m_CodeBase; }
	public URL getCodeBase() { return m_CodeBase; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return m_Applet; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(m_Applet)); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
