/*
 * Stand-in for the phone's media player, which these machines lack. It stands ahead of
 * MicroEmulator's Manager on the test and start classpath, never in the MIDlet jar, and plays
 * silence for each clip's length.
 */
package javax.microedition.media;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.sound.midi.MidiSystem;

public final class Manager {
	/** Speech bytes after an AMR frame's header byte, by its frame type. */
	private static final int[] AMR_FRAME_SIZES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Reads the clip's length from stream; throws MediaException for another type or bad data.
	 */
	public static Player createPlayer( final InputStream stream, final String type ) throws MediaException {
		try {
			if ( type.equals( "audio/midi" ) )
				return new SilentPlayer( type, MidiSystem.getSequence( stream ).getMicrosecondLength() / 1000 );

			if ( type.equals( "audio/amr" ) )
				return new SilentPlayer( type, Manager.readAmrMillis( new DataInputStream( stream ) ) );
		}
		catch( final Exception e ) {
			throw new MediaException( e.toString() );
		}
		throw new MediaException( "No player for " + type );
	}

	private static long readAmrMillis( final DataInputStream stream ) throws Exception {
		final byte[] magic = new byte[ 6 ];
		stream.readFully( magic );
		if ( !new String( magic, "US-ASCII" ).equals( "#!AMR\n" ) )
			throw new MediaException( "Not AMR" );

		long frames = 0;
		for ( int header = stream.read(); header != -1; header = stream.read(), ++frames )
			stream.readFully( new byte[ Manager.AMR_FRAME_SIZES[ ( header >> 3 ) & 0x0F ] ] );

		return frames * 20;
	}
}

/**
 * Plays silence: each play lasts the clip's length, and END_OF_MEDIA follows the last one.
 */
final class SilentPlayer implements Player, Runnable {
	private final String type;
	private final long millis;
	private final Vector listeners = new Vector();
	private int state = Player.UNREALIZED;
	private int loopCount = 1;
	/** The current play's thread; any other returns when it wakes. */
	private Thread playing;

	SilentPlayer( final String type_, final long millis_ ) {
		this.type = type_;
		this.millis = millis_;
	}

	public final synchronized void realize() {
		if ( this.state == Player.CLOSED )
			throw new IllegalStateException( "Closed" );
		if ( this.state == Player.UNREALIZED )
			this.state = Player.REALIZED;
	}

	public final synchronized void prefetch() {
		this.realize();
		if ( this.state == Player.REALIZED )
			this.state = Player.PREFETCHED;
	}

	public final synchronized void start() {
		this.prefetch();
		if ( this.state == Player.STARTED )
			return;

		this.state = Player.STARTED;
		this.playing = new Thread( this );
		this.playing.setDaemon( true );
		this.playing.start();
		this.report( PlayerListener.STARTED );
	}

	public final synchronized void run() {
		final Thread self = Thread.currentThread();
		try {
			for ( int play = 0; ( this.loopCount == -1 ) || ( play < this.loopCount ); ++play ) {
				final long end = System.currentTimeMillis() + this.millis;
				do {
					this.wait( Math.max( 1, end - System.currentTimeMillis() ) );
					if ( this.playing != self )
						return;
				} while ( System.currentTimeMillis() < end );
			}
		}
		catch( final InterruptedException e ) {
			return;
		}
		this.playing = null;
		this.state = Player.PREFETCHED;
		this.report( PlayerListener.END_OF_MEDIA );
	}

	public final synchronized void stop() {
		if ( this.state != Player.STARTED )
			return;

		this.playing = null;
		this.state = Player.PREFETCHED;
		this.notifyAll();
		this.report( PlayerListener.STOPPED );
	}

	public final synchronized void close() {
		if ( this.state == Player.CLOSED )
			return;

		this.playing = null;
		this.state = Player.CLOSED;
		this.notifyAll();
		this.report( PlayerListener.CLOSED );
	}

	/**
	 * Takes any count, unlike MMAPI, which throws for 0 and for a started or closed player.
	 */
	public final synchronized void setLoopCount( final int count ) {
		this.loopCount = count;
	}

	public final void addPlayerListener( final PlayerListener listener ) {
		this.listeners.addElement( listener );
	}

	/**
	 * Calls listeners on the caller's thread, under the lock and with null data, whereas MMAPI
	 * delivers events in order on its own thread with the media time for STARTED and STOPPED.
	 */
	private void report( final String event ) {
		System.out.println( "Player " + this.type + ": " + event );
		for ( int iListener = 0; iListener < this.listeners.size(); ++iListener )
			( (PlayerListener)this.listeners.elementAt( iListener ) ).playerUpdate( this, event, null );
	}

	public final int getState() {
		return this.state;
	}

	public final String getContentType() {
		return this.type;
	}

	public final long getDuration() {
		return this.millis * 1000;
	}

	/**
	 * Does nothing, whereas MMAPI drops a prefetched player back to REALIZED.
	 */
	public final void deallocate() {
	}

	/**
	 * Ignores time and gives 0, where MMAPI seeks and returns the time actually set.
	 */
	public final long setMediaTime( final long time ) {
		return 0;
	}

	public final long getMediaTime() {
		return Player.TIME_UNKNOWN;
	}

	public final void removePlayerListener( final PlayerListener listener ) {
		this.listeners.removeElement( listener );
	}

	public final Control[] getControls() {
		return new Control[ 0 ];
	}

	public final Control getControl( final String controlType ) {
		return null;
	}
}
