// Stand-in for the Vungle SDK's ad configuration that an ad's web client is handed; no ad is shown here.
package K6;

public class v_2 {
}
