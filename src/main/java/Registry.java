import java.util.Vector;

/**
 * Keeps the game's loaders in the order they were registered.
 */
final class Registry {
	private final Vector loaders = new Vector();

	public final void register( final Loader loader ) {
		this.loaders.addElement( loader );
	}

	/**
	 * Has each registered loader, in turn, load into soundManager.
	 */
	public final void loadAll( final SoundManager soundManager ) {
		for ( int iLoader = 0; iLoader < this.loaders.size(); ++iLoader )
			( (Loader)this.loaders.elementAt( iLoader ) ).load( soundManager );
	}
}
