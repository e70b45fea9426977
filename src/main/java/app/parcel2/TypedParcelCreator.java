/*
 * Rebuilds objects from an android.os.Parcel for a family of model, option, media and callback
 * types, choosing the type from the kind number given at construction. Most kinds read a tagged
 * block. ParcelReader supplies the end position, and a loop reads one int header per field and
 * dispatches on its low 16 bits as the field id. Each value goes into a local that starts at a
 * default, unknown ids are skipped, and the locals are then copied into the result. Other kinds
 * read fixed-order values straight from the parcel or hand the parcel to the target type's own
 * constructor, while newArray mirrors the same kind-to-type mapping for array allocation.
 */
package app.parcel2;

import app.extras.ParcelableExtras;

import app.parcel.ParcelReader;

import app.entry.IdentityEntry;
import app.entry.IntentEntry;
import app.entry.StringListEntry;
import app.payload.EmptyPayload;
import app.payload.LongPairPayload;
import app.payload.ParcelPayloadA;
import app.payload.ParcelPayloadE;
import app.payload.ParcelStream;
import app.record.ParcelRecord;
import app.ref.ParcelableRef;
import app.saved.ParcelWithCount;
import app.state.NamedCount;
import app.state.ParcelStateHolder;
import app.state.ParcelableEntry;
import app.state.ParcelableItem;
import app.state.SearchResultList;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.os.IResultReceiver;
import android.support.v4.os.ResultReceiver;

import java.util.ArrayList;

import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.Strategy;

