package app.so.stubs;

/** Stand-in for the update server: Update.aspx, Advice.aspx and the APK/icon downloads. */
final class UpdateStub {

    private UpdateStub() {
    }

    static void install() {
    }
}
