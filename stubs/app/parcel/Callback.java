// Stand-in: the wearable callbacks that TransactionStub hands its handled transactions to.
package app.parcel;

public interface Callback {
    void onHandleResult(HandleParcel result);

    void onOptionResult(OptionParcel result);

    void onStatusReceived();
}
