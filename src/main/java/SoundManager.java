/*
 * Loads and plays short sound effects and one music track through the MIDP media API, using paths
 * and counts from SoundTable. loadAll creates one realized Player per effect slot and one for
 * music, then stops everything so playback can start. The shared ready flag gates playback:
 * starting any effect or the music clears it, and it is set again by a STOPPED or END_OF_MEDIA
 * event, or by stopMusic. So at most one sound is started until the previous one ends or is
 * stopped. releaseMusic frees the music player and marks it to be reloaded on the next startMusic.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class SoundManager
implements PlayerListener {
	SoundTable resources;
	
	/**
	 * Indexed by effect number; a slot stays null when its path has no supported extension or
	 * player creation fails, and null slots are skipped on play and stop.
	 */
	private Player[] players;
	/**
	 * Holds only the most recently loaded track, since each loadMusic call overwrites it.
	 */
	private Player musicPlayer;
	/**
	 * Set by releaseMusic so that startMusic reloads track 0 before playing.
	 */
	private boolean pendingMusic;
	

	public boolean ready;
	private boolean enabled;

	public final void setResources( final SoundTable resources_ ) {
		this.resources = resources_;
	}

	public final void loadAll() {
		for ( int iEffect = 0; iEffect < SoundTable.getEffectCount(); ++iEffect )
			this.loadEffect( iEffect );

		for ( int iMusic = 0; iMusic < SoundTable.getMusicCount(); ++iMusic )
			this.loadMusic( iMusic );

		// Besides halting any playback, this ends in stopMusic, which sets ready back to true.
		this.stopAllEffects();
	}

	private void loadEffect(final int index) {
		final String effectPath = SoundTable.getEffectPath( index );

		try {
			final InputStream effectStream = this.getClass().getResourceAsStream( effectPath );

			final String type;
			if ( effectPath.endsWith( ".mid" ) )
				type = "audio/midi";
			else if ( effectPath.endsWith( ".wav" ) )
				type = "audio/x-wav";
			else if ( effectPath.endsWith( ".amr" ) )
				type = "audio/amr";
			else
				return;

			this.players[ index ] = Manager.createPlayer( effectStream, type );
			this.players[ index ].addPlayerListener( this );

			// Realizing at load time keeps that work out of the later start call.
			this.players[ index ].realize();
		}
		catch( final Exception ignored ) {
		}
	}

	private void loadMusic( final int index ) {
		final String musicPath = SoundTable.getMusicPath( index );

		try {
			final InputStream musicStream = this.getClass().getResourceAsStream( musicPath );

			// Only ".mid" creates a new player; other extensions leave the previous player in
			// place.
			if ( musicPath.endsWith( ".mid" ) )
				this.musicPlayer = Manager.createPlayer( musicStream, "audio/midi" );

			this.musicPlayer.addPlayerListener( this );
			this.musicPlayer.realize();
		}
		catch( final Exception ignored ) {
		}
	}

	public final void playEffect( final int index ) {
		this.startEffect( index );
	}

	private void startEffect( final int index ) {
		if ( this.ready && this.enabled && ( index != -1 ) )
			try {
				if ( this.players[ index ] == null )
					return;

				this.players[ index ].start();

				// Blocks further starts until playerUpdate sees this player stop or finish.
				this.ready = false;
			}
			catch( final Exception ignored ) {
			}
	}

	private void stopEffect( final int index ) {
		if ( this.players[ index ] == null )
			return;

		try {
			this.players[ index ].stop();
		}
		catch( final Exception ignored ) {
		}
	}

	public final void stopAllEffects() {
		for ( int i = 0; i < SoundManager.MAX_EFFECTS; ++i )
			this.stopEffect( i );

		this.stopMusic();
	}

	public final void playMusic( final int index, final int loopCount ) {
		// Only -1 maps to endless looping; any other count, e.g. 3, plays the track once.
		this.startMusic( index, ( loopCount == -1 ) );
	}

	private void startMusic( final int index, final boolean infinite ) {
		// The index is only range-checked; the track played is whatever musicPlayer holds.
		if ( !this.ready || !this.enabled || ( index == -1 ) || ( index >= SoundTable.getMusicCount() ) )
			return;

		if ( this.pendingMusic )
			this.loadTitleMusic();

		try {
			if ( this.musicPlayer == null )
				return;

			this.musicPlayer.setLoopCount( infinite ? -1 : 1 );

			this.musicPlayer.start();

			this.ready = false;
		}
		catch( final Exception ignored ) {
		}
	}

	public final void stopMusic() {
		if ( this.musicPlayer != null )
			try {
				// Set before stop() so the gate reopens even if stop throws.
				this.ready = true;

				this.musicPlayer.stop();
			}
			catch( final Exception ignored ) {
			}
	}

	public final void releaseMusic() {
		this.stopMusic();
		if ( this.musicPlayer != null )
			this.musicPlayer.close();

		this.musicPlayer = null;
		this.pendingMusic = true;
	}

	public final void loadTitleMusic() {
		if ( SoundTable.getMusicCount() > 0 )
			this.loadMusic( 0 );

		this.pendingMusic = false;
	}

	public final void playerUpdate( final Player player, final String event, final Object eventData ) {
		// Reference comparison works because the listener receives the API's own event constants.
		if ( ( event == PlayerListener.STOPPED ) || ( event == PlayerListener.END_OF_MEDIA ) )
			this.ready = true;
	}

	private static final int MAX_EFFECTS = 6;
	
	SoundManager() {
		this.players = new Player[SoundManager.MAX_EFFECTS];
		this.pendingMusic = false;
		this.ready = true;
		this.enabled = true;
	}
}
