/*
 * Holder implementing SessionsComponent whose public fields keep the component's instance and
 * value providers. No code in this class sets or reads them, so each stays null until assigned.
 */
package app.support;

import inject.InstanceProvider;
import providers.ValueProvider;

// Holds the factories and providers of the sessions component.
public final class SessionConfigHolder implements SessionsComponent {
    public InstanceProvider primaryConfig;
    public InstanceProvider secondaryConfig;
    /**
     * Value providers are held separately from the instance providers above; the two groups have
     * different types.
     */
    public ValueProvider firstTimer;
    public InstanceProvider firstStore;
    public InstanceProvider secondStore;
    public ValueProvider firstLimiter;
    public ValueProvider secondLimiter;
    public ValueProvider thirdLimiter;
    public ValueProvider fourthLimiter;
    public ValueProvider fifthLimiter;
    public ValueProvider sixthLimiter;
    public ValueProvider seventhLimiter;
    public ValueProvider eighthLimiter;
}
