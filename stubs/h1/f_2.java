// Stand-in for the ads SDK's ad request; it carries no targeting.
package h1;

public class f_2 {

    /** Builder of the request. */
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
