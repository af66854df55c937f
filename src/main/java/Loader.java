/**
 * Loads the game's sounds, those that SoundTable names.
 */
final class Loader {
	public final void load( final SoundManager soundManager ) {
		soundManager.setResources( new SoundTable() );
		soundManager.loadAll();
	}
}
