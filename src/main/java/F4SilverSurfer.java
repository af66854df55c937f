/*
 * MIDlet entry point that registers a Loader with the shared Registry when constructed, then on
 * the first startApp builds the shared AppCore and copies the MIDlet-Version and MIDlet-Name
 * properties into static fields.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class F4SilverSurfer extends MIDlet {
	// Static singletons
	public static AppCore core;
	public static String  version;
	public static String  name;
	
	static Registry registry = new Registry();
	static Loader   loader   = new Loader();
	
	// Initialize only on the first start
	static boolean firstStart = true;
	
	public F4SilverSurfer() {
		registry.register(loader);
	}
	
	public final void startApp() throws MIDletStateChangeException {
		// startApp also runs again when the MIDlet resumes after pauseApp, so this flag keeps the
		// core from being rebuilt.
		if (firstStart) {
			firstStart = false;
			core = new AppCore(this);
			version = getAppProperty("MIDlet-Version");
			name = getAppProperty("MIDlet-Name");
		}
	}
	
	public final void pauseApp() {}
	
	public final void destroyApp(boolean unconditional) {}
}
