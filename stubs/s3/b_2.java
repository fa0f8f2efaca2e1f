// Stand-in for the consent SDK's listener for a dismissed consent form; the error is null when there was none.
package s3;

public interface b_2 {

    void a(h formError);
}
