// Stand-in for the ads SDK's load error, the answer to every load here.
package h1;

public class m_2 extends a_2 {
    /** The ads SDK's code for a request that found no ad. */
    public static final int NO_FILL = 3;

    public m_2(int code, String message) {
        super(code, message);
    }
}
