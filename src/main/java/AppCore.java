/**
 * The game's core, built once by F4SilverSurfer: holds the game's one SoundManager, has the
 * registered loaders load into it, then starts the title music, looping forever.
 */
final class AppCore {
	final SoundManager soundManager = new SoundManager();

	AppCore( final F4SilverSurfer midlet ) {
		F4SilverSurfer.registry.loadAll( this.soundManager );
		this.soundManager.playMusic( 0, -1 );
	}
}
