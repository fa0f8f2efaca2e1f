// Stand-in for the Vungle SDK's web view lifecycle holder that an ad's web client is handed; no ad is shown here.
package L5;

public class g_2 {
}
