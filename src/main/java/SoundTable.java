/**
 * Fixed table of classpath resource paths for the single music track and six sound effects, read
 * by index through static accessors with no bounds check beyond the array's.
 */
final class SoundTable {
	public static final String[] musicPaths = new String[]{
		"/title.mid"
	};
	
	public static final String[] effectPaths = new String[]{
		"/exp.amr", 
		"/thud.amr", 
		"/gasp.amr", 
		"/ping.amr", 
		"/shock.amr",
		"/whoosh.amr"
	};
	
	public SoundTable() {
	}
	
	public static int getMusicCount() {
		return musicPaths.length;
	}
	
	public static String getMusicPath( final int index ) {
		return musicPaths[ index ];
	}

	public static String getEffectPath( final int index ) {
		return effectPaths[ index ];
	}

	public static int getEffectCount() {
		return effectPaths.length;
	}
}
