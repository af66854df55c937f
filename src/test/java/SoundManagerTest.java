/*
 * Exercises SoundManager on the SoundTable sounds through its public ready flag and, by
 * reflection, the Player states in its private players array and musicPlayer field. JUnit builds a
 * fresh instance per test, so each test starts with newly loaded sounds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * SoundManager's jobs, on the placeholder sounds, played by the media stand-in in stubs/.
 */
public final class SoundManagerTest {
	private final SoundManager sound = new SoundManager();

	public SoundManagerTest() {
		this.sound.setResources( new SoundTable() );
		this.sound.loadAll();
	}

	@Test
	public final void oneSoundHoldsTheSlotUntilItsEnd() throws Exception {
		// Index -1 must leave ready true, so the slot is still free for the next step.
		this.sound.playEffect( -1 );
		assertTrue( this.sound.ready );

		this.sound.playEffect( 0 );
		assertFalse( this.sound.ready );
		assertEquals( Player.STARTED, this.effect( 0 ).getState() );

		// While effect 0 holds the slot, neither effect 1 nor the music may start; both stay only
		// realized.
		this.sound.playEffect( 1 );
		this.sound.playMusic( 0, -1 );
		assertEquals( Player.REALIZED, this.effect( 1 ).getState() );
		assertEquals( Player.REALIZED, this.music().getState() );

		// Waits for effect 0's silent clip to end and free the slot.
		assertTrue( this.awaitReady( 5000 ) );
		this.sound.playEffect( 1 );
		assertEquals( Player.STARTED, this.effect( 1 ).getState() );
	}

	@Test
	public final void musicLoopsOnlyForMinusOne() throws Exception {
		this.sound.playMusic( 0, -1 );
		// Music looped with -1 never reaches its end, so ready stays false for the full 2.5 s.
		assertFalse( this.awaitReady( 2500 ) );
		this.sound.stopMusic();
		assertTrue( this.sound.ready );
		// Stopping only drops the player back to PREFETCHED, not CLOSED.
		assertEquals( Player.PREFETCHED, this.music().getState() );

		// A count of 3 ends after three plays, so the slot frees within 5 s.
		this.sound.playMusic( 0, 3 );
		assertFalse( this.sound.ready );
		assertTrue( this.awaitReady( 5000 ) );
	}

	@Test
	public final void stopAllEffectsStopsEffectsAndMusic() throws Exception {
		this.sound.playEffect( 2 );
		this.sound.stopAllEffects();
		assertTrue( this.sound.ready );
		assertEquals( Player.PREFETCHED, this.effect( 2 ).getState() );

		this.sound.playMusic( 0, -1 );
		this.sound.stopAllEffects();
		assertTrue( this.sound.ready );
		assertEquals( Player.PREFETCHED, this.music().getState() );
	}

	@Test
	public final void releaseMusicClosesItAndTheNextPlayReloadsIt() throws Exception {
		this.sound.playMusic( 0, -1 );
		final Player released = this.music();
		this.sound.releaseMusic();
		assertEquals( Player.CLOSED, released.getState() );

		// Playing after release must build a new Player rather than restart the closed one.
		this.sound.playMusic( 0, -1 );
		assertNotSame( released, this.music() );
		assertEquals( Player.STARTED, this.music().getState() );
		assertFalse( this.sound.ready );
	}

	private boolean awaitReady( final long millis ) throws InterruptedException {
		// Sleeps 10 ms between checks and returns the flag as last read, so false means the
		// deadline passed.
		for ( final long end = System.currentTimeMillis() + millis; !this.sound.ready && ( System.currentTimeMillis() < end ); )
			Thread.sleep( 10 );
		return this.sound.ready;
	}

	private Player effect( final int index ) throws Exception {
		return ( (Player[])this.field( "players" ) )[ index ];
	}

	private Player music() throws Exception {
		return (Player)this.field( "musicPlayer" );
	}

	private Object field( final String name ) throws Exception {
		final Field field = SoundManager.class.getDeclaredField( name );
		field.setAccessible( true );
		return field.get( this.sound );
	}
}
