// Stand-in for the app store library's completion listener.
package c4;

public interface a_2 {
    void a(d_2 task);
}
