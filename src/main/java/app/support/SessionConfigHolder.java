package app.support;

import factory.ConstantFactory;
import inject.ValueProvider;

// Holds the factories and providers of the sessions component.
public final class SessionConfigHolder implements SessionsComponent {
    /**
     * Nothing here assigns these fields, so each stays null until it is set from outside.
     */
    public ConstantFactory primaryConfig;
    public ConstantFactory secondaryConfig;
    public ValueProvider firstTimer;
    public ConstantFactory firstStore;
    public ConstantFactory secondStore;
    public ValueProvider firstLimiter;
    public ValueProvider secondLimiter;
    public ValueProvider thirdLimiter;
    public ValueProvider fourthLimiter;
    public ValueProvider fifthLimiter;
    public ValueProvider sixthLimiter;
    public ValueProvider seventhLimiter;
    public ValueProvider eighthLimiter;
}
