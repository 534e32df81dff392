/*
 * Two kinds of change: a generic one and one after a purchase.
 */
package app.places;

public enum ChangeKind {
    eGenericChange,
    eChangeAfterPurchase
}
