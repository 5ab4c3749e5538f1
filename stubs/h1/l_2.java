// Stand-in for the ads SDK's full-screen content callback; no full-screen ad is ever shown here.
package h1;

public abstract class l_2 {
    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(a_2 adError) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
