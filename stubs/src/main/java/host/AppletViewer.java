// The host's part for applets that have no main (a browser or applet viewer, which can't be had
// here): opens the applet class named by the first argument in a frame.
package host;

import com.softsynth.jsyn.AppletFrame;

import java.applet.Applet;

public class AppletViewer {
	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		AppletFrame frame = new AppletFrame(args[0], applet);
		frame.resize(600, 500);
		frame.show();
		frame.test();
	}
}