/**
 * Implements the raw Parcelable.Creator interface, so both methods return Object and callers cast
 * the result; each instance serves the single type that its kind selects.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both createFromParcel and newArray; values 0 to 28 each have their own
     * case, and any other value, negative ones included, falls to the RatingCompat default.
     */
    public final int kind;

    /**
     * Stores the kind unchecked; an out-of-range value is not rejected here but routes both
     * methods to their default branch.
     */
    public TypedParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Each branch reads its own encoding from the current parcel position and leaves the position
     * where its last read stopped, which is where the caller's next read begins.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        // Each case builds one type, and the case numbers match those in newArray, so a kind gives
        // the same element type in both methods.
        switch (this.kind) {
            case 0: {
                // readHeader consumes the block header and yields the absolute data position where
                // this object's fields end; the loop below reads fields until the parcel position
                // reaches it.
                int end = ParcelReader.readHeader(in);
                // Locals start at the values the object gets when a field is absent, so a block
                // with no field 2 yields count 0 and a block with no field 1 yields a null
                // payload.
                int count = 0;
                int size = 0;
                byte[] payload = null;
                // Fields can arrive in any order and any of them may be missing; if an id repeats,
                // the later value overwrites the earlier one because each case only assigns.
                while (in.dataPosition() < end) {
                    // Each field starts with an int header, and the typed read calls receive the
                    // whole header rather than just the id.
                    int header = in.readInt();
                    // The cast to char keeps only the low 16 bits, which serve as the field id: a
                    // header of 65538 (65536 + 2) selects case 2, the same as a header of 2.
                    switch ((char) header) {
                        case 1:
                            payload = ParcelReader.readByteArray(in, header);
                            break;
                        case 2:
                            count = ParcelReader.readInt(in, header);
                            break;
                        case 3:
                            size = ParcelReader.readInt(in, header);
                            break;
                        default:
                            // Unknown ids are passed to skipField with their header so the loop
                            // moves past their bytes instead of reading them as the next header;
                            // this lets a block carry fields this reader does not use.
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                // Runs once the loop has left the position at or past end, with the same end value
                // the loop used, and is the last parcel access of this branch.
                ParcelReader.checkEnd(in, end);
                // Fields are assigned after construction, so whatever the no-argument constructor
                // set is overwritten by the parsed values or the defaults above.
                SegmentedPayload segmentedPayload = new SegmentedPayload();
                segmentedPayload.payload = payload;
                segmentedPayload.count = count;
                segmentedPayload.size = size;
                return segmentedPayload;
            }
            case 1: {
                // Reads four byte-array fields with ids 1 to 4; any that are absent stay null.
                int end1 = ParcelReader.readHeader(in);
                byte[] payload1 = null;
                byte[] payload2 = null;
                byte[] payload3 = null;
                byte[] payload4 = null;
                // Same field loop as kind 0: read a header, dispatch on its low 16 bits, and skip
                // unknown ids.
                while (in.dataPosition() < end1) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            payload1 = ParcelReader.readByteArray(in, header);
                            break;
                        case 2:
                            payload2 = ParcelReader.readByteArray(in, header);
                            break;
                        case 3:
                            payload3 = ParcelReader.readByteArray(in, header);
                            break;
                        case 4:
                            payload4 = ParcelReader.readByteArray(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end1);
                // Arguments follow id order, with field 1 first and field 4 last.
                return new QuadBlobHolder(payload1, payload2, payload3, payload4);
            }
            // The largest tagged block: ids 1 to 34 fill an AdvertisingOptions with a Strategy, a
            // ParcelUuid, booleans, ints, a long, byte and int arrays, and a typed array of
            // SegmentedPayload.
            case 2: {
                int end2 = ParcelReader.readHeader(in);
                Strategy pair = null;
                // Absent booleans are not all false. A block holding only field 2 = false produces
                // active false, while visible, medium2Allowed and the other flags that default to
                // true stay true.
                boolean flagA = true;
                boolean flagB = true;
                boolean flagC = true;
                boolean flagD = true;
                byte[] payload5 = null;
                boolean enabled = false;
                ParcelUuid uuid = null;
                boolean flagE = true;
                boolean flagF = true;
                boolean flagG = true;
                boolean flagH = false;
                boolean flagI = false;
                boolean flagJ = false;
                int countA = 0;
                int countB = 0;
                byte[] extra = null;
                long value = 0;
                // payloads, idsA and idsB start null, so a block lacking ids 19, 24 or 25 yields
                // null rather than empty arrays.
                SegmentedPayload[] payloads = null;
                boolean flagK = false;
                boolean flagL = true;
                boolean flagM = false;
                boolean flagN = true;
                int[] idsA = null;
                int[] idsB = null;
                boolean flagO = true;
                int countC = 0;
                byte[] blob = null;
                boolean flagP = true;
                int countD = 0;
                boolean flagQ = false;
                boolean flagR = true;
                boolean flagS = true;
                boolean flagT = true;
                // Every id from 1 to 34 has its own case, so only ids outside that range reach
                // skipField.
                while (in.dataPosition() < end2) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            // Nested Parcelable fields are decoded through the given CREATOR; with
                            // no field 1 the strategy stays null.
                            pair = (Strategy) ParcelReader.readParcelable(in, header, Strategy.CREATOR);
                            break;
                        case 2:
                            flagA = ParcelReader.readBoolean(in, header);
                            break;
                        case 3:
                            flagB = ParcelReader.readBoolean(in, header);
                            break;
                        case 4:
                            flagC = ParcelReader.readBoolean(in, header);
                            break;
                        case 5:
                            flagD = ParcelReader.readBoolean(in, header);
                            break;
                        case 6:
                            payload5 = ParcelReader.readByteArray(in, header);
                            break;
                        case 7:
                            enabled = ParcelReader.readBoolean(in, header);
                            break;
                        case 8:
                            // The UUID is decoded through ParcelUuid.CREATOR; without field 8 it
                            // stays null.
                            uuid = (ParcelUuid) ParcelReader.readParcelable(in, header, ParcelUuid.CREATOR);
                            break;
                        case 9:
                            flagE = ParcelReader.readBoolean(in, header);
                            break;
                        case 10:
                            flagF = ParcelReader.readBoolean(in, header);
                            break;
                        case 11:
                            flagG = ParcelReader.readBoolean(in, header);
                            break;
                        case 12:
                            flagH = ParcelReader.readBoolean(in, header);
                            break;
                        case 13:
                            flagI = ParcelReader.readBoolean(in, header);
                            break;
                        case 14:
                            flagJ = ParcelReader.readBoolean(in, header);
                            break;
                        case 15:
                            countA = ParcelReader.readInt(in, header);
                            break;
                        case 16:
                            countB = ParcelReader.readInt(in, header);
                            break;
                        case 17:
                            extra = ParcelReader.readByteArray(in, header);
                            break;
                        case 18:
                            value = ParcelReader.readLong(in, header);
                            break;
                        case 19:
                            // Reads an array whose elements are each decoded by
                            // SegmentedPayload.CREATOR.
                            payloads = (SegmentedPayload[]) ParcelReader.readTypedArray(in, header, SegmentedPayload.CREATOR);
                            break;
                        case 20:
                            flagK = ParcelReader.readBoolean(in, header);
                            break;
                        case 21:
                            flagL = ParcelReader.readBoolean(in, header);
                            break;
                        case 22:
                            flagM = ParcelReader.readBoolean(in, header);
                            break;
                        case 23:
                            flagN = ParcelReader.readBoolean(in, header);
                            break;
                        case 24:
                            idsA = ParcelReader.readIntArray(in, header);
                            break;
                        case 25:
                            idsB = ParcelReader.readIntArray(in, header);
                            break;
                        case 26:
                            flagO = ParcelReader.readBoolean(in, header);
                            break;
                        case 27:
                            countC = ParcelReader.readInt(in, header);
                            break;
                        case 28:
                            blob = ParcelReader.readByteArray(in, header);
                            break;
                        case 29:
                            flagP = ParcelReader.readBoolean(in, header);
                            break;
                        case 30:
                            countD = ParcelReader.readInt(in, header);
                            break;
                        case 31:
                            flagQ = ParcelReader.readBoolean(in, header);
                            break;
                        case 32:
                            flagR = ParcelReader.readBoolean(in, header);
                            break;
                        case 33:
                            flagS = ParcelReader.readBoolean(in, header);
                            break;
                        case 34:
                            flagT = ParcelReader.readBoolean(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end2);
                // Every parsed local is copied to its own field with nothing validated or derived,
                // so each field of the result equals the parsed value or its default.
                AdvertisingOptions advancedOptions = new AdvertisingOptions();
                advancedOptions.strategy = pair;
                advancedOptions.active = flagA;
                advancedOptions.visible = flagB;
                advancedOptions.medium2Allowed = flagC;
                advancedOptions.medium4Allowed = flagD;
                advancedOptions.payload = payload5;
                advancedOptions.modeFlag = enabled;
                advancedOptions.uuid = uuid;
                advancedOptions.medium5Allowed = flagE;
                // Id 10 (flagF) goes to medium7Allowed and id 11 (flagG) goes to medium6Allowed,
                // so ids do not follow the numbering in the field names; a writer must use the
                // same pairing.
                advancedOptions.medium7Allowed = flagF;
                advancedOptions.medium6Allowed = flagG;
                advancedOptions.extraFlag = flagH;
                advancedOptions.medium9Allowed = flagI;
                advancedOptions.restrictedFlag = flagJ;
                advancedOptions.firstCount = countA;
                advancedOptions.secondCount = countB;
                advancedOptions.extra = extra;
                // Field 18, read as a long, becomes timeout, which is 0 when the field is absent.
                advancedOptions.timeout = value;
                advancedOptions.segments = payloads;
                advancedOptions.forced = flagK;
                advancedOptions.levelFlag = flagL;
                advancedOptions.extraMedium9Allowed = flagM;
                advancedOptions.reconnect = flagN;
                // Ids 24 and 25 supply the two int arrays, and each stays null when absent.
                advancedOptions.mediums = idsA;
                advancedOptions.extraMediums = idsB;
                advancedOptions.notify = flagO;
                advancedOptions.mode = countC;
                advancedOptions.blob = blob;
                advancedOptions.persistent = flagP;
                advancedOptions.level = countD;
                advancedOptions.exclusive = flagQ;
                advancedOptions.secure = flagR;
                advancedOptions.shareable = flagS;
                advancedOptions.resumable = flagT;
                return advancedOptions;
            }
            // Reads five byte-array fields with ids 1 to 5 and passes them to FiveBlobHolder in id
            // order; absent ones are null.
            case 3: {
                int end3 = ParcelReader.readHeader(in);
                byte[] payload6 = null;
                byte[] payload7 = null;
                byte[] payload8 = null;
                byte[] payload9 = null;
                byte[] payload10 = null;
                while (in.dataPosition() < end3) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            payload6 = ParcelReader.readByteArray(in, header);
                            break;
                        case 2:
                            payload7 = ParcelReader.readByteArray(in, header);
                            break;
                        case 3:
                            payload8 = ParcelReader.readByteArray(in, header);
                            break;
                        case 4:
                            payload9 = ParcelReader.readByteArray(in, header);
                            break;
                        case 5:
                            payload10 = ParcelReader.readByteArray(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end3);
                return new FiveBlobHolder(payload6, payload7, payload8, payload9, payload10);
            }
            // Reads three byte-array fields with ids 1 to 3 for TripleBlobHolder; absent ones are
            // null.
            case 4: {
                int end4 = ParcelReader.readHeader(in);
                byte[] payload11 = null;
                byte[] payload12 = null;
                byte[] payload13 = null;
                while (in.dataPosition() < end4) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            payload11 = ParcelReader.readByteArray(in, header);
                            break;
                        case 2:
                            payload12 = ParcelReader.readByteArray(in, header);
                            break;
                        case 3:
                            payload13 = ParcelReader.readByteArray(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end4);
                return new TripleBlobHolder(payload11, payload12, payload13);
            }
            // A tagged block with ids 1 to 23 that fills a Credentials object field by field.
            case 5: {
                int end5 = ParcelReader.readHeader(in);
                // Field 1 defaults to false while ids 2 through 8 default to true, so a block
                // without those ids produces an object with the seven flags set.
                boolean enabled = false;
                boolean flagA = true;
                boolean flagB = true;
                boolean flagC = true;
                boolean flagD = true;
                boolean flagE = true;
                boolean flagF = true;
                boolean flagG = true;
                byte[] blob = null;
                boolean flagH = false;
                boolean flagI = true;
                boolean flagJ = true;
                int countA = 0;
                int countB = 0;
                int[] idsA = null;
                int[] idsB = null;
                byte[] payload14 = null;
                Strategy pair = null;
                int countC = 0;
                long value3 = 0;
                boolean flagK = false;
                boolean flagL = true;
                boolean flagM = true;
                // Ids 1 through 23 each have a case; any other id is skipped.
                while (in.dataPosition() < end5) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            enabled = ParcelReader.readBoolean(in, header);
                            break;
                        case 2:
                            flagA = ParcelReader.readBoolean(in, header);
                            break;
                        case 3:
                            flagB = ParcelReader.readBoolean(in, header);
                            break;
                        case 4:
                            flagC = ParcelReader.readBoolean(in, header);
                            break;
                        case 5:
                            flagD = ParcelReader.readBoolean(in, header);
                            break;
                        case 6:
                            flagE = ParcelReader.readBoolean(in, header);
                            break;
                        case 7:
                            flagF = ParcelReader.readBoolean(in, header);
                            break;
                        case 8:
                            flagG = ParcelReader.readBoolean(in, header);
                            break;
                        case 9:
                            blob = ParcelReader.readByteArray(in, header);
                            break;
                        case 10:
                            flagH = ParcelReader.readBoolean(in, header);
                            break;
                        case 11:
                            flagI = ParcelReader.readBoolean(in, header);
                            break;
                        case 12:
                            flagJ = ParcelReader.readBoolean(in, header);
                            break;
                        case 13:
                            countA = ParcelReader.readInt(in, header);
                            break;
                        case 14:
                            countB = ParcelReader.readInt(in, header);
                            break;
                        case 15:
                            idsA = ParcelReader.readIntArray(in, header);
                            break;
                        case 16:
                            idsB = ParcelReader.readIntArray(in, header);
                            break;
                        case 17:
                            payload14 = ParcelReader.readByteArray(in, header);
                            break;
                        case 18:
                            pair = (Strategy) ParcelReader.readParcelable(in, header, Strategy.CREATOR);
                            break;
                        case 19:
                            countC = ParcelReader.readInt(in, header);
                            break;
                        case 20:
                            // Id 20 is read as a long and stays 0 when absent.
                            value3 = ParcelReader.readLong(in, header);
                            break;
                        case 21:
                            flagK = ParcelReader.readBoolean(in, header);
                            break;
                        case 22:
                            flagL = ParcelReader.readBoolean(in, header);
                            break;
                        case 23:
                            flagM = ParcelReader.readBoolean(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end5);
                // Most locals keep their names on the result, but some are renamed: ids 15 and 16
                // become ids and extraIds, id 17 becomes extra, id 9 becomes blob and id 20
                // becomes span.
                Credentials optionsBundle = new Credentials();
                optionsBundle.enabled = enabled;
                optionsBundle.flagA = flagA;
                optionsBundle.flagB = flagB;
                optionsBundle.flagC = flagC;
                optionsBundle.flagD = flagD;
                optionsBundle.flagE = flagE;
                optionsBundle.flagF = flagF;
                optionsBundle.flagG = flagG;
                optionsBundle.blob = blob;
                optionsBundle.flagH = flagH;
                optionsBundle.flagI = flagI;
                optionsBundle.flagJ = flagJ;
                optionsBundle.countA = countA;
                optionsBundle.countB = countB;
                optionsBundle.ids = idsA;
                optionsBundle.extraIds = idsB;
                optionsBundle.extra = payload14;
                // Id 18 is the Strategy, decoded with Strategy.CREATOR just as in the option
                // branches.
                optionsBundle.pair = pair;
                optionsBundle.countC = countC;
                optionsBundle.span = value3;
                optionsBundle.flagK = flagK;
                optionsBundle.flagL = flagL;
                optionsBundle.flagM = flagM;
                return optionsBundle;
            }
            // A tagged block of a string (id 1), three byte arrays (ids 2 to 4) and an int (id 5).
            case 6: {
                int end6 = ParcelReader.readHeader(in);
                int count2 = 0;
                String text = null;
                byte[] payload15 = null;
                byte[] payload16 = null;
                byte[] payload17 = null;
                while (in.dataPosition() < end6) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            text = ParcelReader.readString(in, header);
                            break;
                        case 2:
                            payload15 = ParcelReader.readByteArray(in, header);
                            break;
                        case 3:
                            payload16 = ParcelReader.readByteArray(in, header);
                            break;
                        case 4:
                            payload17 = ParcelReader.readByteArray(in, header);
                            break;
                        case 5:
                            count2 = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end6);
                // Constructor arguments come in id order, so the int from id 5 is last even though
                // its local is declared first.
                return new Blob(text, payload15, payload16, payload17, count2);
            }
            // A tagged block for DiscoveryOptions whose ids are numbered independently of the
            // advertising branch, so the same option can sit at a different id; for example,
            // medium2Allowed is id 3 here and id 4 there.
            case 7: {
                int end7 = ParcelReader.readHeader(in);
                Strategy pair = null;
                boolean enabled = false;
                boolean flagA = true;
                boolean flagB = true;
                boolean flagC = false;
                ParcelUuid uuid = null;
                boolean flagD = true;
                boolean flagE = true;
                boolean flagF = true;
                boolean flagG = false;
                int countA = 0;
                int countB = 0;
                byte[] payload18 = null;
                long value4 = 0;
                int[] idsA = null;
                boolean flagH = true;
                boolean flagI = false;
                boolean flagJ = true;
                boolean flagK = true;
                // Ids 1 to 6 and 8 to 20 are read, and the loop ends once the position reaches
                // end7.
                while (in.dataPosition() < end7) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            pair = (Strategy) ParcelReader.readParcelable(in, header, Strategy.CREATOR);
                            break;
                        case 2:
                            enabled = ParcelReader.readBoolean(in, header);
                            break;
                        case 3:
                            flagA = ParcelReader.readBoolean(in, header);
                            break;
                        case 4:
                            flagB = ParcelReader.readBoolean(in, header);
                            break;
                        case 5:
                            flagC = ParcelReader.readBoolean(in, header);
                            break;
                        case 6:
                            uuid = (ParcelUuid) ParcelReader.readParcelable(in, header, ParcelUuid.CREATOR);
                            break;
                        // There is no case for id 7, so a field with that id reaches the default
                        // branch and is skipped like any unknown field.
                        case 8:
                            flagD = ParcelReader.readBoolean(in, header);
                            break;
                        case 9:
                            flagE = ParcelReader.readBoolean(in, header);
                            break;
                        case 10:
                            flagF = ParcelReader.readBoolean(in, header);
                            break;
                        case 11:
                            flagG = ParcelReader.readBoolean(in, header);
                            break;
                        case 12:
                            countA = ParcelReader.readInt(in, header);
                            break;
                        case 13:
                            countB = ParcelReader.readInt(in, header);
                            break;
                        case 14:
                            payload18 = ParcelReader.readByteArray(in, header);
                            break;
                        case 15:
                            value4 = ParcelReader.readLong(in, header);
                            break;
                        case 16:
                            idsA = ParcelReader.readIntArray(in, header);
                            break;
                        case 17:
                            flagH = ParcelReader.readBoolean(in, header);
                            break;
                        case 18:
                            flagI = ParcelReader.readBoolean(in, header);
                            break;
                        case 19:
                            flagJ = ParcelReader.readBoolean(in, header);
                            break;
                        case 20:
                            flagK = ParcelReader.readBoolean(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end7);
                // As in the other option branches, every local is copied over unchanged; ids 9 and
                // 10 land in medium7Allowed and medium6Allowed respectively.
                DiscoveryOptions flagsWithUuid = new DiscoveryOptions();
                flagsWithUuid.strategy = pair;
                flagsWithUuid.active = enabled;
                flagsWithUuid.medium2Allowed = flagA;
                flagsWithUuid.medium4Allowed = flagB;
                flagsWithUuid.filtered = flagC;
                flagsWithUuid.uuid = uuid;
                flagsWithUuid.medium5Allowed = flagD;
                flagsWithUuid.medium7Allowed = flagE;
                flagsWithUuid.medium6Allowed = flagF;
                flagsWithUuid.forced = flagG;
                flagsWithUuid.firstCount = countA;
                flagsWithUuid.secondCount = countB;
                flagsWithUuid.data = payload18;
                // The long from id 15 becomes timeout, which is 0 when absent.
                flagsWithUuid.timeout = value4;
                flagsWithUuid.mediums = idsA;
                flagsWithUuid.reconnect = flagH;
                flagsWithUuid.exclusive = flagI;
                flagsWithUuid.secure = flagJ;
                flagsWithUuid.shareable = flagK;
                return flagsWithUuid;
            }
            // A tagged block of three longs and one int for a Header.
            case 8: {
                int end8 = ParcelReader.readHeader(in);
                long value5 = 0;
                long duration = 0;
                long offset = 0;
                int value6 = 0;
                // The block may list these four ids in any order, since the mapping from id to
                // local does not depend on position.
                while (in.dataPosition() < end8) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            value5 = ParcelReader.readLong(in, header);
                            break;
                        case 2:
                            // Id 2 is the only int field and ids 1, 3 and 4 are longs, so in id
                            // order the int sits between timestamp and duration.
                            value6 = ParcelReader.readInt(in, header);
                            break;
                        case 3:
                            duration = ParcelReader.readLong(in, header);
                            break;
                        case 4:
                            offset = ParcelReader.readLong(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end8);
                // Absent fields leave 0 in timestamp, value, duration and offset.
                Header timestampPair = new Header();
                timestampPair.timestamp = value5;
                timestampPair.value = value6;
                timestampPair.duration = duration;
                timestampPair.offset = offset;
                return timestampPair;
            }
            // Strategy is rebuilt from ids 3 and 4 only; fields with ids 1 or 2, if present, are
            // skipped.
            case 9: {
                int end9 = ParcelReader.readHeader(in);
                int value7 = 0;
                int count3 = 0;
                while (in.dataPosition() < end9) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 3:
                            value7 = ParcelReader.readInt(in, header);
                            break;
                        case 4:
                            count3 = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end9);
                // Both ints default to 0, giving new Strategy(0, 0) for an empty block.
                return new Strategy(value7, count3);
            }
            // Fixed-order encoding: the ParcelWithCount constructor reads its part of the parcel
            // first, and only then is the trailing int read into count, so a writer must put count
            // after everything the constructor reads.
            case 10: {
                ParcelWithCount parcelWithCount = new ParcelWithCount(in);
                parcelWithCount.count = in.readInt();
                return parcelWithCount;
            }
            // These kinds hand the whole read to the target type's Parcel constructor, which
            // decides how much of the parcel to consume.
            case 11:
                return new ParcelPayloadA(in);
            case 12:
                return new ParcelPayloadE(in);
            // Nothing is read for this kind, so the parcel position does not move.
            case 13:
                return new EmptyPayload();
            case 14:
                return new ParcelStream(in);
            // Java evaluates arguments left to right, so the first long in the parcel becomes the
            // first constructor argument and the second long the second.
            case 15:
                return new LongPairPayload(in.readLong(), in.readLong());
            case 16:
                return new ParcelRecord(in);
            // A tagged block of two ints (ids 1 and 2) and an Intent (id 3) for IntentEntry.
            case 17: {
                int end10 = ParcelReader.readHeader(in);
                int value8 = 0;
                int count4 = 0;
                Intent intent = null;
                while (in.dataPosition() < end10) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            value8 = ParcelReader.readInt(in, header);
                            break;
                        case 2:
                            count4 = ParcelReader.readInt(in, header);
                            break;
                        case 3:
                            // The Intent is decoded by Intent.CREATOR; without id 3 the entry gets
                            // a null intent.
                            intent = (Intent) ParcelReader.readParcelable(in, header, Intent.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end10);
                return new IntentEntry(value8, count4, intent);
            }
            // A tagged block holding a string list (id 1) and a string (id 2).
            case 18: {
                int end11 = ParcelReader.readHeader(in);
                String text = null;
                ArrayList<String> values = null;
                // Unlike the other branches, case 1 reads the size itself and repositions the
                // parcel by hand instead of using a ParcelReader helper.
                while (in.dataPosition() < end11) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            // readSize gives the field's byte length, and the position recorded
                            // next marks where the list data begins; both are needed to jump to
                            // the field's end afterwards.
                            int listSize = ParcelReader.readSize(in, header);
                            int position = in.dataPosition();
                            // A zero length means the field carries no list, giving null instead
                            // of an empty list.
                            if (listSize == 0) {
                                values = null;
                            } else {
                                // The position is then set from the recorded start plus the
                                // length, not left where the list read stopped; with a start of
                                // 100 and a length of 24, the next header is read at 124.
                                values = in.createStringArrayList();
                                in.setDataPosition(position + listSize);
                            }
                            break;
                        case 2:
                            text = ParcelReader.readString(in, header);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end11);
                // The constructor takes the string first and the list second, the reverse of the
                // id order.
                return new StringListEntry(text, values);
            }
            // A tagged block of an int (id 1) plus two nested Parcelables, a ParcelableRef (id 2)
            // and a ParcelableExtras (id 3), each decoded by its own CREATOR.
            case 19: {
                int end12 = ParcelReader.readHeader(in);
                int value9 = 0;
                ParcelableRef ref = null;
                ParcelableExtras extras = null;
                while (in.dataPosition() < end12) {
                    int header = in.readInt();
                    switch ((char) header) {
                        case 1:
                            value9 = ParcelReader.readInt(in, header);
                            break;
                        case 2:
                            ref = (ParcelableRef) ParcelReader.readParcelable(in, header, ParcelableRef.CREATOR);
                            break;
                        case 3:
                            extras = (ParcelableExtras) ParcelReader.readParcelable(in, header, ParcelableExtras.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(in, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(in, end12);
                // Absent fields give 0 and nulls.
                return new IdentityEntry(value9, ref, extras);
            }
            // Like kinds 11, 12, 14 and 16, these hand the parcel to a Parcel constructor.
            case 20:
                return new ParcelableItem(in);
            case 21:
                return new ParcelableEntry(in);
            // Fixed order: a string followed by an int, both read directly with no tagged header,
            // so the writer must use the same order.
            case 22: {
                NamedCount namedCount = new NamedCount();
                namedCount.name = in.readString();
                namedCount.count = in.readInt();
                return namedCount;
            }
            // A fixed-order read of eight values; each read must match the writer's sequence
            // exactly because no ids or sizes guard them.
            case 23: {
                SearchResultList searchResultList = new SearchResultList();
                searchResultList.query = (String) null;
                searchResultList.suggestions = new ArrayList<>();
                searchResultList.entries = new ArrayList<>();
                // Parcel.createStringArrayList returns null when the stored length is negative, so
                // names, tags and suggestions can be null rather than empty.
                searchResultList.names = in.createStringArrayList();
                searchResultList.tags = in.createStringArrayList();
                // Items come back as an array built by ParcelableItem.CREATOR, whereas entries and
                // namedCounts below are ArrayLists.
                searchResultList.items = in.createTypedArray(ParcelableItem.CREATOR);
                // In the stream, total and query sit between the items array and the suggestions
                // list.
                searchResultList.total = in.readInt();
                searchResultList.query = in.readString();
                searchResultList.suggestions = in.createStringArrayList();
                // Parcel.createTypedArrayList also returns null for a negative stored length, so
                // entries and namedCounts can be null.
                searchResultList.entries = in.createTypedArrayList(ParcelableEntry.CREATOR);
                searchResultList.namedCounts = in.createTypedArrayList(NamedCount.CREATOR);
                return searchResultList;
            }
            // Hands the parcel to ParcelStateHolder's Parcel constructor.
            case 24:
                return new ParcelStateHolder(in);
            case 25: {
                // The ResultReceiver is built with its no-argument constructor, and its callback
                // field is filled afterwards from the parcel's binder.
                ResultReceiver callbackParcelable = new ResultReceiver();
                // Only one strong binder is read for this kind; a null binder leaves callback
                // null, so the returned ResultReceiver carries no callback.
                IBinder binder = in.readStrongBinder();
                IResultReceiver remoteCallback = null;
                if (binder != null) {
                    // A local object that implements IResultReceiver is used directly. Any other
                    // binder, including one from another process, is wrapped in an
                    // IResultReceiver.Stub.Proxy that keeps the binder.
                    IInterface iInterface = binder.queryLocalInterface(IResultReceiver.DESCRIPTOR);
                    if (iInterface != null && (iInterface instanceof IResultReceiver)) {
                        remoteCallback = (IResultReceiver) iInterface;
                    } else {
                        IResultReceiver.Stub.Proxy proxy = new IResultReceiver.Stub.Proxy();
                        remoteCallback = proxy;
                        proxy.binder = binder;
                    }
                }
                callbackParcelable.callback = remoteCallback;
                return callbackParcelable;
            }
            case 26:
                return new MediaBrowserCompat$MediaItem(in);
            // Converts a framework MediaDescription read from the parcel into a
            // MediaDescriptionCompat and moves the media URI out of the extras bundle.
            case 27: {
                // The framework creator does all the parsing, and a null result from it is
                // returned as null.
                Object description = MediaDescription.CREATOR.createFromParcel(in);
                if (description == null) {
                    return null;
                }
                MediaDescription frameworkDescription = (MediaDescription) description;
                String mediaId = frameworkDescription.getMediaId();
                CharSequence title = frameworkDescription.getTitle();
                CharSequence subtitle = frameworkDescription.getSubtitle();
                CharSequence descriptionText = frameworkDescription.getDescription();
                Bitmap iconBitmap = frameworkDescription.getIconBitmap();
                Uri iconUri = frameworkDescription.getIconUri();
                Bundle extras = frameworkDescription.getExtras();
                // A description without extras skips the class-loader step and the URI lookup.
                if (extras != null) {
                    // The extras pass through MediaSessionCompat.unparcelWithClassLoader before
                    // any key lookup, and its result replaces the bundle.
                    extras = MediaSessionCompat.unparcelWithClassLoader(extras);
                }
                Uri mediaUri;
                if (extras != null) {
                    // The media URI may travel inside the extras under this key; without extras
                    // the lookup is skipped and mediaUri is null.
                    mediaUri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                } else {
                    mediaUri = null;
                }
                // A media URI stored in the extras is taken out of them again
                if (mediaUri != null) {
                    // If the flag key is present and the bundle has two entries, those are the
                    // flag and the URI, so nothing else remains and extras becomes null; a bundle
                    // with the URI, the flag and one more key has size 3 and only loses the two
                    // keys.
                    if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && extras.size() == 2) {
                        extras = null;
                    } else {
                        // Otherwise both keys are removed and the remaining entries stay; removing
                        // a key that is absent leaves the bundle unchanged.
                        extras.remove("android.support.v4.media.description.MEDIA_URI");
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                    }
                }
                // A URI found in the extras wins, and the framework description's getMediaUri() is consulted only when the extras held
                // none.
                Uri resolvedMediaUri = mediaUri != null ? mediaUri : frameworkDescription.getMediaUri();
                // Arguments are the values read from the framework description, except extras,
                // which may now be null or trimmed, and the resolved URI.
                MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle,
                        descriptionText, iconBitmap, iconUri, extras, resolvedMediaUri);
                mediaDescriptionCompat.s = frameworkDescription;
                return mediaDescriptionCompat;
            }
            // Hands the parcel to MediaMetadataCompat's Parcel constructor.
            case 28:
                return new MediaMetadataCompat(in);
            // Any kind outside 0 to 28 lands here and reads an int and then a float, in that
            // order, for RatingCompat.
            default:
                return new RatingCompat(in.readInt(), in.readFloat());
        }
    }

    /**
     * Allocates an empty array of the type that createFromParcel builds for this kind; the mapping
     * must stay in step, since storing an object into an array of another element type raises
     * ArrayStoreException.
     */
    @Override
    public final Object[] newArray(int size) {
        // Uses the same kind numbers as createFromParcel: kind 2 gives AdvertisingOptions[], kind
        // 27 gives MediaDescriptionCompat[], and so on.
        switch (this.kind) {
            case 0:
                // Elements start as null; size comes from the caller, and a negative value throws
                // NegativeArraySizeException.
                return new SegmentedPayload[size];
            case 1:
                return new QuadBlobHolder[size];
            case 2:
                return new AdvertisingOptions[size];
            case 3:
                return new FiveBlobHolder[size];
            case 4:
                return new TripleBlobHolder[size];
            case 5:
                return new Credentials[size];
            case 6:
                return new Blob[size];
            case 7:
                return new DiscoveryOptions[size];
            case 8:
                return new Header[size];
            case 9:
                return new Strategy[size];
            case 10:
                return new ParcelWithCount[size];
            case 11:
                return new ParcelPayloadA[size];
            case 12:
                return new ParcelPayloadE[size];
            case 13:
                return new EmptyPayload[size];
            case 14:
                return new ParcelStream[size];
            case 15:
                return new LongPairPayload[size];
            case 16:
                return new ParcelRecord[size];
            case 17:
                return new IntentEntry[size];
            case 18:
                return new StringListEntry[size];
            case 19:
                return new IdentityEntry[size];
            case 20:
                return new ParcelableItem[size];
            case 21:
                return new ParcelableEntry[size];
            case 22:
                return new NamedCount[size];
            case 23:
                return new SearchResultList[size];
            case 24:
                return new ParcelStateHolder[size];
            case 25:
                return new ResultReceiver[size];
            case 26:
                return new MediaBrowserCompat$MediaItem[size];
            case 27:
                return new MediaDescriptionCompat[size];
            case 28:
                return new MediaMetadataCompat[size];
            // Out-of-range kinds allocate RatingCompat arrays, matching the createFromParcel
            // default.
            default:
                return new RatingCompat[size];
        }
    }
}
