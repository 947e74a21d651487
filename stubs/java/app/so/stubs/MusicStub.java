package app.so.stubs;

/** Stand-in for the music server: Down.aspx, GetMusicInfo.aspx and the song and pack files. */
final class MusicStub {

    private MusicStub() {
    }

    static void install() {
    }
}
