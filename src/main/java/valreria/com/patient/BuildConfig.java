package valreria.com.patient;

/**
 * Build settings (Gradle would generate this class; the Maven build keeps it as source).
 */
public final class BuildConfig {

    /**
     * Which server the about pages point at.
     */
    public enum ServerEnvironment {
        Release, Test
    }

    public static final ServerEnvironment SERVER_ENVIRONMENT = ServerEnvironment.Release;

    private BuildConfig() {
    }
}
