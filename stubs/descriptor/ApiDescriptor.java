/* Stand-in for Play Services' Api descriptor (Nearby.CONNECTIONS_API). */
package descriptor;

public final class ApiDescriptor {
    public ApiDescriptor(String name) {
    }
}
