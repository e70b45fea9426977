package app.parcel;

import android.bluetooth.BluetoothDevice;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import app.parcel2.Address;
import app.parcel2.Blob;
import app.parcel2.Credentials;
import app.parcel2.Header;
import app.parcel2.Item;
import app.parcel2.Option;
import app.parcel2.Tag;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class ParcelableCreator implements Parcelable.Creator {

    // Selects which parcelable class this creator builds.
    public final int type;

    public ParcelableCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0: {
                int end = ParcelReader.readHeader(parcel);
                String messageId1 = null;
                int senderId2 = 0;
                int roomId3 = 0;
                int messageType4 = 0;
                MediaInfo media5 = null;
                Blob signature3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            messageId1 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            senderId2 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 3:
                            roomId3 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 4:
                            messageType4 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 5:
                            media5 = (MediaInfo) ParcelReader.readParcelable(parcel, header, MediaInfo.CREATOR);
                            continue;
                        case (char) 6:
                            signature3 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Envelope(messageId1, senderId2, roomId3, messageType4, media5, signature3);
            }
            case 1: {
                int end = ParcelReader.readHeader(parcel);
                String messageId2 = null;
                String name3 = null;
                String mediaTitle4 = null;
                boolean isMediaImage5 = false;
                byte[] mediaThumb6 = null;
                byte[] mediaSnapshot7 = null;
                byte[] mediaWaveform8 = null;
                boolean offline9 = false;
                int maxtime10 = 0;
                MediaInfo media6 = null;
                Blob signature4 = null;
                int size11 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            messageId2 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            name3 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 3:
                            mediaTitle4 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 4:
                            isMediaImage5 = ParcelReader.readBoolean(parcel, header);
                            continue;
                        case (char) 5:
                            mediaThumb6 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case (char) 6:
                            mediaSnapshot7 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case (char) 7:
                            mediaWaveform8 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case '\b':
                            offline9 = ParcelReader.readBoolean(parcel, header);
                            continue;
                        case '\t':
                            maxtime10 = ParcelReader.readInt(parcel, header);
                            continue;
                        case '\n':
                            media6 = (MediaInfo) ParcelReader.readParcelable(parcel, header, MediaInfo.CREATOR);
                            continue;
                        case 11:
                            signature4 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        case '\f':
                            size11 = ParcelReader.readInt(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Attachment(messageId2, name3, mediaTitle4, isMediaImage5, mediaThumb6, mediaSnapshot7, mediaWaveform8, offline9, maxtime10, media6, signature4, size11);
            }
            case 2: {
                int end = ParcelReader.readHeader(parcel);
                String mediaId3 = null;
                int senderId3 = 0;
                byte[] payload4 = null;
                int senderKey5 = 0;
                MediaInfo media7 = null;
                Blob signature5 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            mediaId3 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            senderId3 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 3:
                            payload4 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case (char) 4:
                            senderKey5 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 5:
                            media7 = (MediaInfo) ParcelReader.readParcelable(parcel, header, MediaInfo.CREATOR);
                            continue;
                        case (char) 6:
                            signature5 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Snapshot(mediaId3, senderId3, payload4, senderKey5, media7, signature5);
            }
            case 3: {
                int end = ParcelReader.readHeader(parcel);
                String mediaId4 = null;
                int mediaPersister4 = 0;
                MediaInfo media8 = null;
                Blob signature6 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            mediaId4 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            mediaPersister4 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 3:
                            media8 = (MediaInfo) ParcelReader.readParcelable(parcel, header, MediaInfo.CREATOR);
                            continue;
                        case (char) 4:
                            signature6 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Notice(mediaId4, mediaPersister4, media8, signature6);
            }
            case 4: {
                int end = ParcelReader.readHeader(parcel);
                String mediaId5 = null;
                int senderId4 = 0;
                Address address5 = null;
                int messageType5 = 0;
                Blob signature7 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            mediaId5 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            senderId4 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 3:
                            address5 = (Address) ParcelReader.readParcelable(parcel, header, Address.CREATOR);
                            continue;
                        case (char) 4:
                            messageType5 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 5:
                            signature7 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Session(mediaId5, senderId4, address5, messageType5, signature7);
            }
            case 5: {
                int end = ParcelReader.readHeader(parcel);
                String mediaId6 = null;
                String name4 = null;
                String callbackId5 = null;
                BluetoothDevice callbackId6 = null;
                byte[] callbackId7 = null;
                Blob signature8 = null;
                int size12 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            mediaId6 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            name4 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 3:
                            callbackId5 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 4:
                            callbackId6 = (BluetoothDevice) ParcelReader.readParcelable(parcel, header, BluetoothDevice.CREATOR);
                            continue;
                        case (char) 5:
                            callbackId7 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case (char) 6:
                            size12 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 7:
                            signature8 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new BluetoothEntry(mediaId6, name4, callbackId5, callbackId6, callbackId7, size12, signature8);
            }
            case 6: {
                int end = ParcelReader.readHeader(parcel);
                String messageId3 = null;
                int senderId5 = 0;
                Blob signature9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            messageId3 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            senderId5 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 3:
                            signature9 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Note(messageId3, senderId5, signature9);
            }
            case 7: {
                int end = ParcelReader.readHeader(parcel);
                String mediaId7 = null;
                FileMetadata messageId4 = null;
                MediaInfo name5 = null;
                Blob callbackId8 = null;
                boolean digest6 = false;
                int signatureAlgorithm7 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            mediaId7 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            messageId4 = (FileMetadata) ParcelReader.readParcelable(parcel, header, FileMetadata.CREATOR);
                            continue;
                        case (char) 3:
                            digest6 = ParcelReader.readBoolean(parcel, header);
                            continue;
                        case (char) 4:
                            signatureAlgorithm7 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 5:
                            name5 = (MediaInfo) ParcelReader.readParcelable(parcel, header, MediaInfo.CREATOR);
                            continue;
                        case (char) 6:
                            callbackId8 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Subscription(mediaId7, messageId4, digest6, signatureAlgorithm7, name5, callbackId8);
            }
            case 8: {
                int end = ParcelReader.readHeader(parcel);
                String mediaId8 = null;
                Header messageId5 = null;
                int signatureAlgorithm9 = 0;
                MediaInfo name6 = null;
                Blob address = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            mediaId8 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 2:
                            messageId5 = (Header) ParcelReader.readParcelable(parcel, header, Header.CREATOR);
                            continue;
                        case (char) 3:
                            signatureAlgorithm9 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 4:
                            name6 = (MediaInfo) ParcelReader.readParcelable(parcel, header, MediaInfo.CREATOR);
                            continue;
                        case (char) 5:
                            address = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Request(mediaId8, messageId5, signatureAlgorithm9, name6, address);
            }
            case 9: {
                int end = ParcelReader.readHeader(parcel);
                int value4 = 0;
                String signatureAlgorithm10 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            value4 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 2:
                            signatureAlgorithm10 = ParcelReader.readString(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                Counter counter = new Counter();
                counter.value = value4;
                counter.text = signatureAlgorithm10;
                return counter;
            }
            case 10: {
                int end = ParcelReader.readHeader(parcel);
                int value5 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            value5 = ParcelReader.readInt(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                Flag flag = new Flag();
                flag.value = value5;
                return flag;
            }
            case 11: {
                int end = ParcelReader.readHeader(parcel);
                ParcelFileDescriptor name7 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            name7 = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                FileContent content = new FileContent();
                content.bytes = new byte[0];
                content.descriptor = name7;
                if (name7 != null) {
                    // The descriptor holds a length-prefixed byte array.
                    long statSize = name7.getStatSize();
                    DataInputStream address2 = new DataInputStream(new ParcelFileDescriptor.AutoCloseInputStream(name7));
                    byte[] bytes1;
                    try {
                        bytes1 = readLengthPrefixed(address2, statSize);
                    } catch (IOException publicKey1) {
                        throw new IllegalStateException("Could not read from parcel file descriptor", publicKey1);
                    } finally {
                        FileContent.closeQuietly(address2);
                    }
                    content.bytes = bytes1;
                }
                return content;
            }
            case 12: {
                int end = ParcelReader.readHeader(parcel);
                byte[] suffix = null;
                String data7 = null;
                String mediaId9 = null;
                FileContent messageId6 = null;
                long signatureAlgorithm11 = 0L;
                long snapshots12 = 0L;
                long createdAt12 = 0L;
                int estimatedSize14 = 0;
                boolean protecting8 = false;
                long content13 = -1L;
                ParcelFileDescriptor suffix2 = null;
                String publicKey2 = null;
                ParcelFileDescriptor data8 = null;
                Uri data9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            signatureAlgorithm11 = ParcelReader.readLong(parcel, header);
                            break;
                        case (char) 2:
                            estimatedSize14 = ParcelReader.readInt(parcel, header);
                            break;
                        case (char) 3:
                            suffix = ParcelReader.readByteArray(parcel, header);
                            break;
                        case (char) 4:
                            suffix2 = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            break;
                        case (char) 5:
                            publicKey2 = ParcelReader.readString(parcel, header);
                            break;
                        case (char) 6:
                            content13 = ParcelReader.readLong(parcel, header);
                            break;
                        case (char) 7:
                            data8 = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            break;
                        case '\b':
                            data9 = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case '\t':
                            snapshots12 = ParcelReader.readLong(parcel, header);
                            break;
                        case '\n':
                            protecting8 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 11:
                            messageId6 = (FileContent) ParcelReader.readParcelable(parcel, header, FileContent.CREATOR);
                            break;
                        case '\f':
                            createdAt12 = ParcelReader.readLong(parcel, header);
                            break;
                        case '\r':
                            mediaId9 = ParcelReader.readString(parcel, header);
                            break;
                        case 14:
                            data7 = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipField(parcel, header);
                            break;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                FileMetadata metadata = new FileMetadata();
                metadata.id = signatureAlgorithm11;
                metadata.type = estimatedSize14;
                metadata.bytes = suffix;
                metadata.descriptor = suffix2;
                metadata.path = publicKey2;
                metadata.size = content13;
                metadata.streamDescriptor = data8;
                metadata.uri = data9;
                metadata.offset = snapshots12;
                metadata.isProtected = protecting8;
                metadata.content = messageId6;
                metadata.createdAt = createdAt12;
                metadata.mediaId = mediaId9;
                metadata.data = data7;
                return metadata;
            }
            case 13: {
                int end = ParcelReader.readHeader(parcel);
                IBinder callbackId = null;
                IBinder invitationId2 = null;
                IBinder signature11 = null;
                String mediaId10 = null;
                String data10 = null;
                byte[] messageId7 = null;
                IBinder secret3 = null;
                byte[] publicKey3 = null;
                Credentials credentials5 = null;
                int maxTokens11 = 0;
                MediaInfo media9 = null;
                byte[] mediaThumb7 = null;
                String name8 = null;
                Blob name9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            callbackId = ParcelReader.readBinder(parcel, header);
                            continue;
                        case (char) 2:
                            invitationId2 = ParcelReader.readBinder(parcel, header);
                            continue;
                        case (char) 3:
                            signature11 = ParcelReader.readBinder(parcel, header);
                            continue;
                        case (char) 4:
                            mediaId10 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 5:
                            data10 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 6:
                            messageId7 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case (char) 7:
                            secret3 = ParcelReader.readBinder(parcel, header);
                            continue;
                        case '\b':
                            publicKey3 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case '\t':
                            credentials5 = (Credentials) ParcelReader.readParcelable(parcel, header, Credentials.CREATOR);
                            continue;
                        case '\n':
                            maxTokens11 = ParcelReader.readInt(parcel, header);
                            continue;
                        case '\u000b':
                            media9 = (MediaInfo) ParcelReader.readParcelable(parcel, header, MediaInfo.CREATOR);
                            continue;
                        case '\f':
                            mediaThumb7 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case '\r':
                            name8 = ParcelReader.readString(parcel, header);
                            continue;
                        case 14:
                            name9 = (Blob) ParcelReader.readParcelable(parcel, header, Blob.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Token(callbackId, invitationId2, signature11, mediaId10, data10, messageId7, secret3, publicKey3, credentials5, maxTokens11, media9, name9, mediaThumb7, name8);
            }
            case 14: {
                int end = ParcelReader.readHeader(parcel);
                String name10 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            name10 = ParcelReader.readString(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Label(name10);
            }
            case 15: {
                int end = ParcelReader.readHeader(parcel);
                Status2 data11 = null;
                Label media10 = null;
                byte[] mediaId11 = null;
                boolean snapshot4 = false;
                ArrayList invitationId3 = null;
                ArrayList callbackId2 = null;
                ArrayList messageId8 = null;
                Toggles mediaId12 = null;
                Rank data12 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            data11 = (Status2) ParcelReader.readParcelable(parcel, header, Status2.CREATOR);
                            continue;
                        case (char) 2:
                            media10 = (Label) ParcelReader.readParcelable(parcel, header, Label.CREATOR);
                            continue;
                        case (char) 3:
                            mediaId11 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case (char) 4:
                            snapshot4 = ParcelReader.readBoolean(parcel, header);
                            continue;
                        case (char) 5:
                            invitationId3 = ParcelReader.readTypedList(parcel, header, Item.CREATOR);
                            continue;
                        case (char) 6:
                            callbackId2 = ParcelReader.readTypedList(parcel, header, Tag.CREATOR);
                            continue;
                        case (char) 7:
                            messageId8 = ParcelReader.readTypedList(parcel, header, Option.CREATOR);
                            continue;
                        case '\b':
                            mediaId12 = (Toggles) ParcelReader.readParcelable(parcel, header, Toggles.CREATOR);
                            continue;
                        case '\t':
                            data12 = (Rank) ParcelReader.readParcelable(parcel, header, Rank.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Batch(data11, media10, mediaId11, snapshot4, invitationId3, callbackId2, messageId8, mediaId12, data12);
            }
            case 16: {
                int end = ParcelReader.readHeader(parcel);
                int value6 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            value6 = ParcelReader.readInt(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Rank(value6);
            }
            case 17: {
                int end = ParcelReader.readHeader(parcel);
                int level = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            level = ParcelReader.readInt(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Level(level);
            }
            case 18: {
                int end = ParcelReader.readHeader(parcel);
                long progress = 0L;
                String level2 = null;
                int filter2 = 0;
                String title4 = null;
                long timestamp5 = 0L;
                String description6 = null;
                byte[] data7 = null;
                byte[] nativeSurfaceTexture6 = null;
                ArrayList mediaId13 = null;
                int width12 = 0;
                byte[] search = null;
                Batch reportDrawnDelegate12 = null;
                int endAd8 = 0;
                int nRenew8 = 0;
                String parentViewName8 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            progress = ParcelReader.readLong(parcel, header);
                            continue;
                        case (char) 2:
                            level2 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 3:
                            filter2 = ParcelReader.readInt(parcel, header);
                            continue;
                        case (char) 4:
                            title4 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 5:
                            timestamp5 = ParcelReader.readLong(parcel, header);
                            continue;
                        case (char) 6:
                            description6 = ParcelReader.readString(parcel, header);
                            continue;
                        case (char) 7:
                            data7 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case '\b':
                            nativeSurfaceTexture6 = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case '\t':
                            mediaId13 = ParcelReader.readTypedList(parcel, header, Level.CREATOR);
                            continue;
                        case '\n':
                            width12 = ParcelReader.readInt(parcel, header);
                            continue;
                        case '\u000b':
                            search = ParcelReader.readByteArray(parcel, header);
                            continue;
                        case '\f':
                            reportDrawnDelegate12 = (Batch) ParcelReader.readParcelable(parcel, header, Batch.CREATOR);
                            continue;
                        case '\r':
                            endAd8 = ParcelReader.readInt(parcel, header);
                            continue;
                        case 14:
                            nRenew8 = ParcelReader.readInt(parcel, header);
                            continue;
                        case 15:
                            parentViewName8 = ParcelReader.readString(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new MediaInfo(progress, level2, filter2, title4, timestamp5, description6, data7, nativeSurfaceTexture6, mediaId13, width12, search, reportDrawnDelegate12, endAd8, nRenew8, parentViewName8);
            }
            case 19: {
                int end = ParcelReader.readHeader(parcel);
                int value7 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            value7 = ParcelReader.readInt(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Status2(value7);
            }
            default: {
                int end = ParcelReader.readHeader(parcel);
                boolean isMediaImage6 = false;
                boolean invitationId4 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case (char) 1:
                            isMediaImage6 = ParcelReader.readBoolean(parcel, header);
                            continue;
                        case (char) 2:
                            invitationId4 = ParcelReader.readBoolean(parcel, header);
                            continue;
                        default:
                            ParcelReader.skipField(parcel, header);
                            continue;
                    }
                }
                ParcelReader.checkEnd(parcel, end);
                return new Toggles(isMediaImage6, invitationId4);
            }
        }
    }

    private static byte[] readLengthPrefixed(DataInputStream in, long statSize) throws IOException {
        int length = in.readInt();
        if (length < 0 || (statSize >= 0 && length > statSize - 4)) {
            throw new IOException("Invalid length prefix: " + length);
        }
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public final Object[] newArray(int size13) {
        switch (this.type) {
            case 0: {
                return new Envelope[size13];
            }
            case 1: {
                return new Attachment[size13];
            }
            case 2: {
                return new Snapshot[size13];
            }
            case 3: {
                return new Notice[size13];
            }
            case 4: {
                return new Session[size13];
            }
            case 5: {
                return new BluetoothEntry[size13];
            }
            case 6: {
                return new Note[size13];
            }
            case 7: {
                return new Subscription[size13];
            }
            case 8: {
                return new Request[size13];
            }
            case 9: {
                return new Counter[size13];
            }
            case 10: {
                return new Flag[size13];
            }
            case 11: {
                return new FileContent[size13];
            }
            case 12: {
                return new FileMetadata[size13];
            }
            case 13: {
                return new Token[size13];
            }
            case 14: {
                return new Label[size13];
            }
            case 15: {
                return new Batch[size13];
            }
            case 16: {
                return new Rank[size13];
            }
            case 17: {
                return new Level[size13];
            }
            case 18: {
                return new MediaInfo[size13];
            }
            case 19: {
                return new Status2[size13];
            }
            default: {
                return new Toggles[size13];
            }
        }
    }
}
