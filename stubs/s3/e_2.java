// Stand-in for the consent SDK's listener for a finished consent information update.
package s3;

public interface e_2 {

    void onConsentInfoUpdateSuccess();
}
