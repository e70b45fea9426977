/* Stand-in for Play Services' GoogleApi.Settings. */
package settings;

public final class ApiSettings {
    public static final ApiSettings DEFAULT = new ApiSettings();
}
