/*
 * Reads the create-election form when its dialog button is pressed and, if the form is valid,
 * creates the election and broadcasts its records. Voter IDs, official IDs, duration and threshold
 * are parsed from their text fields in turn. A bad official ID stops early with a status message.
 * The election is only created when the title is non-empty and at least two voter IDs remain. The
 * resulting records go to MeshService.instance when that service exists.
 */
package v1;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.RecordsKt;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.WireKt;
import app.zls.votemesh.mesh.MeshService;
import app.zls.votemesh.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** 创建选举确认：解析表单、校验 16 位 ID，创建选举并广播记录。 */
public final class ElectionCreateListener implements DialogInterface.OnClickListener {
    public final EditText titleInput;
    public final EditText voterIdsInput;
    public final MainActivity activity;
    public final EditText officialsInput;
    public final EditText durationInput;
    public final EditText thresholdInput;
    public final CheckBox secretCheckBox;

    public ElectionCreateListener(EditText titleInput, EditText voterIdsInput, MainActivity activity, EditText officialsInput, EditText durationInput, EditText thresholdInput, CheckBox secretCheckBox) {
        this.titleInput = titleInput;
        this.voterIdsInput = voterIdsInput;
        this.activity = activity;
        this.officialsInput = officialsInput;
        this.durationInput = durationInput;
        this.thresholdInput = thresholdInput;
        this.secretCheckBox = secretCheckBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText titleInput = this.titleInput;
        EditText voterIdsInput = this.voterIdsInput;
        MainActivity activity = this.activity;
        EditText officialsInput = this.officialsInput;
        EditText durationInput = this.durationInput;
        EditText thresholdInput = this.thresholdInput;
        CheckBox secretCheckBox = this.secretCheckBox;
        int zeroValue = MainActivity.ZERO_VALUE;

        String title = StringsKt.trim((CharSequence) titleInput.getText().toString()).toString();
        // Voter IDs are split only on commas, trimmed and stripped of empties, so "a, b,,c" yields
        // [a, b, c]. Unlike official IDs, they are not lowercased or format-checked.
        Iterable voterIdParts = StringsKt.split(voterIdsInput.getText().toString(), new char[]{','}, false, 0);
        ArrayList trimmedVoterIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(voterIdParts, 10));
        for (Object part : voterIdParts) {
            trimmedVoterIds.add(StringsKt.trim((CharSequence) part).toString());
        }
        ArrayList nonEmptyVoterIds = new ArrayList();
        for (Object element : trimmedVoterIds) {
            String token = (String) element;
            if (token.length() > 0) {
                nonEmptyVoterIds.add(element);
            }
        }
        List<String> voterIds = (List<String>) nonEmptyVoterIds;
        String officialsText = officialsInput.getText().toString();
        activity.getClass();
        // Officials may be separated by commas, newlines, spaces or semicolons. They are
        // lowercased so upper-case hex typed by hand still passes the check below.
        Iterable officialParts = StringsKt.split(officialsText, new char[]{',', '\n', ' ', ';'}, false, 0);
        ArrayList loweredIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(officialParts, 10));
        for (Object part : officialParts) {
            loweredIds.add(StringsKt.trim((CharSequence) part).toString().toLowerCase(Locale.ROOT));
        }
        ArrayList nonEmptyIds = new ArrayList();
        for (Object element : loweredIds) {
            String token2 = (String) element;
            if (token2.length() > 0) {
                nonEmptyIds.add(element);
            }
        }
        List<String> registrarIds = (List<String>) nonEmptyIds;
        // 任一 ID 不是 16 位十六进制时为 null；否则加入本机指纹并按十六进制去重
        List registrarKeys;
        // With no officials the result is an empty list, and the device's own fingerprint is not
        // added.
        if (!registrarIds.isEmpty()) {
            ArrayList parsedKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(registrarIds, 10));
            boolean allValid = true;
            for (String id : registrarIds) {
                // An ID passes only at exactly 16 characters with every character accepted by
                // the "0123456789abcdef" check.
                boolean isHexId = id.length() == 16;
                if (isHexId) {
                    for (int index = 0; index < id.length(); index++) {
                        if ("0123456789abcdef".indexOf(id.charAt(index)) < 0) {
                            isHexId = false;
                            break;
                        }
                    }
                }
                if (isHexId) {
                    parsedKeys.add(WireKt.hexToBytes(id));
                } else {
                    allValid = false;
                    break;
                }
            }
            if (allValid) {
                // The own fingerprint is appended last, and duplicates are dropped by hex string,
                // keeping the first occurrence. An official list that already names this device
                // therefore keeps that entry in its original position.
                List withOwnKey = CollectionsKt.plus(parsedKeys, java.util.Collections.singletonList(RecordsKt.fingerprintOf(Repository.INSTANCE.getIdentity().getPublicKeyEncoded())));
                HashSet seenHex = new HashSet();
                ArrayList distinctKeys = new ArrayList();
                for (Object key : withOwnKey) {
                    boolean isNew = seenHex.add(WireKt.toHex((byte[]) key));
                    if (isNew) {
                        distinctKeys.add(key);
                    }
                }
                registrarKeys = distinctKeys;
            } else {
                registrarKeys = null;
            }
        } else {
            registrarKeys = java.util.Collections.emptyList();
        }
        if (registrarKeys == null) {
            TextView textView = activity.statusView;
            if (textView != null) {
                textView.setText("Election not created: voter IDs must be 16-character codes as shown on each phone.");
                return;
            } else {
                // A status view that has not been set yet raises Kotlin's uninitialized-property
                // error instead of silently skipping the message.
                Intrinsics.throwUninitializedPropertyAccessException("status");
                throw null;
            }
        }
        Long minutesValue = StringsKt.toLongOrNull(StringsKt.trim((CharSequence) durationInput.getText().toString()).toString());
        long minutes = minutesValue != null ? minutesValue.longValue() : 0L;
        // Minutes become milliseconds: "30" gives an end time 1,800,000 ms after now. Empty,
        // non-numeric, zero or negative input gives 0.
        long endTime = minutes > 0 ? System.currentTimeMillis() + minutes * 60000 : 0L;
        // 十进制整数解析，格式无效或溢出 int 时视为 0
        String thresholdText = StringsKt.trim((CharSequence) thresholdInput.getText().toString()).toString();
        Integer parsedThreshold = null;
        int length = thresholdText.length();
        // Digits accumulate as a negative number so the full negative range fits. A leading
        // character below '0' must be a sign followed by at least one more character.
        if (length != 0) {
            char firstChar = thresholdText.charAt(0);
            int limit = -Integer.MAX_VALUE;
            int start;
            boolean isNegative;
            boolean valid = true;
            if (firstChar < '0') {
                start = 1;
                isNegative = firstChar == '-';
                // A lone sign, or any other character sorting below '0', makes the text invalid.
                if (length == 1 || (firstChar != '+' && firstChar != '-')) {
                    valid = false;
                } else if (isNegative) {
                    // Negative values may go down to Integer.MIN_VALUE, while positive ones may
                    // only reach Integer.MAX_VALUE.
                    limit = Integer.MIN_VALUE;
                }
            } else {
                start = 0;
                isNegative = false;
            }
            if (valid) {
                int result = 0;
                int limitBeforeMul = -59652323;
                for (int index = start; index < length; index++) {
                    int digit = Character.digit((int) thresholdText.charAt(index), 10);
                    if (digit < 0) {
                        valid = false;
                        break;
                    }
                    // Before multiplying, result is compared with a bound. The first time it falls
                    // below, the bound is recomputed as limit / 10, and falling below that as well
                    // means the product would pass the limit.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != -59652323) {
                            valid = false;
                            break;
                        }
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) {
                            valid = false;
                            break;
                        }
                    }
                    result *= 10;
                    // Checking against limit + digit before subtracting keeps the subtraction from
                    // wrapping past the limit.
                    if (result < limit + digit) {
                        valid = false;
                        break;
                    }
                    result -= digit;
                }
                if (valid) {
                    // Trace of "12": result goes 0, -1, -10, -12, and negating gives 12. For "-5"
                    // the accumulated -5 is kept as is.
                    parsedThreshold = isNegative ? result : -result;
                }
            }
        }
        int control = parsedThreshold != null ? parsedThreshold.intValue() : 0;
        // Input with an empty title or fewer than two voter IDs is ignored without any status
        // message.
        if (title.length() > 0 && voterIds.size() >= 2) {
            // The peer list is copied with toList before being passed, so the call gets a snapshot
            // of the activity's current peers.
            List<Ledger.Record> records = Repository.INSTANCE.createElection(title, voterIds, secretCheckBox.isChecked(), CollectionsKt.toList(activity.peerList), control, registrarKeys, endTime);
            // An empty result for a secret election while peers are listed is reported as a
            // missing registrar key. Any other result, empty or not, is sent.
            if (records.isEmpty() && secretCheckBox.isChecked() && !activity.peerList.isEmpty()) {
                TextView textView2 = activity.statusView;
                if (textView2 != null) {
                    textView2.setText("Couldn't create: an official's registrar key hasn't reached this phone yet. Stand near them and retry.");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
            } else {
                MeshService it = MeshService.instance;
                if (it != null) {
                    it.sendRecords(records);
                }
            }
        }
    }
}
