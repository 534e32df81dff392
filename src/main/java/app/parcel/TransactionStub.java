/*
 * Decodes incoming binder transactions by code. Each listed code reads one typed argument from
 * data through ParcelUtil.readTyped and the matching creator, and the handled codes forward that
 * argument to a callback method. A handled code then writes the no-exception marker into reply and
 * returns true. An unknown code returns false and leaves reply untouched. The callback methods are
 * not defined in this class.
 */
package app.parcel;

import android.os.Parcel;

import binder.BinderStub;
import binder.ParcelUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Implements Callback as well as extending BinderStub, so the object that decodes a transaction is
 * the same object whose callback methods receive the result.
 */
public abstract class TransactionStub extends BinderStub implements Callback {

    // Reads the argument of each known transaction code; only codes 10, 11 and 37 are handled.
    @Override
    public final boolean dispatchTransact(int code, Parcel data, Parcel reply) {
        // The cases follow no numeric order, and each one reads exactly one typed value from data.
        // For example, code 37 reads a HandleParcel, calls onHandleResult, breaks, writes the
        // marker and returns true, while code 1 reaches default and returns false.
        switch(code) {
            case 37:
                HandleParcel handleParcel = ParcelUtil.readTyped(data, HandleParcel.CREATOR);
                // The decoded HandleParcel is passed unchanged to this object's own
                // onHandleResult.
                this.onHandleResult(handleParcel);
                break;
            case 10:
                OptionParcel optionParcel = ParcelUtil.readTyped(data, OptionParcel.CREATOR);
                // Code 10 follows the same pattern: the decoded OptionParcel goes to
                // onOptionResult before the break.
                this.onOptionResult(optionParcel);
                break;
            case 30:
                EventParcel eventParcel = ParcelUtil.readTyped(data, EventParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 13:
                ParcelWriterHolder parcelWriterHolder = ParcelUtil.readTyped(data, ParcelWriterHolder.CREATOR);
                throw new UnsupportedOperationException();
            case 26:
                GroupParcel groupParcel = ParcelUtil.readTyped(data, GroupParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 2:
                ListParcel listParcel = ParcelUtil.readTyped(data, ListParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 4:
                MapParcel mapParcel = ParcelUtil.readTyped(data, MapParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 35:
                SpanParcel spanParcel = ParcelUtil.readTyped(data, SpanParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 7:
                BundleParcel bundleParcel = ParcelUtil.readTyped(data, BundleParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 27:
                IntOnlyParcel intOnlyParcel = ParcelUtil.readTyped(data, IntOnlyParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 15:
                LinkParcel linkParcel = ParcelUtil.readTyped(data, LinkParcel.CREATOR);
                throw new UnsupportedOperationException();
            // Codes 15 and 16 decode the same LinkParcel type.
            case 16:
                LinkParcel linkParcel2 = ParcelUtil.readTyped(data, LinkParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 23:
                TokenParcel tokenParcel = ParcelUtil.readTyped(data, TokenParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 20:
                JobParcel jobParcel = ParcelUtil.readTyped(data, JobParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 22:
                IntBParcel intBParcel = ParcelUtil.readTyped(data, IntBParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 6:
                SetParcel setParcel = ParcelUtil.readTyped(data, SetParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 11:
                Status status = ParcelUtil.readTyped(data, Status.CREATOR);
                // onStatusReceived takes no argument, and control then leaves the switch through
                // the break.
                this.onStatusReceived();
                break;
            case 9:
                IntPayloadParcel intPayloadParcel = ParcelUtil.readTyped(data, IntPayloadParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 34:
                AlphaParcel alphaParcel = ParcelUtil.readTyped(data, AlphaParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 5:
                DataHolder dataHolder = ParcelUtil.readTyped(data, DataHolder.CREATOR);
                throw new UnsupportedOperationException();
            case 8:
                ResultParcel resultParcel = ParcelUtil.readTyped(data, ResultParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 18:
                IntFileParcelAlt intFileParcelAlt = ParcelUtil.readTyped(data, IntFileParcelAlt.CREATOR);
                throw new UnsupportedOperationException();
            case 3:
                IntPParcel intPParcel = ParcelUtil.readTyped(data, IntPParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 17:
                IntFileParcel intFileParcel = ParcelUtil.readTyped(data, IntFileParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 28:
                RecordParcel recordParcel = ParcelUtil.readTyped(data, RecordParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 12:
                ErrorParcel errorParcel = ParcelUtil.readTyped(data, ErrorParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 29:
                GridParcel gridParcel = ParcelUtil.readTyped(data, GridParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 14:
                ValueParcel valueParcel = ParcelUtil.readTyped(data, ValueParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 36:
                UnitParcel unitParcel = ParcelUtil.readTyped(data, UnitParcel.CREATOR);
                throw new UnsupportedOperationException();
            case 19:
                HeaderParcel headerParcel = ParcelUtil.readTyped(data, HeaderParcel.CREATOR);
                throw new UnsupportedOperationException();
            // An unrecognised code returns here, before writeNoException, so nothing is written to
            // reply.
            default:
                return false;
        }
        // Reached only through a break. Parcel.writeNoException writes the status marker that a
        // caller checks with readException, so it must come before any other reply data.
        reply.writeNoException();
        // True reports the code as handled, in contrast to false from the default branch.
        return true;
    }
}
