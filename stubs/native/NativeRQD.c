/* Stand-in for the NativeRQD crash-report library, which the game activity loads at class load.
 * It reports nothing: an empty shared library that lets System.loadLibrary("NativeRQD") succeed. */
