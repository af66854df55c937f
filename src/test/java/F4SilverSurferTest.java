/*
 * Boots the game in MicroEmulator's headless launcher with no display, then checks that a core
 * exists, that its looping title music leaves SoundManager's ready flag false, and that a further
 * startApp keeps that same core.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, as its host does.
 */
public final class F4SilverSurferTest {
	@Test
	public final void startBuildsTheCoreOnceAndStartsTheTitleMusic() throws Exception {
		System.setProperty( "java.awt.headless", "true" );
		Headless.main( new String[]{ "--rms", "memory", "--appclassloader", "system", "F4SilverSurfer" } );

		final AppCore core = F4SilverSurfer.core;
		assertNotNull( core );
		assertFalse( core.soundManager.ready );

		( (F4SilverSurfer)MIDletBridge.getCurrentMIDlet() ).startApp();
		assertSame( core, F4SilverSurfer.core );
	}
}
