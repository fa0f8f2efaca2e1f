// Stand-in for the consent SDK's listener for a failed consent information update.
package consent;

import s3.h;

public interface ConsentFailureListener {

    void onConsentInfoUpdateFailure(h formError);
}
