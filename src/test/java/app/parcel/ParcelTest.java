/*
 * Round-trip tests for Parcelable classes and for a transaction stub's dispatch. written puts a
 * Parcelable into a fresh Parcel and rewinds it, so the matching creator reads from the start.
 * typed does the same but writes an int 1 ahead of the object's fields. The tests check that codes
 * come back unchanged, that null payloads stay null and that a field with an unknown id is
 * skipped. They also check that dispatchTransact sends each handled code to its own Recorder
 * method, throws for one code and returns false for an unknown one.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import de.alratia.bakerylocator.AppTest;

import org.junit.Test;

public class ParcelTest extends AppTest {

    static Parcel written(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // The rewind is needed because after writing, the position sits at the end, and the
        // creator would read past the data.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelsReadBackThroughTheirCreators() {
        assertEquals(7, IntPParcel.CREATOR.createFromParcel(written(new IntPParcel(7, new PayloadParcelAlt()))).code);
        IntBParcel b = (IntBParcel) new IntBParcelCreator().createFromParcel(written(new IntBParcel(3, null)));
        assertEquals(3, b.code);
        assertNull(b.payload);
        IntFileParcelAlt f = IntFileParcelAlt.CREATOR.createFromParcel(written(new IntFileParcelAlt(9, null)));
        assertEquals(9, f.code);
        assertNull(f.descriptor);
        assertEquals(4, IntOnlyParcel.CREATOR.newArray(4).length);
    }

    @Test
    public void unknownFieldsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        // The position that beginHeader returns is handed to finishHeader below, which closes the
        // block opened here.
        int start = consent.ParcelWriter.beginHeader(parcel, 20293);
        // Field id 5 is written first, and the test expects IntPParcel's reader to skip it, so
        // field 2's value 11 becomes the code.
        consent.ParcelWriter.writeInt(parcel, 5, 42);
        consent.ParcelWriter.writeInt(parcel, 2, 11);
        consent.ParcelWriter.finishHeader(parcel, start);
        parcel.setDataPosition(0);
        assertEquals(11, IntPParcel.CREATOR.createFromParcel(parcel).code);
    }

    /**
     * Records the order of the callbacks, so one list comparison checks that each handled code
     * reached its own method and in what order.
     */
    static final class Recorder extends TransactionStub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onHandleResult(HandleParcel result) {
            calls.add("handle");
        }

        @Override
        public void onOptionResult(OptionParcel result) {
            calls.add("option");
        }

        @Override
        public void onStatusReceived() {
            calls.add("status");
        }
    }

    static Parcel typed(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        // This int 1 comes before the object's fields. dispatchTransact reads both from position 0
        // after the rewind below.
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void transactionsDispatchHandledCodesAndRefuseOthers() {
        Recorder stub = new Recorder();
        Parcel reply = Parcel.obtain();
        assertTrue(stub.dispatchTransact(37, typed(new HandleParcel()), reply));
        assertTrue(stub.dispatchTransact(10, typed(new OptionParcel()), reply));
        assertTrue(stub.dispatchTransact(11, typed(new com.google.android.gms.common.api.Status(0)), reply));
        assertEquals(List.of("handle", "option", "status"), stub.calls);
        // Code 3 is expected to throw instead of returning false, which sets known but refused
        // codes apart from unknown ones such as 99.
        assertThrows(UnsupportedOperationException.class, () -> stub.dispatchTransact(3, typed(new IntPParcel(1, null)), reply));
        // Code 99 is expected to return false even with an empty parcel.
        assertFalse(stub.dispatchTransact(99, Parcel.obtain(), reply));
    }
}
