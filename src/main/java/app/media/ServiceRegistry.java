/*
 * Holds fourteen sets and an ad cache taken from a builder as final fields, plus two mutable
 * fields for an owner and a clock.
 */
package app.media;

import java.util.HashSet;

public final class ServiceRegistry {
    public final HashSet set1;
    public final HashSet set2;
    public final HashSet set3;
    public final HashSet set4;
    public final HashSet set5;
    public final HashSet set6;
    public final HashSet set7;
    public final HashSet set8;
    public final HashSet set9;
    public final HashSet set10;
    public final HashSet set11;
    public final HashSet set12;
    public final HashSet set13;
    public final AdCache cache;
    public final HashSet set14;
    /**
     * The constructor does not set owner or clock, so both start as null until assigned.
     */
    public ListenerOwner owner;
    public RegistryClock clock;

    public ServiceRegistry(RegistryBuilder builder) {
        // The sets are stored by reference, so changes made through the builder's sets are visible
        // here.
        this.set1 = builder.set1;
        this.set2 = builder.set2;
        this.set3 = builder.set3;
        this.set4 = builder.set4;
        this.set5 = builder.set5;
        this.set6 = builder.set6;
        this.set7 = builder.set7;
        this.set8 = builder.set8;
        this.set9 = builder.set9;
        this.set10 = builder.set10;
        this.set11 = builder.set11;
        this.set12 = builder.set12;
        this.cache = builder.cache;
        this.set13 = builder.set13;
        this.set14 = builder.set14;
    }
}
